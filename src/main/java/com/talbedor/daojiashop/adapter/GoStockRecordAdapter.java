/*
 * A list adapter that shows stock batch records, one row per ListStockDetailBean. Each row shows
 * the batch and a sentence that joins the production date and the quantity in stock. Rows are
 * reused through a ViewHolder kept in the view's tag, so inflation happens only when no recycled
 * view is offered.
 */
package com.talbedor.daojiashop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbedor.daojiashop.GoodsMangement.model.StockDetailsModel;
import com.talbedor.daojiashop.R;

import java.util.List;

public class GoStockRecordAdapter extends BaseAdapter {
    private Context mContext;
    private List<StockDetailsModel.DataBean.ListStockDetailBean> data;

    public GoStockRecordAdapter(Context mContext, List<StockDetailsModel.DataBean.ListStockDetailBean> data) {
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
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.got_stock_record_item, null);
            holder = new ViewHolder();
            holder.stockTime = (TextView) convertView.findViewById(R.id.time);
            holder.codeTv = (TextView) convertView.findViewById(R.id.tv_code);

            holder.addLayout = (LinearLayout) convertView.findViewById(R.id.addView);
            holder.tvAddTime = (TextView) convertView.findViewById(R.id.tvAddTime);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Concatenating with an empty string turns the value into text, so a numeric batch is
        // never taken by setText as a resource id.
        holder.stockTime.setText(""+data.get(position).getBatch());
        // For an item with a stock of 5, this reads 生产日期为, then the item's add time, then 的5件.
        holder.tvAddTime.setText("生产日期为"+data.get(position).getAddTime()+"的"+data.get(position).getStock()+"件");
        return convertView;
    }

    static class ViewHolder {
        TextView stockTime;
        TextView codeTv;
        LinearLayout addLayout;
        TextView tvAddTime;
    }
}
