/*
 * Changes the logged-in user's password. The back button just finishes, while submit runs
 * doSumbit, which checks the three fields, posts the old and new password with user, channel and
 * OS identifiers, and acts on the "state" field of the JSON reply. On "success" it asks
 * ExitApplication to drop the activity named by the "previousActivity" extra and moves on to
 * LoginActivity. "failed" shows the server's own msg, and anything else shows a generic error
 * while the screen stays open.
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
import com.talbedor.daojiashop.utils.ExitApplication;
import com.talbedor.daojiashop.utils.NetUtil;
import com.talbedor.daojiashop.utils.UserInfo;

import java.util.HashMap;

import org.json.JSONObject;

public class PasswordChangeActivity extends Activity {

    private EditText editoldPassword,editNewPassword,editConfirm;
    /**
     * Name of the screen that opened this one, read from the intent extra; it is null when the
     * extra is missing and is passed unchanged to ExitApplication on success.
     */
    private String previousActivity;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_password);
        // From API 19 the status bar is made translucent and the root view no longer fits system
        // windows.
        if (Build.VERSION.SDK_INT >= 19) { // KitKat
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup contentView = findViewById(android.R.id.content);
            ViewGroup rootView = (ViewGroup) contentView.getChildAt(0);
            ViewCompat.setFitsSystemWindows(rootView, false);
            rootView.setClipToPadding(true);
            getWindow().getDecorView().setSystemUiVisibility(0x2400);
        }
        // From API 21 the translucent flags are removed again, and a transparent status bar is
        // drawn over the full-screen layout.
        if (Build.VERSION.SDK_INT >= 21) { // Lollipop
            getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                            | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);

        }
        previousActivity = getIntent().getStringExtra("previousActivity");
        editoldPassword = findViewById(R.id.editoldPassword);
        editNewPassword = findViewById(R.id.editNewPassword);
        editConfirm = findViewById(R.id.editConfirm);
        Button butsubmit = (Button) findViewById(R.id.Butsubmit);
        ImageView passBack = (ImageView) findViewById(R.id.passBack);
        passBack.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                PasswordChangeActivity.this.finish();
            }
        });
        butsubmit.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                doSumbit();
            }
        });
    }
    /**
     * Reads and trims all three boxes on every call, so a retried call sends whatever they hold at
     * that moment.
     */
    public void doSumbit() {
        String oldPassword = editoldPassword.getText().toString().trim();
        String newPassword = editNewPassword.getText().toString().trim();
        String confirm = editConfirm.getText().toString().trim();
        // Checks run in order and stop at the first problem: with old "a", new "b" and confirm "",
        // only the confirm prompt appears, and no dialog or request follows.
        if (TextUtils.isEmpty(oldPassword)){
            Toast.makeText(PasswordChangeActivity.this,"请输入旧密码！",Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(newPassword)){
            Toast.makeText(PasswordChangeActivity.this,"请输入新密码！",Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(confirm)){
            Toast.makeText(PasswordChangeActivity.this,"请输入确认密码！",Toast.LENGTH_SHORT).show();
            return;
        }
        // The comparison happens after trimming, so "abc " and "abc" count as matching.
        if (!confirm.equals(newPassword)){
            Toast.makeText(PasswordChangeActivity.this,"新密码与确认密码不一致！",Toast.LENGTH_SHORT).show();
            return;
        }
        // Shown only after every check passes, so the early returns above leave no spinner behind.
        dialog = DialogUIUtils.showLoading(this, "加载中", false, true, true, true).show();
        HashMap<String, Object> params = new HashMap();
        params.put("uuid",UserInfo.getUuid());
        params.put("channelId", DataInfo.channelId);
        params.put("os",Constant.strOS);

        params.put("oldPwd",oldPassword);
        params.put("newPwd",newPassword);

        // Missing base URL opens login and finishes; nothing is posted.
        if (TextUtils.isEmpty(DataInfo.URL)){
            startActivity(new Intent(this,LoginActivity.class));
            finish();
            return;
        }
        NetUtil.post(this, DataInfo.URL + Constant.PASSWORDCHANGE_URL, params, new NetUtil.CallBack() {
            @Override
            public String success(String s) {
                super.success(s);

                // Dismissed first so that the retry below opens a fresh dialog instead of leaving
                // this one up.
                dialog.dismiss();
                // A set NetUtil.isAgain discards this reply; doSumbit then re-validates the fields
                // and posts again.
                if (NetUtil.isAgain){
                    doSumbit();
                    return s;
                }

                try {
                    JSONObject objectjson = new JSONObject(s);
                    String status = objectjson.getString("state");
                    if("success".equals(status)){
                        // Drops the screen named by previousActivity through ExitApplication; this
                        // screen then finishes and LoginActivity is started, so the flow continues
                        // at login.
                        ExitApplication.getInstance().delActivity(previousActivity);
                        Toast.makeText(PasswordChangeActivity.this, "操作成功!", Toast.LENGTH_SHORT).show();
                        Intent it = new Intent();
                        it.setClass(PasswordChangeActivity.this, LoginActivity.class);
                        PasswordChangeActivity.this.finish();
                        startActivity(it);
                    }else if ("failed".equals(status)){
                        // A missing "msg" key makes getString throw, which falls through to the
                        // request-failed toast.
                        Toast.makeText(PasswordChangeActivity.this, objectjson.getString("msg"), Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(PasswordChangeActivity.this, "服务器异常，请稍后重试！", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(PasswordChangeActivity.this, "服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                }
                return s;
            }
            @Override
            public void error(String e) {
                super.error(e);
                // Network errors close the dialog and leave the typed passwords in place for
                // another attempt.
                dialog.dismiss();
                Toast.makeText(PasswordChangeActivity.this, "服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
