/*
 * A grid adapter for product pictures: one cell per URL, plus a trailing add cell, capped at
 * MaxNum cells. getCount includes the add cell only when the list size plus one stays within
 * MaxNum. getView builds each cell from scratch, showing either a Glide-loaded picture with a
 * delete icon or the add layout with the title. A tap on the delete icon reports the cell's
 * position to OnDelClickListener.
 */
package com.talbedor.daojiashop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talbedor.daojiashop.R;

import java.util.List;

public class GridViewGoodAdapter extends BaseAdapter {

    public OnDelClickListener listener;
    private Context mContext;
    private List<String> mList;
    private LayoutInflater inflater;
    /**
     * Caption shown in the add cell.
     */
    private String title;
    private int MaxNum;
    public void setOnDelClickListener(OnDelClickListener listener){

        this.listener = listener;
    }
    public GridViewGoodAdapter(Context context, List<String> data, int maxNum,String title) {

        this.mContext = context;
        this.mList = data;
        inflater = LayoutInflater.from(mContext);
        this.MaxNum = maxNum;
        this.title = title;
    }

    @Override
    public int getCount() {
        // The list size plus one counts the add cell. With MaxNum 5, four URLs give 5 cells,
        // including the add cell; five URLs would give 6, so the count is cut to 5 and no add cell
        // shows.
        int count = mList == null ? 1 : mList.size() + 1;
        if (count > MaxNum) {
            assert mList != null;
            count = mList.size();

        }
        return count;
    }


    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A fresh cell is inflated on every call, ignoring convertView, so visibilities set for
        // one position never leak into another.
        View view1 = inflater.inflate(R.layout.pic_grid_item, parent, false);
        ImageView iv = (ImageView) view1.findViewById(R.id.pic_iv);
        ImageView ivDelete = (ImageView) view1.findViewById(R.id.ivDelete);
        LinearLayout layBitmap = (LinearLayout) view1.findViewById(R.id.bitmap);
        TextView tvTitle = (TextView) view1.findViewById(R.id.goodsbitmap);
        if (position < mList.size()) {
            ivDelete.setVisibility(View.VISIBLE);
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Sends the position captured when this cell was built; setOnDelClickListener
                    // must have been called first, because there is no null check.
                    listener.onDelClick(position);
                }
            });
            String picUrl = mList.get(position);

            // Glide fetches the URL asynchronously and fills the ImageView when the image arrives.
            Glide.with(mContext).load(picUrl).into(iv);

        } else {//最后一个是加载图片的
            // The picture view is hidden so the add layout stands alone in this cell.
            iv.setVisibility(View.GONE);
            ivDelete.setVisibility(View.GONE);
            layBitmap.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
            ivDelete.setVisibility(View.GONE);
        }
        return view1;
    }
    public interface OnDelClickListener {
        void onDelClick(int position);
    }
}
