/*
 * A list adapter that shows the current stock of an item batch by batch, one row per
 * ListStockDetailBean. Each row shows the batch, the quantity in stock and the purchase price.
 * Rows are reused through a ViewHolder kept in the view's tag, so views are looked up once per
 * inflated row.
 */
package com.talbedor.daojiashop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talbedor.daojiashop.GoodsMangement.model.StockDetailsModel;
import com.talbedor.daojiashop.R;

import java.util.List;

public class NowHaveStockAdapter extends BaseAdapter {
    private Context mContext;
    private List<StockDetailsModel.DataBean.ListStockDetailBean> data;


    public NowHaveStockAdapter(Context mContext, List<StockDetailsModel.DataBean.ListStockDetailBean> data) {
        this.mContext = mContext;
        this.data = data;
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

        ViewHolder holder;
        // A new row is inflated only when no recycled view is offered; otherwise the cached
        // TextViews are taken from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.now_stock_item, null);
            holder = new ViewHolder();
            holder.stockNum = (TextView) convertView.findViewById(R.id.stock_num);
            holder.stockTime = (TextView) convertView.findViewById(R.id.stock_time);
            holder.buyPrice = (TextView) convertView.findViewById(R.id.buyPrice);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Concatenating with an empty string makes the batch text, so a numeric value is not taken
        // by setText as a resource id.
        holder.stockTime.setText(""+data.get(position).getBatch());
        // A stock of 12 shows as 库存：12.
        holder.stockNum.setText("库存："+data.get(position).getStock());
        // The price is appended as Java prints it, so a price of 3.5 shows as 采购价：¥3.5, with no
        // fixed decimal places.
        holder.buyPrice.setText("采购价：¥"+data.get(position).getBuyPrice());
        return convertView;
    }

    static class ViewHolder {
        TextView stockTime;
        TextView buyPrice;
        TextView stockNum;
    }
}
