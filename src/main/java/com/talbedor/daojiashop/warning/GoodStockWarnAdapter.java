/*
 * Binds a list of plain strings, each shown as a goods name, into rows of the stock_warn_item
 * layout and forwards row taps. convert fills the name view and attaches a MyListener to the row's
 * root view, and that listener calls the single listener field set from outside, if one is set.
 */
package com.talbedor.daojiashop.warning;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talbedor.daojiashop.R;

import java.util.List;

public class GoodStockWarnAdapter extends BaseQuickAdapter<String> {
    public OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
    public interface OnItemClickListener {
        void onClick (View pView, String id, int position);
    }

    public GoodStockWarnAdapter(Context context, List<String> data){
        super(R.layout.stock_warn_item, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String model) {
        ImageView goodLogo = (ImageView) baseViewHolder.getView(R.id.good_logo);
        TextView goodCode = (TextView) baseViewHolder.getView(R.id.goodCode);
        TextView goodName = (TextView) baseViewHolder.getView(R.id.goodName);
        TextView goodNum = (TextView) baseViewHolder.getView(R.id.goodNum);

        // Only the name is bound; the other looked-up views keep their layout defaults. A tap on
        // the row goes to listener.
        goodName.setText(model);
        // The position is read when the row is bound and stored in the listener, so a tap reports
        // the id and position from this row's most recent bind.
        baseViewHolder.getConvertView().setOnClickListener(new MyListener(model, baseViewHolder.getAdapterPosition()));

    }

    /**
     * Holds the name and position captured at bind time; each bind creates a new instance that
     * replaces the row's previous click listener.
     */
    public class MyListener implements View.OnClickListener
    {
        int nPostion;
        String strId;
        public MyListener(String id, int postion) {
            strId = id;
            nPostion = postion;
        }

        @Override
        public void onClick(View v) {
            // A tap does nothing until a listener is set through setOnItemClickListener.
            if (listener != null) listener.onClick(v, strId, nPostion);
        }
    }
}
