/*
 * Lets the user enter a richMoney amount, requires it to be at least 6, cuts it to two decimal
 * places and posts it with the user's ids to Constant.SETS_UPDATE through NetUtil. The richMoney
 * and state extras from DistributionCostsActivity prefill the input only when state is 1. doSubmit
 * validates the text, shows a loading dialog, builds the parameter map and posts. The NetUtil
 * callback closes the dialog and then either runs doSubmit again, finishes with result code 4 when
 * the reply's state is "success", or shows an error toast.
 */
package com.talbedor.daojiashop.distributioncosts;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dou361.dialogui.DialogUIUtils;
import com.talbedor.daojiashop.LoginActivity;
import com.talbedor.daojiashop.R;
import com.talbedor.daojiashop.utils.Constant;
import com.talbedor.daojiashop.utils.DataInfo;
import com.talbedor.daojiashop.utils.NetUtil;
import com.talbedor.daojiashop.utils.UserInfo;

import java.math.BigDecimal;
import java.util.HashMap;

import org.json.JSONObject;

public class StartPriceActivity extends AppCompatActivity {
    private EditText startingPrice;

    private Button submit;
    private Dialog dialog = null;

    /**
     * richMoney and state come from the Intent extras and fall back to 0 when those extras are
     * missing.
     */
    private double richMoney;

    private int state;

    /**
     * submittedRichMoney and truncated are overwritten on every submit that passes validation.
     */
    private double submittedRichMoney;
    private BigDecimal truncated;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_start_price);
        richMoney = getIntent().getDoubleExtra("richMoney", 0);
        state = getIntent().getIntExtra("state", 0);
        setTitleBar();
        initView();

        if (state == 1) {
            // Concatenating with "" uses Double.toString, so an amount of 6 shows as "6.0" and
            // 12.5 shows as "12.5".
            startingPrice.setText(richMoney + "");
        }

    }


    private void initView() {
        View goBack = findViewById(R.id.comIvBack);
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        startingPrice = (EditText) findViewById(R.id.writeStartPrice);
        submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSubmit();
            }
        });
    }

    private void doSubmit() {
        // Trimming makes input that is only spaces count as empty.
        String input = startingPrice.getText().toString().trim();

        // Only an empty trimmed string is caught here. Text that is not a number is caught by the
        // parse just below.
        if (input.equals("") || input == null) {
            Toast.makeText(StartPriceActivity.this, "请输入起送价", Toast.LENGTH_SHORT).show();
        } else {

            double amount;
            try {
                // Text that does not parse, such as "abc", gets the same prompt as empty input.
                // The method returns before any dialog or request.
                amount = Double.parseDouble(input);
            } catch (NumberFormatException e) {
                Toast.makeText(StartPriceActivity.this, "请输入起送价", Toast.LENGTH_SHORT).show();
                return;
            }
            // The check uses the value before truncation. Cutting to two places never takes a
            // value of 6 or more below 6, so the amount sent is at least 6.00. For example, 5.999
            // is rejected, and 6.009 is sent as 6.0.
            if (amount < 6) {
                Toast.makeText(StartPriceActivity.this, "起送价不能小于6.00元", Toast.LENGTH_SHORT).show();
            } else {

                // ROUND_DOWN truncates toward zero. For example, 12.349 becomes 12.34.
                // valueOf works from the number's decimal form, so a typed 6.3 is sent as 6.30.
                truncated = BigDecimal.valueOf(amount).setScale(2, BigDecimal.ROUND_DOWN);

                // doubleValue drops the trailing zero of the scale. So 6.30 becomes 6.3 and is
                // sent as "6.3", while 12.349 is sent as "12.34".
                submittedRichMoney = truncated.doubleValue();

                // The dialog is shown before the URL check, which is why the early-return path
                // below has to dismiss it. The field is replaced on each submit.
                dialog = DialogUIUtils.showLoading(this, "加载中", false, true, true, true).show();
                HashMap<String, Object> params = new HashMap();
                params.put("uuid", UserInfo.getUuid());
                params.put("channelId", DataInfo.channelId);
                params.put("os", Constant.strOS);
                params.put("richMoney", String.valueOf(submittedRichMoney)); // as text: NetUtil.post drops Double values
                // TextUtils.isEmpty treats both null and "" as missing, and either one sends the
                // user to the login screen.
                if (TextUtils.isEmpty(DataInfo.URL)) {
                    startActivity(new Intent(StartPriceActivity.this, LoginActivity.class));
                    finish();
                    dialog.dismiss();
                    return;
                }
                NetUtil.post(this, DataInfo.URL + Constant.SETS_UPDATE, params, new NetUtil.CallBack() {
                    @Override
                    public String success(String data) {
                        super.success(data);
                        dialog.dismiss();
                        // When NetUtil.isAgain is true, the reply is not parsed. doSubmit re-reads
                        // and re-checks the current text, then posts again under a new dialog.
                        if (NetUtil.isAgain) {
                            doSubmit();
                        } else {
                            try {
                                // A reply that is not JSON, or that has no "state" key, goes to
                                // the catch below. Any state other than "success" shows the
                                // server-error toast and keeps the screen open.
                                String message = new JSONObject(data).getString("state");
                                if ("success".equals(message)) {
                                    Toast.makeText(StartPriceActivity.this, "操作成功！", Toast.LENGTH_SHORT).show();
                                    // Result code 4 reaches the caller only if this screen was
                                    // started for a result.
                                    setResult(4);
                                    finish();
                                } else {
                                    Toast.makeText(StartPriceActivity.this, "服务器异常，请稍后重试！", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                Toast.makeText(StartPriceActivity.this, "服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                            }
                        }
                        return data;
                    }

                    @Override
                    public void error(String data) {
                        super.error(data);
                        // On error the typed amount stays in the field, so the user can press
                        // submit again.
                        dialog.dismiss();
                        Toast.makeText(StartPriceActivity.this, "服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                    }
                });
            }

        }
    }


    private void setTitleBar() {
        // On API 19 and 20 the status bar is made translucent, and the root child of the layout
        // draws under it; this needs setContentView to have run first.
        if (Build.VERSION.SDK_INT >= 19) {
            ///透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup contentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
            ViewGroup mChildView = (ViewGroup) contentView.getChildAt(0);
            //注意不是设置ContentView的FitsSystemWindows, 而是设置ContentView的第一个子View.预留出系统View的空间.
            ViewCompat.setFitsSystemWindows(mChildView, false);
            mChildView.setClipToPadding(true);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            );
        }
        if (Build.VERSION.SDK_INT >= 21) {

            // On API 21 and up the translucent flags are cleared, and a transparent status-bar
            // colour is drawn instead.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

            // These flags replace the ones set in the API 19 block, so the light-status-bar flag
            // is not kept on these versions.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }
}
