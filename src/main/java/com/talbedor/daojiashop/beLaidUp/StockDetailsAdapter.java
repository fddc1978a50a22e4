/*
 * Read-only adapter for stock details. Each product row shows the model's shop name and refund id,
 * with one price row inflated beneath it. convert empties the row's container before addItemView
 * appends a new stock_price_item view. The text fields of that view are looked up but keep their
 * layout contents. MyListener forwards a tap to the registered OnItemClickListener together with
 * the model it was built for.
 */
package com.talbedor.daojiashop.beLaidUp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talbedor.daojiashop.R;
import com.talbedor.daojiashop.model.OrderListModel;

import java.util.List;

public class StockDetailsAdapter extends BaseQuickAdapter<OrderListModel> {
    public OnItemClickListener listener;
    private String title;
    private String state;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public StockDetailsAdapter(Context context, List<OrderListModel> data) {
        super(R.layout.stock_detail_wuedit_item, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, OrderListModel model) {

        TextView codeTv = baseViewHolder.getView(R.id.code);
        TextView goodName = baseViewHolder.getView(R.id.goodName);
        LinearLayout addLayout = baseViewHolder.getView(R.id.addlayout);
        goodName.setText(model.shopName);
        // Concatenating with an empty string hands setText a String rather than a number.
        codeTv.setText(model.refundId+"");
        // The price row of an earlier bind goes first, so a recycled row keeps exactly one.
        addLayout.removeAllViews();
        addItemView(addLayout);

    }

    /**
     * Public, so a caller can append further price rows to any container. Inflating with a null
     * parent means the layout root's own layout_ attributes are not applied; the view takes the
     * LinearLayout's defaults when it is added.
     */
    public void addItemView(LinearLayout addLayout) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.stock_price_item, null);
        TextView purchasePrice=view.findViewById(R.id.purchasePrice);
        TextView terracePrice=view.findViewById(R.id.terracePrice);
        TextView  memeberPrice=view.findViewById(R.id.memeberPrice);
        TextView breachNo=view.findViewById(R.id.breachNo);
        TextView num=view.findViewById(R.id.num);
        TextView dw=view.findViewById(R.id.dw);

        addLayout.addView(view);
    }

    public interface OnItemClickListener {
        void onClick(View v, OrderListModel model);
    }

    /**
     * Holds the model it was created with, so a tap reports that model even after its row is
     * recycled. The adapter's listener field is read at tap time and must already be set.
     */
    public class MyListener implements View.OnClickListener {
        OrderListModel itemmodel;

        public MyListener(OrderListModel itemmodel) {
            this.itemmodel = itemmodel;
        }
        @Override
        public void onClick(View v) {
            listener.onClick(v, itemmodel);

        }
    }
}
