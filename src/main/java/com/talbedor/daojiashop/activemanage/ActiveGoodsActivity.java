/*
 * Lets the user pick one product from lists of activity products grouped by type, and hands the
 * pick back to the calling screen. onCreate asks for the type list first. When the list arrives,
 * the left ListView is filled and the products of the first type are loaded into the right
 * RecyclerView. Tapping a type stores its typeId in strTypeId and reloads through onRefresh, and
 * every product request reads that field. The choose button on a product row sends the product's
 * id, name and price back through setResult and closes the screen.
 */
package com.talbedor.daojiashop.activemanage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dou361.dialogui.DialogUIUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.talbedor.daojiashop.LoginActivity;
import com.talbedor.daojiashop.R;
import com.talbedor.daojiashop.adapter.ActiveRightAdapter;
import com.talbedor.daojiashop.adapter.CommodityLeftAdapter;
import com.talbedor.daojiashop.fileokgocallback.ActiveAndCommCallback;
import com.talbedor.daojiashop.model.ActiveModel;
import com.talbedor.daojiashop.model.ActiveProductsModel;
import com.talbedor.daojiashop.utils.Constant;
import com.talbedor.daojiashop.utils.DataInfo;
import com.talbedor.daojiashop.utils.ExitApplication;
import com.talbedor.daojiashop.utils.NetUtil;
import com.talbedor.daojiashop.utils.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActiveGoodsActivity extends Activity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Application context, used for the layout manager and the product adapter; activity holds
     * this screen itself.
     */
    public Context sContext;
    public Activity activity;
    private Dialog dialog;
    private RecyclerView recyclerView;
    private ActiveRightAdapter activeRightAdapter;
    private SwipeRefreshLayout refreshLayout;
    private ListView leftListView;
    private CommodityLeftAdapter commodityLeftAdapter;
    /**
     * Rows for the left type list, one map per type holding the typeId and typeName strings;
     * cleared and refilled on each type-list response.
     */
    private List<HashMap<String, Object>> dataLeft = new ArrayList<>();
    /**
     * Type whose products are shown. Every product request sends it as typeId, and it is set from
     * the first type or from the tapped row.
     */
    private String strTypeId;
    /**
     * Lets onCacheSuccess forward a cached response to onSuccess only once per screen instance.
     */
    private boolean isInitCache = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since window features cannot be requested once content
        // has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.active_goods_list);
        ExitApplication.getInstance().addActivity(this);
        sContext = getApplicationContext();
        activity=this;
        //状态栏透明
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup mContentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
            ViewGroup mChildView = (ViewGroup) mContentView.getChildAt(0);
            //注意不是设置 ContentView 的 FitsSystemWindows, 而是设置 ContentView 的第一个子 View . 预留出系统 View 的空间.
            ViewCompat.setFitsSystemWindows(mChildView, false);
            mChildView.setClipToPadding(true);
            // The light status bar flag asks for dark status icons, and layout fullscreen lets the
            // content draw under the bar.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );
        }

        // On API 21 and above both blocks run. The translucent flag set above is cleared and this
        // call replaces the visibility flags, so the bar becomes a transparent background drawn by
        // the window instead.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        // loadTypeData runs before initView, yet its callback uses leftListView and the product
        // adapter, so this order only works if the response arrives after onCreate has returned.
        loadTypeData();
        initView();
        initData();
    }

    public void initView() {
        leftListView = (ListView) findViewById(R.id.left_menu_lv);
        recyclerView = (RecyclerView) findViewById(R.id.comrecyclerView);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.comrefreshLayout);
        ImageView comIvBack = (ImageView) findViewById(R.id.comIvBack);
        comIvBack.setOnClickListener(this);

        leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Moves the highlight to the tapped row before the products are reloaded.
                commodityLeftAdapter.changeSelected(position);
                //获得选中项的HashMap对象
                ListView listView = (ListView) adapterView;
                // The row is one of dataLeft's maps, so typeId comes back as the String that
                // loadTypeData stored.
                HashMap<String, String> map = (HashMap<String, String>) listView.getItemAtPosition(position);
                strTypeId = map.get("typeId");
                //刷新数据
                onRefresh();
            }
        });

        // Fires on focus-based selection rather than taps; it only moves the highlight and does
        // not reload products.
        leftListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                commodityLeftAdapter.changeSelected(position);//刷新
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    public void initData() {
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(sContext));
        // Starts with no rows; onRefresh supplies them through setNewData.
        activeRightAdapter = new ActiveRightAdapter(sContext, null);
        activeRightAdapter.isFirstOnly(false);
        recyclerView.setAdapter(activeRightAdapter);
        refreshLayout.setColorSchemeColors(Color.RED, Color.BLUE, Color.GREEN);
        refreshLayout.setOnRefreshListener(this);
        activeRightAdapter.setOnLoadMoreListener(this);
        activeRightAdapter.setOnItemClickListener(new ActiveRightAdapter.OnItemClickListener() {
            @Override
            public void onClick(View v, String id, String price, String name) {
                switch (v.getId()) {
                    case R.id.Butchoose:
                        Intent it = new Intent();
                        it.putExtra("name", name);
                        it.putExtra("price", price);
                        it.putExtra("id", id);
                        // Result code 0 is the value of RESULT_CANCELED, so the caller has to read
                        // the extras rather than expect RESULT_OK.
                        setResult(0, it);
                        finish();
                        break;
                    default:
                        break;
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 from a child screen reloads the current type; every other code is
        // ignored.
        switch (resultCode) {
            case 2:
                onRefresh();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comIvBack:
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    public void onRefresh() {
        // onSuccess, onError and onFinish all dismiss this dialog; dismissing one that is already
        // closed has no further effect.
        dialog = DialogUIUtils.showLoading(this, "加载中", false, true, false, true).show();
        // When there is no server URL, the login screen opens and this screen finishes without
        // sending the request.
        if (DataInfo.URL == null) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        // Each refresh asks for the whole product list of strTypeId. No page number is sent, so
        // the response replaces the list.
        PostRequest pr = OkGo.<ActiveModel<List<ActiveProductsModel>>>post(DataInfo.URL + Constant.ACTIVE_PRODUCT_LIST);

        pr.headers("Content-Type", "multipart/form-data");

        pr.params("uuid", UserInfo.getUuid())
                .params("channelId", DataInfo.channelId)
                .params("os", Constant.strOS)
                .params("typeId", strTypeId);

        pr.cacheMode(CacheMode.NO_CACHE)
                .execute(new ActiveAndCommCallback<ActiveModel<List<ActiveProductsModel>>>() {
                    @Override
                    public void onSuccess(Response<ActiveModel<List<ActiveProductsModel>>> response) {
                        dialog.dismiss();
                        // A null products list leaves the previous rows on screen.
                        List<ActiveProductsModel> results = response.body().products;
                        if (results != null)
                            activeRightAdapter.setNewData(results);
                    }

                    @Override
                    public void onCacheSuccess(Response<ActiveModel<List<ActiveProductsModel>>> response) {
                        dialog.dismiss();
                        if (!isInitCache) {
                            onSuccess(response);
                            isInitCache = true;
                        }
                    }

                    @Override
                    public void onError(Response<ActiveModel<List<ActiveProductsModel>>> response) {
                        dialog.dismiss();
                        showToast(response.getException().getMessage());
                    }

                    @Override
                    public void onFinish() {
                        // OkGo calls onFinish after both success and error. Every refresh
                        // therefore clears the no-data footer added by load-more and stops the
                        // swipe spinner.
                        dialog.dismiss();
                        activeRightAdapter.removeAllFooterView();
                        setRefreshing(false);
                    }
                });
    }

    @Override
    public void onLoadMoreRequested() {
        // Same missing-URL guard as onRefresh.
        if (DataInfo.URL == null) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        PostRequest pr = OkGo.<ActiveModel<List<ActiveProductsModel>>>post(DataInfo.URL + Constant.ACTIVE_PRODUCT_LIST);

        // Sends the same parameters as onRefresh, again with no page number.
        pr.params("uuid", UserInfo.getUuid())
                .params("channelId", DataInfo.channelId)
                .params("os", Constant.strOS)
                .params("typeId", strTypeId);

        pr.cacheMode(CacheMode.NO_CACHE)
                .execute(new ActiveAndCommCallback<ActiveModel<List<ActiveProductsModel>>>() {
                    @Override
                    public void onSuccess(Response<ActiveModel<List<ActiveProductsModel>>> response) {
                            // Every successful response ends paging: loading is marked complete
                            // and a no-data footer is appended, without the response body being
                            // read.
                            activeRightAdapter.loadComplete();
                            // Inflated against the RecyclerView's parent only for layout params
                            // and not attached; the adapter attaches it as a footer.
                            View noDataView = LayoutInflater.from(ActiveGoodsActivity.this).inflate(R.layout.item_no_data, (ViewGroup) recyclerView.getParent(), false);
                            activeRightAdapter.addFooterView(noDataView);
                    }

                    @Override
                    public void onError(Response<ActiveModel<List<ActiveProductsModel>>> response) {
                        activeRightAdapter.showLoadMoreFailedView();
                        showToast("网络请求失败!");
                    }
                });
    }

    public void showToast(String msg) {
        // Despite the method name, the message is shown as a Snackbar anchored to the product
        // list.
        Snackbar.make(recyclerView, msg, Snackbar.LENGTH_SHORT).show();
    }

    public void setRefreshing(final boolean refreshing) {
        // Posted to the layout's message queue so the change runs on the UI thread after pending
        // layout work.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(refreshing);
            }
        });
    }

    /**
     * 获取类别
     */
    public void loadTypeData() {
        // The type-list dialog is dismissed before onRefresh assigns its own dialog to this field,
        // so both loading dialogs get closed.
        dialog = DialogUIUtils.showLoading(this, "加载中", false, true, false, true).show();

        HashMap<String, Object> params = new HashMap<>();
        params.put("uuid", UserInfo.getUuid());
        params.put("channelId", DataInfo.channelId);
        params.put("os", Constant.strOS);

        NetUtil.post(this, DataInfo.URL + Constant.ACTIVE_TYPE_LIST, params, new NetUtil.CallBack() {
            @Override
            public String success(String data) {
                super.success(data);
                dialog.dismiss();
                try {
                    JSONObject objectjson = new JSONObject(data);
                    //获取返回信息的状态
                    objectjson.getString("state");
                    // The state value is read only for its check, since getString throws when the
                    // key is missing. types is read as a string and parsed again, so it must hold
                    // a JSON array; any missing key or bad value ends in the catch below.
                    JSONArray arryjson = new JSONArray(objectjson.getString("types"));

                    HashMap<String, Object> hm;
                    dataLeft.clear();
                    for (int i = 0; i < arryjson.length(); i++) {
                        JSONObject object = arryjson.getJSONObject(i);
                        hm = new HashMap<>();
                        hm.put("typeId", object.getString("typeId"));
                        hm.put("typeName", object.getString("typeName"));
                        dataLeft.add(hm);
                    }
                    // A new adapter is built for each response instead of the old one being
                    // updated.
                    commodityLeftAdapter = new CommodityLeftAdapter(ActiveGoodsActivity.this, dataLeft);
                    leftListView.setAdapter(commodityLeftAdapter);

                    // With no types, strTypeId stays unset and no product request is sent.
                    if (dataLeft.size() > 0) {
                        strTypeId = (String) dataLeft.get(0).get("typeId");
                        // Shows the spinner by hand, because this load was not started by a swipe.
                        setRefreshing(true);
                        onRefresh();
                    }

                } catch (Exception e) {
                    Toast.makeText(ActiveGoodsActivity.this, "服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                }

                return data;
            }

            @Override
            public void error(String data) {
                super.error(data);
                dialog.dismiss();
                Toast.makeText(ActiveGoodsActivity.this, "服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
            }
        });

    }
}
