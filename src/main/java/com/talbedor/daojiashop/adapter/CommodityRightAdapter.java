/*
 * Binds commodity rows in a shop's list: the name, the price, a picture chosen between two logo
 * addresses, a stock line or rejection reason, a state badge, and edit, attribute, up/down and
 * replenishment buttons. Two UserInfo switches decide whether the attribute button or the
 * replenishment button is shown. Every button reports the commodity's id, a logo, the name and the
 * type id to the listener set by setOnItemClickListener, and the View argument tells which button
 * was pressed.
 */
package com.talbedor.daojiashop.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talbedor.daojiashop.R;
import com.talbedor.daojiashop.model.CommodityModel;
import com.talbedor.daojiashop.utils.BitmapCache;
import com.talbedor.daojiashop.utils.Constant;
import com.talbedor.daojiashop.utils.UserInfo;

import java.util.List;

public class CommodityRightAdapter extends BaseQuickAdapter<CommodityModel> {

    /**
     * Created for each adapter on its own Volley request queue and shared by every row's
     * NetworkImageView.
     */
    private ImageLoader imageLoader;
    public OnItemClickListener listener;

    public interface OnItemClickListener {
        void onClick(View view, String id, String logo, String name, int productTypeId);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public CommodityRightAdapter(Context context, List<CommodityModel> data) {

        super(R.layout.commodity_right_item, data);
        RequestQueue queue = Volley.newRequestQueue(context);
        imageLoader = new ImageLoader(queue, new BitmapCache());// 初始化ImageLoader
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CommodityModel model) {
        baseViewHolder.setText(R.id.rightItemTitle, model.name)
                .setText(R.id.rightItemPrice, "¥" + model.price);
        NetworkImageView img = baseViewHolder.getView(R.id.rightItemImg);

        // logo1 is used when it is a jpg or png address, else logo.
        String imageUrl = model.logo1;
        // For example, a logo1 ending in .gif falls back to logo, while one ending in .png or .jpg
        // is kept. The test is a substring check, so jpg anywhere in the address counts.
        if (TextUtils.isEmpty(imageUrl)
                || (!imageUrl.contains("jpg") && !imageUrl.contains("png"))) {
            imageUrl = model.logo;
        }

        if (imageUrl != null && !imageUrl.equals("")) {
            img.setDefaultImageResId(R.mipmap.ic_empty_photo);
            img.setErrorImageResId(R.mipmap.ic_empty_photo);

            img.setImageUrl(imageUrl, imageLoader);
        } else {
            // A recycled row drops the previous commodity's picture.
            img.setImageUrl(null, imageLoader);
        }

        String reason = model.reason;
        TextView rightItemInfo = baseViewHolder.getView(R.id.rightItemInfo);
        // The literal string null counts as empty. With stock 5, holdNum 1 and sells 20, the line
        // reads 库存:5 | 支付中:1 | 月售:20. A non-empty reason replaces the whole line.
        if (TextUtils.isEmpty(reason) || reason.equals("null")) {
            rightItemInfo.setText("库存:" + model.stock + " | " + "支付中:" + model.holdNum + " | " + "月售:" + model.sells);
        } else {
            rightItemInfo.setText(reason);
        }

        String state = model.state;
        ImageView rightItemState = baseViewHolder.getView(R.id.rightItemState);
        TextView butupdown = baseViewHolder.getView(R.id.butupdown);

        // Calling equals on the constant means a null state causes no error. Each of the four
        // known states sets its own badge: DZG and SHZ hide the up/down button, while SJ and XJ
        // show it with different labels. Any other state leaves the badge and the button as they
        // were.
        if (Constant.SHOP_LIST_STATE_DZG.equals(state)) {
            rightItemState.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.img_dzg1));
            butupdown.setVisibility(View.GONE);
        } else if (Constant.SHOP_LIST_STATE_SHZ.equals(state)) {
            rightItemState.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.img_shz));
            butupdown.setVisibility(View.GONE);
        } else if (Constant.SHOP_LIST_STATE_SJ.equals(state)) {
            rightItemState.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.img_sj1));
            butupdown.setVisibility(View.VISIBLE);
            butupdown.setText("下架");
        } else if (Constant.SHOP_LIST_STATE_XJ.equals(state)) {
            rightItemState.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.img_xj));
            butupdown.setVisibility(View.VISIBLE);
            butupdown.setText("上架");
        }

        TextView Butedit = baseViewHolder.getView(R.id.Butedit);
        TextView butshux = baseViewHolder.getView(R.id.butshux);
        TextView butStock = baseViewHolder.getView(R.id.replenishment);

        // The replenishment button replaces the attribute button only when both switches equal 1.
        // With autotrophy 1 and open_kucun 0, for example, the attribute button is shown.
        if (UserInfo.getAutotrophy() == 1 && UserInfo.getOpen_kucun() == 1) {
            butshux.setVisibility(View.GONE);
            butStock.setVisibility(View.VISIBLE);
        } else {
            butshux.setVisibility(View.VISIBLE);
            butStock.setVisibility(View.GONE);
        }

        // The edit button passes logoBig, while the other three buttons pass logo. All four
        // listeners are rebuilt on every bind.
        Butedit.setOnClickListener(new MyListener(model.id, model.logoBig, model.name, model.productTypeId));
        butshux.setOnClickListener(new MyListener(model.id, model.logo, model.name, model.productTypeId));
        butupdown.setOnClickListener(new MyListener(model.id, model.logo, model.name, model.productTypeId));
        butStock.setOnClickListener(new MyListener(model.id, model.logo, model.name, model.productTypeId));
    }

    public class MyListener implements View.OnClickListener {
        String strId, strLogo, strName;
        int typeId;

        public MyListener(String id, String logo, String name, int productTypeId) {
            strId = id;
            strLogo = logo;
            strName = name;
            typeId = productTypeId;
        }

        @Override
        public void onClick(View v) {
            // The adapter's listener field is read at click time, so it must be set before any
            // button is pressed.
            listener.onClick(v, strId, strLogo, strName, typeId);
        }
    }
}
