/*
 * Binds each SatisfyBean to a grid cell, reading its content and flag on every bind. A flag
 * changed through setFlag shows only once the grid redraws the cell, for example after
 * notifyDataSetChanged on this adapter.
 */
package com.talbedor.daojiashop.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talbedor.daojiashop.R;
import com.talbedor.daojiashop.model.SatisfyBean;

import java.util.List;

/**
 * Grid of rating labels; a picked label shows green on its light background.
 */
public class MyGridViewAdapter extends BaseAdapter {
    List<SatisfyBean> list;
    Context context;

    public MyGridViewAdapter(List<SatisfyBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a cell's first bind inflates the layout; later binds reuse the same view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.orders_lable_item, parent, false);
        }
        SatisfyBean bean = list.get(position);
        TextView tv = (TextView) convertView.findViewById(R.id.tv_gridview);
        tv.setText(bean.getContent());
        // Drawable and text colour come from the same flag and are set in both states, so a
        // recycled cell never keeps another label's look: flagged cells get textbg2 with
        // colorgreen1, unflagged ones textbg with black3.
        tv.setBackground(ContextCompat.getDrawable(context, bean.isFlag() ? R.drawable.textbg2 : R.drawable.textbg));
        tv.setTextColor(ContextCompat.getColor(context, bean.isFlag() ? R.color.colorgreen1 : R.color.black3));
        return convertView;
    }
}
