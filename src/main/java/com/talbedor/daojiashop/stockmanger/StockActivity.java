/*
 * Shows the stock batches of one product, named by the "id" and "name" intent extras, with a
 * totals line above a list. onCreate builds the views, turns the swipe spinner on and calls
 * onRefresh, which runs initData; a swipe-to-refresh reaches initData by the same path. initData
 * shows a loading dialog and posts the product and shop ids to the server. Its callback parses the
 * reply into StockModel, fills the totals text and the list adapter, and clears the spinner and
 * the dialog on each of its three branches.
 */
package com.talbedor.daojiashop.stockmanger;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.talbedor.daojiashop.R;
import com.talbedor.daojiashop.adapter.StockManagerAdapter;
import com.talbedor.daojiashop.utils.Constant;
import com.talbedor.daojiashop.utils.DataInfo;
import com.talbedor.daojiashop.utils.NetUtil;
import com.talbedor.daojiashop.utils.UserInfo;

import java.util.HashMap;
import java.util.List;

public class StockActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener{
    private ImageView comIvBack;
    private ImageView newAdd;
    /**
     * Product id from the launching intent; it is sent as "productId" and passed on to the
     * add-stock screen.
     */
    private String id;
    private String name;
    private TextView stockNum;
    private ListView stocklist ;
    /**
     * Batch rows from the last reply whose code was "200"; the adapter is built on this list.
     */
    private List<StockModel.DataBean> list;
    private StockManagerAdapter stockManagerAdapter;
    /**
     * Loading dialog of the request in flight; both callbacks dismiss whichever dialog is stored
     * here.
     */
    private Dialog dialog;
    private SwipeRefreshLayout srfl;
    /**
     * initView must run before setRefreshing, because setRefreshing posts to srfl, which initView
     * assigns. The spinner is switched on by hand because calling onRefresh directly does not
     * start the SwipeRefreshLayout animation the way a swipe does.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock);
        //android6.0以后可以对状态栏文字颜色和填充色进行修改
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            window.setStatusBarColor(getResources().getColor(android.R.color.white));
            //设置状态栏字体
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // getStringExtra gives null for a missing extra, so the request then sends a null
        // productId and the title shows nothing.
        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        initView();
        setRefreshing(true);
        onRefresh();
    }

    /**
     * Each call shows a new loading dialog and sends one list request; the reply decides what the
     * header and list show.
     */
    private void initData() {
        dialog = DialogUIUtils.showLoading(this, "加载中", false, true, true, true).show();
        HashMap<String, Object> params = new HashMap<>();
        params.put("uuid", UserInfo.getUuid());
        params.put("channelId", DataInfo.channelId);
        params.put("os", Constant.strOS);
        params.put("productId",id);
        params.put("shopId",UserInfo.getShopId());
        // The callback methods touch views directly, so they rely on NetUtil delivering them on
        // the UI thread.
        NetUtil.post(this, DataInfo.URL + Constant.STORERECORDDTOLIST, params, new NetUtil.CallBack() {
            @Override
            public String success(String data) {
                super.success(data);
                Log.i("json",data);
                StockModel stockModel = new Gson().fromJson(data, StockModel.class);
                Log.i("stock",stockModel.toString());
                // A reply without "code", such as a session error, is not "200" either.
                if("200".equals(stockModel.code)){
                    setRefreshing(false);
                    int outCount = stockModel.getOutCount();
                    int stockCount = stockModel.getStockCount();
                    int waitPayCount = stockModel.getWaitPayCount();
                    list = stockModel.getData();
                    // With stockCount 12, waitPayCount 3 and outCount 5 the header reads "当前库存12
                    // 支付中3 已售5"; a count missing from the reply stays 0 in the Gson-built object.
                    stockNum.setText("当前库存"+stockCount+" 支付中"+waitPayCount+" 已售"+outCount);
                    // A null data list leaves the earlier adapter and rows on screen, while a
                    // non-null list, even an empty one, gets a fresh adapter.
                    if(list!=null){
                        stockManagerAdapter = new StockManagerAdapter(list,StockActivity.this);
                        stocklist.setAdapter(stockManagerAdapter);
                    }
                    dialog.dismiss();
                }else{
                    setRefreshing(false);
                    dialog.dismiss();
                }
                return data;
            }

            // Transport failure: same cleanup as the other branches, plus a toast asking the user
            // to retry later.
            @Override
            public void error(String data) {
                super.error(data);
                setRefreshing(false);
                dialog.dismiss();
                Toast.makeText(StockActivity.this, "服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initView() {
        comIvBack = (ImageView) findViewById(R.id.comIvBack);
        comIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        newAdd = (ImageView) findViewById(R.id.newAdd);
        // Opens the add-stock screen for the same product; this screen reloads only on creation
        // and on a swipe, not on return.
        newAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StockActivity.this, NewAddStockActivity.class);
                intent.putExtra("id",id);
                intent.putExtra("name",name);
                startActivity(intent);
            }
        });
        stockNum = (TextView) findViewById(R.id.stockNum);
        stocklist = (ListView) findViewById(R.id.stocklist);
        srfl = (SwipeRefreshLayout) findViewById(R.id.srfl);
        srfl.setColorSchemeColors(Color.RED, Color.BLUE, Color.GREEN);
        // The activity itself is the refresh listener, so a swipe calls onRefresh and then
        // initData.
        srfl.setOnRefreshListener(this);
        TextView goodsName = (TextView) findViewById(R.id.textView3);
        goodsName.setText(name);
    }

    @Override
    public void onRefresh() {
        initData();
    }

    /**
     * The change is queued with View.post, so the spinner updates later on the UI thread rather
     * than during the current call.
     */
    public void setRefreshing(final boolean refreshing){
        srfl.post(new Runnable() {
            @Override
            public void run() {
                srfl.setRefreshing(refreshing);
            }
        });
    }
}
