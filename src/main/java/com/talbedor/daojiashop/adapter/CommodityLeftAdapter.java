/*
 * Fills a list view with one TextView row per map in the shared data list and shows each map's
 * "typeName". The caller marks a row through changeSelected, which redraws every visible row. Only
 * the row at the stored position gets the white background and green text.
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

import java.util.HashMap;
import java.util.List;

/**
 * The left menu of product types; each row is a map with "typeId" and "typeName", and the
 * selected row is highlighted.
 */
public class CommodityLeftAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<HashMap<String, Object>> data;
    /**
     * Starts at 0, so the first row is highlighted before changeSelected is ever called; a
     * position past the end highlights no row.
     */
    private int selected;

    public CommodityLeftAdapter(Context mContext, List<HashMap<String, Object>> data) {
        this.mContext = mContext;
        this.data = data;
    }

    public void changeSelected(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.commodity_left_item, parent, false);
        }
        // The root of commodity_left_item must itself be a TextView, because the whole row is cast
        // to one.
        TextView name = (TextView) convertView;
        name.setText(String.valueOf(data.get(position).get("typeName")));
        boolean chosen = position == selected;
        // Both colours are set on every bind, since a recycled row may still carry the highlight
        // of another position.
        name.setBackgroundColor(ContextCompat.getColor(mContext, chosen ? R.color.white : R.color.bg_gray));
        name.setTextColor(ContextCompat.getColor(mContext, chosen ? R.color.colorgreen1 : R.color.text_black));
        return convertView;
    }
}
