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
import com.talbedor.daojiashop.GoodsMangement.model.GoodsSearchBean2;
import com.talbedor.daojiashop.R;

import java.util.List;

/**
 * Search result list of SKUs with logo, number, name and code; a row tap reports the whole model.
 */
public class GoodStockSearchAdapter2 extends BaseQuickAdapter<GoodsSearchBean2.DataBean.SkuListBean> {

    public OnItemClickListener listener;
    private String title;

    /**
     * Must be set before a row is tapped; the click calls it without a null check.
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }
    public GoodStockSearchAdapter2(Context context, List<GoodsSearchBean2.DataBean.SkuListBean> data) {
        super(R.layout.goods_stock_search_item,data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, GoodsSearchBean2.DataBean.SkuListBean model) {
        LinearLayout all_layout =(LinearLayout) baseViewHolder.getView(R.id.all_layout);
        ImageView goodLogo =(ImageView) baseViewHolder.getView(R.id.good_logo);
        TextView goodId =(TextView) baseViewHolder.getView(R.id.goodId);
        TextView tmCode =(TextView) baseViewHolder.getView(R.id.goodCode);
        TextView goodName =(TextView) baseViewHolder.getView(R.id.goodName);
        // Takes the first logo only; with none the row shows no picture.
        String url =model.getLogo() == null || model.getLogo().isEmpty() ? null : model.getLogo().get(0).getUrl();
        Glide.with(mContext).load(url).apply(GApp.options).into(goodLogo);
        goodId.setText("商品编号    :"+model.getProductNumber());
        goodName.setText("商品名称    :"+model.getProductName());
        tmCode.setText("条形编码   :"+model.getCode());
        all_layout.setOnClickListener(new MyListener(model));
    }

    public interface OnItemClickListener {
        void onClick(View view,GoodsSearchBean2.DataBean.SkuListBean model );
    }

    public class MyListener implements View.OnClickListener {
        GoodsSearchBean2.DataBean.SkuListBean itemmodel;
        public MyListener(GoodsSearchBean2.DataBean.SkuListBean model) {
            this.itemmodel = model;
        }
        @Override
        public void onClick(View v) {
            listener.onClick(v,itemmodel);
        }
    }
}
