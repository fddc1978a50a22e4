/*
 * Shows the stock of one product. onCreate reads the productId, productNumber, barCode and
 * goodName extras; initView shows the last three in the header, and loadData posts productId to
 * the stock detail endpoint. Gson parses the JSON reply into StockDetailsModel. On code 200 a
 * totals line is written, and the same stock detail list feeds both the current-stock list and the
 * stock-record list; when that list is empty, both lists are hidden behind their hints. The
 * loading dialog is closed in onFinish rather than in the success or error handlers.
 */
package com.talbedor.daojiashop.GoodsMangement;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talbedor.daojiashop.GoodsMangement.model.StockDetailsModel;
import com.talbedor.daojiashop.R;
import com.talbedor.daojiashop.adapter.GoStockRecordAdapter;
import com.talbedor.daojiashop.adapter.NowHaveStockAdapter;
import com.talbedor.daojiashop.utils.Constant;
import com.talbedor.daojiashop.utils.DataInfo;
import com.talbedor.daojiashop.utils.ListViewForScrollView;
import com.talbedor.daojiashop.utils.NetUtil;

import java.lang.reflect.Type;
import java.util.HashMap;

public class StockDetailsActivity extends AppCompatActivity {

    private ImageView mainNavBackbutton;
    private TextView idTV;
    private TextView codeTV;
    private TextView prodectName;
    private TextView stockNum;
    private ListViewForScrollView stockLv;
    private TextView tvhint;
    private TextView tvhint1;
    private ListViewForScrollView stockRecordLv;

    private String productId;
    private String productNumber;
    private String barCode;
    private String goodName;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_details);
        // getStringExtra returns null for a missing extra; productId is only used as the request's
        // id parameter, and the other three only appear in the header.
        productId = getIntent().getStringExtra("productId");
        productNumber = getIntent().getStringExtra("productNumber");
        barCode = getIntent().getStringExtra("barCode");
        goodName = getIntent().getStringExtra("goodName");
        initView();
        loadData();
    }

    private void initView() {
        mainNavBackbutton = (ImageView) findViewById(R.id.main_nav_backbutton);
        idTV = (TextView) findViewById(R.id.idTV);
        codeTV = (TextView) findViewById(R.id.codeTV);
        prodectName = (TextView) findViewById(R.id.prodectName);
        stockNum = (TextView) findViewById(R.id.stockNum);
        stockLv = (ListViewForScrollView) findViewById(R.id.stockLv);
        tvhint = (TextView) findViewById(R.id.tvhint);
        tvhint1 = (TextView) findViewById(R.id.tvhint1);
        stockRecordLv = (ListViewForScrollView) findViewById(R.id.stockRecordLv);

        //渲染
        idTV.setText(productNumber + "");
        // Appending an empty string turns a null extra into the visible text null, so a missing
        // barCode or goodName shows as null.
        codeTV.setText(barCode + "");
        prodectName.setText(goodName + "");

        //返回按钮
        mainNavBackbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    public void loadData() {
        dialog = DialogUIUtils.showLoading(this, "", false, true, false, false).show();
        HashMap<String, Object> params = new HashMap<>();
        // The server receives the product id under the key id; it is the String extra as read, or
        // null if the activity was started without productId.
        params.put("id", productId);
        NetUtil.post(this, DataInfo.URL + Constant.PRODUCSTOCKDETAILURL, params, new NetUtil.CallBack() {
            @Override
            public String success(String data) {
                super.success(data);
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<StockDetailsModel>() {
                    }.getType();
                    // A reply that Gson cannot parse, or any null value read on the way through
                    // getData() and its lists, ends in the catch with the parse-error toast.
                    StockDetailsModel Jsondata = gson.fromJson(data, type);
                    if (200 == Jsondata.getCode()) {
                        // Builds one summary line from three counts; for example buyCount 10,
                        // outCount 3 and waitPayCount 1 give 总库存10 | 已售3 | 支付中1.
                        stockNum.setText("总库存" + Jsondata.getData().getBuyCount() + " | 已售" + Jsondata.getData().getOutCount() + " | 支付中" + Jsondata.getData().getWaitPayCount());
                        // Both adapters receive the same detail list, so the current-stock and
                        // record lists show rows from one source, and both hints are hidden
                        // together.
                        if (Jsondata.getData().getListStockDetail().size() > 0) {
                            tvhint1.setVisibility(View.GONE);
                            tvhint.setVisibility(View.GONE);
                            NowHaveStockAdapter adapter = new NowHaveStockAdapter(StockDetailsActivity.this, Jsondata.getData().getListStockDetail());
                            stockLv.setAdapter(adapter);
                            GoStockRecordAdapter adapter1 = new GoStockRecordAdapter(StockDetailsActivity.this, Jsondata.getData().getListStockDetail());
                            stockRecordLv.setAdapter(adapter1);
                        } else {
                            tvhint1.setVisibility(View.VISIBLE);
                            tvhint.setVisibility(View.VISIBLE);
                            stockLv.setVisibility(View.GONE);
                            stockRecordLv.setVisibility(View.GONE);
                        }
                    } else {
                        // Prefixing an empty string makes a null msg show as the text null in the
                        // toast.
                        Toast.makeText(StockDetailsActivity.this, "" + Jsondata.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(StockDetailsActivity.this, "数据解析错误！", Toast.LENGTH_SHORT).show();
                }
                // The raw reply string is returned unchanged as the callback's result.
                return data;
            }

            @Override
            public void error(String data) {
                super.error(data);
                Toast.makeText(StockDetailsActivity.this, "服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Dismissing here, and not in success or error, gives both outcomes a single point
                // where the dialog is closed.
                DialogUIUtils.dismiss(dialog);
            }
        });
    }
}
