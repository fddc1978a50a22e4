/*
 * Lets a shop change its business hours and how many days ahead it takes orders, then posts the
 * change to the server. onCreate fills the two time fields and the booking label from UserInfo and
 * sends every control's click to onClick. The pickers only rewrite the text on screen. doSumbit
 * reads that text back into the sBeginTime, sEndTime and sPreOpen fields, checks it, turns the
 * label into a day count and posts it. When the server answers with state success, the callback
 * writes those same fields into UserInfo, returns result code 1 and closes the screen.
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
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.listener.DialogUIDateTimeSaveListener;
import com.talbedor.daojiashop.LoginActivity;
import com.talbedor.daojiashop.R;
import com.talbedor.daojiashop.selectview.selectUtil;
import com.talbedor.daojiashop.utils.Constant;
import com.talbedor.daojiashop.utils.DataInfo;
import com.talbedor.daojiashop.utils.NetUtil;
import com.talbedor.daojiashop.utils.PropertiesSaveInfo;
import com.talbedor.daojiashop.utils.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Description:修改营业时间
 **/
public class businessHourActivity extends Activity implements View.OnClickListener {
    private TextView busiBeginTime,busiEndTime;
    /**
     * Set by doSumbit and read again by the network callback; by then sPreOpen holds the day digit
     * that was sent, not the label text.
     */
    private String sBeginTime,sEndTime,sPreOpen;
    /**
     * Loading dialog shown by doSumbit and dismissed by either network callback.
     */
    private Dialog dialog;
    private TextView select_preOpen;
    /**
     * Wheel labels whose index equals the booking day count, 0 to 5; the texts match the label
     * built in onCreate so the digit scan in doSumbit can map any of them back.
     */
    private ArrayList<String> dayData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_businesshours);

        // On API 19 and 20 the status bar becomes translucent with content drawn under it; on 21
        // and up this block still runs, but the next block clears that flag and replaces the
        // visibility flags, so LIGHT_STATUS_BAR is not kept there.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup rootView = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            ViewCompat.setFitsSystemWindows(rootView, false);
            rootView.setClipToPadding(true);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // setStatusBarColor only takes effect when FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        busiBeginTime = (TextView) findViewById(R.id.busiBeginTime);
        busiEndTime = (TextView) findViewById(R.id.busiEndTime);
        ImageView busBack = (ImageView) findViewById(R.id.busBack);
        Button butBusisubmit = (Button) findViewById(R.id.ButBusisubmit);
        select_preOpen = (TextView) findViewById(R.id.select_preOpen);

        busiBeginTime.setText(UserInfo.getBeginTime());
        busiEndTime.setText(UserInfo.getEndTime());

        // The stored value is a day count as a string: "0" gives the same-day label, and any other
        // value N gives the same text as dayData entry N, e.g. "3" shows the fourth entry's text.
        String preOpenDay = UserInfo.getPreOpenDay();
        if ("0".equals(preOpenDay)){
            preOpenDay = "只接收当天订单";
        }else {
            preOpenDay = "可预约"+preOpenDay+"天后订单";
        }
        select_preOpen.setText(preOpenDay);

        busiBeginTime.setOnClickListener(this);
        busiEndTime.setOnClickListener(this);
        busBack.setOnClickListener(this);
        butBusisubmit.setOnClickListener(this);
        select_preOpen.setOnClickListener(this);

        dayData = new ArrayList<>();
        dayData.add("只接收当天订单");
        dayData.add("可预约1天后订单");
        dayData.add("可预约2天后订单");
        dayData.add("可预约3天后订单");
        dayData.add("可预约4天后订单");
        dayData.add("可预约5天后订单");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.busBack:
                finish();
                break;
            case R.id.busiBeginTime:
                // The picked value is shown with a ":00" suffix, and that exact text is what
                // doSumbit later compares and sends as beginTime; the end-time picker below works
                // the same way.
                DialogUIUtils.showDatePick(businessHourActivity.this, Gravity.CENTER, "选择日期", System.currentTimeMillis() + 1000 * 60, 4, 0, new DialogUIDateTimeSaveListener() {
                    @Override
                    public void onSaveSelectedDate(int tag, String selectTime) {
                        busiBeginTime.setText(selectTime + ":00");
                    }
                }).show();
                break;
            case R.id.busiEndTime:
                DialogUIUtils.showDatePick(businessHourActivity.this, Gravity.CENTER, "选择日期", System.currentTimeMillis() + 1000 * 60, 4, 0, new DialogUIDateTimeSaveListener() {
                    @Override
                    public void onSaveSelectedDate(int tag, String selectTime) {
                        busiEndTime.setText(selectTime + ":00");
                    }
                }).show();
                break;
            case R.id.select_preOpen:
                // The wheel lists dayData and the chosen position indexes the same list, so the
                // field always holds one of the six known labels.
                selectUtil.alertBottomWheelOption(this, dayData, new selectUtil.OnWheelViewClick() {
                    @Override
                    public void onClick(int position) {
                        select_preOpen.setText(dayData.get(position));
                    }
                });
                break;
            case R.id.ButBusisubmit:
                doSumbit();
                break;
        }
    }

    /**
     * Checks begin, end and booking label in that order and stops at the first empty one with a
     * toast; only a fully filled form shows the loading dialog and posts.
     */
    public void doSumbit() {

        sBeginTime = busiBeginTime.getText().toString().trim();
        sEndTime = busiEndTime.getText().toString().trim();
        sPreOpen = select_preOpen.getText().toString().trim();
        if (TextUtils.isEmpty(sBeginTime)) {
            Toast.makeText(this, "请填写营业开始时间！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(sEndTime)) {
            Toast.makeText(this, "请填写营业结束时间！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(sPreOpen)){
            Toast.makeText(this, "请选择预约天数！", Toast.LENGTH_SHORT).show();
        } else {

            // getDatePoorSec gives the gap from begin to end as a numeric string; zero or less
            // means the end is not later, e.g. two equal times give 0 and are refused.
            String secondsApart = PropertiesSaveInfo.getDatePoorSec(sBeginTime, sEndTime);//相隔时间(秒)
            if (Integer.valueOf(secondsApart) <= 0){
                Toast.makeText(this, "营业结束时间必须大于开始时间！", Toast.LENGTH_LONG).show();
                return;
            }

            // Each label holds at most one digit, so the first digit found is the day count:
            // "可预约3天后订单" matches "3", and the same-day label has no digit and falls through to
            // "0".
            if (sPreOpen.contains("1")){
                sPreOpen = "1";
            }else if (sPreOpen.contains("2")){
                sPreOpen = "2";
            }else if (sPreOpen.contains("3")){
                sPreOpen = "3";
            }else if (sPreOpen.contains("4")){
                sPreOpen = "4";
            }else if (sPreOpen.contains("5")){
                sPreOpen = "5";
            }else {
                sPreOpen = "0";
            }

            // Shown before the request is built; the success and error callbacks both dismiss it.
            dialog = DialogUIUtils.showLoading(businessHourActivity.this, "加载中", false, true, true, true).show();
            HashMap<String, Object> params = new HashMap<>();
            params.put("uuid", UserInfo.getUuid());
            params.put("channelId", DataInfo.channelId);
            params.put("os", Constant.strOS);
            params.put("beginTime", sBeginTime);
            params.put("endTime", sEndTime);
            params.put("preOpenDay", sPreOpen);
            // With no base URL the user is sent to login and nothing is posted.
            if (TextUtils.isEmpty(DataInfo.URL)) {
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                return;
            }
            // success parses the reply as JSON. Only state "success" saves the three values into
            // UserInfo, so onCreate shows them next time. A missing state key or bad JSON lands in
            // the catch, which only shows a failure toast and leaves UserInfo unchanged.
            NetUtil.post(this, DataInfo.URL+Constant.BUSINESS_URL, params, new NetUtil.CallBack() {

                @Override
                public String success(String json) {
                    super.success(json);
                    dialog.dismiss();
                    try {
                        JSONObject jsonObject=new JSONObject(json);
                        String status = jsonObject.getString("state");
                        if ("success".equals(status)) {
                            UserInfo.setBeginTime(sBeginTime);
                            UserInfo.setEndTime(sEndTime);
                            UserInfo.setPreOpenDay(sPreOpen);
                            Toast.makeText(businessHourActivity.this,"操作成功！", Toast.LENGTH_SHORT).show();
                            // Result code 1 tells the caller the hours were saved; the other paths
                            // leave the default result.
                            setResult(1);
                            finish();
                        } else {
                            Toast.makeText(businessHourActivity.this,"服务器异常，请稍后重试！", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(businessHourActivity.this,"服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                    }
                    return json;
                }

                @Override
                public void error(String ex) {
                    super.error(ex);
                    dialog.dismiss();
                    Toast.makeText(businessHourActivity.this,"服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
