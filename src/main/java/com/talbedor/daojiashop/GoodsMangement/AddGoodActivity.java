/*
 * Lets a shop pick a stocked good, review its details, choose a shop category and a platform
 * category, enter prices and submit the good for sale. onCreate wires the views and starts two
 * background loads. One fills platformList and platformIds side by side from the platform category
 * tree. The other fills typeData and the name-to-id map typehmap with shop categories. Picking a
 * good opens a search screen, and the id it returns drives getGoodDetails, which fills the
 * read-only fields and stores poolId. Leaving the purchase price field asks the server for a
 * platform price for the chosen categories, and confirm validates the form and posts it with
 * poolId.
 */
package com.talbedor.daojiashop.GoodsMangement;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.talbedor.daojiashop.GApp;
import com.talbedor.daojiashop.GoodDetailsWebActivity;
import com.talbedor.daojiashop.GoodsMangement.model.GoodSkuDetailsBean;
import com.talbedor.daojiashop.R;
import com.talbedor.daojiashop.selectview.selectUtil;
import com.talbedor.daojiashop.utils.Constant;
import com.talbedor.daojiashop.utils.DataInfo;
import com.talbedor.daojiashop.utils.DensityUtil;
import com.talbedor.daojiashop.utils.GridViewForScrollView;
import com.talbedor.daojiashop.utils.NetUtil;
import com.talbedor.daojiashop.utils.UserInfo;
import com.talbedor.daojiashop.utils.WarpLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddGoodActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mainNavBackbutton;
    private TextView confirm;
    private TextView idTV;
    private TextView codeTV;
    private TextView goodName;
    private TextView goodNameTV;
    private ImageView thumb;
    private LinearLayout logoLayout;
    private TextView weightTV;
    private TextView marketPrice;
    private WarpLinearLayout warpLayout;
    private TextView lookDetials;
    private TextView textView20;
    private GridViewForScrollView lableGV;
    private LinearLayout allOtherAttrsLayOut;
    private LinearLayout otherAttrLayout;
    /**
     * 请选择店铺分类
     */
    private TextView shopType;
    /**
     * 请选择平台分类
     */
    private TextView goodType;
    private EditText sellNum;
    private EditText buyPrice;
    private LinearLayout allLayOut;
    /**
     * Rich-text detail of the loaded good, set in getGoodDetails. The lookDetials button opens it
     * in a web screen, or shows a toast while it is still empty.
     */
    private String detailHtmlText;
    private TextView selectGoosd;
    private EditText platformPrice;
    private EditText memeberPrice;

    private List<String> list = new ArrayList<>();
    private List<Integer> list1 = new ArrayList<>();
    /**
     * Id returned by the search screen under "id", or 0 when the extra is absent. It is sent as
     * "poolId" in the detail request.
     */
    private int goodId;
    /**
     * Shop category names in server order, shown in the shopType wheel. The same names are the
     * keys of typehmap.
     */
    private ArrayList<String> typeData;
    private String shoptypeId;
    /**
     * Second-level platform category names for the goodType wheel. Index i here always matches
     * index i of platformIds, because loadplatformType appends to both in the same step.
     */
    private ArrayList<String> platformList = new ArrayList<>();
    /**
     * Built in loadplatformType as semicolon-separated entries of the form id,name,parentId. A
     * leading entry has parent 0, and first-level entries also use parent 0.
     */
    private StringBuffer sBu;
    private ArrayList<String> platformIds = new ArrayList<>();
    /**
     * Id of the platform category last picked in the goodType wheel. doSubmit and getPrice copy it
     * into platformId.
     */
    private String productTypeId;
    private String platformId;
    /**
     * Shop category name to id. If a name repeats in the response, the later put overwrites the
     * earlier one, so that name resolves to the last id.
     */
    private HashMap<String, Object> typehmap = new HashMap<>();
    /**
     * Pool id taken from the detail response and sent on submit. It stays 0 until a good has
     * loaded successfully.
     */
    private int poolId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_good);
        // initView must run first so the views and click listeners exist. The two loads then
        // finish asynchronously, and until they do the category wheels open with whatever their
        // lists hold.
        initView();
        loadplatformType();
        loadShopTypeData();
    }


    private void initView() {
        mainNavBackbutton = findViewById(R.id.main_nav_backbutton);
        confirm = findViewById(R.id.confirm);
        idTV = findViewById(R.id.idTV);
        codeTV = findViewById(R.id.codeTV);
        goodName = findViewById(R.id.goodName);
        goodNameTV = findViewById(R.id.goodNameTV);
        thumb = findViewById(R.id.thumb);
        logoLayout = findViewById(R.id.logoLayout);
        weightTV = findViewById(R.id.weightTV);
        marketPrice = findViewById(R.id.marketPrice);
        warpLayout = findViewById(R.id.warpLayout);
        lookDetials = findViewById(R.id.lookDetials);
        textView20 = findViewById(R.id.textView20);
        allOtherAttrsLayOut = findViewById(R.id.allOtherLayout);
        otherAttrLayout = findViewById(R.id.otherAttrLayout);
        shopType = findViewById(R.id.shopType);
        goodType = findViewById(R.id.goodType);
        sellNum = findViewById(R.id.sellNum);
        buyPrice = findViewById(R.id.buyPrice);
        allLayOut = findViewById(R.id.allLayout);
        platformPrice = findViewById(R.id.platformPrice);
        memeberPrice = findViewById(R.id.memeberPrice);
        selectGoosd = findViewById(R.id.selectGoosd);

        mainNavBackbutton.setOnClickListener(this);
        confirm.setOnClickListener(this);
        selectGoosd.setOnClickListener(this);
        lookDetials.setOnClickListener(this);
        shopType.setOnClickListener(this);
        goodType.setOnClickListener(this);
        // The price lookup runs only when the purchase price field loses focus, not on every
        // keystroke. It runs again on each blur, even if the text did not change.
        buyPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    getPrice(buyPrice, platformPrice, memeberPrice);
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
            case R.id.confirm:
                doSubmit();
                break;
            case R.id.selectGoosd:
                // Request code 100 is the one onActivityResult checks to load the chosen good.
                Intent intent = new Intent(this, GoodStockSearchActivity.class);

                startActivityForResult(intent, 100);
                break;
            case R.id.lookDetials:
                if (TextUtils.isEmpty(detailHtmlText)) {
                    Toast.makeText(this, "暂无详情", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent2 = new Intent(this, GoodDetailsWebActivity.class);
                    intent2.putExtra("detailHtmlText", detailHtmlText);
                    startActivity(intent2);
                }
                break;
            case R.id.shopType:
                // The wheel opens only after a good's product name is shown, and getGoodDetails is
                // the only place that sets goodNameTV. Before a good is loaded, tapping does
                // nothing.
                if (!TextUtils.isEmpty(goodNameTV.getText().toString())) {
                    selectUtil.alertBottomWheelOption(this, typeData, new selectUtil.OnWheelViewClick() {
                        @Override
                        public void onClick(int position) {
                            shopType.setText(typeData.get(position));
                            // The id is looked up by the chosen name, so a repeated name gets the
                            // last id stored in typehmap.
                            shoptypeId = (String) typehmap.get(typeData.get(position));
                        }
                    });
                }

                break;
            case R.id.goodType:
                if (!TextUtils.isEmpty(goodNameTV.getText().toString())) {
                    selectUtil.alertBottomWheelOption(this, platformList, new selectUtil.OnWheelViewClick() {
                        @Override
                        public void onClick(int position) {
                            // This guards the empty-list case. Otherwise position indexes both
                            // parallel lists, so the shown name and productTypeId stay matched.
                            if (platformList.size() > 0) {
                                goodType.setText(platformList.get(position));
                                productTypeId = platformIds.get(position);
                            }
                            // The text turns black once a category is shown and stays gray while
                            // it is empty.
                            if (!TextUtils.isEmpty(goodType.getText().toString())) {
                                goodType.setTextColor(getResources().getColor(R.color.text_black));
                            } else if (TextUtils.isEmpty(goodType.getText().toString())) {
                                goodType.setTextColor(getResources().getColor(R.color.gray1));
                            }


                        }
                    });
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 10 with non-null data loads a good. Any other result, such as leaving
        // the search screen with back, leaves the form unchanged.
        if (requestCode == 100) {
            if (data != null && resultCode == 10) {
                goodId = data.getIntExtra("id", 0);
                // The form is made visible before the details arrive, and the loading dialog
                // covers the wait.
                allLayOut.setVisibility(View.VISIBLE);
                getGoodDetails();
            }
        }
    }

    public void getGoodDetails() {
        // The dialog is dismissed on every path: success, a non-200 code, a parse exception and a
        // request error.
        final Dialog dialog = DialogUIUtils.showLoading(this, "加载中", false, true, false, true).show();
        PostRequest<String> postRequest = OkGo.<String>post(DataInfo.URL + Constant.ADDPRODECTDETAILS)
                .params("uuid", UserInfo.getUuid())
                .params("poolId", goodId);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.d(">>>>", response.body().toString());

                String s = response.body().toString();
                try {
                    GoodSkuDetailsBean goodSkuDetailsBean = new Gson().fromJson(s, GoodSkuDetailsBean.class);
                    // Only code 200 fills the form. Any other code shows the server's msg and
                    // leaves the fields as they were.
                    if (goodSkuDetailsBean.getCode() == 200) {
                        GoodSkuDetailsBean.DataBean bean = goodSkuDetailsBean.getData();
                        poolId = bean.getPoolId();
                        /**
                         * 商品主图
                         */
                        if (bean.getListThumbPicOPictureUrl() != null && bean.getListThumbPicOPictureUrl().size() > 0) {
                            Glide.with(AddGoodActivity.this).load(bean.getListThumbPicOPictureUrl().get(0).getUrl()).apply(GApp.options).into(thumb);
                        }
                        // If this list is absent, the size call below throws. The catch then
                        // dismisses the dialog and shows the parse-error toast, keeping the fields
                        // already set.
                        List<GoodSkuDetailsBean.DataBean.ListScrollOPictureUrBean> list = bean.getListScrollOPictureUr();
                        /**
                         * 动态添加商品的滚动图
                         * */
                        logoLayout.removeAllViews();
                        for (int i = 0; i < list.size(); i++) {
                            String scrollthumb = list.get(i).getUrl();
                            final View view = LayoutInflater.from(AddGoodActivity.this).inflate(R.layout.scroll_item, null);
                            ImageView img = view.findViewById(R.id.scroll);
                            // Each image is 40dp square with a left margin of 10. setMargins takes
                            // pixels, so that margin is not density-scaled.
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil.dp2px(AddGoodActivity.this, 40), DensityUtil.dp2px(AddGoodActivity.this, 40));
                            lp.setMargins(10, 0, 0, 0);
                            img.setLayoutParams(lp);
                            // Only non-empty URLs containing "jpg" are loaded and added. For any
                            // other URL the inflated view is dropped.
                            if (!TextUtils.isEmpty(scrollthumb) && scrollthumb.contains("jpg")) {
                                Glide.with(AddGoodActivity.this).load(scrollthumb).apply(GApp.options).into(img);
                                logoLayout.addView(view);
                            }
                        }
                        //富文本详情
                        detailHtmlText = bean.getDetailHtmlText();
                        //其他属性
                        String attrStr = bean.getProductTempleAttrValue();
                        if (!TextUtils.isEmpty(attrStr)) {
                            JsonParser parser = new JsonParser();
                            // attrStr must be a JSON array of objects with the keys "attrName" and
                            // "atrrValue" (spelled as here). Any other shape throws, and the catch
                            // below handles it.
                            JsonArray attrArry = parser.parse(attrStr).getAsJsonArray(); // 获取JsonArray对象
                            // For an empty array, the section keeps whatever visibility it had. It
                            // is hidden only when attrStr itself is empty.
                            if (attrArry.size() > 0) {
                                allOtherAttrsLayOut.setVisibility(View.VISIBLE);
                                otherAttrLayout.removeAllViews();
                                for (int i = 0; i < attrArry.size(); i++) {
                                    String title = attrArry.get(i).getAsJsonObject().get("attrName").getAsString();
                                    String value = attrArry.get(i).getAsJsonObject().get("atrrValue").getAsString();
                                    LayoutInflater inflater = LayoutInflater.from(AddGoodActivity.this);
                                    View view = inflater.inflate(R.layout.layout_info_attr, null);
                                    TextView tvattrName = view.findViewById(R.id.tvattrName);
                                    TextView tvattrValue = view.findViewById(R.id.tvattrValue);
                                    tvattrName.setText("" + title);
                                    tvattrValue.setText("" + value);
                                    otherAttrLayout.addView(view);
                                }
                            }
                        } else {
                            allOtherAttrsLayOut.setVisibility(View.GONE);
                        }

                        String tags = bean.getTags();
                        warpLayout.removeAllViews();
                        // Tags are split on commas into one label each. For example, "new,hot"
                        // gives two labels and "a,b," also gives two, because split drops trailing
                        // empty strings. ",a" gives an empty label followed by "a".
                        if (!TextUtils.isEmpty(tags)) {
                            if (tags.contains(",")) {
                                String[] tagArray = tags.split(",");
                                for (int u = 0; u < tagArray.length; u++) {
                                    final View inflate = LayoutInflater.from(AddGoodActivity.this).inflate(R.layout.lable_item, null);
                                    TextView lableTv = inflate.findViewById(R.id.lableTv);
                                    lableTv.setText(tagArray[u]);
                                    warpLayout.addView(inflate);
                                }

                            } else {
                                final View inflate = LayoutInflater.from(AddGoodActivity.this).inflate(R.layout.lable_item, null);
                                TextView lableTv = inflate.findViewById(R.id.lableTv);
                                lableTv.setText(tags);
                                warpLayout.addView(inflate);
                            }
                        }


                        /**
                         * 商品名称
                         */
                        if (!TextUtils.isEmpty(bean.getProductName())) {
                            goodNameTV.setText(bean.getProductName());
                        }
                        if (!TextUtils.isEmpty(bean.getGoodName())) {
                            goodName.setText(bean.getGoodName());
                        }
                        /**
                         * 商品编码
                         */
                        idTV.setText("" + bean.getProductNumber());
                        codeTV.setText("" + bean.getBarCode());
                        weightTV.setText("" + bean.getWeight());
                        double marketPrice1 = 0.0;
                        String price = String.valueOf(bean.getMarketPrice());
                        // When the price text ends in ".0", a zero is appended. For example, 12.0
                        // becomes "12.0" and then "12.00", while 12.5 stays "12.5".
                        boolean flag = price.endsWith(".0");

                        if (!TextUtils.isEmpty(bean.getMarketPrice() + "")) {
                            if (flag) {
                                // 补齐两位小数
                                marketPrice.setText(price + "0");
                            } else {
                                marketPrice.setText(price);
                            }
                        } else {
                            marketPrice.setText(marketPrice1 + "");
                        }
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    } else {
                        Toast.makeText(AddGoodActivity.this, goodSkuDetailsBean.getMsg(), Toast.LENGTH_SHORT).show();
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }

                } catch (Exception e) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    Toast.makeText(getApplicationContext(), "数据解析有误", Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (dialog != null) {
                    dialog.dismiss();
                }
                Toast.makeText(getApplicationContext(), "服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void uploadProgress(Progress progress) {
            }

            @Override
            public void downloadProgress(Progress progress) {
            }
        });
    }


    /**
     * 请求全部分类
     */
    public void loadplatformType() {
        // Fetches the full platform category tree for this channel and OS. No loading dialog is
        // shown.
        final PostRequest<String> postRequest = OkGo.<String>post(DataInfo.URL + Constant.GETKEYWORDS_URL)
                .params("uuid", UserInfo.getUuid())
                .params("channelId", DataInfo.channelId)
                .params("os", Constant.strOS);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.d(">>>>", response.body());


                try {
                    JSONObject objectJson = new JSONObject(response.body().toString());
                    // The response must hold a "type" array of first-level objects, each with
                    // "typeName" and a "types" array of second-level objects with "typeName" and
                    // "typeId".
                    JSONArray array = objectJson.getJSONArray("type");
                    sBu = new StringBuffer();
                    sBu.append("0,不限,0;\n");
                    int firstNo = 0;
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        String firstName = object.getString("typeName");
                        // The first-level code is the index plus 31 followed by four zeros. For
                        // example, i = 0 gives "310000" and i = 1 gives "320000".
                        firstNo = i + 31;
                        String strFirstNo = (firstNo) + "0000";
                        sBu.append(strFirstNo + "," + firstName + ",0;");
                        //二级
                        JSONArray arraySecond = object.getJSONArray("types");
                        // Only second-level categories reach the goodType wheel. First-level names
                        // appear only in sBu.
                        for (int n = 0; n < arraySecond.length(); n++) {
                            JSONObject object1 = arraySecond.getJSONObject(n);
                            String secondName = object1.getString("typeName");
                            String id = object1.getString("typeId");
                            // The wheel list and the id list are filled together, so every name
                            // shown in the goodType wheel has the id at its position, a repeated
                            // second-level name included.
                            platformList.add(secondName);
                            platformIds.add(id);
                            sBu.append(id + "," + secondName + "," + strFirstNo + ";");
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(AddGoodActivity.this, "服务器解析失败！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Toast.makeText(AddGoodActivity.this, "服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void uploadProgress(Progress progress) {
            }

            @Override
            public void downloadProgress(Progress progress) {
            }
        });
    }


    /**
     * 获取店铺自带的商品分类
     */
    private void loadShopTypeData() {

        // typeData is recreated here, but typehmap is not cleared, so names from a previous load
        // would keep their ids.
        typeData = new ArrayList<>();
        final HashMap<String, Object> params = new HashMap<>();
        params.put("uuid", UserInfo.getUuid());
        params.put("channelId", DataInfo.channelId);
        params.put("os", Constant.strOS);
        NetUtil.post(this, DataInfo.URL + Constant.COMMODITY_SHOPTYPE_URLs, params, new NetUtil.CallBack() {
            @Override
            public String success(String data) {
                super.success(data);
                JSONObject objectjson;
                try {
                    objectjson = new JSONObject(data);
                    String state = objectjson.getString("state");
                    // Only state "success" fills the lists. Any other state leaves them empty and
                    // shows no message.
                    if ("success".equals(state)) {
                        JSONArray objectArray = objectjson.getJSONArray("shopTypes");
                        for (int j = 0; j < objectArray.length(); j++) {
                            JSONObject object = objectArray.getJSONObject(j);
                            typehmap.put(object.getString("typeName"), object.getString("typeId"));
                            typeData.add(object.getString("typeName"));
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(AddGoodActivity.this, "服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                }
                return data;
            }

            @Override
            public void error(String data) {
                super.error(data);
                Toast.makeText(AddGoodActivity.this, "服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 提交商品信息
     */
    private void doSubmit() {
        // Prices and sell count are read as raw strings and sent without any numeric check.
        String shoptype = shopType.getText().toString();
        String platformtype = goodType.getText().toString();
        String platformprice = platformPrice.getText().toString();
        String sellnum = sellNum.getText().toString();
        String buyprice = buyPrice.getText().toString();
        String memeberprice = memeberPrice.getText().toString();

        /**
         * 判断商品是否选择
         * */

        if (TextUtils.isEmpty(goodNameTV.getText().toString())) {
            Toast.makeText(this, "请先选择商品", Toast.LENGTH_SHORT).show();
            return;
        }
        /**
         * 判断店铺分类是否选择
         * */
        if (TextUtils.isEmpty(shoptype)) {
            Toast.makeText(this, "请选择店铺分类", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // The shop category id is looked up again from the displayed text at submit time. If
            // the name is not in its map, a null id is sent. The platform category keeps the id
            // picked with it.
            shoptypeId = (String) typehmap.get(shoptype);
        }
        /**
         * 判断平台分类是否选择
         * */
        if (TextUtils.isEmpty(platformtype)) {
            Toast.makeText(this, "请选择平台分类", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // The platform category text is set only together with productTypeId in the wheel
            // callback, so a non-empty text means an id was picked.
            platformId = productTypeId;
        }


        /**
         * 判断价格是否填写
         * */
        if (TextUtils.isEmpty(buyprice)) {
            Toast.makeText(this, "请填写采购价", Toast.LENGTH_SHORT).show();
            return;
        }
        final Dialog dialog = DialogUIUtils.showLoading(this, "提交中", false, true, false, true).show();


        final HashMap<String, Object> params = new HashMap<>();
        params.put("uuid", UserInfo.getUuid());
        params.put("channelId", DataInfo.channelId);
        params.put("os", Constant.strOS);
        params.put("shopId", UserInfo.getShopId());
        params.put("shopTypeId", shoptypeId);
        params.put("productTypeId", platformId);
        params.put("showSells", sellnum);
        // The id from the detail response is sent here, not the id returned by the search screen.
        params.put("poolId", poolId);
        params.put("buyPrice", buyprice);
        params.put("price", platformprice);
        params.put("membersPrice", memeberprice);
        NetUtil.post(this, DataInfo.URL + Constant.ADDPRODECTSUBMIT, params, new NetUtil.CallBack() {
            @Override
            public String success(String data) {
                super.success(data);

                JSONObject objectjson;
                try {
                    objectjson = new JSONObject(data);
                    int code = objectjson.getInt("code");
                    // Code 200 hides the form but does not clear its fields, so the old values
                    // show again when the next good is picked. Other codes only dismiss the
                    // dialog, with no message.
                    if (code == 200) {
                        allLayOut.setVisibility(View.GONE);
                        Toast.makeText(AddGoodActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    } else {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }

                } catch (Exception e) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    Toast.makeText(AddGoodActivity.this, "服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                }
                return data;
            }

            @Override
            public void error(String data) {
                super.error(data);
                if (dialog != null) {
                    dialog.dismiss();
                }
                Toast.makeText(AddGoodActivity.this, "服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * 获取商品价格
     */
    private void getPrice(EditText tv, final EditText tvPrice, final EditText memeberPrice) {
        // tv is the purchase price field. The result is written to tvPrice, which is the platform
        // price field at the only call site.
        String s = tv.getText().toString();
        String shoptype = shopType.getText().toString();
        String platformtype = goodType.getText().toString();
        // Empty text and the literal text "null" both count as no price entered.
        if (TextUtils.isEmpty(s) || s.equals("null")) {
            Toast.makeText(this, "请输入采购价价格", Toast.LENGTH_SHORT).show();
        } else {
            /**
             * 判断店铺分类是否选择
             * */
            if (TextUtils.isEmpty(shoptype)) {
                Toast.makeText(this, "请选择店铺分类", Toast.LENGTH_SHORT).show();
                return;
            } else {
                shoptypeId = (String) typehmap.get(shoptype);
            }
            /**
             * 判断平台分类是否选择
             * */
            if (TextUtils.isEmpty(platformtype)) {
                Toast.makeText(this, "请选择平台分类", Toast.LENGTH_SHORT).show();
                return;
            } else {
                platformId = productTypeId;
            }
            final HashMap<String, Object> params = new HashMap<>();
            params.put("uuid", UserInfo.getUuid());
            params.put("channelId", DataInfo.channelId);
            params.put("os", Constant.strOS);
            // The purchase price goes under the key "buyPrice_db", unlike "buyPrice" in doSubmit.
            params.put("buyPrice_db", s);
            params.put("shopTypeId", shoptypeId);
            params.put("productTypeId", platformId);
            params.put("shopId", UserInfo.getShopId());
            NetUtil.post(this, DataInfo.URL + Constant.GETPRICE, params, new NetUtil.CallBack() {
                @Override
                public String success(String data) {
                    super.success(data);
                    Log.i("json", data.toString());
                    JSONObject objectjson;
                    try {
                        objectjson = new JSONObject(data);
                        String state = objectjson.getString("state");
                        if (state.equals("success")) {
                            String price = objectjson.getString("price");
                            // A price of "0" means the category has no automatic price, and the
                            // field is left as it is. Any other value replaces what the user
                            // typed.
                            if (price.equals("0")) {
                                Toast.makeText(AddGoodActivity.this, "此分类暂不支持自动计算价格", Toast.LENGTH_SHORT).show();
                            } else {
                                tvPrice.setText(price);
                            }
                        }
                    } catch (Exception e) {

                    }
                    return data;
                }

                @Override
                public void error(String data) {
                    super.error(data);
                }
            });
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the dynamically added scroll images and tag labels when the screen is destroyed.
        logoLayout.removeAllViews();
        warpLayout.removeAllViews();
    }

}
