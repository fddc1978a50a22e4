/*
 * Binds product rows for a stock view: the name, the barcode after a label, the first logo loaded
 * through Glide, and a shelf button whose visibility depends on the title passed in. Taps on the
 * whole row and on that button both reach the same listener with the row's model, and the View
 * argument tells them apart.
 */
package com.talbedor.daojiashop.adapter;

import android.content.Context;
import android.text.TextUtils;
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

import java.util.List;

public class AtStockGoodsAdapter extends BaseQuickAdapter<ProListModel.DataBean> {
    private Context mContext;
    /**
     * Fixed for the adapter's lifetime. When it equals Constant.home_intent_store, every row hides
     * the shelf button.
     */
    private String title;

    public interface OnItemClickListener {
        void onClick(View view, ProListModel.DataBean model);
    }


    public AtStockGoodsAdapter.OnItemClickListener listener;


    public void setOnItemClickListener(AtStockGoodsAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    public AtStockGoodsAdapter(Context context, List<ProListModel.DataBean> data, String title) {
        super(R.layout.atstock_goods_item, data);
        mContext = context;
        this.title = title;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ProListModel.DataBean model) {
        LinearLayout all_layout = baseViewHolder.getView(R.id.all_layout);
        ImageView goodLogo = baseViewHolder.getView(R.id.good_logo);
        TextView goodName = baseViewHolder.getView(R.id.goodName);
        TextView tmCode = baseViewHolder.getView(R.id.tm);
        TextView shangjia = baseViewHolder.getView(R.id.shangjia);

        goodName.setText(model.getProductName());
        tmCode.setText("条形码：" + model.getBarCode());

        if (title.equals(Constant.home_intent_store)) {
            shangjia.setVisibility(View.GONE);
        } else {
            shangjia.setVisibility(View.VISIBLE);
        }

        // A load starts only when the logo list has a first entry with a non-empty URL.
        // GApp.options supplies the Glide request options that are shared across the app.
        if (model.getLogo().size() > 0 && !TextUtils.isEmpty(model.getLogo().get(0).getUrl())) {
            Glide.with(mContext)
                    .load(model.getLogo().get(0).getUrl())
                    .apply(GApp.options)
                    .into(goodLogo);
        }

        // Each binding creates fresh listeners that hold this model, replacing the ones from the
        // row's previous item.
        all_layout.setOnClickListener(new MyListener(model));
        shangjia.setOnClickListener(new MyListener(model));
    }

    public class MyListener implements View.OnClickListener {
        ProListModel.DataBean itemmodel;

        public MyListener(ProListModel.DataBean model) {
            itemmodel = model;
        }

        @Override
        public void onClick(View v) {
            // The adapter's listener field is read at click time, so it must be set before any
            // tap.
            listener.onClick(v, itemmodel);
        }
    }
}
