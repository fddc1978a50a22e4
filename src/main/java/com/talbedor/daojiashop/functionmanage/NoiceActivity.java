/*
 * Lets the user edit the shop notice and send it to the server. onCreate styles the status bar,
 * fills the text box from UserInfo and wires two buttons: back finishes with result 4, and submit
 * trims the text into Txt, rejects it if empty and calls doSumbit. doSumbit posts the user,
 * channel, OS and shop identifiers along with the notice. A "success" state stores the notice in
 * UserInfo and finishes with result 1; any other outcome shows a toast and keeps the screen open.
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

public class NoiceActivity extends Activity{

    private EditText editNoice;
    /**
     * Trimmed notice text captured on submit; doSumbit reads it for the request and, on success,
     * for UserInfo, so a repeated call resends the same text.
     */
    private String Txt;
    private Dialog dialog;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_noice);
        // On API 19 and up the status bar turns translucent and the root view stops reserving
        // space for system windows.
        if (Build.VERSION.SDK_INT >= 19) { // KitKat
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup contentView = findViewById(android.R.id.content);
            ViewGroup rootView = (ViewGroup) contentView.getChildAt(0);
            ViewCompat.setFitsSystemWindows(rootView, false);
            rootView.setClipToPadding(true);
            getWindow().getDecorView().setSystemUiVisibility(0x2400);
        }
        // On API 21 and up the translucent flags are cleared again and replaced by a transparent
        // status bar with the layout drawn beneath it.
        if (Build.VERSION.SDK_INT >= 21) { // Lollipop
            getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                            | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);

        }
        editNoice = (EditText) findViewById(R.id.editNoice);
        editNoice.setText(UserInfo.getNotice());
        Button butsubmit = (Button) findViewById(R.id.Butsubmit);
        ImageView noiceBack = (ImageView) findViewById(R.id.noiceBack);
        noiceBack.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Result code 4 lets the caller tell a back press apart from a saved notice, which
                // returns 1.
                NoiceActivity.this.setResult(4);
                NoiceActivity.this.finish();
            }
        });
        butsubmit.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Txt = editNoice.getText().toString().trim();
                if (TextUtils.isEmpty(Txt)){
                    Toast.makeText(NoiceActivity.this,"请填写公告内容！",Toast.LENGTH_SHORT).show();
                    return;
                }
               doSumbit();
            }
        });
    }

    public void doSumbit() {
        // Kept in a field so that both network callbacks can dismiss it.
        dialog = DialogUIUtils.showLoading(this, "加载中", false, true, true, true).show();
        HashMap<String, Object> params = new HashMap();
        params.put("uuid",UserInfo.getUuid());
        params.put("channelId", DataInfo.channelId);
        params.put("os",Constant.strOS);
        params.put("id",UserInfo.getShopId());

        params.put("notice",Txt);

        // With no base URL the user is sent to login and nothing is posted.
        if (TextUtils.isEmpty(DataInfo.URL)){
            startActivity(new Intent(this,LoginActivity.class));
            finish();
            return;
        }
        NetUtil.post(this, DataInfo.URL + Constant.NOICE_URL, params, new NetUtil.CallBack() {
            @Override
            public String success(String s) {
                super.success(s);

                // Dismissed before the retry check so that a repeated doSumbit, which opens its
                // own dialog, does not leave the old one showing.
                dialog.dismiss();
                // When NetUtil.isAgain is set, the reply is ignored and the request is sent again,
                // rebuilt from Txt and the current UserInfo values.
                if (NetUtil.isAgain){
                    doSumbit();
                    return s;
                }

                try {
                    JSONObject objectjson = new JSONObject(s);
                    // getString throws when "state" is absent, and the JSONObject constructor
                    // throws when the body is not JSON; both cases end in the catch with the
                    // request-failed toast.
                    String status = objectjson.getString("state");
                    if("success".equals(status)){
                        UserInfo.setNotice(Txt);
                        Toast.makeText(NoiceActivity.this, "操作成功！", Toast.LENGTH_SHORT).show();
                        NoiceActivity.this.setResult(1);
                        finish();
                    }else {
                        Toast.makeText(NoiceActivity.this, "服务器异常，请稍后重试！", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    Toast.makeText(NoiceActivity.this, "服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                }
                return s;
            }
            @Override
            public void error(String e) {
                super.error(e);
                dialog.dismiss();
                Toast.makeText(NoiceActivity.this, "服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
