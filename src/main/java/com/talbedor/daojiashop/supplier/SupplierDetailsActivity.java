/*
 * Shows one supplier's details, its brands and an enabled/disabled switch, for the id and state
 * passed in the intent. onCreate reads those extras and builds the views, then initData fetches
 * the details, parses them with Gson into SupplierBean and fills the texts and brand adapter while
 * a loading dialog is shown. A tap on the switch flips its icon at once from the tap count and
 * calls usingOrOff, whose response code then sets the icon and the status string. The details row
 * opens the edit screen with the values loaded so far, so before the details arrive those values
 * are null.
 */
package com.talbedor.daojiashop.supplier;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.talbedor.daojiashop.R;
import com.talbedor.daojiashop.adapter.SupplierBrandAdapter;
import com.talbedor.daojiashop.utils.Constant;
import com.talbedor.daojiashop.utils.DataInfo;
import com.talbedor.daojiashop.utils.NetUtil;
import com.talbedor.daojiashop.utils.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SupplierDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView comIvBack;
    private int id;
    private ImageView onOff;
    private RecyclerView brandRlv;
    private TextView buyAddress,buyName,buyTitle;
    /**
     * Static, so every instance of this screen shares it; initData assigns it and both of its
     * callbacks dismiss it.
     */
    private static Dialog dialog;
    private SupplierBrandAdapter supplierBrandAdapter;
    /**
     * Counts taps on the switch; an even count shows "on" and an odd one shows "off". It starts at
     * the state passed in (0 enabled, 1 disabled), so the first tap shows the other state.
     */
    private int flag = 1;
    private int state = 0;//默认为启用
    /**
     * Sent to the edit screen as "state": first the details response's state, then replaced by
     * "启用" or "禁用" after each switch call.
     */
    private String status;
    private String supplier_name;
    private String contacts;
    private String contacts_tel;
    private String address;
    /**
     * Brand names taken from main_brand; each successful details load appends to it, and the edit
     * screen receives it as "list".
     */
    private ArrayList<String> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.supplierdestails);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(android.R.color.white));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // Falls back to 0 when the extra is missing.
        id = getIntent().getIntExtra("id",0);
        // Shadows the field, which stays 0; only this local drives the first icon and the tap count.
        int state = getIntent().getIntExtra("state", 0);
        flag = state;
        initView();
        initData();
        // The first icon comes from the list's filter, not from the details response.
        if (state == 0) {//启用
            onOff.setImageDrawable(getDrawable(R.mipmap.szsp_on_1));
        } else {//禁用
            onOff.setImageDrawable(getDrawable(R.mipmap.szsp_off_1));
        }
    }

    private void initData() {
        dialog = DialogUIUtils.showLoading(SupplierDetailsActivity.this, "加载中", false, true, true, true).show();
        final HashMap<String, Object> params = new HashMap<>();
        params.put("uuid", UserInfo.getUuid());
        params.put("channelId", DataInfo.channelId);
        params.put("os",Constant.strOS);
        params.put("id", id);
        NetUtil.post(this, DataInfo.URL + Constant.SUPPLIERDETAILS, params, new NetUtil.CallBack() {
            @Override
            public String success(String data) {
                super.success(data);
                dialog.dismiss();
                try {
                    Gson gson = new Gson();
                    // Any error from here to the catch, including a null bean when Gson gets empty
                    // input, ends in the parse-failure toast.
                    SupplierBean bean = gson.fromJson(data, SupplierBean.class);
                     status = bean.state;
                    supplier_name = bean.supplier_name;
                    contacts = bean.contacts;
                    contacts_tel = bean.contacts_tel;
                    address = bean.address;
                    // A null main_brand gives no brands.
                    String[] split = bean.main_brand == null ? new String[0] : bean.main_brand.split(",");
                    for (int i = 0; i < split.length; i++) {
                        String brand = split[i];
                        list.add(brand);
                    }
                    // An empty name keeps the title text from the layout. A null contact or
                    // address is still shown, as the text "null".
                    if (!TextUtils.isEmpty(supplier_name)){
                        buyTitle.setText(supplier_name);
                    }
                    buyName.setText("联系人: "+contacts+"   "+contacts_tel);
                    buyAddress.setText("地    址: "+address);
                    if (list != null){
                        supplierBrandAdapter.setNewData(list);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(SupplierDetailsActivity.this, "服务器解析失败！", Toast.LENGTH_SHORT).show();
                }
                return data;
            }

            @Override
            public void error(String data) {
                super.error(data);
                dialog.dismiss();
                Toast.makeText(SupplierDetailsActivity.this, "服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void initView() {
        comIvBack = (ImageView) findViewById(R.id.comIvBack);
        buyTitle = (TextView) findViewById(R.id.buy_title);
        onOff = (ImageView) findViewById(R.id.onOff);
        brandRlv = (RecyclerView) findViewById(R.id.brandRlv);
        LinearLayout details = (LinearLayout) findViewById(R.id.details);
        brandRlv.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        brandRlv.setLayoutManager(lm);
        buyName = (TextView) findViewById(R.id.buy_name);
        buyAddress = (TextView) findViewById(R.id.buy_address);
        comIvBack.setOnClickListener(this);
        // The listener set below replaces this one, because a view keeps only one click listener;
        // switch taps are handled there, not in onClick.
        onOff.setOnClickListener(this);
        supplierBrandAdapter = new SupplierBrandAdapter(this, null);
        brandRlv.setAdapter(supplierBrandAdapter);
        //启用或禁用
        onOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: coming from the disabled list, flag starts at 1. The first tap makes it
                // 2 and shows on, and the second makes it 3 and shows off.
                flag ++;
                if (flag % 2 == 0) {
                    onOff.setImageDrawable(getDrawable(R.mipmap.szsp_on_1));
                } else {
                    onOff.setImageDrawable(getDrawable(R.mipmap.szsp_off_1));
                }
                // The icon set above is temporary; usingOrOff redraws it from the code in the
                // response.
                usingOrOff();
            }
        });
        //编辑供应商信息
        details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SupplierDetailsActivity.this, EditSupplierActivity.class);
                intent.putExtra("supplier_name",supplier_name);
                intent.putExtra("contacts",contacts);
                intent.putExtra("contacts_tel",contacts_tel);
                intent.putExtra("address",address);
                intent.putStringArrayListExtra("list",list);
                intent.putExtra("id",id);
                intent.putExtra("state",status);
                startActivity(intent);
            }
        });
    }

    //启用或禁用接口
    private void usingOrOff() {
        // The request sends only the session values and the supplier id, with no target state; the
        // resulting state comes back as the response code.
        final HashMap<String, Object> params = new HashMap<>();
        params.put("uuid", UserInfo.getUuid());
        params.put("channelId", DataInfo.channelId);
        params.put("os", Constant.strOS);
        params.put("id",id);
        NetUtil.post(this, DataInfo.URL + Constant.SUPPLIERUSING, params, new NetUtil.CallBack() {
            @Override
            public String success(String data) {
                super.success(data);
                try {
                    JSONObject objectjson = new JSONObject(data);
                    String status = objectjson.getString("state");
                    Log.i("status",status);
                    // Code 0 means enabled and shows the on icon; any other code means disabled. A
                    // missing "state" or "code" key throws JSONException, and the parse toast
                    // shows with no change to icon or status.
                    int code = objectjson.getInt("code");
                    SupplierDetailsActivity.this.status = code == 0 ? "启用" : "禁用";
                    if (code == 0) {//启用
                        onOff.setImageDrawable(getDrawable(R.mipmap.szsp_on_1));
                    } else {//禁用
                        onOff.setImageDrawable(getDrawable(R.mipmap.szsp_off_1));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(SupplierDetailsActivity.this, "服务器解析失败！", Toast.LENGTH_SHORT).show();
                }
                return data;
            }

            @Override
            public void error(String data) {
                super.error(data);
                // On failure the icon keeps the value the tap gave it, and status keeps its
                // earlier value.
                Toast.makeText(SupplierDetailsActivity.this, "服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back button reaches this method, because initView replaced the switch's
        // listener.
        switch (v.getId()) {
            case R.id.comIvBack:
                this.finish();
                break;
        }
    }

}
