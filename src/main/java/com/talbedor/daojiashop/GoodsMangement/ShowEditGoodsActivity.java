/*
 * Shows one product's detail, fetched by id, and lets the user change its shop category, platform
 * category, sales count, rank, batch prices and, in stock mode, buy price, platform price and
 * stock, then posts the edits. onCreate reads the Intent extras and calls initView, which wires
 * the views and builds the shop-category choices, then calls loadData, which fills the screen and,
 * unless intentinfo is set, calls loadKey and addPriceItem. The selected ids live in typeId and
 * ptTypeId, which the pickers in onClick write and doSubmit reads. doSubmit rebuilds its batch
 * list by reading back the rows that addPriceItem inflated into layPriceSet.
 */
package com.talbedor.daojiashop.GoodsMangement;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talbedor.daojiashop.EventBus.MessageEvent;
import com.talbedor.daojiashop.GApp;
import com.talbedor.daojiashop.GoodsMangement.model.EidtGoodsModel;
import com.talbedor.daojiashop.GoodsMangement.model.GoodsTypeModel;
import com.talbedor.daojiashop.R;
import com.talbedor.daojiashop.WebActivity;
import com.talbedor.daojiashop.base.BaseActivity;
import com.talbedor.daojiashop.selectview.selectUtil;
import com.talbedor.daojiashop.utils.Constant;
import com.talbedor.daojiashop.utils.DataInfo;
import com.talbedor.daojiashop.utils.DensityUtil;
import com.talbedor.daojiashop.utils.NetUtil;
import com.talbedor.daojiashop.utils.PropertiesSaveInfo;
import com.talbedor.daojiashop.utils.UserInfo;
import com.talbedor.daojiashop.utils.WarpLinearLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品编辑页面
 */
public class ShowEditGoodsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mainNavBackbutton, thumb;
    private TextView confirm, productNumber, barCode, goodName, productName, lookDetials,
            tvWeight, marketPrice, shopType, goodType;
    /**
     * Product id from the Intent, sent as "id" both to fetch the detail and to post the update.
     */
    private String productId;
    private Dialog dialog;
    private LinearLayout layPriceSet, logoLayout, layShopDec, layPriceDec, layempleAttr, layAttrs;
    private WarpLinearLayout laytags;
    /**
     * Shop categories handed over by the caller. When null or empty, initView fetches them with
     * loadTypeData instead.
     */
    private List<GoodsTypeModel.ShopTypesBean> typeList;
    private String typeName;
    /**
     * typeId is the chosen shop category id as a string, checked for emptiness before submit.
     * HtmlText is the product detail link that lookDetials opens in WebActivity.
     */
    private String typeId, HtmlText;
    /**
     * Category names in wheel order. typehmap maps each name to its id string, so a name that
     * occurs twice maps to the last id put.
     */
    private ArrayList<String> typeShowlist;
    private HashMap<String, Object> typehmap = new HashMap<>();
    /**
     * Parallel lists filled by loadKey. Index i of platformList is the name shown in the wheel and
     * index i of platformIds is its id.
     */
    private ArrayList<String> platformList = new ArrayList<>();
    private ArrayList<Integer> platformIds = new ArrayList<>();
    /**
     * Chosen platform subcategory id. 0 means none, and the confirm click refuses to submit while
     * it is 0.
     */
    private int ptTypeId = 0;
    private EditText sellNum, rankEd, buyPriceEd, platformPriceEd, stockEd;
    /**
     * View-only mode: hides the description sections and the confirm button, and loadData skips
     * loadKey, the price rows and the sales count.
     */
    private boolean intentinfo = false;
    /**
     * Text of the platform category tree, rebuilt on each successful loadKey and emptied after it
     * is saved.
     */
    private StringBuffer sBu;
    /**
     * Read from the stock inputs only inside doSubmit, and only when the stock switch is 0. state
     * is the Intent extra that initView uses to decide whether editing is allowed.
     */
    private String buyPrice, platformPrice, stock, state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_goods);
        // 切换软键盘
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        productId = getIntent().getStringExtra("productId");
        // Unchecked cast of a Serializable extra. It is null when the caller passes no list.
        typeList = (List<GoodsTypeModel.ShopTypesBean>) getIntent().getSerializableExtra("typeList");
        typeId = getIntent().getStringExtra("typeId");
        typeName = getIntent().getStringExtra("typeName");
        intentinfo = getIntent().getBooleanExtra("intentinfo", false);
        state = getIntent().getStringExtra("state");
        // initView must run before loadData, because loadData's callback writes into the views
        // that initView looks up.
        initView();
        loadData();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mainNavBackbutton = (ImageView) findViewById(R.id.main_nav_backbutton);
        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setText("编辑商品");
        confirm = (TextView) findViewById(R.id.confirm);
        productNumber = (TextView) findViewById(R.id.productNumber);
        barCode = (TextView) findViewById(R.id.barCode);
        goodName = (TextView) findViewById(R.id.goodName);
        productName = (TextView) findViewById(R.id.productName);
        thumb = (ImageView) findViewById(R.id.thumb);
        lookDetials = (TextView) findViewById(R.id.lookDetials);
        tvWeight = (TextView) findViewById(R.id.tvWeight);
        marketPrice = (TextView) findViewById(R.id.marketPrice);
        shopType = (TextView) findViewById(R.id.shopType);
        goodType = (TextView) findViewById(R.id.goodType);
        sellNum = (EditText) findViewById(R.id.sellNum);
        layPriceSet = (LinearLayout) findViewById(R.id.layPriceSet);
        logoLayout = (LinearLayout) findViewById(R.id.logoLayout);
        layShopDec = (LinearLayout) findViewById(R.id.layShopDec);
        layPriceDec = (LinearLayout) findViewById(R.id.layPriceDec);
        laytags = (WarpLinearLayout) findViewById(R.id.laytags);
        layempleAttr = (LinearLayout) findViewById(R.id.layempleAttr);
        layAttrs = (LinearLayout) findViewById(R.id.layAttrs);
        mainNavBackbutton.setOnClickListener(this);
        confirm.setOnClickListener(this);
        lookDetials.setOnClickListener(this);


        LinearLayout priceLayout = (LinearLayout) findViewById(R.id.priceLayout);
        buyPriceEd = (EditText) findViewById(R.id.buyPrice);
        platformPriceEd = (EditText) findViewById(R.id.platformPrice);

        LinearLayout stockLayout = (LinearLayout) findViewById(R.id.stockLayout);
        stockEd = (EditText) findViewById(R.id.stock);
        rankEd = (EditText) findViewById(R.id.rank);

        // The stock switch: 0 shows the price and stock section. loadData and doSubmit test the
        // same value when filling, checking and sending those fields, so all three must change
        // together.
        if (UserInfo.getOpen_kucun() == 0) {
            priceLayout.setVisibility(View.VISIBLE);
            stockLayout.setVisibility(View.VISIBLE);
        } else {
            priceLayout.setVisibility(View.GONE);
            stockLayout.setVisibility(View.GONE);
        }

        // A state equal to Constant.orderState_2 makes the screen read-only: confirm is hidden and
        // the two category views get no click listener. Any other non-empty state shows confirm.
        if (!TextUtils.isEmpty(state)) {
            if (state.equals(Constant.orderState_2)) {
                confirm.setVisibility(View.GONE);
            } else {
                shopType.setOnClickListener(this);
                goodType.setOnClickListener(this);
                confirm.setVisibility(View.VISIBLE);
            }
        } else {
            // With no state, the pickers become clickable and confirm keeps the visibility set in
            // the layout.
            shopType.setOnClickListener(this);
            goodType.setOnClickListener(this);
        }


        typeShowlist = new ArrayList<>();
        // In view-only mode the shop-category list is never built, so typeShowlist stays empty and
        // a shopType tap opens nothing.
        if (intentinfo) {
            layShopDec.setVisibility(View.GONE);
            layPriceDec.setVisibility(View.GONE);
            confirm.setVisibility(View.GONE);
        } else {
            if (typeList != null && typeList.size() > 0) {
                // The preselected name and typeId come from the extras, not from the list. The
                // list only feeds the wheel and the name-to-id map.
                shopType.setText("" + typeName);
                for (GoodsTypeModel.ShopTypesBean bean : typeList) {
                    typeShowlist.add(bean.getTypeName());
                    typehmap.put(bean.getTypeName(), "" + bean.getTypeId());
                }
            } else {
                // The request is asynchronous, so until it succeeds the wheel is empty and typeId
                // still holds the extra's value.
                loadTypeData();
            }
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_nav_backbutton:
                finish();
                break;
            case R.id.confirm:
                // Shop category is checked first and platform category second, and only one toast
                // is shown per tap.
                if (TextUtils.isEmpty(typeId)) {
                    Toast.makeText(this, "请选店铺分类", Toast.LENGTH_SHORT).show();
                } else if (ptTypeId == 0) {
                    Toast.makeText(this, "请选平台分类", Toast.LENGTH_SHORT).show();
                } else {
                    doSubmit();
                }
                break;
            case R.id.lookDetials:
                // The detail text is passed to WebActivity as "url" with pagetype 1.
                if (TextUtils.isEmpty(HtmlText)) {
                    Toast.makeText(this, "暂无", Toast.LENGTH_SHORT).show();
                } else {
                    Intent it = new Intent();
                    it.setClass(this, WebActivity.class);
                    it.putExtra("pagetype", 1);
                    it.putExtra("url", HtmlText);
                    startActivity(it);
                }
                break;
            case R.id.shopType:
                hideKeyboard(v);
                // Guards the wheel against an empty list, which happens before loadTypeData
                // answers or in view-only mode.
                if (typeShowlist.size() > 0) {
                    selectUtil.alertBottomWheelOption(ShowEditGoodsActivity.this, typeShowlist, new selectUtil.OnWheelViewClick() {
                        @Override
                        public void onClick(int position) {
                            shopType.setText(typeShowlist.get(position));
                            // The chosen name is turned back into its id through typehmap.
                            typeId = String.valueOf(typehmap.get(typeShowlist.get(position)));
                        }
                    });
                }
                break;
            case R.id.goodType:
                hideKeyboard(v);
                // platformList is empty until loadKey succeeds.
                selectUtil.alertBottomWheelOption(ShowEditGoodsActivity.this, platformList, new selectUtil.OnWheelViewClick() {
                    @Override
                    public void onClick(int position) {
                        goodType.setText(platformList.get(position));
                        // Unboxes an Integer. loadKey adds each id at its name's position, so two
                        // subcategories of the same name keep their own ids.
                        ptTypeId = platformIds.get(position);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 加载详情数据
     */
    public void loadData() {
        // The loading dialog is dismissed in onFinish, which the callback has for both the success
        // and the error path.
        dialog = DialogUIUtils.showLoading(this, "", false, true, false, false).show();
        final HashMap<String, Object> params = new HashMap<>();
        params.put("id", productId);
        NetUtil.post(this, DataInfo.URL + Constant.PRODUCDETAILURL, params, new NetUtil.CallBack() {
            @Override
            public String success(String data) {
                super.success(data);
                try {
                    Gson gson = new Gson();
                    final Type type = new TypeToken<EidtGoodsModel>() {
                    }.getType();
                    final EidtGoodsModel Jsondata = gson.fromJson(data, type);
                    // Code 200 fills the screen. 500 shows the message and closes the screen. Any
                    // other code shows the message and leaves the screen open and empty.
                    if (200 == Jsondata.getCode()) {
                        productNumber.setText(Jsondata.getData().getProductNumber());
                        barCode.setText(Jsondata.getData().getBarCode());
                        goodName.setText(Jsondata.getData().getGoodName());
                        productName.setText(Jsondata.getData().getProductName());
                        rankEd.setText("" + Jsondata.getData().getRank());

                        // Only the first thumbnail is loaded, and only when its URL contains
                        // "jpg". For example, a URL ending in ".png" leaves the thumb view as it
                        // was.
                        if (Jsondata.getData().getListThumbPicOPictureUrl() != null && Jsondata.getData().getListThumbPicOPictureUrl().size() > 0
                                && Jsondata.getData().getListThumbPicOPictureUrl().get(0).getUrl().contains("jpg")) {
                            Glide.with(ShowEditGoodsActivity.this).load(Jsondata.getData().getListThumbPicOPictureUrl().get(0).getUrl()).apply(GApp.options).into(thumb);
                        }

                        tvWeight.setText("" + Jsondata.getData().getWeight());
                        marketPrice.setText("" + Jsondata.getData().getMarketPrice());
                        // Seeding ptTypeId from the server lets the user submit without picking a
                        // platform category again. loadKey then compares each subcategory id with
                        // it to show the current name.
                        ptTypeId = Jsondata.getData().getTypeId();
                        HtmlText = Jsondata.getData().getDetailHtmlText();

                        // Editable prices and stock are filled only in stock mode, matching the
                        // visibility chosen in initView.
                        if (UserInfo.getOpen_kucun() == 0) {
                            buyPriceEd.setText("" + Jsondata.getData().getBuyPrice());
                            platformPriceEd.setText("" + Jsondata.getData().getPrice());
                            stockEd.setText("" + Jsondata.getData().getStock());
                        }

                        if (Jsondata.getData().getListScrollOPictureUr() != null && Jsondata.getData().getListScrollOPictureUr().size() > 0) {
                            addLogoItem(Jsondata.getData().getListScrollOPictureUr());
                        }

                        // Tags arrive as one comma-separated string. For example, "new,hot"
                        // becomes two label views.
                        if (!TextUtils.isEmpty(Jsondata.getData().getTags())) {
                            addTage(Jsondata.getData().getTags().split(","));
                        }

                        //添加固定属性数据
                        if (!TextUtils.isEmpty(Jsondata.getData().getProductTempleAttrValue())) {

                            Gson gson1 = new Gson();
                            final Type type1 = new TypeToken<List<EidtGoodsModel.DataBean.ListAttrBean>>() {
                            }.getType();
                            List<EidtGoodsModel.DataBean.ListAttrBean> aList = gson1.fromJson(Jsondata.getData().getProductTempleAttrValue(), type1);
                            addAtrrs(aList);
                        }else{
                            layAttrs.setVisibility(View.GONE);
                        }

                        if (!intentinfo) {
                            loadKey();
                            // With no stock detail rows, the price description section is hidden
                            // and doSubmit finds no rows to send.
                            if (Jsondata.getData().getListStockDetail().size() > 0) {
                                addPriceItem(Jsondata.getData().getListStockDetail());
                            } else {
                                layPriceDec.setVisibility(View.GONE);
                            }

                            // A missing sales count is shown as "0".
                            if (!TextUtils.isEmpty(Jsondata.getData().getShowSells())) {
                                sellNum.setText("" + Jsondata.getData().getShowSells());
                            } else {
                                sellNum.setText("0");
                            }
                        }
                    } else if (500 == Jsondata.getCode()) {
                        Toast.makeText(ShowEditGoodsActivity.this, "" + Jsondata.getMsg(), Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(ShowEditGoodsActivity.this, "" + Jsondata.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(ShowEditGoodsActivity.this, "数据解析错误！", Toast.LENGTH_SHORT).show();
                    finish();
                }
                return data;
            }

            @Override
            public void error(String data) {
                super.error(data);
                Toast.makeText(ShowEditGoodsActivity.this, "服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                // A failed detail request also closes the screen, since there would be nothing to
                // edit.
                finish();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                DialogUIUtils.dismiss(dialog);
            }
        });
    }

    /**
     * 加载店铺分类数据
     **/
    private void loadTypeData() {
        final HashMap<String, Object> params = new HashMap<>();
        // These three values identify the user, channel and operating system to the shop-category
        // endpoint.
        params.put("uuid", UserInfo.getUuid());// 用户身份标识
        params.put("channelId", DataInfo.channelId);// 渠道编号
        params.put("os", Constant.strOS);// 操作系统
        NetUtil.post(this, DataInfo.URL + Constant.COMMODITY_SHOPTYPE_URLs, params, new NetUtil.CallBack() {
            @Override
            public String success(String data) {
                super.success(data);
                try {
                    Gson gson = new Gson();
                    final Type type = new TypeToken<GoodsTypeModel>() {
                    }.getType();
                    final GoodsTypeModel Jsondata = gson.fromJson(data, type);
                    // 成功
                    if ("success".equals(Jsondata.getState())) {
                        List<GoodsTypeModel.ShopTypesBean> alist = Jsondata.getShopTypes();
                        if (alist != null && alist.size() > 0) {
                            // The first category is preselected, and its id becomes typeId. This
                            // replaces any typeId that came in the Intent.
                            typeId = "" + alist.get(0).getTypeId();
                            typeName = alist.get(0).getTypeName();
                            shopType.setText("" + typeName);
                            for (GoodsTypeModel.ShopTypesBean bean : alist) {
                                typeShowlist.add(bean.getTypeName());
                                typehmap.put(bean.getTypeName(), "" + bean.getTypeId());
                            }
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(ShowEditGoodsActivity.this, "数据解析错误！", Toast.LENGTH_SHORT).show();
                }

                return data;
            }

            @Override
            public void nologin(String data) {
                // Losing the login session closes the screen.
                super.nologin(data);
                finish();
            }

            @Override
            public void error(String data) {
                super.error(data);
                // On a network error the screen stays open, but without shop categories to pick.
                Toast.makeText(ShowEditGoodsActivity.this, "服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 添加价格数据
     **/
    public void addPriceItem(List<EidtGoodsModel.DataBean.ListStockDetailBean> detailList) {
        // Clearing first keeps repeated calls from stacking rows. The child order here is the
        // order in which doSubmit reads them back.
        layPriceSet.removeAllViews();
        for (EidtGoodsModel.DataBean.ListStockDetailBean model : detailList) {
            View view = LayoutInflater.from(this).inflate(R.layout.goodprice_item, null);
            TextView batch = (TextView) view.findViewById(R.id.batch);
            TextView tvId = (TextView) view.findViewById(R.id.tvId);
            EditText salePrice = (EditText) view.findViewById(R.id.salePrice);
            EditText memberPrice = (EditText) view.findViewById(R.id.memberPrice);
            batch.setText(model.getBatch());
            // The stock detail id is kept in the row's tvId view, and doSubmit sends it back as
            // "stroredId".
            tvId.setText("" + model.getId());
            // An empty price leaves the field blank. doSubmit refuses a blank sale price but turns
            // a blank member price into "0".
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
     * 添加标签数据
     **/
    public void addTage(String[] tags) {
        // Clears the old labels so each call shows only the given tags, one inflated label per
        // array entry.
        laytags.removeAllViews();
        for (String model : tags) {
            View view = LayoutInflater.from(this).inflate(R.layout.lable_item, null);
            TextView lableTv = (TextView) view.findViewById(R.id.lableTv);
            lableTv.setText("" + model);
            laytags.addView(view);
        }
    }

    /**
     * 添加固定属性数据
     **/
    public void addAtrrs(List<EidtGoodsModel.DataBean.ListAttrBean> mList) {
        // Clears old rows, then adds one row per attribute. An empty name or value hides that half
        // of the row instead of showing an empty string.
        layempleAttr.removeAllViews();
        for (EidtGoodsModel.DataBean.ListAttrBean bean : mList) {
            View view = LayoutInflater.from(this).inflate(R.layout.layout_info_attr, null);
            TextView tvattrName = (TextView) view.findViewById(R.id.tvattrName);
            TextView tvattrValue = (TextView) view.findViewById(R.id.tvattrValue);
            if (!TextUtils.isEmpty(bean.getAttrName())) {
                tvattrName.setVisibility(View.VISIBLE);
                tvattrName.setText("" + bean.getAttrName());
            } else {
                tvattrName.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(bean.getAtrrValue())) {
                tvattrValue.setVisibility(View.VISIBLE);
                tvattrValue.setText("" + bean.getAtrrValue());
            } else {
                tvattrValue.setVisibility(View.GONE);
            }
            layempleAttr.addView(view);
        }
    }

    /**
     * 隐藏虚拟键盘
     *
     * @param view 软键盘隐藏和显示触发组件
     */
    public static void hideKeyboard(final View view) {
        // Static so any view can use it. The manager is taken from the view's own context, and
        // nothing is done if it is null.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 提交编辑数据
     */
    public void doSubmit() {
        // Each child of layPriceSet is a row from addPriceItem, looked up by the same view ids.
        int count = layPriceSet.getChildCount();
        List<HashMap<String, String>> aList = new ArrayList<>();
        boolean flag = true;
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
            // The first row with a blank sale price stops the loop and clears flag, so nothing is
            // sent. Rows checked before it are dropped.
            if (TextUtils.isEmpty(strsalePrice)) {
                Toast.makeText(ShowEditGoodsActivity.this, "有平台价未填写！", Toast.LENGTH_SHORT).show();
                flag = false;
                break;
            } else {
                if (TextUtils.isEmpty(strmemberPrice)) {
                    strmemberPrice = "0";
                }
            }
            // The keys are the names the update endpoint receives. The buy and supplier fields are
            // always sent empty.
            datamap.put("stroredId", pId);
            datamap.put("pice", "" + strsalePrice);
            datamap.put("membersPrice", strmemberPrice);
            datamap.put("batchNo", "" + strbatch);
            datamap.put("buyPice", "");
            datamap.put("buyCount", "");
            datamap.put("supplierName", "");
            datamap.put("supplierId", "");
            aList.add(datamap);
        }
        if (flag) {
            String sellnum = sellNum.getText().toString().trim();
            // Blank sales count and rank default to "0" rather than blocking the submit.
            if (TextUtils.isEmpty(sellnum)) {
                sellnum = "0";
            }
            String rank = rankEd.getText().toString().trim();
            if (TextUtils.isEmpty(rank)) {
                rank = "0";
            }

            // In stock mode buy price, platform price and stock are checked in that order. The
            // first blank one shows a toast and returns before any request.
            if (UserInfo.getOpen_kucun() == 0) {
                buyPrice = buyPriceEd.getText().toString().trim();
                platformPrice = platformPriceEd.getText().toString().trim();
                stock = stockEd.getText().toString().trim();
                if (TextUtils.isEmpty(buyPrice)) {
                    Toast.makeText(ShowEditGoodsActivity.this, "请填写采购价", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(platformPrice)) {
                    Toast.makeText(ShowEditGoodsActivity.this, "请填写平台价", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(stock)) {
                    Toast.makeText(ShowEditGoodsActivity.this, "请填写库存", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            final HashMap<String, Object> params = new HashMap<>();
            params.put("id", productId);
            // ptTypeId is the platform subcategory id from the server or the wheel, and typeId is
            // the shop category id.
            params.put("productTypeId", ptTypeId);
            params.put("typeId", typeId);
            params.put("showSells", sellnum);
            params.put("rank", rank);
            if (UserInfo.getOpen_kucun() == 0) {
                params.put("buyPrice", buyPrice);
                params.put("price", platformPrice);
                params.put("stock", stock);
            }
            // Batch rows are sent as one JSON string. For example, two rows become an array of two
            // objects, and with no rows the key is omitted.
            if (aList.size() > 0) {
                Gson g = new Gson();
                params.put("jsonArray", g.toJson(aList));
            }
            dialog = DialogUIUtils.showLoading(this, "", false, true, false, false).show();
            NetUtil.post(this, DataInfo.URL + Constant.DETAILUPDATEURL, params, new NetUtil.CallBack() {
                @Override
                public String success(String data) {
                    super.success(data);
                    try {
                        JSONObject objectjson = new JSONObject(data);
                        int code = objectjson.getInt("code");
                        // Only code 200 closes the screen. Any other code shows the server's msg
                        // and keeps the user's input for another try.
                        if (200 == code) {
                            //更新上一个页面
                            EventBus.getDefault().post(new MessageEvent(true));
                            Toast.makeText(ShowEditGoodsActivity.this, "提交成功！", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(ShowEditGoodsActivity.this, "" + objectjson.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(ShowEditGoodsActivity.this, "数据解析错误！", Toast.LENGTH_SHORT).show();
                    }
                    return data;
                }

                @Override
                public void error(String data) {
                    super.error(data);
                    // A failed update leaves the screen open with the entered values intact.
                    Toast.makeText(ShowEditGoodsActivity.this, "服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    DialogUIUtils.dismiss(dialog);
                }
            });
        }
    }

    /**
     * 添加商品图片数据
     **/
    public void addLogoItem(List<EidtGoodsModel.DataBean.ListPictureBean> detailList) {
        // Rebuilds the strip: entries with an empty URL are skipped, and each remaining picture
        // gets a 40dp square view.
        logoLayout.removeAllViews();
        for (EidtGoodsModel.DataBean.ListPictureBean model : detailList) {
            if (!TextUtils.isEmpty(model.getUrl())) {
                ImageView img = new ImageView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dp2px(ShowEditGoodsActivity.this, 40), DensityUtil.dp2px(ShowEditGoodsActivity.this, 40));
                // setMargins takes pixels, so the 10 here is not converted from dp like the size
                // is.
                params.setMargins(10, 0, 0, 0);
                img.setLayoutParams(params);
                if (!TextUtils.isEmpty(model.getUrl())) {
                    // 加载图片
                    Glide.with(ShowEditGoodsActivity.this).load(model.getUrl()).apply(GApp.options).into(img);
                    logoLayout.addView(img);
                }
            }
        }
    }

    /**
     * 加载平台分类数据
     **/
    public void loadKey() {
        // The keyword endpoint is called with no parameters.
        final HashMap<String, Object> params = new HashMap<>();
        NetUtil.post(this, DataInfo.URL + Constant.GETKEYWORDS_URL, params, new NetUtil.CallBack() {
            @Override
            public String success(String data) {
                super.success(data);
                try {
                    JSONObject objectjson = new JSONObject(data);
                    JSONArray array = objectjson.getJSONArray("type");
                    sBu = new StringBuffer();
                    // The saved text starts with a fixed entry whose code is 0, followed by a
                    // newline.
                    sBu.append("0,不限,0;\n");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        String firstName = object.getString("typeName");
                        // First-level categories get a code made from 31 plus their index with
                        // "0000" appended. Index 0 gives "310000", and index 2 gives "330000".
                        int firstNo = 31 + i;
                        String strFirstNo = "" + firstNo + "0000";
                        sBu.append(strFirstNo + "," + firstName + ",0;");

                        // 循环二级分类
                        JSONArray arraySecond = object.getJSONArray("types");
                        for (int n = 0; n < arraySecond.length(); n++) {
                            JSONObject object2 = arraySecond.getJSONObject(n);
                            String secondName = object2.getString("typeName");
                            int typeId = object2.getInt("typeId");
                            // platformList and platformIds are only appended to and never cleared,
                            // so each successful call adds entries again, always in step.
                            platformList.add(secondName);
                            platformIds.add(typeId);
                            // Each subcategory is written as "id,name,parentCode;". For example,
                            // id 512 under the first parent becomes "512,<name>,310000;".
                            sBu.append(typeId + "," + secondName + "," + strFirstNo + ";");
                            // When the product's current platform id matches, its name is shown,
                            // so the field reflects the saved category without a pick.
                            if (ptTypeId == typeId) {
                                goodType.setText("" + secondName);
                            }
                        }
                    }
                    //获取当前系统时间
                    String strDate = PropertiesSaveInfo.formatDateTime(new Date());
                    String[] key = {PropertiesSaveInfo.DATATIME, PropertiesSaveInfo.DATALIST};
                    String[] value = {strDate, sBu.toString()};
                    PropertiesSaveInfo.saveProUserInfo(ShowEditGoodsActivity.this, key, value, PropertiesSaveInfo.PROPERTY_KEYWORDS_NAME);
                    sBu.delete(0, sBu.length());
                } catch (Exception e) {
                    // A parse failure part-way through keeps whatever entries were already added
                    // to platformList and platformIds, and nothing is saved.
                    Toast.makeText(ShowEditGoodsActivity.this, "数据解析错误！", Toast.LENGTH_SHORT).show();
                }
                return data;
            }

            @Override
            public void error(String data) {
                super.error(data);
                Toast.makeText(ShowEditGoodsActivity.this, "服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
