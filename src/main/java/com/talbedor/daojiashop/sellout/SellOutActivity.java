/*
 * Shows the list of sold-out products. onCreate first makes the status bar transparent and lets
 * the layout draw under it, then calls initData to post the user's uuid, channel and OS to the
 * sell-out endpoint, then calls initView to bind the list, the back button and the empty-state
 * hint. The network callback fills the adapter or shows the hint. It relies on sellOutRcl, hint
 * and sellOutAdapter, which are only assigned in initView, so those must be set before success
 * runs.
 */
package com.talbedor.daojiashop.sellout;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talbedor.daojiashop.LoginActivity;
import com.talbedor.daojiashop.R;
import com.talbedor.daojiashop.adapter.SellOutAdapter;
import com.talbedor.daojiashop.model.SelledProdect;
import com.talbedor.daojiashop.utils.Constant;
import com.talbedor.daojiashop.utils.DataInfo;
import com.talbedor.daojiashop.utils.NetUtil;
import com.talbedor.daojiashop.utils.UserInfo;

import java.util.HashMap;
import java.util.List;

/**
 *
 * 已售罄商品列表
 */
public class SellOutActivity extends AppCompatActivity {


    private ImageView imgBack;
    private RecyclerView sellOutRcl;
    private SellOutAdapter sellOutAdapter;
    /**
     * Shown instead of the list when the server returns an empty product list.
     */
    private TextView hint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sell_out);
        // From API 19 the status bar is made translucent and the content root's first child stops
        // reserving space for it, so the screen's own layout extends under the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup mContentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
            // 首先使 ChildView 不预留空间
            ViewGroup mChildView = (ViewGroup) mContentView.getChildAt(0);
            ViewCompat.setFitsSystemWindows(mChildView, false);
            mChildView.setClipToPadding(true);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        // On API 21 and up this block runs after the one above and replaces its settings. It
        // clears the translucent flags and draws a transparent bar background instead. It also
        // resets the visibility flags, so the light-status-bar flag set above is dropped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        // initData runs before initView, so views used in its callback must be assigned by the
        // time the response arrives.
        initData();
        initView();
    }

    private void initData() {
        // Request body: the logged-in user's uuid, the channel id and the OS string.
        HashMap<String, Object> pragram = new HashMap<>();
        pragram.put("uuid", UserInfo.getUuid());
        pragram.put("channelId", DataInfo.channelId);
        pragram.put("os", Constant.strOS);
        // Without a server base URL no request can be built, so the user is sent to the login
        // screen. The activity itself is not finished, and initView still runs afterwards.
        if(TextUtils.isEmpty(DataInfo.URL)) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        NetUtil.post(this, DataInfo.URL + Constant.SELLOUT, pragram, new NetUtil.CallBack() {
            @Override
            public String success(String result) {
                super.success(result);
                Log.i("json", result);
                SelledProdect selledProdect = new Gson().fromJson(result, SelledProdect.class);
                // Only a state of exactly "success" touches the views. Any other state leaves them
                // as the layout defined them.
                if (selledProdect.getState().equals("success")) {
                    List<SelledProdect.ProductsBean> selledProdectProducts = selledProdect.getProducts();
                    // A non-empty list shows the RecyclerView and hides the hint. An empty one
                    // does the reverse, so exactly one of the two is visible.
                    if (selledProdectProducts.size() != 0) {
                        sellOutRcl.setVisibility(View.VISIBLE);
                        hint.setVisibility(View.GONE);
                        sellOutAdapter.setNewData(selledProdectProducts);
                    } else {
                        sellOutRcl.setVisibility(View.GONE);
                        hint.setVisibility(View.VISIBLE);
                    }
                }
                return result;
            }

            @Override
            public void error(String errorMessage) {
                // Errors are passed to the base callback only, and no view state changes here.
                super.error(errorMessage);
            }
        });
    }

    private void initView() {
        imgBack = (ImageView) findViewById(R.id.imgBack);
        sellOutRcl = (RecyclerView) findViewById(R.id.sellOutRcl);
        //back
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        hint = (TextView) findViewById(R.id.hint);
        // The adapter starts with no data. setNewData in the success callback supplies the rows
        // later.
        sellOutAdapter = new SellOutAdapter(null);
        sellOutRcl.setItemAnimator(new DefaultItemAnimator());
        sellOutRcl.setLayoutManager(new LinearLayoutManager(this));
        sellOutRcl.setAdapter(sellOutAdapter);
        sellOutRcl.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }
}
