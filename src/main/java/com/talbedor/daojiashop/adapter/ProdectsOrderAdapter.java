/*
 * Lists an order's products through a plain BaseAdapter backed by the given list, using the
 * view-holder pattern. getView inflates ordermanage_shop_item only when no row is offered for
 * reuse, caches the row's child views in a ViewHolder stored as its tag, and on reuse only rebinds
 * data. Because rows are recycled, the image, attribute line and refund text are reset for items
 * that lack a value. Images are fetched by a Volley ImageLoader over BitmapCache that this adapter
 * creates itself.
 */
package com.talbedor.daojiashop.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.talbedor.daojiashop.R;
import com.talbedor.daojiashop.model.OrderItemModel;
import com.talbedor.daojiashop.utils.BitmapCache;

import java.util.List;

public class ProdectsOrderAdapter extends BaseAdapter {

    /**
     * The caller's list object is kept, not copied into a new one, so changes to it appear once
     * the list view refreshes through notifyDataSetChanged.
     */
    List<OrderItemModel> list;
    Context context;
    private ImageLoader imageLoader;

    public ProdectsOrderAdapter(List<OrderItemModel> list,Context context) {
        this.list = list;
        this.context = context;
        RequestQueue mRequestQueue = Volley.newRequestQueue(context);
        imageLoader = new ImageLoader(mRequestQueue, new BitmapCache());
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when it moves in the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
       // A null convertView means no row is available for reuse, so one is inflated and its
       // children are looked up once; otherwise the holder saved in the tag is reused.
       if (convertView==null){
        viewHolder = new ViewHolder();
      convertView = LayoutInflater.from(context).inflate(R.layout.ordermanage_shop_item, null);
      viewHolder.img = (NetworkImageView) convertView.findViewById(R.id.shopItemImg);
      viewHolder.shopItemName = (TextView) convertView.findViewById(R.id.shopItemName);
      viewHolder.shopPrice = (TextView) convertView.findViewById(R.id.shopPrice);
      viewHolder.tvattrlval = (TextView) convertView.findViewById(R.id.tvattrlval);

      viewHolder.tv_refund = (TextView) convertView.findViewById(R.id.tv_refund);
      convertView.setTag(viewHolder);
        }else {
           viewHolder = (ViewHolder) convertView.getTag();
        }

        OrderItemModel item = list.get(position);
        String slogo = item.logo;
        // Without a logo the image is cleared, so a recycled row does not keep a previous
        // product's picture.
        if (slogo != null && !slogo.equals("")) {
            viewHolder.img.setDefaultImageResId(R.mipmap.bg_load);
            viewHolder.img.setErrorImageResId(R.mipmap.bg_load);

            viewHolder.img.setImageUrl(slogo, imageLoader);
        } else {
            viewHolder.img.setImageUrl(null, imageLoader);
        }
        viewHolder.shopItemName.setText(item.name);
        // The attribute line is hidden when this item has none, so a reused row does not show an
        // earlier item's attribute.
        if (!TextUtils.isEmpty(item.attrlval)){
            viewHolder.tvattrlval.setText(item.attrlval);
            viewHolder.tvattrlval.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvattrlval.setVisibility(View.GONE);
        }
        // There are no spaces around the x here, so a price of 9.9 with a count of 2 gives
        // "¥9.9x2".
        viewHolder.shopPrice.setText("¥" + item.price + "x" + item.count);

        // Only the refund label's text is set here, never its visibility. State 0 blanks the text
        // so a reused row drops an earlier label.
        if (item.state == 1 || item.state == 2) {
            viewHolder.tv_refund.setText("退款中");
        }

        if (item.state == 3) {
            viewHolder.tv_refund.setText("拒绝退款");
        }

        if (item.state == 4) {
            viewHolder.tv_refund.setText("退款完成");
        }

        if (item.state == 0) {
            viewHolder.tv_refund.setText("");
        }
        return convertView;
    }
    class ViewHolder{
        NetworkImageView img;
        TextView shopItemName;
        TextView shopPrice;
        TextView tv_refund;
        TextView tvattrlval;
    }
}
