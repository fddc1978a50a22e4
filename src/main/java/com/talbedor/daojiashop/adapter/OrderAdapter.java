/*
 * Renders each order as a card. convert copies the order's text fields into the row, works out
 * which notes and action buttons show, and rebuilds the nested product list with one inflated view
 * per product. Button visibility is decided in layers, and each layer can override the one before:
 * first the per-order flags, then the merged-group marker, then the tab title given to the
 * constructor. Every visible action button uses one click path, MyListener, which hands the tapped
 * view and its order to the listener set through setOnItemClickListener. Product images load
 * through a Volley ImageLoader backed by BitmapCache.
 */
package com.talbedor.daojiashop.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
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

public class OrderAdapter extends BaseQuickAdapter<OrderListModel> {

    /**
     * Shared by every product image in every row, and built once in the constructor around this
     * adapter's own request queue.
     */
    private ImageLoader imageLoader;
    /**
     * Tab title compared literally against tab names in convert; it must not be null, because
     * equals is called on it.
     */
    private String title;

    /**
     * Receives the tapped button and the whole order. Every action button reports here, so the
     * handler tells them apart by the view.
     */
    public interface OnItemClickListener{
        void onClick(View view, OrderListModel model);
    }

   public OrderAdapter.OnItemClickListener listener;

   /**
    * Must be set before any action button is tapped, because MyListener calls the listener without
    * a null check.
    */
   public void setOnItemClickListener(OrderAdapter.OnItemClickListener lisenter){
        this.listener = lisenter;
    }

    public OrderAdapter(Context context, List<OrderListModel> data,String title) {
        super(R.layout.order_list_item, data);
        this.title = title;
        // Each adapter instance creates its own Volley request queue from the given context.
        RequestQueue mRequestQueue = Volley.newRequestQueue(context);
        imageLoader = new ImageLoader(mRequestQueue, new BitmapCache());

    }

    /**
     * Runs on every bind of a reused row, so most branches below set visibility explicitly instead
     * of relying on the layout's default.
     */
    @Override
    protected void convert(BaseViewHolder baseViewHolder, OrderListModel model) {

    // Weight is cut to its first six characters, so "12.345678" becomes "12.345" and shows as
    // "12.345kg"; shorter values pass through unchanged.
    String tWeight = model.weight;
    if (tWeight.length()>6){
        tWeight = tWeight.substring(0,6);
    }

    // Units are appended as text, so a distance of 3.2 shows as "3.2km" and a payMoney of 45 as
    // "总价： 45 元".
    baseViewHolder.setText(R.id.tvCreatTime,model.creatTime)
            .setText(R.id.tvStateDes,model.stateDes)
            .setText(R.id.tvbeginTime,model.beginTime)
            .setText(R.id.tvexpectTime,model.expectTime)

            .setText(R.id.tvuserName,model.userName)
            .setText(R.id.tvuserAddress,model.userAddress)

            .setText(R.id.tvdriverName,model.driverName)
            .setText(R.id.tvdriverTel,model.driverTel)

            .setText(R.id.tvNo,model.no)
            .setText(R.id.tvDistance,model.distance+"km")
            .setText(R.id.tvWeight,tWeight+"kg")
            .setText(R.id.tvFee,model.fee+"元")
            .setText(R.id.tvdiscountMoney,model.discountMoney+"元")
            .setText(R.id.tvPayMoney,"总价： " + model.payMoney+" 元");
    LinearLayout layshoplist = baseViewHolder.getView(R.id.layshoplist);
    LinearLayout layDriver = baseViewHolder.getView(R.id.layDriver);
    LinearLayout layHandle = baseViewHolder.getView(R.id.layHandle);
    TextView butTake = baseViewHolder.getView(R.id.butTake);
    TextView butRefuse = baseViewHolder.getView(R.id.butRefuse);
    TextView butRefund = baseViewHolder.getView(R.id.butRefund);
    TextView butbuyer = baseViewHolder.getView(R.id.butbuyer);
    TextView butdriver = baseViewHolder.getView(R.id.butdriver);
    TextView tvrefundReason = baseViewHolder.getView(R.id.tvrefundReason);
    TextView tvrefundPs = baseViewHolder.getView(R.id.tvrefundPs);
    TextView tvPs = baseViewHolder.getView(R.id.tvPs);
    TextView commentdriver = baseViewHolder.getView(R.id.commentdriver);

    TextView confirmProdect = baseViewHolder.getView(R.id.confirmProdect);
    ImageView tuanTv = baseViewHolder.getView(R.id.tuanTv);
    // Each optional note shows only when it has text, and TextUtils.isEmpty treats null and ""
    // alike. The GONE branch hides a note left over from the previous order shown in this row.
    if (!TextUtils.isEmpty(model.refundReason)){
     tvrefundReason.setText("退款原因：  "+model.refundReason);
     tvrefundReason.setVisibility(View.VISIBLE);
    }else {
        tvrefundReason.setVisibility(View.GONE);}

        if (!TextUtils.isEmpty(model.refundPs)){
        tvrefundPs.setText("退款备注：  "+model.refundPs);
        tvrefundPs.setVisibility(View.VISIBLE);
    }else {  tvrefundPs.setVisibility(View.GONE); }

    if (!TextUtils.isEmpty(model.ps)){
        tvPs.setText("备注：  "+model.ps);
        tvPs.setVisibility(View.VISIBLE);
    }else { tvPs.setVisibility(View.GONE);}

    // The flags go through Boolean.valueOf. For a text flag, only "true" in any letter case shows
    // the view; null or any other value hides it.
    if(!Boolean.valueOf(model.showDriver)){
     layDriver.setVisibility(View.GONE);
    }else {layDriver.setVisibility(View.VISIBLE);}
        Log.i("lianxi",""+model.canTake);
        Log.i("lianxi",""+model.canRefuse);
    // Each enabled action button gets a fresh MyListener bound to this order, so a reused row
    // never reports the order it showed before.
    if(!Boolean.valueOf(model.canTake))
    {
      butTake.setVisibility(View.GONE);
    }else { MyListener myListener = new MyListener(model);
        butTake.setOnClickListener(myListener);
        butTake.setVisibility(View.VISIBLE);}

    if(!Boolean.valueOf(model.canRefuse))
    {
      butRefuse.setVisibility(View.GONE);
    }else { MyListener myListener = new MyListener(model);
        butRefuse.setOnClickListener(myListener);
        butRefuse.setVisibility(View.VISIBLE);}

    if(!Boolean.valueOf(model.canRefund))
    {
       butRefund.setVisibility(View.GONE);
    }else { MyListener myListener = new MyListener(model);
        butRefund.setOnClickListener(myListener);
         butRefund.setVisibility(View.VISIBLE);}

    if(!Boolean.valueOf(model.canConnectUser))
    {
      butbuyer.setVisibility(View.GONE);
    }else { MyListener myListener = new MyListener(model);
        butbuyer.setOnClickListener(myListener);
        butbuyer.setVisibility(View.VISIBLE);}

    if(!Boolean.valueOf(model.canConnectDriver))
    {
      butdriver.setVisibility(View.GONE);
    }else {
        MyListener myListener = new MyListener(model);
        butdriver.setOnClickListener(myListener);
        butdriver.setVisibility(View.VISIBLE);
    }

    if(!Boolean.valueOf(model.canCommitDriver))
    {
        commentdriver.setVisibility(View.GONE);
    }else {
        MyListener myListener = new MyListener(model);
        commentdriver.setOnClickListener(myListener);
        commentdriver.setVisibility(View.VISIBLE);
    }


        // Merged-group orders show the group marker. The refuse visibility set here does not last,
        // because the tab check further down decides it again.
        if (!TextUtils.isEmpty(model.mergeOrderGroup)){
            tuanTv.setVisibility(View.VISIBLE);
            butRefuse.setVisibility(View.GONE);
        }else {
            tuanTv.setVisibility(View.GONE);
            butRefuse.setVisibility(View.VISIBLE);
        }

        // On the completed tab, the driver section and every action button except commentdriver
        // are hidden, whatever the order's flags say.
        if (title.equals("已完成")){
            layDriver.setVisibility(View.GONE);
            butdriver.setVisibility(View.GONE);
            butbuyer.setVisibility(View.GONE);
            butRefund.setVisibility(View.GONE);
            butRefuse.setVisibility(View.GONE);
            butTake.setVisibility(View.GONE);
        }

        // On the refund tab, refund and contact buttons may stay, but take and refuse are never
        // offered.
        if (title.equals("退款中")){
            butTake.setVisibility(View.GONE);
            butRefuse.setVisibility(View.GONE);
        }

        // Refuse is shown on the pending tab when canRefuse set its listener above, regardless of
        // mergeOrderGroup, and hidden on every other tab.
        if (title.equals("待接单") && Boolean.valueOf(model.canRefuse)){
            butRefuse.setVisibility(View.VISIBLE);
        }else {
            butRefuse.setVisibility(View.GONE);
        }

     List<OrderItemModel> productarry = model.products;
        // Rows are reused, so the old product views are removed before this order's products are
        // added; otherwise the list would grow on every bind.
        layshoplist.removeAllViews();
     for (OrderItemModel item : productarry) {

         // Each product view is inflated fresh on every bind, so its attribute line and refund
         // label start from the layout's defaults and carry nothing over from another product.
         View productView=LayoutInflater.from(mContext).inflate(R.layout.ordermanage_shop_item, null);

         NetworkImageView img = (NetworkImageView) productView.findViewById(R.id.shopItemImg);
         TextView shopItemName = (TextView) productView.findViewById(R.id.shopItemName);
         TextView shopPrice = (TextView) productView.findViewById(R.id.shopPrice);
         TextView tv_refund = (TextView) productView.findViewById(R.id.tv_refund);
         TextView tvattrlval = (TextView) productView.findViewById(R.id.tvattrlval);
         String slogo = item.logo;
         // A null or empty logo makes no image request and leaves the image as the inflated layout
         // shows it.
         if (slogo != null && !slogo.equals("")) {
             img.setDefaultImageResId(R.mipmap.bg_load);
             img.setErrorImageResId(R.mipmap.bg_load);

             img.setImageUrl(slogo, imageLoader);
         }
         shopItemName.setText(item.name);
         if (!TextUtils.isEmpty(item.attrlval)){
             tvattrlval.setText(item.attrlval);
             tvattrlval.setVisibility(View.VISIBLE);
         }
         shopPrice.setText("¥" + item.price + "  x" + item.count);

         // States 1 and 2 share one refund label and state 0 hides it; any other value leaves the
         // label as the layout defines it.
         if (item.state == 1 || item.state == 2) {
             tv_refund.setVisibility(View.VISIBLE);
             tv_refund.setText("退款中");
         }

         if (item.state == 3) {
             tv_refund.setVisibility(View.VISIBLE);
             tv_refund.setText("拒绝退款");
         }

         if (item.state == 4) {
             tv_refund.setVisibility(View.VISIBLE);
             tv_refund.setText("退款完成");
         }

         if (item.state == 0) {
             tv_refund.setVisibility(View.GONE);
         }
         layshoplist.addView(productView);

     }
    }
    /**
     * One instance is made per enabled button, and it holds the order it was bound with so the
     * callback gets the right model.
     */
    public class MyListener implements View.OnClickListener {
        OrderListModel itemmodel;
        public MyListener(OrderListModel model) {
            itemmodel = model;
        }
        @Override
        public void onClick(View v) {
            listener.onClick(v,itemmodel);
        }
    }
}
