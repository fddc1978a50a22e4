/*
 * Lists the products of one order in a BaseAdapter, each row showing the product logo through
 * Glide, a possibly shortened name and the price. Rows are recycled with the ViewHolder pattern: a
 * view is inflated only when none is offered for reuse, and its child views are looked up once and
 * kept in its tag.
 */
package com.talbedor.daojiashop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.bumptech.glide.Glide;
import com.talbedor.daojiashop.R;
import com.talbedor.daojiashop.model.OrderItemModel;

import java.util.List;

public class RefundProdectsOrderAdapter extends BaseAdapter {
    List<OrderItemModel> list;
    Context context;
    private ImageLoader imageLoader;

    public RefundProdectsOrderAdapter(List<OrderItemModel> list, Context context) {
        super();
        this.list = list;
        this.context = context;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // convertView is null only when there is no view to reuse; otherwise the holder stored in
        // its tag spares repeated findViewById calls.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.about_orderprodect_item, null);
            viewHolder.img = (ImageView) convertView.findViewById(R.id.prodectLogo);
            viewHolder.prodectName = (TextView) convertView.findViewById(R.id.prodectName);
            viewHolder.prodectPrice = (TextView) convertView.findViewById(R.id.prodectPrice);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // position ranges over 0 to getCount()-1, so it always indexes the list.
        OrderItemModel item = list.get(position);
        String slogo = item.logo;
        // Glide is asked for an image only when the logo is neither null nor empty.
        if (slogo != null && !slogo.equals("")) {
            Glide.with(context).load(item.logo).into(viewHolder.img);
        }
        // Over 7 characters, the first 7 are kept followed by "...x" and the count, so "ABCDEFGHI"
        // with count 3 becomes "ABCDEFG...x3"; shorter names show without the count.
        if (item.name.length() > 7) {
            viewHolder.prodectName.setText(item.name.substring(0, 7) + "..." + "x" + item.count);
        } else {
            viewHolder.prodectName.setText(item.name);
        }
        viewHolder.prodectPrice.setText("¥" + item.price);
        return convertView;
    }

    class ViewHolder {
        ImageView img;
        TextView prodectName, prodectPrice;
    }
}
