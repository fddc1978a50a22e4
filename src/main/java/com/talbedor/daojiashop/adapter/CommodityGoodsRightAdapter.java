/*
 * Binds product rows for goods management with the name, the sale price and the first logo. It
 * also sets a shelf button, an attribute button and a second label, whose visibility depends on
 * the stock setting and on two strings fixed at construction. activeState is checked first, and
 * then state picks the shelf button's label. Taps on the row, the shelf button and the attribute
 * button all go to one listener with the row's model.
 */
package com.talbedor.daojiashop.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talbedor.daojiashop.GApp;
import com.talbedor.daojiashop.GoodsMangement.model.ProListModel;
import com.talbedor.daojiashop.R;
import com.talbedor.daojiashop.utils.Constant;
import com.talbedor.daojiashop.utils.UserInfo;

import java.util.List;

public class CommodityGoodsRightAdapter extends BaseQuickAdapter<ProListModel.DataBean> {
    private Context mContext;
    /**
     * Both strings are compared against Constant values on every bind and never change afterwards,
     * so every row of one adapter takes the same branch.
     */
    private String state,activeState;

    public interface OnItemClickListener {
        void onClick(View view, ProListModel.DataBean model);
    }

    public OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public CommodityGoodsRightAdapter(Context context, List<ProListModel.DataBean> data, String state,String activeState) {
        super(R.layout.goods_right_item, data);
        mContext = context;
        this.state = state;
        this.activeState=activeState;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ProListModel.DataBean model) {
        LinearLayout all = baseViewHolder.getView(R.id.all_layout);
        ImageView good_logo = baseViewHolder.getView(R.id.good_logo);
        TextView goodName = baseViewHolder.getView(R.id.goodName);
        TextView price = baseViewHolder.getView(R.id.price);
        TextView sj = baseViewHolder.getView(R.id.shangjia);
        TextView attrTv = baseViewHolder.getView(R.id.attrTv);
        TextView xjTv = baseViewHolder.getView(R.id.xjTV);

        // This sets the attribute button from the stock switch first. The branches below may still
        // hide it, so their order decides its final visibility.
        if (UserInfo.getOpen_kucun() == 1) {
            attrTv.setVisibility(View.GONE);
        } else {
            attrTv.setVisibility(View.VISIBLE);
        }

        // When this matches Constant.home_intent_store, all three controls are hidden, whatever
        // the state or the stock switch says.
        if(activeState.equals(Constant.home_intent_store)){
            sj.setVisibility(View.GONE);
            attrTv.setVisibility(View.GONE);
            xjTv.setVisibility(View.GONE);
        }else {
            // orderState_0 and orderState_1 set the shelf label and toggle xjTv. orderState_2 and
            // any other value hide all three controls.
            if (state.equals(Constant.orderState_0)) {
                sj.setText("下架");
                xjTv.setVisibility(View.GONE);
            } else if (state.equals(Constant.orderState_1)) {
                sj.setText("上架");
                xjTv.setVisibility(View.VISIBLE);
            } else if (state.equals(Constant.orderState_2)) {
                sj.setVisibility(View.GONE);
                xjTv.setVisibility(View.GONE);
                attrTv.setVisibility(View.GONE);
            } else {
                sj.setVisibility(View.GONE);
                xjTv.setVisibility(View.GONE);
                attrTv.setVisibility(View.GONE);
            }
        }

        goodName.setText(model.getProductName());
        price.setText("¥" + model.getSalePrice());

        // Any non-empty logo list loads its first entry's URL through Glide, using GApp.options.
        if (model.getLogo().size() > 0) {
            Glide.with(mContext)
                    .load(model.getLogo().get(0).getUrl())
                    .apply(GApp.options)
                    .into(good_logo);
        }

        // The three listeners carry the same model, and the callback tells the views apart by the
        // View it receives.
        all.setOnClickListener(new MyListener(model));
        sj.setOnClickListener(new MyListener(model));
        attrTv.setOnClickListener(new MyListener(model));
    }

    public class MyListener implements View.OnClickListener {
        ProListModel.DataBean itemmodel;

        public MyListener(ProListModel.DataBean model) {
            itemmodel = model;
        }

        @Override
        public void onClick(View v) {
            listener.onClick(v, itemmodel);
        }
    }
}
