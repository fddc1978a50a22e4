/*
 * Shows search results for goods in stock. Each row gets its logo through Glide with the shared
 * GApp.options, the goods name and the barcode. Rows are recycled through a ViewHolder stored in
 * the view's tag, and the data comes from the list handed to the constructor.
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
import com.talbedor.daojiashop.GoodsMangement.model.ListinBean;
import com.talbedor.daojiashop.R;

import java.util.List;

public class SearchOnStockAdapter extends BaseAdapter {
    private Context mContext;
    private List<ListinBean> data;

    public SearchOnStockAdapter(Context context, List<ListinBean> data) {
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
        // A view is inflated only when none is offered for reuse; the holder then caches the child
        // views for later binds.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.search_onstock_good_item, null);
            holder = new ViewHolder();
            holder.goodLogo = (ImageView) view.findViewById(R.id.good_logo);
            holder.goodName = (TextView) view.findViewById(R.id.goodName);
            holder.goodPrice = (TextView) view.findViewById(R.id.price);
            holder.flagTv = (TextView) view.findViewById(R.id.flagTV);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        ListinBean waresInStockBean = data.get(i);
        Glide.with(mContext).load(waresInStockBean.getLogo()).apply(GApp.options).into(holder.goodLogo);
        holder.goodName.setText(waresInStockBean.getGoodName());
        // The view held as goodPrice shows the barcode after the label 条形码, not a price.
        holder.goodPrice.setText("条形码：" + waresInStockBean.getCode());
        return view;
    }

    static class ViewHolder {
        ImageView goodLogo;
        TextView goodName;
        TextView goodPrice;
        TextView flagTv;
    }
}
