package com.talbedor.daojiashop.warning;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talbedor.daojiashop.R;
import com.talbedor.daojiashop.utils.SwipeLayout;

import java.util.List;

/**
 * Row adapter for the shelf-life warning list; each item is a plain String shown as the goods
 * name, bound to R.layout.warn_item.
 */
public class GoodShelfLifWarnAdapter extends BaseQuickAdapter<String> {
    public OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
    public interface OnItemClickListener {
        void onClick (View pView, String id, int position);
    }

    /**
     * The context argument is not used; only the layout and the data list reach the base adapter.
     */
    public GoodShelfLifWarnAdapter(Context context, List<String> data){
        super(R.layout.warn_item, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String model) {
        ImageView goodLogo = (ImageView) baseViewHolder.getView(R.id.good_logo);
        TextView goodCode = (TextView) baseViewHolder.getView(R.id.goodCode);
        TextView goodName = (TextView) baseViewHolder.getView(R.id.goodName);
        TextView goodNum = (TextView) baseViewHolder.getView(R.id.goodNum);
        TextView outStock = (TextView) baseViewHolder.getView(R.id.outStock);
        final SwipeLayout slideItem = (SwipeLayout) baseViewHolder.getView(R.id.slide_item);

        // Only the name view is filled; the logo, code and count views are looked up but left as
        // the layout defines them. A tap on the row or its out-of-stock button goes to listener.
        goodName.setText(model);
        slideItem.setOnClickListener(new MyListener(model, baseViewHolder.getAdapterPosition()));
        outStock.setOnClickListener(new MyListener(model, baseViewHolder.getAdapterPosition()));

    }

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
