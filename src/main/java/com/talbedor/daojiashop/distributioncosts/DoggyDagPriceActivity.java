/*
 * Lets the user enter a fee, requires it to be at least 2, cuts it to two decimal places and posts
 * it with the user's ids to Constant.SETS_UPDATE through NetUtil. The fee and state extras from
 * DistributionCostsActivity prefill the input only when state is 1. doSubmit drives the whole
 * flow: it validates the text, shows a loading dialog, builds the parameter map and posts. The
 * callback closes the dialog and then does one of three things: it calls doSubmit again, it
 * finishes with result code 4 when the reply's state is "success", or it shows an error toast.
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

public class DoggyDagPriceActivity extends AppCompatActivity {

    private EditText price;

    private Button submit;
    private Dialog dialog = null;
    /**
     * fee and state come from the Intent extras and fall back to 0 when those extras are missing.
     */
    private double fee;

    /**
     * submittedFee and truncated are overwritten on every submit that passes validation.
     */
    private double submittedFee;
    private BigDecimal truncated;

    private int state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_distribution_price);
        fee = getIntent().getDoubleExtra("fee", 0);
        state = getIntent().getIntExtra("state", 0);

        setTitleBar();
        initview();

        if (state == 1) {
            // Concatenating with "" uses Double.toString, so a fee of 5 shows as "5.0" and a fee
            // of 2.5 shows as "2.5".
            price.setText(fee + "");
        }
    }

    private void initview() {
        View goBack = findViewById(R.id.comIvBack);
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        price = (EditText) findViewById(R.id.writePrice);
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
        String input = price.getText().toString().trim();

        if (TextUtils.isEmpty(input)) {
            Toast.makeText(DoggyDagPriceActivity.this, "请输入配送费", Toast.LENGTH_SHORT).show();
        } else {
            double amount;
            try {
                // Text that does not parse, such as "abc" or "2,5", gets the same prompt as empty
                // input. The method returns before any dialog is shown.
                amount = Double.parseDouble(input);
            } catch (NumberFormatException e) {
                Toast.makeText(DoggyDagPriceActivity.this, "请输入配送费", Toast.LENGTH_SHORT).show();
                return;
            }
            // The check uses the value before truncation. Cutting to two places never takes a
            // value of 2 or more below 2, so the fee sent is at least 2.00. For example, 1.999 is
            // rejected, and 2.009 passes and is sent as 2.0.
            if (amount >= 2) {

                // ROUND_DOWN truncates toward zero. For example, 3.456 becomes 3.45 and 3.459 also
                // becomes 3.45; nothing is rounded up.
                // valueOf works from the number's decimal form, so a typed 2.3 is sent as 2.30.
                truncated = BigDecimal.valueOf(amount).setScale(2, BigDecimal.ROUND_DOWN);

                // doubleValue drops the trailing zero of the scale. So 2.30 becomes 2.3, and
                // String.valueOf then gives "2.3"; 3.459 gives "3.45".
                submittedFee = truncated.doubleValue();

                // The dialog is shown before the URL check, which is why the early-return path
                // below dismisses it. The field is replaced on each submit.
                dialog = DialogUIUtils.showLoading(this, "加载中", false, true, true, true).show();
                HashMap<String, Object> params = new HashMap();
                params.put("uuid", UserInfo.getUuid());
                params.put("channelId", DataInfo.channelId);
                params.put("os", Constant.strOS);
                params.put("fee", String.valueOf(submittedFee)); // as text: NetUtil.post drops Double values
                // TextUtils.isEmpty treats both null and "" as missing, and either one sends the
                // user to the login screen.
                if (TextUtils.isEmpty(DataInfo.URL)) {
                    startActivity(new Intent(DoggyDagPriceActivity.this, LoginActivity.class));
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
                                    Toast.makeText(DoggyDagPriceActivity.this, "操作成功！", Toast.LENGTH_SHORT).show();
                                    // Result code 4 reaches the caller only if this screen was
                                    // started for a result.
                                    setResult(4);
                                    finish();
                                } else {
                                    Toast.makeText(DoggyDagPriceActivity.this, "服务器异常，请稍后重试！", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                Toast.makeText(DoggyDagPriceActivity.this, "服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                            }
                        }
                        return data;
                    }

                    @Override
                    public void error(String data) {
                        super.error(data);
                        // On error the typed text stays in place, so the user can press submit
                        // again.
                        dialog.dismiss();
                        Toast.makeText(DoggyDagPriceActivity.this, "服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                Toast.makeText(DoggyDagPriceActivity.this, "配送费不能小于2.00元", Toast.LENGTH_SHORT).show();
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
