/*
 * Shows search results for goods taken off the shelf. Each row has the Glide-loaded logo, the
 * product name, the sale price after a ¥ sign and a fixed 下架 flag. getView reuses rows through a
 * ViewHolder kept in the view's tag. Item data comes from the list passed to the constructor,
 * which the adapter keeps by reference.
 */
package com.talbedor.daojiashop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talbedor.daojiashop.GApp;
import com.talbedor.daojiashop.GoodsMangement.model.ListoffBean;
import com.talbedor.daojiashop.R;

import java.util.List;

public class SearchOffShelfAdapter extends BaseAdapter {

    private Context mContext;
    private List<ListoffBean> data;

    public SearchOffShelfAdapter(Context context, List<ListoffBean> data) {
        this.mContext = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // The list is read on each call, so changes the caller makes to it show after
        // notifyDataSetChanged.
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.search_second_good_item, null);
            holder = new ViewHolder();
            holder.goodLogo = (ImageView) view.findViewById(R.id.good_logo);
            holder.goodName = (TextView) view.findViewById(R.id.goodName);
            holder.goodPrice = (TextView) view.findViewById(R.id.price);
            holder.flagTv = (TextView) view.findViewById(R.id.flagTV);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        ListoffBean waresOffShelfBean = data.get(i);
        // The shared GApp.options go with every logo load, so all rows use the same Glide request
        // settings.
        Glide.with(mContext).load(waresOffShelfBean.getLogo()).apply(GApp.options).into(holder.goodLogo);
        holder.goodName.setText(waresOffShelfBean.getProductName());
        holder.goodPrice.setText("¥" + waresOffShelfBean.getSalePrice());
        // The flag text is set on every bind, so every row shows the same off-shelf flag.
        holder.flagTv.setText("下架");
        return view;
    }

    static class ViewHolder {
        ImageView goodLogo;
        TextView goodName;
        TextView goodPrice;
        TextView flagTv;
    }
}
