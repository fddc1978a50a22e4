/*
 * List adapter for stock orders filtered by state. Each row shows the model's shop name in the
 * code field, beside fixed time and total text that does not depend on the model. A tap anywhere
 * on the row goes through MyListener to the registered OnItemClickListener with that row's model.
 * The state passed to the constructor is stored in a field; inside convert the local name state
 * refers to the row's TextView instead.
 */
package com.talbedor.daojiashop.beLaidUp;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talbedor.daojiashop.R;
import com.talbedor.daojiashop.model.OrderListModel;

import java.util.List;

public class StockStateAdapter extends BaseQuickAdapter<OrderListModel> {
    public OnItemClickListener listener;
    private String title;
    private String state;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public StockStateAdapter(Context context, List<OrderListModel> data,String state) {
        super(R.layout.stock_state_item, data);
        this.state=state;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, OrderListModel model) {
        LinearLayout all=baseViewHolder.getView(R.id.all_layout);
        TextView time = baseViewHolder.getView(R.id.time);
        TextView  state = baseViewHolder.getView(R.id.state);
        TextView codeTV = baseViewHolder.getView(R.id.code);
        TextView  total = baseViewHolder.getView(R.id.total);

        // A new MyListener on each bind ties the tap to this row's current model;
        // setOnItemClickListener must have been called before the user taps.
        all.setOnClickListener(new MyListener(model));

        time.setText("2019-03-07 14:30");
        codeTV.setText(model.shopName);
        total.setText("总计：12种商品，共120件");

    }


    public interface OnItemClickListener {
        void onClick(View v, OrderListModel model);
    }

    /**
     * Keeps the model from bind time and reads the adapter's listener field only when tapped.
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
