/*
 * Binds refund orders into the rows of a BaseQuickAdapter. Each row shows whether the refund is
 * full or partial, the shop, the refund and order numbers, the time and the reason, and one
 * inflated sub-view per product in the order. Product images load through a Volley ImageLoader
 * that the constructor builds once and every row shares. The refund button and the
 * contact-customer view both pass clicks, with the row's model, to the single OnItemClickListener
 * set on the adapter.
 */
package com.talbedor.daojiashop.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talbedor.daojiashop.R;
import com.talbedor.daojiashop.model.OrderItemModel;
import com.talbedor.daojiashop.model.OrderListModel;
import com.talbedor.daojiashop.utils.BitmapCache;

import java.util.List;

public class RefundOrderAdapter extends BaseQuickAdapter<OrderListModel> {

    private ImageLoader imageLoader;
    /**
     * MyListener calls this directly with no null check, so a click before setOnItemClickListener
     * runs throws NullPointerException.
     */
    public OnItemClickListener listener;
    private String title;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The Volley queue and ImageLoader are built once per adapter, so product images in all rows
     * share one BitmapCache.
     */
    public RefundOrderAdapter(Context context, List<OrderListModel> data, String title) {
        super(R.layout.aboutprodect_refundorder_item, data);
        this.title = title;
        // 创建请求队列
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        // 创建ImageLoader,这是Volley已经写好的一个工具类,我们只需要提供图片的缓存,这里使用自定义的BitmapCache
        imageLoader = new ImageLoader(requestQueue, new BitmapCache());
    }

    /**
     * Called for each row bind with the record for that position; the row view may be a reused one
     * that still shows another record.
     */
    @Override
    protected void convert(BaseViewHolder baseViewHolder, OrderListModel model) {

        ImageView flagImg = baseViewHolder.getView(R.id.flagImg);
        TextView tv_title = baseViewHolder.getView(R.id.title);
        TextView shopName = baseViewHolder.getView(R.id.shopName);
        LinearLayout orderProdect_list = baseViewHolder.getView(R.id.orderProdect_list);
        TextView refundTime = baseViewHolder.getView(R.id.refundTime);
        TextView refundReason = baseViewHolder.getView(R.id.refundReason);
        TextView refundNum = baseViewHolder.getView(R.id.refundNum);
        TextView orderNum = baseViewHolder.getView(R.id.orderNum);
        TextView butRefund = baseViewHolder.getView(R.id.butRefund);
        TextView contect_customer = baseViewHolder.getView(R.id.contect_customer);

        // Only a refundFlag of exactly 1 counts as a full refund and gets the red marker; any
        // other value, including 0, is shown as a partial refund.
        if (model.refundFlag == 1) {
            tv_title.setText("全部退款");
            flagImg.setImageResource(R.color.red);
        } else {
            tv_title.setText("部分退款");
            flagImg.setImageResource(R.color.btn_background);
        }
        // Empty fields clear the view's text, so a recycled row shows no values from an earlier
        // record.
        if (!TextUtils.isEmpty(model.shopName)) {
            shopName.setText(model.shopName);
        } else { shopName.setText(""); }
        if (!TextUtils.isEmpty(model.refundNo)) {
            refundNum.setText(model.refundNo);
        } else { refundNum.setText(""); }
        if (!TextUtils.isEmpty(model.refundTime)) {
            refundTime.setText(model.refundTime);
        } else { refundTime.setText(""); }
        if (!TextUtils.isEmpty(model.refundReason)) {
            refundReason.setText(model.refundReason);
        } else { refundReason.setText(""); }
        if (!TextUtils.isEmpty(model.no)) {
            orderNum.setText(model.no);
        } else { orderNum.setText(""); }
        // Each bind attaches new listeners holding this row's model, replacing those left from the
        // view's previous record.
        butRefund.setOnClickListener(new MyListener(model));
        contect_customer.setOnClickListener(new MyListener(model));

        List<OrderItemModel> products = model.products;
        // Clearing first matters because row views are reused; without it, product sub-views from
        // an earlier order would stay and the new ones would be appended after them.
        orderProdect_list.removeAllViews();
        // products must be non-null here; an empty list leaves the product area empty.
        for (OrderItemModel item : products) {
            View productView = LayoutInflater.from(mContext).inflate(R.layout.about_orderprodect_item, null);
            NetworkImageView img = (NetworkImageView) productView.findViewById(R.id.prodectLogo);
            TextView prodectName = (TextView) productView.findViewById(R.id.prodectName);
            TextView prodectPrice = (TextView) productView.findViewById(R.id.prodectPrice);
            String slogo = item.logo;
            // A network load starts only for a non-empty logo; bg_load shows while loading and on
            // error.
            if (slogo != null && !slogo.equals("")) {
                img.setDefaultImageResId(R.mipmap.bg_load);
                img.setErrorImageResId(R.mipmap.bg_load);
                img.setImageUrl(slogo, imageLoader);
            }
            // Names over 7 characters are cut and get the quantity appended, e.g. a 10-character
            // name with count 2 shows its first 7 characters then "...x2"; shorter names show
            // without any count.
            if (item.name.length() > 7) {
                prodectName.setText(item.name.substring(0, 7) + "...x" + item.count);
            } else {
                prodectName.setText(item.name);
            }
            prodectPrice.setText("¥" + item.price);
            orderProdect_list.addView(productView);
        }
    }

    /**
     * Keeps the model captured at bind time, so the click reports the record the row showed when
     * it was bound.
     */
    public class MyListener implements View.OnClickListener {
        OrderListModel itemmodel;

        public MyListener(OrderListModel model) {
            itemmodel = model;
        }

        @Override
        public void onClick(View v) {
            listener.onClick(v, itemmodel);
        }
    }

    public interface OnItemClickListener {
        void onClick(View v, OrderListModel model);
    }
}
