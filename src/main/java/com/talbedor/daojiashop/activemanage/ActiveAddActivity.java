/*
 * Lets a shop user create a promotion of one of four types, chosen from a bottom wheel. Choosing a
 * type clears the form and shows or hides the input rows that type uses. Start and end times come
 * from date dialogs, and the product comes back from ActiveGoodsActivity through onActivityResult.
 * On submit, getValidation checks the inputs in a fixed order and returns "100" on success or an
 * error message; on success it also copies the accepted values into fields. doSubmit then reads
 * those fields, posts them to the server and reports the reply's state in a toast, or sends the
 * user to login if no base URL is set.
 */
package com.talbedor.daojiashop.activemanage;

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
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  新增活动页
 *  Wheel 选择滚动框
 */
public class ActiveAddActivity extends Activity implements View.OnClickListener{
    private TextView select_active_type, tvBeginTime, tvEndTime, tvShopName;
    private EditText editRichMoney, editReleaseMoney, edit_discount,ed_ordermax, ed_costs, ed_giveaway, ed_daymax, ed_daylimit;
    private LinearLayout layGiveAway, layCosts,layProject;
    private ArrayList<String> activeTypeData;
    /**
     * Filled by getValidation only once every check passes, and read by doSubmit to build the
     * request, so getValidation must run before the params are built.
     */
    private String beginTime, endTime, richMoney, releaseMoney, dayMax, dayLimit, discount,cate,giveAways;
    private String sProjectId;
    private int visGiveAway, visCost, OrderMax;
    private LinearLayout layRelease, layDiscount,layRich;
    /**
     * Row visibilities captured during getValidation; doSubmit uses them to decide whether money
     * and discount values go into the request.
     */
    private int VisRich,VisRelease,VisDiscount;
    /**
     * Request code for the product picker; onActivityResult matches it to know the result carries
     * a product name and id.
     */
    private static final int PROJECT_CODE = 1; // 回调的签名
    /**
     * Loading dialog shown by doSubmit and dismissed in both the success and error callbacks.
     */
    private Dialog dialog;

    private BigDecimal cost,scale;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be called before setContentView, because a window feature cannot be requested once
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 影藏顶部标题栏
        setContentView(R.layout.active_add);

        //以下全屏样式
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// On KitKat and later the status bar is made translucent, and the root child stops
			// fitting system windows so the layout draws beneath the bar.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			ViewGroup mContentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
			ViewGroup mChildView = (ViewGroup) mContentView.getChildAt(0);
			ViewCompat.setFitsSystemWindows(mChildView, false);
			mChildView.setClipToPadding(true);
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}
		
		//5.0及以上 
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// On Lollipop and later this block runs after the KitKat one, clears its translucent
			// flags and paints a transparent bar instead. Its setSystemUiVisibility call replaces
			// the earlier value, so the light-status-bar flag does not stay set.
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION); 
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setStatusBarColor(Color.TRANSPARENT);
		}

        //活动类型数组
        activeTypeData = new ArrayList<>();
        // These labels are compared literally in onClick and getValidation, so their text must
        // match those checks exactly. Their order is the position order returned by the wheel.
        activeTypeData.add("满减活动");
        activeTypeData.add("折扣活动");
        activeTypeData.add("第二件半价活动");
        activeTypeData.add("店铺新客立减");

        //折扣
        ArrayList<String>  discountData = new ArrayList<>();
        ArrayList<String> daymaxData = new ArrayList<>();  //日限购数量
        ArrayList<String> dayLimitData = new ArrayList<>();  //日用户限购数量
        for (int i = 0; i < 100; i++) {
            discountData.add(i + "折");
        }
        for (int i = 1; i < 1000; i++) {
            daymaxData.add("" + i);
            dayLimitData.add(""+i);
        }
        initView();
    }
    /**
     * Binds the views used by the form and registers this activity as the click handler for the
     * six clickable controls that onClick switches on.
     */
    public void initView() {
        select_active_type = (TextView) findViewById(R.id.select_active_type);
        tvBeginTime = (TextView) findViewById(R.id.tvBeginTime);
        tvEndTime = (TextView) findViewById(R.id.tvEndTime);
        edit_discount = (EditText) findViewById(R.id.edit_discount);
        editRichMoney = (EditText) findViewById(R.id.editRichMoney);
        editReleaseMoney = (EditText) findViewById(R.id.editReleaseMoney);
        Button butsubmit = (Button) findViewById(R.id.Butsubmit);
        ImageView addBack = (ImageView) findViewById(R.id.addBack);
        layRelease = (LinearLayout) findViewById(R.id.layRelease);
        layDiscount = (LinearLayout) findViewById(R.id.layDiscount);
        LinearLayout layout = (LinearLayout) findViewById(R.id.laydaymax);
        layRich = (LinearLayout) findViewById(R.id.layRich);
        layProject = (LinearLayout) findViewById(R.id.layProject);
        tvShopName = (TextView) findViewById(R.id.tvShopName);
        ed_daymax = (EditText) findViewById(R.id.ed_daymax);
        ed_daylimit = (EditText) findViewById(R.id.ed_daylimit);

        select_active_type.setOnClickListener(this);
        tvBeginTime.setOnClickListener(this);
        tvEndTime.setOnClickListener(this);
        butsubmit.setOnClickListener(this);
        addBack.setOnClickListener(this);
        layProject.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the product-picker request is handled, and resultCode is not checked. Android
        // delivers a null Intent when the picker finishes without setting result data, and then
        // nothing changes.
        switch (requestCode) {
            case PROJECT_CODE:
                if (data == null) {
                    return;
                } else {
                    // Both extras are read as Serializable and cast to String, so the picker must
                    // put String values under "name" and "id".
                    String name = (String) data.getSerializableExtra("name");
                    String id = (String) data.getSerializableExtra("id");
                    tvShopName.setText(name);
                    sProjectId = id;
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addBack:
                finish();
                break;
            case R.id.select_active_type:
                hideKeyboard(v);    //隐藏键盘
                // Shows the four types in a bottom wheel; the callback receives the index of the
                // chosen label in activeTypeData.
                selectUtil.alertBottomWheelOption(ActiveAddActivity.this, activeTypeData, new selectUtil.OnWheelViewClick() {
                    @Override
                    public void onClick(int position) {
                        String value = activeTypeData.get(position);
                        select_active_type.setText(value);
                        // Changing the type clears times, amounts and the product name. sProjectId
                        // is not reset, but getValidation needs both the name text and the id, so
                        // a type that needs a product makes the user pick one again.
                        tvShopName.setText("");
                        tvBeginTime.setText("");
                        tvEndTime.setText("");
                        editRichMoney.setText("");
                        editReleaseMoney.setText("");
                        edit_discount.setText("");

                        // Visible rows per type: 满减 shows the full-amount and reduction rows; 折扣
                        // shows the product and discount rows; 第二件半价 shows only the product row;
                        // 店铺新客立减 shows only the reduction row.
                        if ("满减活动".equals(value)) {
                            layProject.setVisibility(View.GONE);
                            layRelease.setVisibility(View.VISIBLE);
                            layDiscount.setVisibility(View.GONE);
                            layRich.setVisibility(View.VISIBLE);

                        } else if ("折扣活动".equals(value)) {
                            layProject.setVisibility(View.VISIBLE);
                            layRelease.setVisibility(View.GONE);
                            layRich.setVisibility(View.GONE);
                            layDiscount.setVisibility(View.VISIBLE);
                        } else if ("第二件半价活动".equals(value)) {
                            layProject.setVisibility(View.VISIBLE);
                            layRelease.setVisibility(View.GONE);
                            layRich.setVisibility(View.GONE);
                            layDiscount.setVisibility(View.GONE);
                        } else if ("店铺新客立减".equals(value)) {
                            layProject.setVisibility(View.GONE);
                            layDiscount.setVisibility(View.GONE);
                            layRich.setVisibility(View.GONE);
                            layRelease.setVisibility(View.VISIBLE);
                        }
                    }
                });
                break;
            case R.id.tvBeginTime:
                // The picker starts one minute after the current time. The selected string is
                // later passed to getDatePoorMin, so its format must be one that method can
                // parse.
                DialogUIUtils.showDatePick(this, Gravity.CENTER, "选择日期", System.currentTimeMillis() + 60 * 1000, 5, 0, new DialogUIDateTimeSaveListener() {

                    @Override
                    public void onSaveSelectedDate(int tag, String selectedDate) {
                        tvBeginTime.setText(selectedDate);
                    }
                }).show();
                break;
            case R.id.tvEndTime:
                // Same picker settings as the start time, so both strings reach getDatePoorMin in
                // the same format.
                DialogUIUtils.showDatePick(this, Gravity.CENTER, "选择日期", System.currentTimeMillis() + 60 * 1000, 5, 0, new DialogUIDateTimeSaveListener() {
                    @Override
                    public void onSaveSelectedDate(int tag, String selectedDate) {
                        tvEndTime.setText(selectedDate);
                    }
                }).show();
                break;
            // The chosen product comes back through onActivityResult under PROJECT_CODE.
            case R.id.layProject://选择商品
                Intent it = new Intent();
                it.setClass(this, ActiveGoodsActivity.class);
                startActivityForResult(it, PROJECT_CODE);
                break;
            case R.id.Butsubmit://提交
                doSubmit();
                break;
        }
    }
    /**
     * The first failing check, in the order written, gives the returned message; "100" means every
     * check passed. The money and discount checks apply only to rows that are currently visible,
     * so they follow the chosen type.
     */
    public String getValidation(){
        String resultdata = "100";
        String sActiveType = select_active_type.getText().toString().trim();
        String sBeginTime = tvBeginTime.getText().toString().trim();
        String sEndTime = tvEndTime.getText().toString().trim();
        String sproject = tvShopName.getText().toString().trim();
        String sRichMoney = editRichMoney.getText().toString().trim();
        String sReleaseMoney = editReleaseMoney.getText().toString().trim();
        String sDiscount = edit_discount.getText().toString().trim();
        String sDayMax = ed_daymax.getText().toString().trim();
        String sDayLimit = ed_daylimit.getText().toString().trim();
        VisRich = layRich.getVisibility();
        VisRelease = layRelease.getVisibility();
        VisDiscount = layDiscount.getVisibility();
        if (TextUtils.isEmpty(sActiveType)) {
            resultdata = "请选择活动类型！";
        } else if (TextUtils.isEmpty(sBeginTime)) {
            resultdata = "请选择开始时间！";
        } else if (TextUtils.isEmpty(sEndTime)) {
            resultdata = "请选择活动结束时间！";
        } else if ((sActiveType.equals("折扣活动") || sActiveType.equals("第二件半价活动")) && (TextUtils.isEmpty(sproject) || TextUtils.isEmpty(sProjectId))) {
            resultdata = "请选择商品！";
        } else if (VisRich == View.VISIBLE && TextUtils.isEmpty(sRichMoney)) {
            resultdata = "请填写满金额！";
        } else if (VisRelease == View.VISIBLE && TextUtils.isEmpty(sReleaseMoney)) {
            resultdata = "请填写减金额！";
        } else if (VisDiscount == View.VISIBLE && TextUtils.isEmpty(sDiscount)) {
            resultdata = "请填折扣！";
        }  else if (TextUtils.isEmpty(sDayMax)) {
            resultdata = "请选择每日限购数量！";
        } else if (TextUtils.isEmpty(sDayLimit)) {
            resultdata = "请选择每日用户限购数量！";
        } else {
            //活动类型cate
            //0：满减
            if (sActiveType.equals("满减活动")) {
                cate = "0";
                // The amounts are parsed as whole numbers. For example, 50 and 46 differ by 4 and
                // are rejected, while 50 and 45 pass. An early return leaves cate set but the
                // other fields unchanged.
                if (Integer.valueOf(sRichMoney) - Integer.valueOf(sReleaseMoney) < 5) {
                    return "活动违规(金额差价不能小于五元)";
                }
            } else if (sActiveType.equals("折扣活动")) {//1:折扣
                cate = "1";
            } else if (sActiveType.equals("第二件半价活动")) { //2、第二件半价活动
                cate = "2";
            }else if (sActiveType.equals("店铺新客立减")) { //3、店铺新客立减
                cate = "3";
            }
            /**活动开始时间和结束时间*/
            if (Integer.valueOf(PropertiesSaveInfo.getDatePoorMin(sBeginTime,sEndTime)) <= 0) {
                return "结束时间必须大于开始时间！";
            } else {
                beginTime = sBeginTime;
                endTime = sEndTime;
            }

            // A discount of 8.5 passes and is stored as "85.0"; 10 is rejected. For types with an
            // empty discount field, discount keeps any value set by an earlier pass.
            if (sActiveType.equals("折扣活动") && (Double.valueOf(sDiscount) > 9.9)) {
                return "折扣必须<=9.9";
            } else {
                 //转換折扣
                if (!TextUtils.isEmpty(sDiscount)) {
                    discount = String.valueOf(Double.valueOf(sDiscount) * 10);
                }
                richMoney = sRichMoney;
                releaseMoney = sReleaseMoney;
                dayMax = sDayMax;
                dayLimit = sDayLimit;
            }
        }
        return resultdata;
    }

    //提交
    private void doSubmit() {
        // A failed check runs getValidation a second time to get the message; with unchanged
        // inputs it returns the same text.
        if (!"100".equals(getValidation())){  //判断输入的参数。
            Toast.makeText(this, getValidation(), Toast.LENGTH_SHORT).show(); //弹出提示语，具体错误原因。
            return;
        }
        //验证通过
        dialog = DialogUIUtils.showLoading(this, "加载中", false, true, true, true).show();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("uuid", UserInfo.getUuid());
        params.put("channelId", DataInfo.channelId);
        params.put("os", Constant.strOS);
        params.put("beginTime", beginTime);
        params.put("endTime", endTime);
        // For types other than 3, both amounts are sent only when both rows were visible, which in
        // practice means the full-reduction type. Type 3 sends releaseMoney on its own.
        if (!cate.equals("3")) {
            if (VisRich == View.VISIBLE && VisRelease == View.VISIBLE) {
                params.put("richMoney", richMoney);
                params.put("releaseMoney", releaseMoney);
            }

        }

        // discount is sent only while its row is visible, and it is sent in the ×10 form set by
        // getValidation.
        if (VisDiscount == View.VISIBLE) {
            params.put("discount", discount);
        }
        if (cate.equals("3")) {
            params.put("releaseMoney", releaseMoney);
        }
        params.put("dayMax", dayMax);
        params.put("dayLimit", dayLimit);
        params.put("cate", cate);
        // productId is added for every type; for types 0 and 3 it holds whatever product was last
        // picked, or null if none was.
        params.put("productId", sProjectId);

        // Without a base URL the request cannot be formed, so the user is sent to login and this
        // screen closes.
        if (DataInfo.URL == null) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            this.finish();
            return;
        }
        NetUtil.post(this, DataInfo.URL + Constant.ACTIVE_ADD_URL, params, new NetUtil.CallBack() {
            @Override
            public String success(String data) {
                super.success(data);
                dialog.dismiss();
                JSONObject objectjson;
                try {
                    objectjson = new JSONObject(data);
                    // getString throws JSONException when "state" is missing, which leads to the
                    // parse-failure toast. "success" closes the screen, "failed" shows the
                    // server's msg, and any other state shows a generic failure message.
                    String status = objectjson.getString("state");
                    if ("success".equals(status)) {
                        Toast.makeText(ActiveAddActivity.this, "提交成功！", Toast.LENGTH_SHORT).show();
                        finish();
                    } else if ("failed".equals(status)) {
                        Toast.makeText(ActiveAddActivity.this, "" + objectjson.getString("msg"), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ActiveAddActivity.this, "提交失败！", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(ActiveAddActivity.this, "服务器解析失败！", Toast.LENGTH_SHORT).show();
                }
                // The raw response is passed back unchanged as the callback's return value.
                return data;
            }

            @Override
            public void error(String data) {
                super.error(data);
                // The loading dialog is dismissed before the toast so the screen becomes usable
                // again after a network failure.
                dialog.dismiss();
                Toast.makeText(ActiveAddActivity.this, "服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //隐藏键盘
    public static void hideKeyboard(View v){
        InputMethodManager imm =(InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }




}
