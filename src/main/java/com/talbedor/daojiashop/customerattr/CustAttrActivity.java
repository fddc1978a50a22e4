/*
 * Shows a product's attributes in a left ListView and the values of the selected attribute in a
 * right RecyclerView, and lets the user add, edit and delete both. loadAttrData fills dataLeft
 * with the attribute list and selects its first entry. That sets strAttrId and calls onRefresh,
 * which loads that attribute's values into the right adapter. Tapping a left row changes strAttrId
 * and reloads the right pane. The delete buttons in either pane ask for confirmation and then call
 * delAtrr or doDelItem, which post to the server and reload. Add and edit screens are started with
 * request code 1, and onActivityResult reloads one or both panes depending on the result code
 * returned.
 */
package com.talbedor.daojiashop.customerattr;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.listener.DialogUIListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.PostRequest;
import com.talbedor.daojiashop.LoginActivity;
import com.talbedor.daojiashop.R;
import com.talbedor.daojiashop.adapter.CustAttrLeftAdapter;
import com.talbedor.daojiashop.adapter.CustAttrRightAdapter;
import com.talbedor.daojiashop.customer.CustCommoAddActivity;
import com.talbedor.daojiashop.customer.CustCommoTypeManger;
import com.talbedor.daojiashop.fileokgocallback.ActiveAndCommCallback;
import com.talbedor.daojiashop.model.AttrListModel;
import com.talbedor.daojiashop.model.AttrValueModel;
import com.talbedor.daojiashop.okgoresponse.CustAttrResponse;
import com.talbedor.daojiashop.okgoresponse.CustAttrValueResponse;
import com.talbedor.daojiashop.utils.Constant;
import com.talbedor.daojiashop.utils.CustomDecoration;
import com.talbedor.daojiashop.utils.DataInfo;
import com.talbedor.daojiashop.utils.ExitApplication;
import com.talbedor.daojiashop.utils.NetUtil;
import com.talbedor.daojiashop.utils.UserInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Also acts as the click listener for the back and add buttons, the pull-to-refresh listener and
 * the right adapter's load-more listener, so those callbacks all land in methods of this class.
 */
public class CustAttrActivity extends Activity implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    public Context sContext;
    public Activity activity;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private boolean isInitCache = false;
    private CustAttrRightAdapter custAttrRightAdapter;
    private ListView leftListView;
    /**
     * Read from the launching Intent. It is sent as "id" when listing attributes and passed on to
     * the add and edit screens.
     */
    private String prodectId;                     //产品ID
    private String sAttrName;                     //属性名称
    /**
     * Backing list shared with custAttrLeftAdapter; each map holds "attrId" and "attrName". It is
     * created once in initView and afterwards only cleared, refilled or shrunk in place, so the
     * adapter keeps seeing the same list object.
     */
    private List<HashMap<String,Object>> dataLeft;//左侧属性
    /**
     * Loading dialog of the request in flight. loadAttrData and doDelItem each replace it before
     * posting and dismiss it in their callbacks.
     */
    private Dialog dialog;
    private CustAttrLeftAdapter custAttrLeftAdapter;
    /**
     * Id of the selected attribute. onRefresh and onLoadMoreRequested send it as "attrId", so the
     * right pane always shows values for whatever this holds.
     */
    private String strAttrId;
    /**
     * Read from the Intent and only passed on to CustAttrValueActivity.
     */
    private String typeId;//分类ID
    /**
     * Reads the product and type ids from the launching Intent and lays the content out under a
     * transparent status bar.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cust_attr_list);
        ExitApplication.getInstance().addActivity(this);
        //get typeid
        typeId  = getIntent().getStringExtra("typeId");
        //获得上下文
        sContext = getApplicationContext();
        activity = this;
        // From API 19 the status bar is made translucent and the content root stops fitting system
        // windows, so the layout draws beneath the status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup rootView = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            ViewCompat.setFitsSystemWindows(rootView, false);
            rootView.setClipToPadding(true);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN| View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // On API 21 and above both blocks run. This one clears the translucent flags, lets the
        // window paint the bar background itself and makes it transparent. Its
        // setSystemUiVisibility call replaces the flags set in the block above rather than adding
        // to them.
        if (Build.VERSION.SDK_INT >= 21) {
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            this.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        //获得产品ID
        prodectId  = getIntent().getStringExtra("prodectId");
        // Starts the attribute request before the views exist, yet its callback writes to dataLeft
        // and custAttrLeftAdapter. Those are created by initView and initData just below, so this
        // order relies on the response being handled only after onCreate returns.
        loadAttrData();
        initView();
        initData();
    }
    /**
     * Binds the views and registers listeners. The left adapter is attached later, in initData, so
     * the row listeners below expect initData to have run before any row exists.
     */
    public void initView() {
        leftListView  = (ListView) findViewById(R.id.left_attr_list);
        recyclerView = (RecyclerView) findViewById(R.id.attrRecyclerView);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.attrRefreshLayout);
        ImageView attrBack = (ImageView) findViewById(R.id.attrBack);
        attrBack.setOnClickListener(this);
        LinearLayout layAddAttr = (LinearLayout) findViewById(R.id.layAddAttr);
        LinearLayout layAddAttrValue = (LinearLayout) findViewById(R.id.layAddAttrValue);
        layAddAttr.setOnClickListener(this);
        layAddAttrValue.setOnClickListener(this);
        dataLeft = new ArrayList<>();
        //给listview设置选中事件监听回调器
        leftListView.setOnItemClickListener( new AdapterView.OnItemClickListener() {
            // 参数说明：parent——出现事件的ListView
            // view——当前正在操作的view
            // position——出现事件的view的位置（从0开始）
            // id——出现事件的item的行id
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                custAttrLeftAdapter.changeSelected(position);//刷新
                ListView mList = (ListView) parent;//转换类型
                // 选中属性的ID和名称
                HashMap<String, String> item = (HashMap<String, String>) mList.getItemAtPosition(position);
                // strAttrId and sAttrName stay the current selection until another item is tapped,
                // loadAttrData picks the first entry again or delAtrr deletes the selected one.
                strAttrId= item.get("attrId");
                sAttrName= item.get("attrName");
                // Reloads the right pane for the attribute just tapped.
                onRefresh();
            }
        });
        //给listview设置选中监听器
        leftListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            //这里面的参数如onClick一样
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                custAttrLeftAdapter.changeSelected(position);//刷新
            }
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }
    /**
     * Builds both adapters and wires their row listeners. The right adapter starts with no data
     * until onRefresh fills it through setNewData.
     */
    public void initData() {
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(sContext));
        custAttrRightAdapter = new CustAttrRightAdapter(sContext, null);
        recyclerView.addItemDecoration(new CustomDecoration(this, 1, R.drawable.xuxian));
        custAttrRightAdapter.isFirstOnly(false);
        recyclerView.setAdapter(custAttrRightAdapter);
        refreshLayout.setColorSchemeColors(Color.RED, Color.BLUE, Color.GREEN);
        refreshLayout.setOnRefreshListener(this);
        custAttrRightAdapter.setOnLoadMoreListener(this);
        //点击某个item中的子view的事件Id
        custAttrRightAdapter.setOnItemClickListener(new CustAttrRightAdapter.OnItemClickListener() {
            @Override
            public void onClick(View v, final int id, String name, double price, double memeberPrice, double buyPrice) {
                switch (v.getId()) {
                    case R.id.butDel:
                        // The delete is sent only after the user confirms; cancelling does
                        // nothing.
                        DialogUIUtils.showAlert(CustAttrActivity.this, "提 示", "确定删除吗？", "", "", "确定", "取消", false, true, true, new DialogUIListener() {
                            @Override
                            public void onPositive() {
                                doDelItem(id);
                            }
                            @Override
                            public void onNegative() {
                            }
                        }).show();
                        break;
                    case R.id.Butedit:
                        Intent it = new Intent();
                        it.setClass(CustAttrActivity.this, CustAttrValueActivity.class);
                        it.putExtra("name", name);
                        // Numbers travel as strings built by concatenation, so a price of 12.5
                        // arrives as "12.5" and the id 7 as "7".
                        it.putExtra("price", price + "");
                        it.putExtra("id", id+"");
                        it.putExtra("prodectId",prodectId);
                        it.putExtra("sAttrName",sAttrName);
                        it.putExtra("memeberPrice", memeberPrice + "");
                        it.putExtra("buyPrice", buyPrice + "");
                        it.putExtra("typeId", typeId);
                        // Request code 1 is used for every screen started here. onActivityResult
                        // ignores it and reacts to the result code alone.
                        startActivityForResult(it, 1);
                        break;

                }

            }
        });

        custAttrLeftAdapter = new CustAttrLeftAdapter(this,dataLeft);
        leftListView.setAdapter(custAttrLeftAdapter);
        //点击删除某个item中的子view的事件Id
        custAttrLeftAdapter.setOnItemDelClickListener(new CustAttrLeftAdapter.OnItemDelClickListener() {
            @Override
            public void onClick(View v, final String id,final int Position) {
                DialogUIUtils.showAlert(CustAttrActivity.this, "提 示", "确定删除吗？", "", "", "确定", "取消", false, true, true, new DialogUIListener() {
                    @Override
                    public void onPositive() {
                        delAtrr(id,Position);
                    }
                    @Override
                    public void onNegative() {
                    }
                }).show();
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked. Codes 2 and 5 reload the right pane for the current
        // attribute. Code 4 reloads the attribute list, which also reselects the first attribute
        // and reloads its values. Any other code, including a cancelled screen's, changes nothing.
        switch (resultCode) {
            case 2:
                onRefresh();
                break;
            case 4:
                //更新
                loadAttrData();
                break;
            case 5:
                //更新右侧列表
                onRefresh();
                break;
            default:
                break;
        }
    }
    @Override
    public void onClick(View v) {
        // Only attrBack, layAddAttr and layAddAttrValue are given this listener, in initView.
        switch (v.getId()) {
            case R.id.attrBack:
                this.finish();
                break;
            case R.id.layAddAttr:
                //跳转到添加规格页面
                Intent it3 = new Intent();
                it3.setClass(this, CustAttrAddActivity.class);
                it3.putExtra("prodectId",prodectId);
                startActivityForResult(it3,1);
                break;
            case R.id.layAddAttrValue:
                //跳转到添加规格值页面
                Intent it4 = new Intent();
                it4.setClass(this, CustAttrValueActivity.class);
                it4.putExtra("prodectId",prodectId);
                // This is the current selection's name, or null while no attribute has been
                // chosen.
                it4.putExtra("sAttrName",sAttrName);
                it4.putExtra("typeId", typeId);
                startActivityForResult(it4, 1);
                break;
            case R.id.layTypes:
                //跳转到类型管理页面
                Intent it2 = new Intent();
                it2.setClass(this, CustCommoTypeManger.class);
                startActivity(it2);
                break;
            case R.id.layAddComm:
                //跳转到发表商品页面
                Intent it = new Intent();
                it.setClass(this, CustCommoAddActivity.class);
                startActivity(it);
                break;
        }
    }
    @Override
    public void onRefresh() {
        // Fetches the values of attribute strAttrId and replaces the right pane's data.
        // Pull-to-refresh, row taps, both deletions, result codes and loadAttrData all reload
        // through here.
        PostRequest pr = OkGo.post(DataInfo.URL+ Constant.SHOP_ATTRVALUE_URL);
        pr.headers("Content-Type", "multipart/form-data");
        pr.params("uuid", UserInfo.getUuid());
        pr.params("channelId", DataInfo.channelId);
        pr.params("os", Constant.strOS);
        pr.params("attrId", strAttrId);
        pr.cacheMode(CacheMode.NO_CACHE).execute(new ActiveAndCommCallback<CustAttrValueResponse<List<AttrValueModel>>>() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<CustAttrValueResponse<List<AttrValueModel>>> response) {
                String state = response.body().state;
                // A "login" state opens the login screen.
                if("login".equals(state)){
                    startActivity(new Intent(CustAttrActivity.this, LoginActivity.class));
                }else {
                    List<AttrValueModel> results = response.body().attrVals;
                    // A null list leaves the values already on screen in place.
                    if (results != null) {
                        custAttrRightAdapter.setNewData(results);
                    }
                }
            }
            @Override
            public void onError(com.lzy.okgo.model.Response<CustAttrValueResponse<List<AttrValueModel>>> response) {
                showToast(response.getException().getMessage());
            }
            @Override
            public void onFinish() {
                // Runs after success or error. It removes the no-data footer that
                // onLoadMoreRequested may have added and stops the refresh spinner.
                custAttrRightAdapter.removeAllFooterView();
                setRefreshing(false);
            }
        });
    }
    @Override
    public void onLoadMoreRequested() {
        // Sends the same query as onRefresh, without the multipart header. On success it marks
        // loading complete and appends the item_no_data footer, which onRefresh removes again when
        // it finishes. On error the adapter shows its load-more failure view.
        PostRequest pr = OkGo.post(DataInfo.URL+Constant.SHOP_ATTRVALUE_URL);
        pr.params("uuid", UserInfo.getUuid());
        pr.params("channelId", DataInfo.channelId);
        pr.params("os", Constant.strOS);
        pr.params("attrId", strAttrId);
        pr.cacheMode(CacheMode.NO_CACHE).execute(new ActiveAndCommCallback<CustAttrValueResponse<List<AttrValueModel>>>() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<CustAttrValueResponse<List<AttrValueModel>>> response) {
                custAttrRightAdapter.loadComplete();
                // Inflated against the list's parent only for its layout params. Passing false
                // keeps it unattached there, because the adapter adds it as a footer.
                View noDataView = LayoutInflater.from(CustAttrActivity.this).inflate(R.layout.item_no_data, (ViewGroup) recyclerView.getParent(), false);
                custAttrRightAdapter.addFooterView(noDataView);
            }
            @Override
            public void onError(com.lzy.okgo.model.Response<CustAttrValueResponse<List<AttrValueModel>>> response) {
                custAttrRightAdapter.showLoadMoreFailedView();
                showToast("网络请求失败!");
            }
        });
    }
    /**
     * Despite its name, shows a short Snackbar anchored on the recycler view rather than a Toast.
     */
    public void showToast(String msg) {
        Snackbar.make(recyclerView, msg, Snackbar.LENGTH_SHORT).show();
    }
    /**
     * 设置下拉刷新状态
     *
     * @param refreshing true显示，false隐藏
     */
    public void setRefreshing(final boolean refreshing) {
        // Posting runs the change on the UI thread through the layout's message queue, after the
        // work already queued there.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(refreshing);
            }
        });
    }
    /**load Attr data
     *
     */
    public void loadAttrData(){
        // Shows a loading dialog and requests the product's attribute list. Both the success and
        // error paths dismiss the dialog before doing anything else.
        dialog = DialogUIUtils.showLoading(CustAttrActivity.this, "加载中", false, true, false, true).show();
        HashMap<String, Object> params = new HashMap<>();
        params.put("uuid", UserInfo.getUuid());
        params.put("channelId", DataInfo.channelId);
        params.put("os", Constant.strOS);
        params.put("id", prodectId);
        NetUtil.post(this, DataInfo.URL+ Constant.SHOP_ATTRLIST_URL, params, new NetUtil.CallBack() {
            @Override
            public String success(String data) {
                super.success(data);
                dialog.dismiss();
                // When NetUtil.isAgain is set once the base callback has run, this response is not
                // parsed. The whole load is repeated instead, including a fresh loading dialog.
                if(NetUtil.isAgain){
                    loadAttrData();
                }else{
                    try {
                        Gson gson = new Gson();
                        Type type = new TypeToken<CustAttrResponse< List<AttrListModel>>>() {}.getType();
                        // Parse failures, and a null attrs list reaching the loop below, throw
                        // into the catch and end in a toast.
                        CustAttrResponse<List<AttrListModel>> attrResponse= gson.fromJson(data, type);
                        String state = attrResponse.state;
                        if("success".equals(state)){
                            List<AttrListModel> attrlist = attrResponse.attrs;
                            dataLeft.clear();//先清空在加入。
                            // Each model becomes a map under the two keys that the row click
                            // listener and delAtrr read back.
                            for (AttrListModel am :attrlist) {
                                HashMap<String,Object> hm = new HashMap<>();
                                hm.put("attrId",am.attrId);
                                hm.put("attrName",am.attrName);
                                dataLeft.add(hm);
                            }
                            custAttrLeftAdapter.notifyDataSetChanged();
                            // Example: attributes [Color, Size] make Color the selection. Its id
                            // and name are stored, the spinner starts and Color's values are
                            // loaded.
                            if(dataLeft.size()>0){
                                //默认取第一个作为条件
                                HashMap<String,Object> hmob =  dataLeft.get(0);
                                strAttrId = (String) hmob.get("attrId");
                                sAttrName = (String) hmob.get("attrName");
                                //默认执行点击事件
                                setRefreshing(true);
                                onRefresh();
                            }else{
                                //跳转到添加规格页面
                                Intent it3 = new Intent();
                                // With no attributes there is nothing to show, so the
                                // add-attribute screen opens. A result code of 4 from it would
                                // reload this list.
                                it3.setClass(CustAttrActivity.this, CustAttrAddActivity.class);
                                it3.putExtra("prodectId",prodectId);
                                startActivityForResult(it3,1);
                            }
                        }else {
                            // The server can ask for an attribute to be added first. Any other
                            // non-success state ends without a message.
                            if ("error_addAttr".equals(state)){
                                Intent it3 = new Intent();
                                it3.setClass(CustAttrActivity.this, CustAttrAddActivity.class);
                                it3.putExtra("prodectId",prodectId);
                                startActivityForResult(it3,1);
                            }
                        }
                    } catch (Exception e) {
                        Toast.makeText(CustAttrActivity.this, "服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                    }
                }
                return data;
            }
            @Override
            public void error(String data) {
                super.error(data);
                dialog.dismiss();
                Toast.makeText(CustAttrActivity.this, "服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /** 删除规格
     *
     * @param id
     * @param position
     */
    public void delAtrr(String id,final int position){
        // Deletes attribute id on the server. The row is then removed by index, not by id, so
        // position must still point at that attribute in dataLeft when the response arrives.
        HashMap<String, Object> params = new HashMap<>();
        params.put("uuid", UserInfo.getUuid());
        params.put("channelId", DataInfo.channelId);
        params.put("os", Constant.strOS);
        params.put("attrId", id);
        NetUtil.post(this, DataInfo.URL+ Constant.SHOP_ATTRDEL_URL, params, new NetUtil.CallBack() {
            @Override
            public String success(String data) {
                super.success(data);
                try {
                    JSONObject o = new JSONObject(data);
                    // getString throws when "state" is missing, which falls through to the catch
                    // and its toast.
                    String status = o.getString("state");
                    if ("success".equals(status)) {
                        //刷新属性
                        dataLeft.remove(position);
                        custAttrLeftAdapter.notifyDataSetChanged();
                        // A deleted selection gives way to the first attribute left, as
                        // loadAttrData picks it; with none left, no attribute is selected.
                        if (id.equals(strAttrId)) {
                            // Example: with [A, B, C] and B selected, deleting B at position 1
                            // leaves [A, C] and makes A the selection with highlight row 0.
                            strAttrId = dataLeft.size() > 0 ? (String) dataLeft.get(0).get("attrId") : null;
                            sAttrName = dataLeft.size() > 0 ? (String) dataLeft.get(0).get("attrName") : null;
                            custAttrLeftAdapter.changeSelected(0);
                        }
                        // After removal, the right list is reloaded for strAttrId.
                        onRefresh();
                        Toast.makeText(CustAttrActivity.this, "操作成功！", Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(CustAttrActivity.this, "服务器异常，请稍后重试！", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(CustAttrActivity.this, "服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                }
                return data;
            }
            @Override
            public void error(String data) {
                super.error(data);
                Toast.makeText(CustAttrActivity.this, "服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /** 删除规格值
     *
     * @param id
     */
    public void doDelItem(int id){
        // Deletes one attribute value by its numeric id, sent as text in "valId", and reloads the
        // right pane on success.
        dialog = DialogUIUtils.showLoading(CustAttrActivity.this, "加载中", false, true, true, true).show();
        HashMap<String, Object> params = new HashMap<>();
        params.put("uuid", UserInfo.getUuid());
        params.put("channelId", DataInfo.channelId);
        params.put("os", Constant.strOS);
        params.put("valId", id+"");
        NetUtil.post(this, DataInfo.URL+ Constant.SHOP_ATTRVALUEDEL_URL, params, new NetUtil.CallBack() {
            @Override
            public String success(String data) {
                super.success(data);
                dialog.dismiss();
                // Same retry rule as loadAttrData: when NetUtil.isAgain is set, the delete is sent
                // again with the same id and a new dialog.
                if(NetUtil.isAgain){
                    doDelItem(id);
                }else {
                    try {
                        JSONObject o = new JSONObject(data);
                        String status = o.getString("state");
                        if ("success".equals(status)) {
                            Toast.makeText(CustAttrActivity.this, "操作成功！", Toast.LENGTH_SHORT).show();
                            onRefresh();  //刷新列表
                        } else {
                            Toast.makeText(CustAttrActivity.this, "服务器异常，请稍后重试！", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(CustAttrActivity.this, "服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                    }
                }
                return data;
            }
            @Override
            public void error(String data) {
                super.error(data);
                // Dismissed on failure as well, so the loading dialog does not stay on screen.
                dialog.dismiss();
                Toast.makeText(CustAttrActivity.this, "服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
