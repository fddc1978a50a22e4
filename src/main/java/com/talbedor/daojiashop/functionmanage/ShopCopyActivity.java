/*
 * Sends a user name and password to the shop-copy endpoint. onCreate styles the status bar, wires
 * the back icon to finish and wires the submit button to doSumbit. doSumbit requires both trimmed
 * fields, posts them with user, channel and OS identifiers, and reads the "state" of the JSON
 * reply: "success" shows a toast and finishes, "failed" shows the server's msg, and anything else
 * shows a generic error.
 */
package com.talbedor.daojiashop.functionmanage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.dou361.dialogui.DialogUIUtils;
import com.talbedor.daojiashop.LoginActivity;
import com.talbedor.daojiashop.R;
import com.talbedor.daojiashop.utils.Constant;
import com.talbedor.daojiashop.utils.DataInfo;
import com.talbedor.daojiashop.utils.NetUtil;
import com.talbedor.daojiashop.utils.UserInfo;

import java.util.HashMap;

import org.json.JSONObject;

public class ShopCopyActivity extends Activity {

    /**
     * Sources for the request; they are read and trimmed on every submit and are not cleared by
     * this class.
     */
    private EditText editUserName,editPassword;
    private Dialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_shopcopy);
        // API 19 and above: the status bar becomes translucent and the root view stops fitting
        // system windows.
        if (Build.VERSION.SDK_INT >= 19) { // KitKat
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup contentView = findViewById(android.R.id.content);
            ViewGroup rootView = (ViewGroup) contentView.getChildAt(0);
            ViewCompat.setFitsSystemWindows(rootView, false);
            rootView.setClipToPadding(true);
            getWindow().getDecorView().setSystemUiVisibility(0x2400);
        }
        // API 21 and above: the translucent flags are cleared, and a transparent status bar is
        // drawn over a layout that extends beneath it.
        if (Build.VERSION.SDK_INT >= 21) { // Lollipop
            getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                            | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);

        }
        editUserName = findViewById(R.id.editUserName);
        editPassword = findViewById(R.id.editPassword);
        Button butsubmit = (Button) findViewById(R.id.Butsubmit);
        ImageView copyBack = (ImageView) findViewById(R.id.copyBack);
        copyBack.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                ShopCopyActivity.this.finish();
            }
        });
        butsubmit.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                doSumbit();
            }
        });
    }
    public void doSumbit() {
        String UserName = editUserName.getText().toString().trim();
        String Password = editPassword.getText().toString().trim();

        // The user name is checked first, so with both fields blank only the user-name prompt
        // appears and nothing is sent.
        if (TextUtils.isEmpty(UserName)){
            Toast.makeText(ShopCopyActivity.this,"请输入用户名！",Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(Password)){
            Toast.makeText(ShopCopyActivity.this,"请输入密码！",Toast.LENGTH_SHORT).show();
            return;
        }
        // Stored in a field so that the success and error callbacks can both dismiss it.
        dialog = DialogUIUtils.showLoading(this, "加载中", false, false, false, true).show();
        HashMap<String, Object> params = new HashMap();
        params.put("uuid",UserInfo.getUuid());
        params.put("channelId", DataInfo.channelId);
        params.put("os",Constant.strOS);

        params.put("username",UserName);
        params.put("pwd",Password);

        // Without a base URL the screen hands over to LoginActivity and closes before any request
        // is made.
        if (TextUtils.isEmpty(DataInfo.URL)){
            startActivity(new Intent(this,LoginActivity.class));
            finish();
            return;
        }
        NetUtil.post(this, DataInfo.URL + Constant.SHOPCOPY_URL, params, new NetUtil.CallBack() {
            @Override
            public String success(String s) {
                super.success(s);

                // Unlike the notice and password screens, the reply is parsed at once, with no
                // NetUtil.isAgain retry check.
                dialog.dismiss();

                try {
                    JSONObject objectjson = new JSONObject(s);
                    String status = objectjson.getString("state");
                    if("success".equals(status)){
                        Toast.makeText(ShopCopyActivity.this, "操作成功！", Toast.LENGTH_SHORT).show();
                        // Finishes without setting a result, so a caller waiting for one receives
                        // the default cancelled code.
                        finish();
                    }else if ("failed".equals(status)){
                        // Shows the server's own "msg" text; if that key is missing, getString
                        // throws into the catch below.
                        Toast.makeText(ShopCopyActivity.this, objectjson.getString("msg"), Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(ShopCopyActivity.this, "服务器异常，请稍后重试！", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    // Bodies that are not JSON, or that lack a "state" key, end here with the
                    // request-failed toast.
                    Toast.makeText(ShopCopyActivity.this, "服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                }
                return s;
            }
            @Override
            public void error(String e) {
                super.error(e);
                // Network errors close the dialog, show a toast and leave both fields filled for
                // another try.
                dialog.dismiss();
                Toast.makeText(ShopCopyActivity.this, "服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
