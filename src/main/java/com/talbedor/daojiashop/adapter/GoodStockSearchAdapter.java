/*
 * A BaseQuickAdapter that binds OrderListModel items into the goods search row layout. The product
 * number label shows refundId, the product name label shows shopName, and the barcode label shows
 * refundNo. Tapping anywhere in the row passes that row's model to the OnItemClickListener, which
 * must be set before the first tap because it is called without a null check.
 */
package com.talbedor.daojiashop.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talbedor.daojiashop.R;
import com.talbedor.daojiashop.model.OrderListModel;

import java.util.List;

public class GoodStockSearchAdapter extends BaseQuickAdapter<OrderListModel> {

    public OnItemClickListener listener;
    private String title;

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }
    /**
     * The Context argument is not stored; only the layout and the data go to the base class.
     */
    public GoodStockSearchAdapter(Context context, List<OrderListModel> data) {
        super(R.layout.goods_stock_search_item,data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, OrderListModel model) {
        LinearLayout all_layout =(LinearLayout) baseViewHolder.getView(R.id.all_layout);
        ImageView goodLogo =(ImageView) baseViewHolder.getView(R.id.good_logo);
        TextView goodId =(TextView) baseViewHolder.getView(R.id.goodId);
        TextView tmCode =(TextView) baseViewHolder.getView(R.id.goodCode);
        TextView goodName =(TextView) baseViewHolder.getView(R.id.goodName);
        goodId.setText("商品编号    :"+model.refundId);
        goodName.setText("商品名称    :"+model.shopName);
        tmCode.setText("条形编码  :"+model.refundNo);
        // The whole row layout takes the click, not a single field.
        all_layout.setOnClickListener(new MyListener(model));
    }

    public interface OnItemClickListener {
        void onClick(View view,OrderListModel model );
    }

    /**
     * Holds the model from bind time, so a tap reports the row's own item even after the view has
     * been recycled for another position.
     */
    public class MyListener implements View.OnClickListener {
        OrderListModel itemmodel;
        public MyListener(OrderListModel model) {
            this.itemmodel = model;
        }
        @Override
        public void onClick(View v) {
            listener.onClick(v,itemmodel);
        }
    }
}
