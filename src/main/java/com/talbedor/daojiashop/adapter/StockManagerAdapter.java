/*
 * Shows one row per stock batch from the shared data list, with the batch number presented as the
 * production date and a summary line of counts.
 */
package com.talbedor.daojiashop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talbedor.daojiashop.R;
import com.talbedor.daojiashop.stockmanger.StockModel;

import java.util.List;

/**
 * Lists a product's stock batches: the production date, then its stock, paying and sold counts.
 */
public class StockManagerAdapter extends BaseAdapter {
    private List<StockModel.DataBean> data;
    private Context mContext;

    public StockManagerAdapter(List<StockModel.DataBean> data, Context mContext) {
        this.data = data;
        this.mContext = mContext;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.stock_manager_item, null);
            holder = new ViewHolder();
            holder.batchNo = (TextView) convertView.findViewById(R.id.batchNo);
            holder.batchCounts = (TextView) convertView.findViewById(R.id.batchCounts);
            // The holder is kept as the row's tag, so findViewById runs only when a row is first
            // inflated and recycled rows reuse the same two TextViews.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        StockModel.DataBean bean = data.get(position);
        holder.batchNo.setText("生产日期 " + bean.getBatchNo());
        // Counts are joined into one line; a batch with stock 12, 3 waiting for payment and 5 sold
        // reads "库存12 支付中3 已售5".
        holder.batchCounts.setText("库存" + bean.getStockCount() + " 支付中" + bean.getWaitPayCount() + " 已售" + bean.getOutCount());
        return convertView;
    }

    /**
     * Static, so a holder keeps no reference to the adapter.
     */
    static class ViewHolder {
        TextView batchNo;
        TextView batchCounts;
    }
}
