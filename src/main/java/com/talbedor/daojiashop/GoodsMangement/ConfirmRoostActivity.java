/*
 * Lets the user put a product up for sale by choosing a shop category and a platform category,
 * filling in prices per stock batch and an optional display sales count. onCreate reads the intent
 * extras, builds the view, then starts two independent requests: loadKey fills the platform
 * category picker and loadPriceList fills one price row per stock batch through addPriceItem. The
 * confirm button checks that both categories are chosen, then doSubmit reads every row back from
 * the layout and posts them. On success an event is posted on the default EventBus and the screen
 * closes.
 */
package com.talbedor.daojiashop.GoodsMangement;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.king.base.util.ToastUtils;
import com.talbedor.daojiashop.EventBus.MessageEvent;
import com.talbedor.daojiashop.GoodsMangement.model.EidtGoodsModel;
import com.talbedor.daojiashop.GoodsMangement.model.GoodsTypeModel;
import com.talbedor.daojiashop.R;
import com.talbedor.daojiashop.selectview.selectUtil;
import com.talbedor.daojiashop.utils.Constant;
import com.talbedor.daojiashop.utils.DataInfo;
import com.talbedor.daojiashop.utils.NetUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 确认上架
 */
public class ConfirmRoostActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView mainNavBackbutton;
    private TextView confirm;
    private TextView goodName;
    private TextView shopType;
    private EditText sellNum;
    private LinearLayout layPriceSet;
    private String productId;
    private TextView goodType;
    /**
     * Shop categories passed in by the caller; initView copies their names into typeShowlist and
     * their ids into typehmap.
     */
    private List<GoodsTypeModel.ShopTypesBean> typeList;
    /**
     * Selected shop category id; it starts from the intent extra and is replaced when a name is
     * picked in the wheel.
     */
    private String typeId;
    private String typeName = "";
    private String strGoodName;
    private ArrayList<String> typeShowlist = new ArrayList<>();
    /**
     * Maps a shop category name to its id, stored as a String so the cast in the picker callback
     * holds; if two categories share a name, the later id is kept.
     */
    private HashMap<String, Object> typehmap = new HashMap<>();
    /**
     * Platform subcategory names and their ids, filled together by loadKey so the same index
     * refers to the same entry in both lists.
     */
    private ArrayList<String> platformList = new ArrayList<>();
    private ArrayList<Integer> platformIds = new ArrayList<>();
    /**
     * Selected platform subcategory id; 0 means none chosen, and only the wheel callback assigns
     * it, so the user must pick one before confirming.
     */
    private int ptTypeId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_roost);
        // The extras are read before initView because initView shows the good name and shop type
        // name at once.
        productId = getIntent().getStringExtra("productId");
        typeList = (List<GoodsTypeModel.ShopTypesBean>) getIntent().getSerializableExtra("typeList");
        typeId = getIntent().getStringExtra("typeId");
        typeName = getIntent().getStringExtra("typeName");
        strGoodName = getIntent().getStringExtra("goodname");
        initView();
        // Both requests run independently, so the picker and the price rows may be filled in
        // either order.
        loadKey();
        loadPriceList();
    }


    /**
     * 加载界面
     */
    private void initView() {
        mainNavBackbutton = (ImageView) findViewById(R.id.main_nav_backbutton);
        confirm = (TextView) findViewById(R.id.confirm);
        goodName = (TextView) findViewById(R.id.goodName);
        shopType = (TextView) findViewById(R.id.shopType);
        goodType = (TextView) findViewById(R.id.goodType);
        sellNum = (EditText) findViewById(R.id.sellNum);
        layPriceSet = (LinearLayout) findViewById(R.id.layPriceSet);
        confirm.setOnClickListener(this);
        mainNavBackbutton.setOnClickListener(this);
        shopType.setOnClickListener(this);
        goodType.setOnClickListener(this);
        goodName.setText(strGoodName + "");
        //店铺类型
        shopType.setText("" + typeName);
        // With a null or empty list the shop type picker stays empty and tapping it only shows a
        // toast.
        if (typeList != null && typeList.size() > 0) {
            for (GoodsTypeModel.ShopTypesBean bean : typeList) {
                typeShowlist.add(bean.getTypeName());
                typehmap.put(bean.getTypeName(), bean.getTypeId() + "");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_nav_backbutton:
                finish();
                break;
            case R.id.confirm:
                // typeId may already be set from the intent, so the shop category check can pass
                // without opening the picker.
                if (TextUtils.isEmpty(typeId)) {
                    Toast.makeText(this, "请选店铺分类", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (ptTypeId == 0) {
                    Toast.makeText(this, "请选平台分类", Toast.LENGTH_SHORT).show();
                    return;
                }
                doSubmit();
                break;
            case R.id.shopType:
                //店铺类型
                if (typeShowlist.size() <= 0) {
                    ToastUtils.showToast(this, "暂无此分类");
                    return;
                }
                ShowEditGoodsActivity.hideKeyboard(v);
                if (typeShowlist.size() > 0) {
                    selectUtil.alertBottomWheelOption(this, typeShowlist, new selectUtil.OnWheelViewClick() {
                        @Override
                        public void onClick(int position) {
                            shopType.setText(typeShowlist.get(position));
                            typeId = (String) typehmap.get(typeShowlist.get(position));
                        }
                    });
                }
                break;
            case R.id.goodType:
                //平台类型
                if (platformList.size() <= 0) {
                    ToastUtils.showToast(this, "暂无此分类");
                    return;
                }
                ShowEditGoodsActivity.hideKeyboard(v);
                selectUtil.alertBottomWheelOption(this, platformList, new selectUtil.OnWheelViewClick() {
                    @Override
                    public void onClick(int position) {
                        goodType.setText(platformList.get(position));
                        // Unboxes the stored Integer. The ids are kept by position, in step with
                        // the names, so two subcategories of the same name keep their own ids.
                        ptTypeId = platformIds.get(position);
                    }
                });
                break;
        }
    }

    /**
     * 加载平台类型
     */
    public void loadKey() {
        HashMap<String, Object> params = new HashMap<>();
        NetUtil.post(this, DataInfo.URL + Constant.GETKEYWORDS_URL, params, new NetUtil.CallBack() {
            @Override
            public String success(String data) {
                super.success(data);
                try {
                    JSONObject objectjson = new JSONObject(data);
                    // Expects {"type":[{"typeName":...,"types":[{"typeName":...,"typeId":...}]}]};
                    // the groups are flattened, so groups with 2 and 3 types give picker positions
                    // 0 to 4.
                    JSONArray dataArr = objectjson.getJSONArray("type");
                    for (int i = 0; i < dataArr.length(); i++) {
                        JSONObject obb = dataArr.getJSONObject(i);
                        String tpName = obb.getString("typeName");
                        String tpId = (31 + i) + "0000";
                        JSONArray typesArr = obb.getJSONArray("types");
                        for (int m = 0; m < typesArr.length(); m++) {
                            JSONObject typeobb = typesArr.getJSONObject(m);
                            String typeName = typeobb.getString("typeName");
                            int typeId = typeobb.getInt("typeId");
                            // Names and ids are added together, so a position in one is the same
                            // entry in the other, duplicate names included.
                            platformList.add(typeName);
                            platformIds.add(typeId);
                            // When the current selection's id appears in the list, its name is
                            // shown in the platform field.
                            if (ptTypeId == typeId) {
                                goodType.setText(typeName + "");
                            }
                        }
                    }

                } catch (Exception e) {
                    Toast.makeText(ConfirmRoostActivity.this, "数据解析错误！", Toast.LENGTH_SHORT).show();
                }
                return data;
            }

            @Override
            public void error(String data) {
                super.error(data);
                Toast.makeText(ConfirmRoostActivity.this, "服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 加载数据
     *
     * @param detailList
     */
    public void addPriceItem(List<EidtGoodsModel.DataBean.ListStockDetailBean> detailList) {
        // Clearing first keeps a second call from duplicating rows.
        layPriceSet.removeAllViews();
        for (EidtGoodsModel.DataBean.ListStockDetailBean model : detailList) {
            View view = LayoutInflater.from(this).inflate(R.layout.goodprice_item, null);
            TextView batch = (TextView) view.findViewById(R.id.batch);
            // The stock id is kept in a row view so doSubmit can read it back with the prices the
            // user typed.
            TextView tvId = (TextView) view.findViewById(R.id.tvId);
            EditText salePrice = (EditText) view.findViewById(R.id.salePrice);
            EditText memberPrice = (EditText) view.findViewById(R.id.memberPrice);
            batch.setText(model.getBatch());
            tvId.setText(model.getId() + "");
            // An empty price from the server leaves the field blank for the user to fill.
            if (!TextUtils.isEmpty(model.getSalePrice())) {
                salePrice.setText(model.getSalePrice());
            }
            if (!TextUtils.isEmpty(model.getMemberPrice())) {
                memberPrice.setText(model.getMemberPrice());
            }
            layPriceSet.addView(view);
        }
    }

    /**
     * 提交货物上架的数据
     */
    public void doSubmit() {
        String sellnum = sellNum.getText().toString().trim();
        int count = layPriceSet.getChildCount();
        List<HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>();
        boolean flag = true;
        // Rows are read in layout order; the first row without a sale price stops the loop, shows
        // a toast and prevents any request.
        for (int i = 0; i < count; i++) {
            HashMap<String, String> datamap = new HashMap<>();
            View view = layPriceSet.getChildAt(i);
            TextView tvId = (TextView) view.findViewById(R.id.tvId);
            TextView batch = (TextView) view.findViewById(R.id.batch);
            EditText salePrice = (EditText) view.findViewById(R.id.salePrice);
            EditText memberPrice = (EditText) view.findViewById(R.id.memberPrice);
            String pId = tvId.getText().toString();
            String strsalePrice = salePrice.getText().toString().trim();
            String strmemberPrice = memberPrice.getText().toString().trim();
            String strbatch = batch.getText().toString().trim();
            if (TextUtils.isEmpty(strsalePrice)) {
                Toast.makeText(this, "有平台价未填写！", Toast.LENGTH_SHORT).show();
                flag = false;
                break;
            } else {
                // A missing member price is sent as "0"; for example, a row with id 5 and sale
                // price 10 becomes stroredId "5", pice "10", membersPrice "0".
                if (TextUtils.isEmpty(strmemberPrice)) {
                    strmemberPrice = "0";
                }
                datamap.put("stroredId", pId);//库存ID
                datamap.put("pice", strsalePrice + "");//上架平台价
                datamap.put("membersPrice", strmemberPrice);//上架会员价
                datamap.put("batchNo", strbatch + "");//上架批次编号
                datamap.put("buyPice", "");//买入价格
                datamap.put("buyCount", "");//买入数量
                datamap.put("supplierName", "");//进货商名称
                datamap.put("supplierId", "");//进货商ID
                aList.add(datamap);
            }
        }

        if (flag) {
            // An empty display sales count is sent as "0".
            if (TextUtils.isEmpty(sellnum)) {
                sellnum = "0";
            }
            HashMap<String, Object> params = new HashMap<>();
            params.put("id", productId);//SKUID
            params.put("productTypeId", ptTypeId);//平台类型
            params.put("typeId", typeId);//店铺类型
            params.put("showSells", sellnum);//展示销量
            //加入上架详情
            if (aList.size() > 0) {
                Gson g = new Gson();
                params.put("jsonArray", g.toJson(aList));//转换为json字符串
            }
            NetUtil.post(this, DataInfo.URL + Constant.DETAILSHELVESURL, params, new NetUtil.CallBack() {
                @Override
                public String success(String data) {
                    super.success(data);
                    try {
                        JSONObject objectjson = new JSONObject(data);
                        int code = objectjson.getInt("code");
                        // Any code other than 200 shows the server's msg and keeps the screen open
                        // for another attempt.
                        if (200 == code) {
                            Toast.makeText(ConfirmRoostActivity.this, "提交成功！", Toast.LENGTH_SHORT).show();
                            // The event is posted before finish so the screen listening for it can
                            // reload its list.
                            EventBus.getDefault().post(new MessageEvent(true));//刷新上架页面数据
                            finish();
                        } else {
                            Toast.makeText(ConfirmRoostActivity.this, objectjson.getString("msg") + "", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(ConfirmRoostActivity.this, "数据解析错误！", Toast.LENGTH_SHORT).show();
                    }
                    return data;
                }

                @Override
                public void error(String data) {
                    super.error(data);
                    Toast.makeText(ConfirmRoostActivity.this, "服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 加载价格数据
     */
    public void loadPriceList() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", productId);//SKUID
        NetUtil.post(this, DataInfo.URL + Constant.DETAILUPSHELVESURL, params, new NetUtil.CallBack() {
            @Override
            public String success(String data) {
                super.success(data);
                try {
                    JSONObject jb = new JSONObject(data);
                    int code = jb.getInt("code");
                    if (200 == code) {
                        // The data field is read as a string and parsed again, and listStockDetail
                        // inside it is converted to a typed list through a TypeToken, because a
                        // generic list type cannot be passed to Gson as a plain class.
                        JSONObject sdata = new JSONObject(jb.getString("data"));
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<EidtGoodsModel.DataBean.ListStockDetailBean>>() {
                        }.getType();
                        List<EidtGoodsModel.DataBean.ListStockDetailBean> detailList = gson.fromJson(sdata.getString("listStockDetail"), type);
                        // An empty list leaves the price area without any rows.
                        if (detailList.size() > 0) {
                            addPriceItem(detailList);
                        }
                    }

                } catch (Exception e) {
                    Toast.makeText(ConfirmRoostActivity.this, "数据解析错误！", Toast.LENGTH_SHORT).show();
                }
                return data;
            }

            @Override
            public void nologin(String data) {
                super.nologin(data);
                finish();
            }

            @Override
            public void error(String data) {
                super.error(data);
                Toast.makeText(ConfirmRoostActivity.this, "服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
