/*
 * Binds sold products into rows showing the product name and a production-date line taken from the
 * batch number. It also defines a click listener type that passes a string map and a list of
 * withdraw items to the OnClickListener set on the adapter.
 */
package com.talbedor.daojiashop.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talbedor.daojiashop.R;
import com.talbedor.daojiashop.model.SelledProdect;
import com.talbedor.daojiashop.model.WithdrawItemModel;

import java.util.List;
import java.util.Map;

public class SellOutAdapter extends BaseQuickAdapter<SelledProdect.ProductsBean> {

    public OnClickListener listener;

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public SellOutAdapter(List<SelledProdect.ProductsBean> data) {
        super(R.layout.sellout_item, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SelledProdect.ProductsBean model) {

        baseViewHolder.setText(R.id.prodectName, model.getName());
        TextView breach = baseViewHolder.getView(R.id.breach);
        // A null or empty batch number shows 无 in place of a date.
        if (TextUtils.isEmpty(model.getBatchNo())){
            breach.setText("生产日期："+"无 ");
        }else {
            breach.setText("生产日期：" + " " + model.getBatchNo());
        }
    }

    /**
     * Calls listener with no null check, so setOnClickListener must run before one of these
     * handles a click.
     */
    public class MyListener implements View.OnClickListener {
        Map<String, String> map;
        List<WithdrawItemModel> withdlist;

        public MyListener(Map<String, String> map, List<WithdrawItemModel> withdlist) {
            this.map = map;
            this.withdlist = withdlist;
        }

        @Override
        public void onClick(View v) {
            listener.onClick(map, withdlist);
        }
    }

    public interface OnClickListener {
        void onClick(Map<String, String> map, List<WithdrawItemModel> withdlist);
    }
}
