/*
 * Fills the category menu with one row per ShopTypesBean, showing getTypeName in the same TextView
 * layout as the product-type menu. changeSelected stores the picked position and redraws, so only
 * the row at that position is white with green text.
 */
package com.talbedor.daojiashop.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talbedor.daojiashop.GoodsMangement.model.GoodsTypeModel;
import com.talbedor.daojiashop.R;

import java.util.List;

/**
 * The left menu of the shop's categories on the goods screen; the selected row is highlighted.
 */
public class GoodsTypeLeftAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<GoodsTypeModel.ShopTypesBean> data;
    /**
     * Defaults to 0, so the first category shows as picked until changeSelected runs.
     */
    private int selected;

    public GoodsTypeLeftAdapter(Context mContext, List<GoodsTypeModel.ShopTypesBean> data) {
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
        // commodity_left_item is shared with CommodityLeftAdapter; its root must be a TextView for
        // this cast.
        TextView name = (TextView) convertView;
        name.setText(data.get(position).getTypeName());
        boolean chosen = position == selected;
        name.setBackgroundColor(ContextCompat.getColor(mContext, chosen ? R.color.white : R.color.bg_gray));
        // Text and background colours are both set on every bind because list views reuse rows.
        name.setTextColor(ContextCompat.getColor(mContext, chosen ? R.color.colorgreen1 : R.color.text_black));
        return convertView;
    }
}
