/*
 * Binds promotion product rows with a name, a price prefixed by a currency sign, a network picture
 * loaded through Volley, and a choose button. Pressing the button passes the row's product id,
 * price and name to the listener set by setOnItemClickListener.
 */
package com.talbedor.daojiashop.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talbedor.daojiashop.R;
import com.talbedor.daojiashop.model.ActiveProductsModel;
import com.talbedor.daojiashop.utils.BitmapCache;

import java.util.List;

public class ActiveRightAdapter extends BaseQuickAdapter<ActiveProductsModel> {

    /**
     * Built in the constructor on a request queue that this adapter creates for itself, and shared
     * by every row's NetworkImageView.
     */
    private ImageLoader imageLoader;
    public OnItemClickListener listener;

    public interface OnItemClickListener {
        void onClick(View view,String id,String price,String name);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public ActiveRightAdapter(Context context, List<ActiveProductsModel> data) {

        super(R.layout.active_goods_right_item, data);
        RequestQueue queue = Volley.newRequestQueue(context);
        imageLoader = new ImageLoader(queue, new BitmapCache());// 初始化ImageLoader
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ActiveProductsModel model) {

        baseViewHolder.setText(R.id.rightItemTitle,model.productName)
                .setText(R.id.rightItemPrice,"￥"+model.productPrice );
        NetworkImageView img = baseViewHolder.getView(R.id.rightItemImg);

        String imageUrl = model.productPic;
        if (TextUtils.isEmpty(imageUrl)
                || !imageUrl.contains("jpg") || !imageUrl.contains("png")) {
            imageUrl = model.productPic;
        }

        // Only a non-empty address sets the placeholder and error images and starts a load.
        // NetworkImageView shows the placeholder while the load runs and the error image if it
        // fails.
        if (imageUrl != null && !imageUrl.equals("")) {
            img.setDefaultImageResId(R.mipmap.ic_empty_photo);
            img.setErrorImageResId(R.mipmap.ic_empty_photo);
            img.setImageUrl(imageUrl, imageLoader);
        }

        TextView Butchoose = baseViewHolder.getView(R.id.Butchoose);
        // The values are copied into the listener when the row binds, so a click reports the
        // product as it was at that moment.
        Butchoose.setOnClickListener(new MyListener(model.productId,model.productPrice,model.productName));
    }

    public class MyListener implements View.OnClickListener {
        String strId;
        String strprice;
        String strname;

        public MyListener(String id,String price,String name){
            strId = id;
            strprice = price;
            strname = name;
        }

        @Override
        public void onClick(View v) {
            // The adapter's listener field is read when the button is clicked, so it must be set
            // before any choose button is pressed.
            listener.onClick(v,strId,strprice,strname);
        }
    }
}
