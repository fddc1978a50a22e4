/*
 * A grid adapter that shows picture URLs followed by one trailing cell for adding a picture, with
 * the total capped at MaxNum cells. getCount counts the add cell only while room remains. getView
 * fills each picture cell with its image and a delete icon, and fills the last cell with the add
 * layout and its caption. Deletes are reported by position through OnDelClickListener, and the
 * caller removes the entry and refreshes the grid.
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

public class GridViewAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mList;
    private LayoutInflater inflater;
    public OnDelClickListener listener;
    /**
     * Caption shown in the add cell.
     */
    private String name ="";
    private int MaxNum;

    public void setOnDelClickListener(OnDelClickListener listener) {
        this.listener = listener;
    }


    public GridViewAdapter(Context context, List<String> data, int maxNum,String bitname) {

        this.mContext = context;
        this.mList = data;
        inflater = LayoutInflater.from(mContext);
        this.MaxNum = maxNum;
        this.name=bitname;
    }

    @Override
    public int getCount() {
        // The list size plus one counts the add cell. With MaxNum 3, two URLs give 3 cells, the
        // last being the add cell; three URLs give 4, which is more than 3, so the count drops to
        // 3 and the add cell disappears.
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

        // convertView is ignored and a new cell is inflated on every call, so nothing from an
        // earlier position carries over; the code below sets every visibility explicitly.
        View view1 = inflater.inflate(R.layout.pic_grid_item, parent, false);
        ImageView iv = (ImageView) view1.findViewById(R.id.pic_iv);
        ImageView ivDelete = (ImageView) view1.findViewById(R.id.ivDelete);
        LinearLayout bitmap = (LinearLayout) view1.findViewById(R.id.bitmap);

        TextView bitmapName = (TextView) view1.findViewById(R.id.goodsbitmap);
        // Positions inside the list are pictures; the only position past them is the add cell that
        // getCount allows.
        if (position < mList.size()) {
            ivDelete.setVisibility(View.VISIBLE);
            bitmap.setVisibility(View.GONE);
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Reports the position captured when this cell was built; the listener must be
                    // set first, since it is called without a null check.
                    listener.onDelClick(position);
                }
            });
            String picUrl = mList.get(position);

            Glide.with(mContext).load(picUrl).into(iv);

        } else {
            // The add cell hides the delete icon, so only real pictures can be removed.
            bitmap.setVisibility(View.VISIBLE);
            bitmapName.setText(name);
            ivDelete.setVisibility(View.GONE);
        }
        return view1;
    }

    public interface OnDelClickListener {
        void onDelClick(int position);
    }
}
