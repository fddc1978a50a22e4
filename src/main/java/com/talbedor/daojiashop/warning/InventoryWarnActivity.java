/*
 * Shows the shop's warned products, fetched from DataInfo.URL plus Constant.WARNING, in a
 * RecyclerView, or a hint view when the list is empty. onCreate first sets up a transparent status
 * bar and then calls initData. initData posts uuid, channelId and os through NetUtil and parses
 * the reply with Gson into InventoryProdect. initView then finds the views and creates the
 * WarningAdapter, and the back image closes the activity.
 */
package com.talbedor.daojiashop.warning;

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
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talbedor.daojiashop.LoginActivity;
import com.talbedor.daojiashop.R;
import com.talbedor.daojiashop.adapter.WarningAdapter;
import com.talbedor.daojiashop.model.InventoryProdect;
import com.talbedor.daojiashop.utils.Constant;
import com.talbedor.daojiashop.utils.DataInfo;
import com.talbedor.daojiashop.utils.NetUtil;
import com.talbedor.daojiashop.utils.UserInfo;

import java.util.HashMap;
import java.util.List;

public class InventoryWarnActivity extends AppCompatActivity {
private ImageView imgBack;
    private WarningAdapter warningAdapter;
    private RecyclerView inventoryRcl;
    private List<InventoryProdect.ProductsBean> products;
    private TextView hint;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventory_warn);

        // From KITKAT on, the status bar is made translucent and the first content child is set
        // not to fit system windows, so the layout extends under the bar.
        if (Build. VERSION. SDK_INT >= Build. VERSION_CODES. KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup mContentView= (ViewGroup) window.findViewById(Window.ID_ANDROID_CONTENT);
            ViewGroup mChildView = (ViewGroup) mContentView.getChildAt(0);
            ViewCompat.setFitsSystemWindows(mChildView, false);
            mChildView.setClipToPadding(true);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        // On API 21 and above the translucent flags are cleared again and the window draws the bar
        // in transparent. This setSystemUiVisibility call replaces the value set above, so only
        // LAYOUT_FULLSCREEN and LAYOUT_STABLE remain.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
    }
        // initData runs before initView, yet its callback reads inventoryRcl, hint and
        // warningAdapter, which only initView assigns, so the reply must arrive after onCreate has
        // finished.
        initData();
        initView();
    }
    private void initData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("uuid", UserInfo.getUuid());
        params.put("channelId", DataInfo.channelId);
        params.put("os", Constant.strOS);

        // Login is started when no base URL exists; this activity stays open and nothing is sent.
        if (TextUtils.isEmpty(DataInfo.URL)){
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }

        NetUtil.post(InventoryWarnActivity.this, DataInfo.URL+Constant.WARNING, params, new NetUtil.CallBack(){
            @Override
            public String success(String data) {
                super.success(data);
                InventoryProdect inventoryProdect = new Gson().fromJson(data,InventoryProdect.class);
                // Any state other than exactly success leaves the list and the hint as they were.
                if (inventoryProdect.getState().equals("success")){
                    products = inventoryProdect.getProducts();
                    // For example, 3 products show the RecyclerView with 3 rows and hide the hint,
                    // while 0 products hide the list and show the hint.
                    if (products.size()!=0){
                        inventoryRcl.setVisibility(View.VISIBLE);
                        hint.setVisibility(View.GONE);
                        warningAdapter.setNewData(products);
                    } else {
                        inventoryRcl.setVisibility(View.GONE);
                        hint.setVisibility(View.VISIBLE);
                    }
                }

                // The raw reply string is returned unchanged.
                return data;
            }

            @Override
            public void error(String data) {
                super.error(data);
            }
        });

    }


    private void initView() {
        imgBack = (ImageView)findViewById(R.id.imgBack);
        inventoryRcl = (RecyclerView)findViewById(R.id.inventoryRcl);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        hint = (TextView)findViewById(R.id.hint);

        // Created with null data; rows appear only once setNewData receives the parsed products.
        warningAdapter = new WarningAdapter(null);
        inventoryRcl.setItemAnimator(new DefaultItemAnimator());
        inventoryRcl.setLayoutManager(new LinearLayoutManager(this));
        inventoryRcl.setAdapter(warningAdapter);
        inventoryRcl.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));

    }
}
