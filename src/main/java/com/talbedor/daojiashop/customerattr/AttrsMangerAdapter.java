/*
 * Binds OrderListModel entries to attribute-management rows for BaseQuickAdapter. Each row shows
 * the model's shopName as the attribute name, plus one label per product, using the product's
 * name, in a wrapping layout. An OnItemClickListener can be set, and MyListener passes a view
 * click, together with the model it was built for, to that listener.
 */
package com.talbedor.daojiashop.customerattr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talbedor.daojiashop.R;
import com.talbedor.daojiashop.model.OrderItemModel;
import com.talbedor.daojiashop.model.OrderListModel;
import com.talbedor.daojiashop.utils.WarpLinearLayout;

import java.util.List;

public class AttrsMangerAdapter extends BaseQuickAdapter<OrderListModel> {

    /**
     * Shared by every MyListener built from this adapter, so a later setOnItemClickListener call
     * changes where existing MyListener instances report.
     */
    public OnItemClickListener listener;
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener=listener;
    }

    public AttrsMangerAdapter(Context context, List<OrderListModel> data) {
        // The context argument is not passed on. The base adapter gets the row layout and data,
        // and convert later inflates labels through mContext.
        super(R.layout.attrs_mange_item, data);
    }



    @Override
    protected void convert(BaseViewHolder baseViewHolder, OrderListModel model) {
        TextView attrName = (TextView) baseViewHolder.getView(R.id.attrName);
        WarpLinearLayout warpLinearLayout = (WarpLinearLayout) baseViewHolder.getView(R.id.warpLayout);
        attrName.setText(model.shopName);
        List<OrderItemModel> products = model.getProducts();
        // A recycled row drops the labels of its last bind before the new ones are added.
        warpLinearLayout.removeAllViews();
        // An empty product list leaves the row with its name and no labels.
        for(int i =0;i<products.size();i++){
            OrderItemModel orderItemModel = products.get(i);
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.lable_item,null);
            TextView lableTv = (TextView) inflate.findViewById(R.id.lableTv);
            lableTv.setText(orderItemModel.getName());
            warpLinearLayout.addView(inflate);
        }
    }

    public interface OnItemClickListener{
        void onClick(View view,OrderListModel model);
    }

    public class MyListener implements View.OnClickListener{
        OrderListModel itemmodel;
        public MyListener(OrderListModel model){
            this.itemmodel=model;
        }

        @Override
        public void onClick(View view) {
            // Passes the model captured at construction, so each MyListener stays tied to the
            // entry it was made for.
            listener.onClick(view,itemmodel);
        }
    }
}
