/*
 * Binds brand names, one string per row, into the brandName text. It also defines a click listener
 * type that carries a string id and a position to the OnItemClickListener set on the adapter.
 */
package com.talbedor.daojiashop.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talbedor.daojiashop.R;

import java.util.List;

public class SupplierBrandAdapter extends BaseQuickAdapter<String> {

    public OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener=listener;
    }

    public SupplierBrandAdapter(Context context, List<String> data) {
        super(R.layout.branditem, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String s) {

        TextView brandName = baseViewHolder.getView(R.id.brandName);
        // Text is set only for a non-empty name.
        if (!TextUtils.isEmpty(s)){
            brandName.setText(s);
        }
    }

    public class MyListener implements View.OnClickListener {
        String strId;
        int nPostion;

        public MyListener(String strId, int nPostion) {
            this.strId = strId;
            this.nPostion = nPostion;
        }

        @Override
        public void onClick(View v) {
            // listener is used with no null check, so it must be set before this runs.
            listener.onClick(v, strId, nPostion);
        }
    }

    public interface OnItemClickListener {
        void onClick(View v, String strId, int nPostion);
    }
}
