/*
 * Lists a shop's commodity types in a pull-to-refresh list and starts the screens that add, edit
 * and delete them. loadTypeData() fetches the types through NetUtil, fills the shared dataTypeList
 * and binds a new adapter to it. A pull gesture, the first display, a returned add or edit, or a
 * MessageEven posted on EventBus each run a reload. The adapter calls the static deleteType() and
 * editPage(), so the list, adapter, activity, context, dialog and chosen type id live in static
 * fields. A delete posts a form on a worker thread and hands its outcome to delHandler, which
 * drops the row by id and refreshes the list.
 */
package com.talbedor.daojiashop.customer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.dou361.dialogui.DialogUIUtils;
import com.talbedor.daojiashop.GoodsMangement.MessageEven;
import com.talbedor.daojiashop.R;
import com.talbedor.daojiashop.adapter.CommodityTypeMangeAdapter;
import com.talbedor.daojiashop.utils.Constant;
import com.talbedor.daojiashop.utils.DataInfo;
import com.talbedor.daojiashop.utils.ExitApplication;
import com.talbedor.daojiashop.utils.NetUtil;
import com.talbedor.daojiashop.utils.UserInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static members are shared by all instances of this screen and stay set after it is destroyed, so
 * the static methods reach whichever instance last ran onCreate and initView.
 */
public class CustCommoTypeManger extends Activity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private static ListView typeMangerList;
    public Button typeAddBut;
    public ImageView comtypeBack;
    public static Context sContext;
    private static List<HashMap<String, Object>> dataTypeList;
    private static CommodityTypeMangeAdapter typeMangeAdapter;
    private SwipeRefreshLayout refreshLayout;
    private static Dialog dialog;
    public static int contextPosition;
    public static Activity activity;
    private String shopId;
    private static String sTypeId = "";
    public static String custComActivity = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册eventBus
        EventBus.getDefault().register(this);
        //实例化application
        sContext = getApplicationContext();
        // 去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Must stay after requestWindowFeature, because asking for a window feature once content
        // is set throws an exception.
        setContentView(R.layout.cust_commodity_typeman);
        // May be null when the caller sets no extra; it is passed unchanged to the adapter and to
        // the add screen.
        shopId = getIntent().getStringExtra("shopId");
        //添加activity到List中
        ExitApplication.getInstance().addActivity(this);
        // When this extra is non-empty, a successful delete also sets DataInfo.FlagChange.
        custComActivity = this.getIntent().getStringExtra("custComActivity");
        //实例化acitivity
        activity = this;
        // From API 19 the status bar is made translucent and the root view is allowed to draw
        // under it.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup contentView = ((ViewGroup) this.findViewById(android.R.id.content));
            ViewGroup rootView = (ViewGroup) contentView.getChildAt(0);
            ViewCompat.setFitsSystemWindows(rootView, false);
            rootView.setClipToPadding(true);
            Window window = getWindow();
            View decorView = window.getDecorView();
            //设置系统UI元素的可见性
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR); //布局位于状态栏下方
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // On API 21 and above both blocks run, and this call replaces the visibility flags set
            // above, so only LAYOUT_STABLE and LAYOUT_FULLSCREEN remain.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        //初始化布局
        initView();

        //执行下拉刷新
        onRefresh();
    }

    //初始化布局
    public void initView() {
        typeMangerList = (ListView) findViewById(R.id.typeMangerList);
        typeAddBut = (Button) findViewById(R.id.typeAddBut);
        typeAddBut.setOnClickListener(this);
        comtypeBack = (ImageView) findViewById(R.id.comtypeBack);
        comtypeBack.setOnClickListener(this);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setColorSchemeColors(Color.RED, Color.BLUE, Color.GREEN);
        refreshLayout.setOnRefreshListener(this);
        // A fresh list on each onCreate; since the field is static, the delete handler and every
        // later load work on this same list object.
        dataTypeList = new ArrayList<HashMap<String, Object>>();
    }

    //点击按钮
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comtypeBack:
                doIntent();
                break;
            //新增商品分类
            case R.id.typeAddBut:
                Intent it = new Intent();
                it.setClass(CustCommoTypeManger.this, CustCommoTypeAttribute.class);
                it.putExtra("shopId", shopId);
                // The request code 1 is not checked later; onActivityResult acts on the result
                // code alone.
                startActivityForResult(it, 1);
                break;
        }
    }

    //回传值处理
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both cases reload the whole list: TYPEMANGE_ADD calls loadTypeData() directly, and
        // TYPEMANGE_EDIT reaches it through onRefresh().
        switch (resultCode) {
            case Constant.TYPEMANGE_ADD:
                typeMangerList.clearAnimation();
                dataTypeList.clear();
                loadTypeData();
                break;
            case Constant.TYPEMANGE_EDIT:
                typeMangerList.clearAnimation();
                dataTypeList.clear();
                onRefresh();
                break;
        }
    }

    //获取商品分类列表的信息
    public void loadTypeData() {
        dataTypeList.clear();
        // The list shown is told at once that its rows are gone.
        if (typeMangeAdapter != null) {
            typeMangeAdapter.notifyDataSetChanged();
        }
        // Kept apart from the static dialog that delHandler dismisses, so a load and a delete that
        // overlap each close their own.
        final Dialog loadDialog = DialogUIUtils.showLoading(this, "加载中", false, false, false, true).show();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("uuid", UserInfo.getUuid());
        params.put("channelId", DataInfo.channelId);
        params.put("os", Constant.strOS);
        // Sends uuid, channelId and os as parameters; the result arrives in success() with the raw
        // response text or in error() with a message.
        NetUtil.post(this, DataInfo.URL + Constant.COMMODITY_SHOPTYPE_URLs, params, new NetUtil.CallBack() {
            @Override
            public String success(String object) {
                super.success(object);
                // The dialog is closed before parsing, so it also closes when the response cannot
                // be parsed.
                loadDialog.dismiss();
                try {
                    JSONObject json = new JSONObject(object);
                    // The value is not used, but a response with no "state" key throws here and
                    // goes to the failure toast.
                    json.getString("state");
                    // A missing or non-array "shopTypes" throws and leads to the toast; an empty
                    // array leaves an empty list bound to a new adapter.
                    JSONArray arrayObject = json.getJSONArray("shopTypes");
                    for (int i = 0; i < arrayObject.length(); i++) {
                        JSONObject shopType = arrayObject.getJSONObject(i);
                        HashMap<String, Object> typeMap = new HashMap<String, Object>();
                        // Each row map keys the server's specialShopTypeName and specialShopTypeId
                        // as specialShopName and specialShopId.
                        typeMap.put("typeId", shopType.getString("typeId"));
                        typeMap.put("typeName", shopType.getString("typeName"));
                        typeMap.put("rank", shopType.getString("rank"));
                        typeMap.put("specialShopName", shopType.getString("specialShopTypeName"));
                        typeMap.put("specialShopId", shopType.getString("specialShopTypeId"));
                        dataTypeList.add(typeMap);
                    }

                    // A new adapter is built on each load and kept in the static field, so
                    // deleteType's handler refreshes the adapter that is on screen.
                    typeMangeAdapter = new CommodityTypeMangeAdapter(CustCommoTypeManger.this, dataTypeList, shopId);
                    typeMangerList.setAdapter(typeMangeAdapter);

                } catch (Exception exception) {
                    // Rows added before a malformed entry stay in dataTypeList, but no adapter is
                    // bound to them in this call.
                    Toast.makeText(CustCommoTypeManger.this, "服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                }
                // The swipe spinner is stopped here on success, and in error() on failure.
                refreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                });
                return object;

            }

            @Override
            public void error(String errorMsg) {
                super.error(errorMsg);
                loadDialog.dismiss();
                Toast.makeText(CustCommoTypeManger.this, "服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                refreshLayout.setRefreshing(false);
            }
        });
    }


    //定义Handler接收程序处理结果信息
    private static Handler delHandler = new Handler() {
        public void handleMessage(Message msg) {
            String strMsg;
            super.handleMessage(msg);
            // Closes the dialog that deleteType() opened, whatever the outcome.
            dialog.dismiss();
            switch (msg.what) {
                //删除分类信息
                case Constant.INTERNT_TRUE:
                    // The row is found by the deleted type's id, not by contextPosition, the index
                    // the adapter passed to deleteType(): the list may have been cleared or reloaded
                    // in the meantime.
                    for (int i = dataTypeList.size() - 1; i >= 0; i--) {
                        if (sTypeId.equals(dataTypeList.get(i).get("typeId"))) {
                            dataTypeList.remove(i);
                        }
                    }
                    // Refreshes the bound adapter so the removed row disappears from the list.
                    typeMangeAdapter.notifyDataSetChanged();
                    if (!TextUtils.isEmpty(custComActivity)) {
                        DataInfo.FlagChange = true;
                    }
                    break;
                case Constant.INTERNT_FALSE:
                    strMsg = "服务器请求失败，稍后重试！";
                    // msg.obj is set only when the server answered "failed" with a non-empty
                    // "msg"; otherwise the default text is shown.
                    if (msg.obj != null) {
                        strMsg = (String) msg.obj;
                    }
                    Toast.makeText(sContext, strMsg, Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };
    //删除分类信息
    static Runnable delTypeThread = new Runnable() {
        @Override
        public void run() {
            // If the server's state is neither "failed" nor "success", msg.what keeps Message's
            // default of 0.
            Message msg = new Message();
            HttpURLConnection conn = null;
            OutputStreamWriter osw = null;
            String content = "";
            try {
                // URLEncoder turns spaces into '+' and escapes reserved characters, so a typeId of
                // "a b&c" is sent as "a+b%26c" and cannot split the form fields.
                content = "uuid=" + URLEncoder.encode(UserInfo.getUuid(), "UTF-8");
                content += "&channelId=" + URLEncoder.encode(DataInfo.channelId, "UTF-8");
                content += "&os=" + URLEncoder.encode(Constant.strOS, "UTF-8");
                content += "&id=" + URLEncoder.encode(sTypeId, "UTF-8");

            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }

            String url = DataInfo.URL + Constant.COMMODITY_SHOPTYPE_DEL_URL;

            try {
                URL realURL = new URL(url);
                conn = (HttpURLConnection) realURL.openConnection();
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.setRequestMethod("POST");
                // Both limits are 10 * 1000 = 10000 ms; a slower server raises an exception and is
                // reported as INTERNT_FALSE.
                conn.setConnectTimeout(10 * 1000);
                conn.setReadTimeout(10 * 1000);
                conn.setUseCaches(false);
                conn.setInstanceFollowRedirects(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                // Opening the output stream starts the connection; the form is written and flushed
                // before the response code is read.
                osw = new OutputStreamWriter(conn.getOutputStream());
                osw.write(content);
                osw.flush();

                int code = conn.getResponseCode();
                // Any status other than 200 fails without reading the body, for example a 500.
                if (code != 200) {
                    msg.what = Constant.INTERNT_FALSE;
                } else {
                    // readLine drops line breaks, so a body sent over several lines is joined into
                    // one string; JSON still parses because line breaks are only whitespace
                    // between tokens.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf-8"));
                    String line = reader.readLine();
                    StringBuffer responseData = new StringBuffer();
                    while (line != null) {
                        responseData.append(line);
                        line = reader.readLine();
                    }
                    try {
                        JSONObject json = new JSONObject(responseData.toString());
                        String state = json.getString("state");
                        if ("failed".equals(state)) {
                            String strMsg = json.getString("msg");
                            if (!TextUtils.isEmpty(strMsg)) {
                                msg.obj = strMsg;
                            }
                            msg.what = Constant.INTERNT_FALSE;
                        } else if ("success".equals(state)) {
                            msg.what = Constant.INTERNT_TRUE;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        msg.what = Constant.INTERNT_FALSE;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                msg.what = Constant.INTERNT_FALSE;
            } finally {
                // Runs on success and on failure, closing the writer and releasing the connection.
                if (osw != null) {
                    try {
                        osw.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
            // Sent after the finally block, so each run delivers exactly one message to
            // delHandler, which then hands the result to the Handler's thread for the list update.
            delHandler.sendMessage(msg);
        }
    };

    //适配器调用处理删除
    public static void deleteType(int inPosition, String typeId) {
        contextPosition = inPosition;
        // The worker thread and the handler both read this static id, so it must be set before the
        // thread starts.
        sTypeId = typeId;
        // A dialog needs the screen's window: the application context in sContext has none.
        dialog = DialogUIUtils.showLoading(activity, "正在删除...", false, false, false, true).show();
        new Thread(delTypeThread).start();
    }

    //编辑分类信息
    public static void editPage(String rank, String typeId, String typeName, String specialtypeId, String specialtypeName, String shopId) {
        // editPage is static and uses the application context, which is not an Activity, so
        // FLAG_ACTIVITY_NEW_TASK is needed to start the screen; no result from it comes back to
        // onActivityResult.
        Intent it = new Intent();
        it.setClass(sContext, CustCommoTypeAttribute.class);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.putExtra("typeId", typeId);
        it.putExtra("typeName", typeName);
        it.putExtra("rank", rank);
        it.putExtra("specialtypeId", specialtypeId);
        it.putExtra("specialtypeName", specialtypeName);
        // Passes the text form of the current activity object, not the object itself.
        it.putExtra("previousActivity", "" + activity);
        it.putExtra("shopId", shopId);
        sContext.startActivity(it);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        switch (keyCode) {
            // Returning true consumes the back key, so the default back handling does not run and
            // doIntent() closes the screen.
            case KeyEvent.KEYCODE_BACK: {
                flag = true;
                doIntent();
                break;
            }
            default: {
                flag = super.onKeyDown(keyCode, event);
                break;
            }
        }
        return flag;
    }

    public void doIntent() {
        // Both branches call finish(), so the screen closes whatever the flag and extra hold.
        if (DataInfo.FlagChange && !TextUtils.isEmpty(custComActivity)) {
            finish();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate so the destroyed instance stops getting
        // MessageEven events.
        super.onDestroy();
        //反注册EventBus
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onRefresh() {
        loadTypeData();
    }

    /**
     * MAIN mode delivers the event on the main thread, so loadTypeData can touch the views and
     * show its dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEven event) {
        onRefresh();
    }

}
