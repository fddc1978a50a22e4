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
import com.talbedor.daojiashop.GoodsMangement.model.ListonBean;
import com.talbedor.daojiashop.R;

import java.util.List;

/**
 * Search results for goods on the shelf; every row is labelled as on the shelf.
 */
public class SearchOnShelfAdapter extends BaseAdapter {

    private Context mContext;
    private List<ListonBean> data;

    public SearchOnShelfAdapter(Context context, List<ListonBean> data) {
        this.mContext = context;
        this.data = data;
    }

    @Override
    public int getCount() {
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
        ListonBean waresOnShelfBean = data.get(i);
        Glide.with(mContext).load(waresOnShelfBean.getLogo()).apply(GApp.options).into(holder.goodLogo);
        holder.goodName.setText(waresOnShelfBean.getProductName());
        holder.goodPrice.setText("¥" + waresOnShelfBean.getSalePrice());
        holder.flagTv.setText("上架");
        return view;
    }

    static class ViewHolder {
        ImageView goodLogo;
        TextView goodName;
        TextView goodPrice;
        TextView flagTv;
    }
}
