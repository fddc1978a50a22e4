/*
 * Binds stock-warning rows, each showing the product name, a production-date line taken from the
 * batch number, and the stock count. It also defines a click listener type that forwards a string
 * map and a list of withdraw items to the OnClickListener set on the adapter.
 */
package com.talbedor.daojiashop.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talbedor.daojiashop.R;
import com.talbedor.daojiashop.model.InventoryProdect;
import com.talbedor.daojiashop.model.WithdrawItemModel;

import java.util.List;
import java.util.Map;

public class WarningAdapter extends BaseQuickAdapter<InventoryProdect.ProductsBean> {

    public OnClickListener listener;

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public WarningAdapter(List<InventoryProdect.ProductsBean> data) {
        super(R.layout.warning_item, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, InventoryProdect.ProductsBean model) {

        baseViewHolder.setText(R.id.prodectName, model.getName());
        TextView stock = baseViewHolder.getView(R.id.stock);
        TextView breach = baseViewHolder.getView(R.id.breach);

        // A null or empty batch number shows 无 in place of the date.
        if (TextUtils.isEmpty(model.getBatchNo())){
            breach.setText(" 生产日期: 无");
        }else {
            breach.setText("生产日期: " + model.getBatchNo());
        }
        // Both branches label the value with 库存:, so a stock of 0 shows 库存:0 and a stock of 12
        // shows 库存:12.
        if (model.getStock()==0){
            stock.setText("库存:0");
        }else {
            stock.setText("库存:" + model.getStock());
        }
    }

    public interface OnClickListener {
        void onClick(Map<String, String> map, List<WithdrawItemModel> withdlist);
    }

    public class MyListener implements View.OnClickListener {
        Map<String, String> map;
        List<WithdrawItemModel> withdlist;

        public MyListener(Map<String, String> map, List<WithdrawItemModel> withdlist) {
            this.map = map;
            this.withdlist = withdlist;
        }

        @Override
        public void onClick(View v) {
            // listener is used with no null check, so setOnClickListener must run before a click
            // reaches this.
            listener.onClick(map, withdlist);
        }
    }
}
