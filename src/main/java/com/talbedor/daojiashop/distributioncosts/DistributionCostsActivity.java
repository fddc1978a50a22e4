/*
 * Fetches the richMoney value, the fee value and a state flag from the server, then opens one of
 * two editing screens and hands them those values. onCreate builds the layout, adjusts the status
 * bar and wires the click targets before getdata starts the request. The JSON reply fills three
 * fields, and onClick later copies them into Intent extras for StartPriceActivity or
 * DoggyDagPriceActivity. A missing base URL, or a reply whose "state" is the text "login", sends
 * the user to LoginActivity and closes this screen.
 */
package com.talbedor.daojiashop.distributioncosts;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.talbedor.daojiashop.LoginActivity;
import com.talbedor.daojiashop.R;
import com.talbedor.daojiashop.utils.Constant;
import com.talbedor.daojiashop.utils.DataInfo;
import com.talbedor.daojiashop.utils.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class DistributionCostsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * layStartPrice opens StartPriceActivity and laydistribution opens DoggyDagPriceActivity;
     * initView finds both and sets their listeners.
     */
    private LinearLayout layStartPrice, laydistribution;

    /**
     * richMoney, state and fee stay 0 until onSuccess fills them. A tap before the reply arrives
     * therefore passes 0 and state 0, and the child screens then leave their input empty because
     * they prefill only when state is 1.
     */
    private double richMoney;

    private int state;

    private double fee;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView. setTitleBar has to run after it,
        // because it reads the first child of the content view.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_distribution_costs);
        setTitleBar();
        initView();
        // getdata is called only from onCreate, so the values are not reloaded when the user comes
        // back from a child screen.
        getdata();

    }

    private void initView() {


        layStartPrice = (LinearLayout) findViewById(R.id.layStartPrice);
        laydistribution = (LinearLayout) findViewById(R.id.laydistributionCost);

        ImageView back = (ImageView) findViewById(R.id.comIvBack);
        back.setOnClickListener(this);
        laydistribution.setOnClickListener(this);
        layStartPrice.setOnClickListener(this);


    }


    private void setTitleBar() {
        // On API 19 and 20 the status bar is made translucent, and the layout's root child is told
        // not to fit system windows, so content can draw under the bar.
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

            // On API 21 and up the translucent flags are cleared again, and a transparent
            // status-bar colour is drawn instead.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

            // The flags passed here replace the ones set in the API 19 block, so the
            // light-status-bar flag does not stay set on these versions.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void onClick(View v) {
        // Ids with no matching case are ignored.
        switch (v.getId()) {

            case R.id.comIvBack:
                finish();
                break;
            case R.id.layStartPrice:
                Intent intent = new Intent(DistributionCostsActivity.this, StartPriceActivity.class);
                intent.putExtra("richMoney", richMoney);
                intent.putExtra("state", state);
                startActivity(intent);
                break;

            case R.id.laydistributionCost:
                Intent intent1 = new Intent(DistributionCostsActivity.this, DoggyDagPriceActivity.class);
                intent1.putExtra("fee", fee);
                intent1.putExtra("state", state);
                startActivity(intent1);
                break;


        }

    }


    private void getdata() {
        // Only null is caught here. An empty URL goes on to the request.
        if (DataInfo.URL == null) {
            startActivity(new Intent(DistributionCostsActivity.this, LoginActivity.class));
            finish();
            return;
        }
        OkGo.<String>post(DataInfo.URL + Constant.SELECT_PRICE)
                .params("uuid", UserInfo.getUuid())//用户id
                .params("channelId", DataInfo.channelId)
                .params("os", Constant.strOS)
                .params("huaweiId", DataInfo.huawei_TokenId) //华为id
                .params("xiaomiId", DataInfo.xiaomi_RegId)  //小米id
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject objectjson = new JSONObject(response.body().toString());
                            // "state" is first read as text. Only the exact value "login" sets
                            // bLogin. getString turns a numeric state into text, so a state of 1
                            // becomes "1" and falls through to the data branch.
                            boolean bLogin = false;
                            try {
                                String sLogin = objectjson.getString("state");
                                if ("login".equals(sLogin)) {
                                    bLogin = true;
                                } else {
                                    bLogin = false;
                                }
                            } catch (JSONException e) {
                                bLogin = false;
                            }
                            if (bLogin) {
                                Intent it = new Intent();
                                it.setClass(DistributionCostsActivity.this,
                                        LoginActivity.class);
                                startActivity(it);
                                finish();

                            } else {
                                // getDouble and getInt throw JSONException when a key is missing
                                // or not numeric, and the outer catch shows a toast. Fields
                                // assigned before the failing key keep their new values; for
                                // example, a reply without "fee" still updates richMoney and
                                // state.
                                richMoney = objectjson.getDouble("richMoney");
                                state = objectjson.getInt("state");
                                fee = objectjson.getDouble("fee");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(DistributionCostsActivity.this, "服务器解析失败！", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // On a request error the three fields keep whatever values they already
                        // held.
                        super.onError(response);
                        Toast.makeText(DistributionCostsActivity.this, "服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();

                    }
                });
    }

}
