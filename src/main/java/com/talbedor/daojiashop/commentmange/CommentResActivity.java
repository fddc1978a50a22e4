/*
 * Lets the user type a reply to one comment, identified by the "id" extra, and posts it to the
 * server. onCreate makes the status bar transparent and wires the back and submit buttons; submit
 * with non-empty trimmed text calls doSumbit, which shows a loading dialog, posts the reply and on
 * a "success" state sets result 1 and finishes. Back sets result 4 instead, so the caller can tell
 * a sent reply from a cancel.
 */
package com.talbedor.daojiashop.commentmange;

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
import android.widget.Toast;

import com.dou361.dialogui.DialogUIUtils;
import com.talbedor.daojiashop.R;
import com.talbedor.daojiashop.utils.Constant;
import com.talbedor.daojiashop.utils.DataInfo;
import com.talbedor.daojiashop.utils.NetUtil;
import com.talbedor.daojiashop.utils.UserInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentResActivity extends Activity {
    //获取id
    private String id;
    private EditText editRes;
    /**
     * Set by the submit click just before doSumbit reads it.
     */
    private String ResTxt;
    /**
     * Shown by doSumbit and dismissed in both the success and error callbacks.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_res_page);

        //使状态栏透明
        if (Build.VERSION.SDK_INT >= 19) {
            //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The first child of the content frame is the root of comment_res_page, so
            // setContentView has to run before this.
            ViewGroup contentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
            ViewGroup rootView = (ViewGroup) contentView.getChildAt(0);
            //防止系统栏隐藏时内容区域大小发生变化
            ViewCompat.setFitsSystemWindows(rootView, false);
            //为属性的根Layout设置预留状态栏的空间
            rootView.setClipToPadding(true);

            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        // On API 21 and up the translucent flags set above are cleared again and the status bar is
        // drawn transparent behind a fullscreen layout.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        id = getIntent().getStringExtra("id");
        editRes = (EditText) findViewById(R.id.editRes);
        Button butRessubmit = (Button) findViewById(R.id.ButRessubmit);
        ImageView resBack  = (ImageView)findViewById(R.id.resBack);
        resBack.setOnClickListener(new Button.OnClickListener(){
            @Override
            public void onClick(View v) {
                CommentResActivity.this.setResult(4);
                CommentResActivity.this.finish();
            }
        });
        butRessubmit.setOnClickListener(new Button.OnClickListener(){

            @Override
            public void onClick(View v) {
                ResTxt = editRes.getText().toString().trim();
                // Whitespace-only input counts as empty, and no request is sent.
                if (TextUtils.isEmpty(ResTxt)){
                    Toast.makeText(CommentResActivity.this,"回复不能为空！",Toast.LENGTH_SHORT).show();
                }else {
                    doSumbit();
                }
            }
        });
    }


    /**
     * 提交回复内容
     */
    public void doSumbit() {
        // Shown before the request starts so the user sees progress until a callback dismisses it.
        dialog = DialogUIUtils.showLoading(this, "加载中", false, true, true, true).show();
        HashMap<String, Object> params = new HashMap<>();
        params.put("uuid", UserInfo.getUuid());
        params.put("channelId", DataInfo.channelId);
        params.put("os", Constant.strOS);
        params.put("id", id);
        params.put("txt",ResTxt);

        NetUtil.post(this, DataInfo.URL + Constant.COMMENT_RES_URL, params, new NetUtil.CallBack() {
            @Override
            public String success(String data) {
                super.success(data);
                dialog.dismiss();
                try {
                    JSONObject json = new JSONObject(data);
                    String status = json.getString("state");
                    // Any other state keeps the activity open with the typed text and shows a
                    // generic error.
                    if ("success".equals(status)) {
                        Toast.makeText(CommentResActivity.this,"操作成功！",Toast.LENGTH_SHORT).show();
                        setResult(1);
                        finish();
                    } else {
                        Toast.makeText(CommentResActivity.this, "服务器异常，请稍后重试！", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(CommentResActivity.this, "服务器解析失败！", Toast.LENGTH_SHORT).show();
                }
                return data;
            }

            @Override
            public void error(String data) {
                super.error(data);
                dialog.dismiss();
                Toast.makeText(CommentResActivity.this, "服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
            }
        });

    }

}
