/*
 * Shows a shop's products as a category list on the left and a product list on the right. onCreate
 * reads comFlag and shopId from the intent and requests the categories through NetUtil. When the
 * reply arrives, the first category becomes strTypeId, and onRefresh posts it to ShopURL to
 * replace the right list. Clicking a category sets strTypeId and refreshes again. Row buttons open
 * the edit, stock or attribute screens, or toggle a product's listing state through changeState,
 * which refreshes on success. Every request shares the one dialog field, and onDestroy sets it to
 * null so late NetUtil replies are dropped.
 */
package com.talbedor.daojiashop.customer;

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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dou361.dialogui.DialogUIUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.talbedor.daojiashop.LoginActivity;
import com.talbedor.daojiashop.R;
import com.talbedor.daojiashop.adapter.CommodityLeftAdapter;
import com.talbedor.daojiashop.adapter.CommodityRightAdapter;
import com.talbedor.daojiashop.customerattr.CustAttrActivity;
import com.talbedor.daojiashop.fileokgocallback.ActiveAndCommCallback;
import com.talbedor.daojiashop.model.CommodityModel;
import com.talbedor.daojiashop.okgoresponse.CommodityResponse;
import com.talbedor.daojiashop.stockmanger.AutoTrophyAddGoodsActivity;
import com.talbedor.daojiashop.stockmanger.StockActivity;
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

/**
 * 商品
 */

public class CustCommodity extends Activity implements
        View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    public Activity activity;
    /**
     * Each map holds the string values typeId, typeName and rank from one entry of the category
     * reply. The list is cleared and refilled on each category load, and every new left adapter is
     * given this same list.
     */
    private List<HashMap<String, Object>> dataLeft = new ArrayList<>();// 数据源
    private CommodityLeftAdapter commodityLeftAdapter;
    /**
     * strTypeId is the selected category. It is null until the category reply or a click sets it,
     * and it is sent as typeId by both list requests and to the add and edit screens. shopId comes
     * from the intent and is only passed on to the category manager.
     */
    private String strTypeId, shopId;
    private ListView leftListView;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;// 刷新控件
    private CommodityRightAdapter commodityRightAdapter;// 数据适配器
    /**
     * Every request overwrites this field before it starts, and each callback dismisses whichever
     * dialog the field holds when it runs.
     */
    private Dialog dialog;// 加载对话框
    /**
     * Set once the first cached response has been forwarded to onSuccess, so later cached
     * responses only close the dialog.
     */
    private boolean isInitCache = false;
    public Context sContext;
    /**
     * The value "off" selects the off-shelf list URL and hides the bottom bar. Any other value
     * selects the regular list, including null when the extra is missing.
     */
    private String comFlag = "";//决定使用哪个链接的标识
    /**
     * Assigned in initView, so onRefresh and onLoadMoreRequested must not run before initView has.
     */
    private String ShopURL = "";  //网络请求的链接

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cust_commodity);
        ExitApplication.getInstance().addActivity(this);
        sContext = getApplicationContext();
        activity = CustCommodity.this;
        // 沉浸式标题栏相关
        if (Build.VERSION.SDK_INT >= 19) {
            // From API 19 the status bar is made translucent, and the layout's root child stops
            // fitting system windows, so content draws under the status bar.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup mContentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
            ViewGroup mChildView = (ViewGroup) mContentView.getChildAt(0);
            ViewCompat.setFitsSystemWindows(mChildView, false);
            mChildView.setClipToPadding(true);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            // From API 21 the translucent flags are swapped for a transparent bar background. This
            // setSystemUiVisibility call replaces the flags set above, leaving only LAYOUT_STABLE
            // and LAYOUT_FULLSCREEN.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        //接收标识开始判断使用哪个链接
        Intent intent = getIntent();
        // Null when the caller sent no comFlag; initView compares it with the literal first, so
        // null is allowed.
        comFlag = intent.getStringExtra("comFlag");
        //获取门店ID
        shopId = getIntent().getStringExtra("shopId");
        // The category reply handler uses leftListView, commodityRightAdapter and ShopURL, which
        // initView and initData assign. Those calls must therefore have run before the reply is
        // handled.
        loadTypeData();
        initView();   //初始化控件
        initData();
    }

    private List<String> platformList = new ArrayList<>();
    private HashMap<String, String> platformMap = new HashMap<>();

    // 初始化控件
    public void initView() {
        // 实例化控件
        leftListView = (ListView) findViewById(R.id.left_menu_lv);
        LinearLayout bottom_layout = (LinearLayout) findViewById(R.id.bottom_layout);
        recyclerView = (RecyclerView) findViewById(R.id.comrecyclerView);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.comrefreshLayout);
        ImageView comIvBack = (ImageView) findViewById(R.id.comIvBack);
        comIvBack.setOnClickListener(this);
        LinearLayout layAddComm = (LinearLayout) findViewById(R.id.layAddComm);
        LinearLayout layTypes = (LinearLayout) findViewById(R.id.layTypes);
        layAddComm.setOnClickListener(this);
        layTypes.setOnClickListener(this);
        // A null or empty base URL sends the user to login. finish() does not return, so the setup
        // below still runs on this pass.
        if (TextUtils.isEmpty(DataInfo.URL)) {
            startActivity(new Intent(CustCommodity.this, LoginActivity.class));
            finish();
        }
        //标识为off时隐藏底部栏并使用另一个链接
        if ("off".equals(comFlag)) {
            // The bottom bar is hidden only in the off-shelf mode.
            bottom_layout.setVisibility(View.GONE);
            ShopURL = DataInfo.URL + Constant.SHOPLIST_OFF_URL;
        } else {
            bottom_layout.setVisibility(View.VISIBLE);
            ShopURL = DataInfo.URL + Constant.SHOPLIST_URL;
        }
        // 对控件设置监听器
        leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @SuppressWarnings("unchecked")
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // 将所选item更新为选中分类
                commodityLeftAdapter.changeSelected(position);
                // 请求该分类的商品信息

                HashMap<String, String> map = (HashMap<String, String>) ((ListView) parent).getItemAtPosition(position);
                // typeId was stored as a String in loadTypeData, so reading it through this
                // unchecked String-typed view of the map returns the right value.
                strTypeId = map.get("typeId");
                // Reloads the right list for the clicked category, replacing the previous
                // products.
                onRefresh();

            }
        });

        // Selection, as opposed to a click, only moves the highlight and does not reload the
        // products.
        leftListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                commodityLeftAdapter.changeSelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    // 初始化数据
    public void initData() {
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(sContext));

        // The adapter starts with no data; onRefresh fills it through setNewData.
        commodityRightAdapter = new CommodityRightAdapter(sContext, null);
        // Tells the quick adapter to animate items every time they appear, not just the first
        // time.
        commodityRightAdapter.isFirstOnly(false);
        recyclerView.setAdapter(commodityRightAdapter);

        // 设置刷新控件动画颜色
        refreshLayout.setColorSchemeColors(Color.RED, Color.BLUE, Color.GREEN);
        refreshLayout.setOnRefreshListener(this);// 设置刷新监听器

        // Load-more never adds products. A successful call only adds a "no data" footer, which the
        // next refresh removes.
        commodityRightAdapter.setOnLoadMoreListener(this);// 设置加载更多监听器

        // 为适配器设置item监听器
        commodityRightAdapter.setOnItemClickListener(new CommodityRightAdapter.OnItemClickListener() {
            @Override
            public void onClick(View v, final String id, String logo, String name, int prodectTypeId) {

                switch (v.getId()) {

                    case R.id.Butedit:// 编辑
                        // Both flags must equal 1 for the self-run goods screen, which takes the
                        // product under "id". Otherwise CustCommoAddActivity receives it under
                        // "prodectId". Either screen is started with request code 1, and
                        // onActivityResult refreshes the list on result code 2.
                        if (UserInfo.getAutotrophy() == 1 && UserInfo.getOpen_kucun() == 1) {
                            Intent it = new Intent();
                            it.setClass(CustCommodity.this, AutoTrophyAddGoodsActivity.class);
                            it.putExtra("typeId", strTypeId);
                            it.putExtra("logo", logo);
                            it.putExtra("id", id);
                            startActivityForResult(it, 1);
                        } else {

                            Intent it = new Intent();
                            it.setClass(CustCommodity.this, CustCommoAddActivity.class);
                            it.putExtra("typeId", strTypeId);
                            it.putExtra("logo", logo);
                            it.putExtra("prodectId", id);
                            startActivityForResult(it, 1);
                        }

                        break;

                    case R.id.butupdown:// 上架／下架
                        // The view is passed so changeState can read and flip the button's label.
                        changeState(id, v);
                        break;
                    case R.id.replenishment:// 入库
                        // Started without expecting a result, so returning from the stock screen
                        // does not refresh the list.
                        Intent intent = new Intent(CustCommodity.this, StockActivity.class);
                        intent.putExtra("logo", logo);
                        intent.putExtra("id", id);
                        intent.putExtra("name", name);
                        startActivity(intent);
                        break;
                    case R.id.butshux:// 属性
                        Intent it2 = new Intent();
                        it2.setClass(CustCommodity.this, CustAttrActivity.class);
                        // The product id is sent under the "prodectId" key the attribute screen
                        // reads, and its type id is sent as a string.
                        it2.putExtra("prodectId", id);
                        it2.putExtra("typeId", "" + prodectTypeId);
                        startActivity(it2);
                        break;
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only resultCode is checked. Code 2 from either add or edit screen refreshes the list,
        // while RESULT_OK (-1), RESULT_CANCELED (0) and any other code leave it unchanged.
        switch (resultCode) {
            case 2:                    //更新后刷新list列表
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

            case R.id.layTypes:
                DataInfo.FlagChange = false;
                Intent it2 = new Intent();
                it2.setClass(CustCommodity.this, CustCommoTypeManger.class);
                it2.putExtra("shopId", shopId);
                // The extra carries this activity's toString() text, not a reference to it.
                it2.putExtra("custComActivity", "" + CustCommodity.this);
                startActivity(it2);
                break;

            // 添加商品
            case R.id.layAddComm:
                // Uses the same flag rule as editing, but sends only the current category, not a
                // product.
                if (UserInfo.getAutotrophy() == 1 && UserInfo.getOpen_kucun() == 1) {
                    Intent it = new Intent();
                    it.setClass(CustCommodity.this, AutoTrophyAddGoodsActivity.class);
                    it.putExtra("typeId", strTypeId);
                    startActivityForResult(it, 1);
                } else {
                    Intent it = new Intent();
                    it.setClass(CustCommodity.this, CustCommoAddActivity.class);
                    it.putExtra("typeId", strTypeId);
                    startActivityForResult(it, 1);
                }
                break;

            default:
                break;

        }

    }

    /*
     * 下拉刷新
     *
     * @see android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener#
     * onRefresh()
     */
    @Override
    public void onRefresh() {
        // 获取商品列表
        dialog = DialogUIUtils.showLoading(this, "加载中", false, true, false,
                true).show();

        // The form carries uuid, channelId, os and the selected typeId; typeId is null if no
        // category has been chosen yet.
        PostRequest request = OkGo.post(ShopURL);// 请求方式和请求url
        // Only the refresh request sets this header explicitly; the load-more request does not.
        request.headers("Content-Type", "multipart/form-data");
        request.params("uuid", UserInfo.getUuid());
        request.params("channelId", DataInfo.channelId);
        request.params("os", Constant.strOS);
        request.params("typeId", strTypeId);

        request.cacheMode(CacheMode.NO_CACHE).execute(new ActiveAndCommCallback<CommodityResponse<List<CommodityModel>>>() {

            @Override
            public void onSuccess(Response<CommodityResponse<List<CommodityModel>>> response) {
                // 隐藏对话框
                if (dialog != null) {
                    dialog.dismiss();
                }
                // 更新商品数据
                List<CommodityModel> results = response.body().products;
                // A null products field keeps the old rows on screen, while an empty list clears
                // them.
                if (results != null) {
                    commodityRightAdapter.setNewData(results);
                }
            }

            @Override
            public void onCacheSuccess(Response<CommodityResponse<List<CommodityModel>>> response) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Only the first cached response is shown; later ones from any refresh are
                // ignored.
                if (!isInitCache) {
                    onSuccess(response);
                    isInitCache = true;
                }
            }

            @Override
            public void onError(Response<CommodityResponse<List<CommodityModel>>> response) {
                // 隐藏对话框
                if (dialog != null) {
                    dialog.dismiss();
                }
                showToast(response.getException().getMessage());

            }

            // onFinish runs after either success or error. Calling dismiss again on a dialog that
            // is already closed does nothing, and removing the footer here clears the "no more
            // data" view added by load-more. After onDestroy the dialog is null.
            @Override
            public void onFinish() {
                // 全用完成后隐藏对话框
                if (dialog != null) {
                    dialog.dismiss();
                }
                // 刷新完成,移除错误加载更多view
                commodityRightAdapter.removeAllFooterView();
                // 刷新完成,停止刷新
                setRefreshing(false);
            }
        });

    }

    /*
     * 上拉加载
     */
    @Override
    public void onLoadMoreRequested() {

        // Posts the same URL and typeId as a refresh with no page value, and the reply body is not
        // read on success.
        PostRequest request = OkGo.post(ShopURL);// 请求方式和请求url
        request.params("uuid", UserInfo.getUuid());
        request.params("channelId", DataInfo.channelId);
        request.params("os", Constant.strOS);
        request.params("typeId", strTypeId);

        request.cacheMode(CacheMode.NO_CACHE).execute(new ActiveAndCommCallback<CommodityResponse<List<CommodityModel>>>() {

            @Override
            public void onSuccess(Response<CommodityResponse<List<CommodityModel>>> response) {
                // 显示没有更多数据的提示
                commodityRightAdapter.loadComplete();
                // The parent is passed only so layout params can be built, with attachToRoot
                // false, because the adapter attaches the footer itself. Each successful load-more
                // adds another footer until onRefresh's onFinish removes them all.
                View view = LayoutInflater.from(CustCommodity.this)
                        .inflate(R.layout.item_no_data,
                                (ViewGroup) recyclerView.getParent(), false);
                commodityRightAdapter.addFooterView(view);

            }

            @Override
            public void onError(Response<CommodityResponse<List<CommodityModel>>> response) {
                // 刷新完成,显示错误加载更多view
                commodityRightAdapter.showLoadMoreFailedView();
                // Shows a fixed message rather than the exception text that the refresh error path
                // shows.
                showToast("网络请求失败!");
            }

        });

    }

    public void showToast(String msg) {
        // Anchored to the product list, so the Snackbar appears within this screen's layout.
        Snackbar.make(recyclerView, msg, Snackbar.LENGTH_SHORT).show();
    }

    public void setRefreshing(final boolean refreshing) {
        // Posting defers the change to the view's message queue, so the spinner appears even when
        // this is called during setup before the layout has been laid out.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(refreshing);
            }
        });
    }

    // 加载左侧数据
    public void loadTypeData() {
        // The dialog is shown before the URL check, which is why the early return below dismisses
        // it.
        dialog = DialogUIUtils.showLoading(this, "加载中", false, true, false,
                true).show();
        // Only the session values are sent; the category request carries no shopId.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("uuid", UserInfo.getUuid());
        params.put("channelId", DataInfo.channelId);
        params.put("os", Constant.strOS);

        // 获取商品分类 post请求
        if (DataInfo.URL == null) {
            startActivity(new Intent(CustCommodity.this, LoginActivity.class));
            finish();
            dialog.dismiss();
            return;
        }
        NetUtil.post(CustCommodity.this, DataInfo.URL
                + Constant.COMMODITY_SHOPTYPE_URLs, params, new NetUtil.CallBack() {

            @Override
            public String success(String data) {
                super.success(data);
                // onDestroy sets dialog to null: the screen is gone, so the reply is dropped.
                if (dialog == null) {
                    return data;
                }
                dialog.dismiss();

                try {
                    JSONObject objectjson = new JSONObject(data);

                    // The value is not used; getString only throws when "state" is missing, which
                    // sends control to the catch.
                    objectjson.getString("state");

                    // getString returns the array's JSON text, which is parsed again into a
                    // JSONArray.
                    JSONArray arryjson = new JSONArray(objectjson
                            .getString("shopTypes"));

                    // 清空数据
                    dataLeft.clear();

                    JSONObject object;
                    for (int i = 0; i < arryjson.length(); i++) {
                        object = arryjson.getJSONObject(i);
                        HashMap<String, Object> hm = new HashMap<String, Object>();
                        // An entry missing typeId, typeName or rank throws here. The entries
                        // already added stay in dataLeft, but no new adapter is built below.
                        hm.put("typeId", object.getString("typeId"));
                        hm.put("typeName", object.getString("typeName"));
                        hm.put("rank", object.getString("rank"));
                        dataLeft.add(hm);
                    }

                    // A fresh adapter is built on each load; the selection starts from the
                    // adapter's own default.
                    commodityLeftAdapter = new CommodityLeftAdapter(CustCommodity.this, dataLeft);
                    leftListView.setAdapter(commodityLeftAdapter);

                    // With no categories, no product request is made and the right list stays
                    // empty.
                    if (dataLeft.size() > 0) {

                        HashMap<String, Object> hmob = dataLeft.get(0);
                        strTypeId = (String) hmob.get("typeId");

                        // Shows the spinner for the first product load; onRefresh's onFinish turns
                        // it off.
                        setRefreshing(true);
                        onRefresh();

                    }

                } catch (Exception e) {
                    // Any failure to parse the reply, or a missing field, ends up here with the
                    // generic message.
                    Toast.makeText(CustCommodity.this, "服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();

                }

                return data;
            }

            @Override
            public void error(String data) {
                super.error(data);
                if (dialog != null) {
                    dialog.dismiss();
                }
                Toast.makeText(CustCommodity.this, "服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
            }
        });

    }

    // 更新状态
    private void changeState(final String id, View view) {

        // The button label picks the value sent: "上架" sends "0" and "下架" sends "1". Any other
        // label sends an empty state.
        String state = "";

        final TextView but = (TextView) view;

        if ("上架".equals(but.getText())) {
            state = "0";
        } else if ("下架".equals(but.getText())) {
            state = "1";
        }

        // Replaces the shared dialog reference; any dialog shown earlier is no longer reachable
        // through the field.
        dialog = DialogUIUtils.showLoading(this, "加载中", false, true, false,
                true).show();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("uuid", UserInfo.getUuid());
        params.put("channelId", DataInfo.channelId);
        params.put("os", Constant.strOS);
        params.put("id", id);
        params.put("state", state);

        // 修改状态 post请求
        if (DataInfo.URL == null) {
            startActivity(new Intent(CustCommodity.this, LoginActivity.class));
            finish();
            dialog.dismiss();
            return;
        }
        NetUtil.post(CustCommodity.this, DataInfo.URL
                + Constant.COMMODITSTATE_URL, params, new NetUtil.CallBack() {

            @Override
            public String success(String data) {
                super.success(data);
                // onDestroy sets dialog to null: the screen is gone, so the reply is dropped.
                if (dialog == null) {
                    return data;
                }
                dialog.dismiss();

                try {
                    JSONObject objectjson = new JSONObject(data);
                    String status = objectjson.getString("state");

                    // Only the exact status "success" counts; any other value shows the failure
                    // toast and leaves the label unchanged.
                    if ("success".equals(status)) {
                        Toast.makeText(CustCommodity.this, "操作成功！", Toast.LENGTH_SHORT).show();
                        // The label is flipped at once, for example 下架 to 上架, before the refresh
                        // below rebinds every row from server data.
                        if ("上架".equals(but.getText())) {
                            but.setText("下架");

                        } else if ("下架".equals(but.getText())) {
                            but.setText("上架");
                        }

                        // onRefresh shows its own loading dialog and replaces the dialog field
                        // again.
                        onRefresh();
                    } else {
                        Toast.makeText(CustCommodity.this, "提交失败！", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    Toast.makeText(CustCommodity.this, "服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();

                }

                return data;
            }

            @Override
            public void error(String data) {
                super.error(data);
                if (dialog != null) {
                    dialog.dismiss();
                }
                Toast.makeText(CustCommodity.this, "服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The success handlers in loadTypeData and changeState check for null and return early,
        // while the refresh callbacks only skip their dismiss.
        dialog = null;
    }
}
