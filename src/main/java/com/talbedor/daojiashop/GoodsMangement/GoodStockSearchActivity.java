/*
 * Searches the shop's goods by keyword and lists the matching SKUs, letting the caller receive the
 * one the user taps. The search button hides the keyboard and calls doSearchGood, which posts the
 * keyword with the user's uuid and shop id and puts the returned SKU list into the adapter.
 * Tapping an item's all_layout sets result code 10 with the SKU id in the "id" extra and closes
 * the screen.
 */
package com.talbedor.daojiashop.GoodsMangement;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.talbedor.daojiashop.GoodsMangement.model.GoodsSearchBean2;
import com.talbedor.daojiashop.R;
import com.talbedor.daojiashop.adapter.GoodStockSearchAdapter2;
import com.talbedor.daojiashop.utils.Constant;
import com.talbedor.daojiashop.utils.DataInfo;
import com.talbedor.daojiashop.utils.NetUtil;
import com.talbedor.daojiashop.utils.UserInfo;

import java.util.HashMap;
import java.util.List;

/**
 * 商品库存搜索
 */
public class GoodStockSearchActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mainNavBackbutton;
    private AutoCompleteTextView searchText;
    private TextView searchTv;
    private RecyclerView searchRLV;
    private GoodStockSearchAdapter2 goodStockSearchAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_stock_search);
        initView();
    }

    /**
     * 加载界面
     */
    private void initView() {
        mainNavBackbutton = (ImageView) findViewById(R.id.main_nav_backbutton);
        searchText = (AutoCompleteTextView) findViewById(R.id.searchText);
        searchTv = (TextView) findViewById(R.id.searchTv);
        searchRLV = (RecyclerView) findViewById(R.id.searchRLV);
        mainNavBackbutton.setOnClickListener(this);
        searchTv.setOnClickListener(this);
        searchRLV.setItemAnimator(new DefaultItemAnimator());
        searchRLV.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data; rows appear only after the first search that returns
        // SKUs.
        goodStockSearchAdapter = new GoodStockSearchAdapter2(this, null);
        searchRLV.setAdapter(goodStockSearchAdapter);
        //点击获取商品
        goodStockSearchAdapter.setOnItemClickListener(new GoodStockSearchAdapter2.OnItemClickListener() {
            @Override
            public void onClick(View v, GoodsSearchBean2.DataBean.SkuListBean model) {
                switch (v.getId()) {
                    case R.id.all_layout:
                        Intent intent = new Intent();
                        intent.putExtra("id", model.getId());
                        // Result code 10 with the "id" extra is what the calling screen receives.
                        setResult(10, intent);
                        finish();
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_nav_backbutton:
                finish();
                break;
            case R.id.searchTv:
                hideKeyboard(searchTv);
                doSearchGood();
                break;
        }
    }

    /**
     * 隐藏键盘
     *
     * @param view
     */
    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 搜索商品
     */
    public void doSearchGood() {
        String keywords = searchText.getText().toString();
        // Only an empty field is rejected; the keyword is not trimmed, so spaces alone are still
        // sent.
        if (TextUtils.isEmpty(keywords)) {
            Toast.makeText(this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
        } else {
            // The loading dialog is dismissed on every path below: success, server error code,
            // parse failure and request error.
            final Dialog dialog = DialogUIUtils.showLoading(this, "搜索中", false, true, false, true).show();
            HashMap<String, Object> params = new HashMap<>();
            params.put("uuid", UserInfo.getUuid());
            params.put("keywords", keywords + "");
            params.put("shopId", UserInfo.getShopId());
            NetUtil.post(this, DataInfo.URL + Constant.SEARCHGOODS, params, new NetUtil.CallBack() {
                @Override
                public String success(String data) {
                    super.success(data);
                    try {
                        Gson gson = new Gson();
                        GoodsSearchBean2 goodSearchBean = gson.fromJson(data, GoodsSearchBean2.class);
                        if (goodSearchBean.getCode() == 200) {
                            dialog.dismiss();
                            GoodsSearchBean2.DataBean dataBean = goodSearchBean.getData();
                            List<GoodsSearchBean2.DataBean.SkuListBean> skuList = dataBean.getSkuList();
                            // A null or empty list only shows a toast and leaves the previous
                            // results on screen.
                            if (null != skuList && skuList.size() > 0) {
                                // 展示库存
                                goodStockSearchAdapter.setNewData(skuList);
                                goodStockSearchAdapter.notifyDataSetChanged();
                            } else {
                                Toast.makeText(GoodStockSearchActivity.this, "暂无此商品", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            dialog.dismiss();
                            // For a code other than 200 the server's msg is shown.
                            Toast.makeText(GoodStockSearchActivity.this, goodSearchBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        dialog.dismiss();
                        Toast.makeText(GoodStockSearchActivity.this, "服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                    }
                    return data;
                }

                @Override
                public void error(String data) {
                    super.error(data);
                    dialog.dismiss();
                    Toast.makeText(GoodStockSearchActivity.this, "服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
