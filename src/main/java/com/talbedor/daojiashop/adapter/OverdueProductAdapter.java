/*
 * Fills each warning_item row with a product's name, its batch number shown as the production
 * date, and its stock count. MyListener holds a map and a withdraw list and passes both unchanged
 * to the listener set by setOnClickListener.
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

public class OverdueProductAdapter extends BaseQuickAdapter<InventoryProdect.ProductsBean> {

    public interface OnClickListener{
        void onClick(Map<String, String> map, List<WithdrawItemModel> withdlist);
    }

   public OverdueProductAdapter.OnClickListener listener;

    public void setOnClickListener(OverdueProductAdapter.OnClickListener l){
        this.listener = l;
    }
    
    public OverdueProductAdapter(List<InventoryProdect.ProductsBean> data) {
        super(R.layout.warning_item, data);

    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, InventoryProdect.ProductsBean model) {
    baseViewHolder.setText(R.id.prodectName,model.getName());
    TextView stock = baseViewHolder.getView(R.id.stock);
    TextView breach = baseViewHolder.getView(R.id.breach);

    // A null or empty batch number shows "无" in place of a date.
    if (TextUtils.isEmpty(model.getBatchNo())){
        breach.setText(" 生产日期: 无");
    }else {breach.setText("生产日期: "+model.getBatchNo());}

    // Stock is shown as "库存:" followed by the number, so a stock of 12 gives "库存:12".
    if (model.getStock()==0){stock.setText("库存:0");}
    else {
        stock.setText("库存:"+model.getStock());

    }
    }

    public class MyListener implements View.OnClickListener {
        Map<String, String> map;
        List<WithdrawItemModel> withdlist;

        public MyListener(Map<String, String> hp, List<WithdrawItemModel> list) {
            map = hp;
            withdlist = list;
        }

        @Override
        public void onClick(View v) {
            // The listener must be set before this runs, because it is called without a null
            // check.
            listener.onClick(map, withdlist);
        }
    }
    }
