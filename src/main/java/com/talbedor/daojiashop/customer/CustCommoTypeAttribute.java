/*
 * A screen for adding a new shop goods type or editing an existing one, with a name, a rank and a
 * special category. onCreate reads the type's current values from the Intent, fills the form
 * through initView and starts loadSpecialTypeData, which fills the picker list and the name-to-id
 * map typehmap. On submit, onClick checks the fields, turns the chosen category into an id and
 * calls insertDo when no typeId was passed, or editDo otherwise. Both post the form and, on a
 * "success" state, post MessageEven(true) on EventBus, may set DataInfo.FlagChange and close the
 * screen. The single dialog field is shared by all three requests and dismissed by whichever
 * callback runs.
 */
package com.talbedor.daojiashop.customer;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dou361.dialogui.DialogUIUtils;
import com.talbedor.daojiashop.GoodsMangement.MessageEven;
import com.talbedor.daojiashop.R;
import com.talbedor.daojiashop.selectview.selectUtil;
import com.talbedor.daojiashop.utils.Constant;
import com.talbedor.daojiashop.utils.DataInfo;
import com.talbedor.daojiashop.utils.ExitApplication;
import com.talbedor.daojiashop.utils.NetUtil;
import com.talbedor.daojiashop.utils.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 创建类型
 *
 */

public class CustCommoTypeAttribute extends Activity implements View.OnClickListener {

     private EditText editTypeName, editRank;
     private Dialog dialog;
     /**
      * Values from the Intent. sTypeId decides between insert and edit. specialtype first holds
      * the category name and, once submit is tapped, the id sent as specialShopTypeId.
      */
     private String sTypeId, sTypeName, sRank, specialtype, specialtypeId, previousActivity, shopId;
     private TextView tv_select_specialtype;
     /**
      * Names offered in the picker: "普通商品" first, then one per server entry. It is empty until
      * loadSpecialTypeData gets a "success" state, and while empty the picker shows a network hint
      * instead of opening.
      */
     private ArrayList<String> specialtypeData;
     /**
      * Maps each special category name to its id. If the server repeats a name, the last id read
      * wins.
      */
     private HashMap<String, String> typehmap = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); //无标题栏
        setContentView(R.layout.cust_comm_typeman_attribute);

        ExitApplication.getInstance().addActivity(this);
        // 透明状态栏
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The root view of the layout is set not to fit system windows, so content starts
            // under the translucent status bar.
            ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
            ViewGroup childView = (ViewGroup) contentView.getChildAt(0);
            ViewCompat.setFitsSystemWindows(childView, false);
            childView.setClipToPadding(true);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );
        }
        // From API 21 the translucent flag set above is cleared again and the status bar is drawn
        // with a transparent color, with content still laid out full screen under it. API 19 and
        // 20 keep the translucent status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        // Every extra may be absent when a type is being added. A null or empty typeId is what
        // selects insert mode on submit.
        sTypeId = getIntent().getStringExtra("typeId");
        sTypeName = getIntent().getStringExtra("typeName");
        sRank = getIntent().getStringExtra("rank");
        specialtype = getIntent().getStringExtra("specialtypeName");
        specialtypeId = getIntent().getStringExtra("specialtypeId");
        previousActivity = getIntent().getStringExtra("previousActivity");
        shopId = getIntent().getStringExtra("shopId");

        // The form is filled before the category request starts. The picker stays unusable until
        // that request returns with a "success" state.
        initView();
        loadSpecialTypeData();
    }

    public void initView() {
        Button typeButSubmit = (Button) findViewById(R.id.typeButSubmit);
        editTypeName = (EditText) findViewById(R.id.editTypeName);
        editRank = (EditText) findViewById(R.id.editRank);
        ImageView comtypeBack = (ImageView) findViewById(R.id.comtypeBack);
        tv_select_specialtype = (TextView) findViewById(R.id.tv_select_specialtype);
        // The default shown for a new type. In edit mode it is replaced by the passed category
        // name, or kept when that name is empty.
        tv_select_specialtype.setText("普通商品");
        // 点击编辑执行
        if (!TextUtils.isEmpty(sTypeId)) {
            editTypeName.setText(sTypeName);
            editRank.setText(sRank);
            if (TextUtils.isEmpty(specialtype)){
                specialtype = "普通商品";
            }
            tv_select_specialtype.setText(specialtype);
        }

        comtypeBack.setOnClickListener(this);
        typeButSubmit.setOnClickListener(this);
        tv_select_specialtype.setOnClickListener(this);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comtypeBack:
                this.finish();
                break;
            case R.id.tv_select_specialtype:
                // The list is empty when the category request failed, returned another state or is
                // still running, so a hint is shown instead of the wheel.
                if (specialtypeData.size() > 0) {
                    selectUtil.alertBottomWheelOption(this, specialtypeData, new selectUtil.OnWheelViewClick() {
                        @Override
                        public void onClick(int position) {
                            // The wheel position indexes specialtypeData directly, so position 0
                            // is always 普通商品 after a successful load.
                            tv_select_specialtype.setText(specialtypeData.get(position));
                        }
                    });
                } else {
                    Toast.makeText(this, "请检查网络状况", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.typeButSubmit:
                // 点击提交执行（添加或编辑）
                if (TextUtils.isEmpty(editTypeName.getText().toString().trim())) {
                    Toast.makeText(CustCommoTypeAttribute.this, "请填写类型名称！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(editRank.getText().toString().trim())) {
                    Toast.makeText(CustCommoTypeAttribute.this, "请填写权值！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(tv_select_specialtype.getText().toString().trim())) {
                    Toast.makeText(CustCommoTypeAttribute.this, "请选择特殊分类！", Toast.LENGTH_SHORT).show();
                    return;
                }
                sTypeName = editTypeName.getText().toString().trim();
                sRank = editRank.getText().toString().trim();
                specialtype = tv_select_specialtype.getText().toString().trim();
                // The plain-goods entry is sent as id "0", and any other name is looked up in
                // typehmap. Example: picking a name that the server listed with id 12 sends
                // specialShopTypeId 12.
                if("普通商品".equals(specialtype)){
                    specialtype = "0";
                }else{
                    // If the name is missing from typehmap, for example before the list has loaded,
                    // it is still the edited type's own, so its id from the list screen is sent.
                    specialtype = typehmap.containsKey(specialtype) ? typehmap.get(specialtype) : specialtypeId;
                }
                // A null or empty typeId means the screen was opened to create a type.
                if (TextUtils.isEmpty(sTypeId)) {
                    insertDo();
                } else {
                    editDo();
                }
                // Assigned after insertDo or editDo has already stored its own loading dialog. That
                // one is closed first, as this one replaces the reference the callbacks dismiss.
                dialog.dismiss();
                dialog = DialogUIUtils.showLoading(this, "正在提交...", false, true, true, true).show();
                break;
            default:
                break;
        }
    }

    // 插入商品类型
    public void insertDo() {
        dialog = DialogUIUtils.showLoading(this, "加载中", false, true, true, true).show();
        HashMap<String, Object> params = new HashMap();
        params.put("uuid", UserInfo.getUuid());
        params.put("channelId", DataInfo.channelId);
        params.put("os", Constant.strOS);
        // The insert request sends the shop id from UserInfo as "id", while editDo sends the
        // type's own id under the same key.
        params.put("id", UserInfo.getShopId());
        params.put("name", sTypeName);
        params.put("rank", sRank);
        params.put("specialShopTypeId",specialtype);
        NetUtil.post(this, DataInfo.URL + Constant.COMMODITY_SHOPTYPE_ADD_URL, params, new NetUtil.CallBack() {
            @Override
            public String success(String data) {
                super.success(data);
                // Closes whatever dialog the shared field holds when the response arrives, which
                // after onClick is the submit dialog.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                try {
                    JSONObject json = new JSONObject(data);
                    // getString throws when "state" is missing, and the catch below turns that
                    // into the generic failure toast.
                    String state = json.getString("state");
                    if ("success".equals(state)) {
                        // FlagChange is set only when CustCommoTypeManger.custComActivity is
                        // non-empty. The EventBus message below is posted in either case.
                        if (!TextUtils.isEmpty(CustCommoTypeManger.custComActivity)) {
                            DataInfo.FlagChange = true;
                        }
                        EventBus.getDefault().post(new MessageEven(true));
                        Toast.makeText(CustCommoTypeAttribute.this, "提交成功！", Toast.LENGTH_SHORT).show();
                        CustCommoTypeAttribute.this.finish();
                    } else {
                        Toast.makeText(CustCommoTypeAttribute.this, "提交失败，稍后重试！", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(CustCommoTypeAttribute.this, "服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                }
                return data;
            }

            // A network failure keeps the screen open with the entered values, so the user can
            // submit again.
            @Override
            public void error(String data) {
                super.error(data);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(CustCommoTypeAttribute.this, "服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void editDo() {
        // Same request as insertDo except for the endpoint and the "id" value, which here is the
        // type being edited.
        dialog = DialogUIUtils.showLoading(this, "加载中", false, true, true, true).show();
        HashMap<String, Object> params = new HashMap();
        params.put("uuid", UserInfo.getUuid());
        params.put("channelId", DataInfo.channelId);
        params.put("os", Constant.strOS);
        params.put("id", sTypeId);
        params.put("name", sTypeName);
        params.put("rank", sRank);
        params.put("specialShopTypeId",specialtype);
        NetUtil.post(this, DataInfo.URL + Constant.COMMODITY_SHOPTYPE_EDIT_URL, params, new NetUtil.CallBack() {
            @Override
            public String success(String data) {
                super.success(data);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                try {
                    JSONObject json = new JSONObject(data);
                    String state = json.getString("state");
                    if ("success".equals(state)) {
                        // previousActivity comes from the Intent and may be null when the caller
                        // did not pass it.
                        ExitApplication.getInstance().delActivity(previousActivity);
                        if (!TextUtils.isEmpty(CustCommoTypeManger.custComActivity)) {
                            DataInfo.FlagChange = true;
                        }
                        EventBus.getDefault().post(new MessageEven(true));
                        Toast.makeText(CustCommoTypeAttribute.this, "提交成功！", Toast.LENGTH_SHORT).show();
                        CustCommoTypeAttribute.this.finish();
                        CustCommoTypeAttribute.this.finish();
                    } else {
                        Toast.makeText(CustCommoTypeAttribute.this, "提交失败，稍后重试！", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(CustCommoTypeAttribute.this, "服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                }
                return data;
            }

            // Like the insert error path, this leaves the form as entered so it can be
            // resubmitted.
            @Override
            public void error(String data) {
                super.error(data);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(CustCommoTypeAttribute.this, "服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
            }
        });
    }
        // 特殊分类
    private void loadSpecialTypeData() {
        // Recreated on each call, so the picker shows only the latest server list. typehmap is not
        // cleared and keeps any earlier entries.
        specialtypeData = new ArrayList<String>();
        // The first dialog held in the shared field. The success or error callback below closes
        // it.
        dialog = DialogUIUtils.showLoading(this, "加载中", false, true, true, true).show();
        HashMap<String, Object> params = new HashMap();
        params.put("uuid", UserInfo.getUuid());
        params.put("channelId", DataInfo.channelId);
        params.put("os", Constant.strOS);
        params.put("shopId", shopId);
        // The list is requested for the shopId passed in the Intent, not for UserInfo's shop id
        // that insertDo sends.
        NetUtil.post(this, DataInfo.URL + Constant.SPECIALTYPE_URL, params, new NetUtil.CallBack() {
            @Override
            public String success(String data) {
                super.success(data);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                try {
                    JSONObject objectjson = new JSONObject(data);
                    String state = objectjson.getString("state");
                    if ("success".equals(state)) {
                        JSONArray objectArray = objectjson.getJSONArray("sshopTypeInfo");
                        // Added only after a "success" state, so any other state leaves the list
                        // empty and the picker shows the network hint.
                        specialtypeData.add("普通商品");
                        if (objectArray.length() > 0 && objectArray != null) {
                            for (int i = 0; i < objectArray.length(); i++) {
                                JSONObject object = objectArray.getJSONObject(i);
                                // The map and the list are filled in the same step, so each picker
                                // name except 普通商品 has an id ready for submit.
                                typehmap.put(object.getString("sshopTypeName"), object.getString("sshopTypeId"));
                                specialtypeData.add(object.getString("sshopTypeName"));
                            }
                        }
                    }
                } catch (Exception e) {
                    // A JSON error partway through keeps the entries already read in both the list
                    // and the map.
                    Toast.makeText(CustCommoTypeAttribute.this, "服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                }
                return data;
            }

            @Override
            public void error(String data) {
                super.error(data);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(CustCommoTypeAttribute.this, "服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
            }
        });

    }
}
