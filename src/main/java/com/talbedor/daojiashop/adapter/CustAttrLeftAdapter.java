/*
 * Fills the attribute list with one inflated row per map, showing its "attrName" and a delete
 * button. changeSelected stores a position and redraws, so only that row is white with green text.
 * Taps on a row's delete button go to the listener set through setOnItemDelClickListener.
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
 * The left menu of a product's attributes; each row is a map with "attrId" and "attrName", the
 * selected row is highlighted, and its delete button reports the row's attrId and position.
 */
public class CustAttrLeftAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<HashMap<String, Object>> data;
    private int selected;
    /**
     * Must be set before any delete button is tapped, since the click handler calls it directly.
     */
    private OnItemDelClickListener listener;

    public CustAttrLeftAdapter(Context mContext, List<HashMap<String, Object>> data) {
        this.mContext = mContext;
        this.data = data;
    }

    public void setOnItemDelClickListener(OnItemDelClickListener listener) {
        this.listener = listener;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.cust_attr_left_item, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.attrLeftName);
        name.setText(String.valueOf(data.get(position).get("attrName")));
        boolean chosen = position == selected;
        // The background goes on the whole row, so the delete button shares the highlight; both
        // colours are reset on every bind because rows are recycled.
        convertView.setBackgroundColor(ContextCompat.getColor(mContext, chosen ? R.color.white : R.color.bg_gray));
        name.setTextColor(ContextCompat.getColor(mContext, chosen ? R.color.colorgreen1 : R.color.text_black));
        // Read as text on each bind; a map without "attrId" yields the string "null".
        final String id = String.valueOf(data.get(position).get("attrId"));
        // A new handler is attached on every bind, so a recycled row reports its current id and
        // position, not those of the row it showed before.
        convertView.findViewById(R.id.attrLeftDel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v, id, position);
            }
        });
        return convertView;
    }

    public interface OnItemDelClickListener {
        void onClick(View v, String id, int Position);
    }
}
