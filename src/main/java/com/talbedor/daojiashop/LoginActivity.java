/*
 * Signs the shop user in. onClick checks both fields, sets the shared DataInfo and UserInfo values
 * and posts the credentials. When the login is accepted, loadIndex fetches the shop's details into
 * UserInfo and opens MainActivity. The loading dialog opened in onClick stays up across both
 * requests and is closed by whichever callback ends the chain. The name, password and uuid saved
 * after a success are read back through saved() on the next start.
 */
package com.talbedor.daojiashop;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dou361.dialogui.DialogUIUtils;
import com.talbedor.daojiashop.utils.Constant;
import com.talbedor.daojiashop.utils.DataInfo;
import com.talbedor.daojiashop.utils.NetUtil;
import com.talbedor.daojiashop.utils.PropertiesSaveInfo;
import com.talbedor.daojiashop.utils.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.UUID;

/**
 * Sign-in: the typed account goes to the server with this device's uuid; once accepted, the shop's
 * data is fetched and the home screen opens. The last login is remembered for the next start.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText etUserName, etPassword;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        etUserName = (EditText) findViewById(R.id.etUserName);
        etPassword = (EditText) findViewById(R.id.etPassword);
        // Prefills both fields with whatever the login store holds.
        etUserName.setText(saved(PropertiesSaveInfo.LOGIN_NAME));
        etPassword.setText(saved(PropertiesSaveInfo.LOGIN_PASS));
        findViewById(R.id.btnLogin).setOnClickListener(this);
    }

    private String saved(String key) {
        return PropertiesSaveInfo.getProObject(this, PropertiesSaveInfo.PROPERTY_LOGIN_INFO, key);
    }

    @Override
    public void onClick(View v) {
        // Both values are trimmed, so a password of only spaces counts as empty and is refused
        // below.
        final String name = etUserName.getText().toString().trim();
        final String pwd = etPassword.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "请输入账号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // A saved uuid is reused on every later login. On a first attempt nothing is stored, so a
        // random one is made here. It is saved only when the server answers "ok", so if that
        // attempt fails, the next tap makes a different one.
        String uuid = saved(PropertiesSaveInfo.LOGIN_UUID);
        if (TextUtils.isEmpty(uuid)) uuid = UUID.randomUUID().toString();
        final String loginUuid = uuid;
        // DataInfo.URL must be set before the post below, whose address is built from it.
        DataInfo.URL = Constant.URL;
        DataInfo.UUID = uuid;
        DataInfo.LoginName = name;
        DataInfo.LoginPassword = pwd;
        UserInfo.setUuid(uuid);
        HashMap<String, Object> params = new HashMap<>();
        params.put("username", name);
        params.put("pwd", pwd);
        dialog = DialogUIUtils.showLoading(this, "登录中...", false, false, false, true).show();
        NetUtil.post(this, DataInfo.URL + Constant.LOGIN_URL, params, new NetUtil.CallBack() {
            @Override
            public String success(String data) {
                try {
                    JSONObject body = new JSONObject(data);
                    // The two requests expect different success words: "ok" here and "success" in
                    // loadIndex.
                    if ("ok".equals(body.getString("state"))) {
                        PropertiesSaveInfo.saveProUserInfo(LoginActivity.this,
                                new String[]{PropertiesSaveInfo.LOGIN_NAME, PropertiesSaveInfo.LOGIN_PASS, PropertiesSaveInfo.LOGIN_UUID},
                                new String[]{name, pwd, loginUuid}, PropertiesSaveInfo.PROPERTY_LOGIN_INFO);
                        // The dialog is left open here, and loadIndex's callback closes it.
                        loadIndex();
                    } else {
                        DialogUIUtils.dismiss(dialog);
                        // Shows the server's msg, or 登录失败 when the body has none.
                        Toast.makeText(LoginActivity.this, body.optString("msg", "登录失败"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    serverFailed();
                }
                return data;
            }

            @Override
            public void error(String data) {
                serverFailed();
            }
        });
    }

    //店铺信息
    private void loadIndex() {
        NetUtil.post(this, DataInfo.URL + Constant.INDEX_URL, new HashMap<String, Object>(), new NetUtil.CallBack() {
            @Override
            public String success(String data) {
                // The dialog is closed before parsing, so every path below leaves it dismissed.
                DialogUIUtils.dismiss(dialog);
                try {
                    JSONObject shop = new JSONObject(data);
                    // Any other state returns without a message, leaving the user on this screen.
                    if (!"success".equals(shop.getString("state"))) return data;
                    // shopId uses getString, so a missing key throws and ends in serverFailed. The
                    // other fields use opt getters and fall back to an empty string or 0.
                    UserInfo.setShopId(shop.getString("shopId"));
                    UserInfo.setSeller(shop.optString("seller"));
                    UserInfo.setAutotrophy(shop.optInt("autotrophy"));
                    UserInfo.setOpen_kucun(shop.optInt("open_kucun"));
                    UserInfo.setBeginTime(shop.optString("beginTime"));
                    UserInfo.setEndTime(shop.optString("endTime"));
                    UserInfo.setPreOpenDay(shop.optString("preOpenDay"));
                    UserInfo.setNotice(shop.optString("notice"));
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    // Finishing removes sign-in from the back stack, so Back from home does not
                    // return here.
                    finish();
                } catch (JSONException e) {
                    serverFailed();
                }
                return data;
            }

            @Override
            public void error(String data) {
                serverFailed();
            }
        });
    }

    /**
     * Shared ending for network errors and bodies that are not the expected JSON.
     */
    private void serverFailed() {
        DialogUIUtils.dismiss(dialog);
        Toast.makeText(this, "服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
    }
}
