/*
 * Searches a shop's goods by keyword and shows the matches in three sections: on shelf, off shelf
 * and, when the shop's stock flag allows it, in stock. initView binds the views and hides the
 * stock section when UserInfo.getOpen_kucun() is 0. The confirm button calls doSearch, which shows
 * a loading dialog and posts the keyword with the user's uuid and shopId. The reply callback
 * refills the three bean lists from the JSON data object, then redraws each section from them. A
 * section with rows gets a count title, an adapter and a row click that opens
 * ShowEditGoodsActivity with that row's id; a section without rows gets its hint and a zero count.
 */
package com.talbedor.daojiashop.GoodsMangement;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dou361.dialogui.DialogUIUtils;
import com.king.base.util.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.talbedor.daojiashop.GoodsMangement.model.ListinBean;
import com.talbedor.daojiashop.GoodsMangement.model.ListoffBean;
import com.talbedor.daojiashop.GoodsMangement.model.ListonBean;
import com.talbedor.daojiashop.R;
import com.talbedor.daojiashop.adapter.SearchOffShelfAdapter;
import com.talbedor.daojiashop.adapter.SearchOnShelfAdapter;
import com.talbedor.daojiashop.adapter.SearchOnStockAdapter;
import com.talbedor.daojiashop.utils.Constant;
import com.talbedor.daojiashop.utils.DataInfo;
import com.talbedor.daojiashop.utils.ListViewForScrollView;
import com.talbedor.daojiashop.utils.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//搜索商品
public class SearchGoodsActivity extends AppCompatActivity implements View.OnClickListener {

    private AutoCompleteTextView searchText;
    private TextView confirm;
    private ImageView mainNavBackbutton;
    private TextView OnShelfTv;
    private ListViewForScrollView onShelfLv;
    private TextView OffShelfTv;
    private ListViewForScrollView OffShelfLv;
    private TextView inStockTv;
    private ListViewForScrollView inStockLv;
    /**
     * hint1, hint2 and hint3 are the empty-result hints of the on-shelf, off-shelf and in-stock
     * sections; after a search each is shown when its list is empty and hidden when the list has
     * rows.
     */
    private TextView hint1;
    private TextView hint2;
    private TextView hint3;
    /**
     * Loading dialog of the latest search; each doSearch replaces the reference, and every path
     * through onSuccess and onError dismisses it.
     */
    private Dialog dialog;
    /**
     * Rows parsed from the last reply's listin, listoff and liston arrays; the row click listeners
     * read these fields by position when clicked, so they must stay in step with what the adapters
     * show.
     */
    private List<ListinBean> listin = new ArrayList<>();
    private List<ListoffBean> listoff = new ArrayList<>();
    private List<ListonBean> liston = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_goods);
        initView();
    }

    private void initView() {
        mainNavBackbutton = (ImageView) findViewById(R.id.main_nav_backbutton);
        searchText = (AutoCompleteTextView) findViewById(R.id.searchText);
        confirm = (TextView) findViewById(R.id.confirm);
        mainNavBackbutton.setOnClickListener(this);
        confirm.setOnClickListener(this);
        OnShelfTv = (TextView) findViewById(R.id.OnShelfTv);//已上架的
        onShelfLv = (ListViewForScrollView) findViewById(R.id.onShelfLv);
        OffShelfTv = (TextView) findViewById(R.id.OffShelfTv);//已下架的
        OffShelfLv = (ListViewForScrollView) findViewById(R.id.OffShelfLv);
        inStockTv = (TextView) findViewById(R.id.inStockTv);//在库的
        inStockLv = (ListViewForScrollView) findViewById(R.id.inStockLv);
        hint1 = (TextView) findViewById(R.id.hint1);
        hint2 = (TextView) findViewById(R.id.hint2);
        hint3 = (TextView) findViewById(R.id.hint3);
        // Only the value 0 hides the stock section here; any other value shows its title and list,
        // while hint3 keeps its layout visibility until a search result sets it.
        if (UserInfo.getOpen_kucun() == 0) {
            hint3.setVisibility(View.GONE);
            inStockLv.setVisibility(View.GONE);
            inStockTv.setVisibility(View.GONE);
        } else {
            inStockLv.setVisibility(View.VISIBLE);
            inStockTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_nav_backbutton:
                finish();
                break;
            // The lists are cleared when a search's reply comes, just before the sections are
            // redrawn, so results never pile up and the shown rows keep their lists meanwhile.
            case R.id.confirm:
                doSearch();
                break;
        }
    }

    public void doSearch() {
        // Whitespace-only input passes TextUtils.isEmpty and is sent as the keyword; only an empty
        // field stops here with a toast.
        final String s = searchText.getText().toString();
        if (TextUtils.isEmpty(s)) {
            ToastUtils.showToast(this, "请输入搜索内容");
            return;
        }
        // The dialog is kept in the field so the asynchronous callbacks below can close it when
        // the reply or the error arrives.
        dialog = DialogUIUtils.showLoading(this, "加载中", false, true, true, true).show();
        OkGo.<String>post(DataInfo.URL + Constant.SEARCHPRODECT)
                .params("uuid", UserInfo.getUuid())
                .params("shopId", UserInfo.getShopId())
                .params("keywords", s)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.d(">>>>", response.body().toString());
                        listin.clear();
                        listoff.clear();
                        liston.clear();
                        String resonBody = response.body().toString();
                        try {
                            JSONObject jsonObject = new JSONObject(resonBody);
                            // A code other than 200 leaves all three lists empty, so the redraw
                            // below shows every section with a zero count and its hint, alongside
                            // the server's msg toast.
                            int code = jsonObject.getInt("code");
                            if (code == 200) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                // getJSONObject and getJSONArray throw when a key is missing,
                                // which jumps to the catch; rows already added to earlier lists
                                // before the throw stay and are still drawn.
                                JSONObject data = jsonObject.getJSONObject("data");
                                JSONArray listinArray = data.getJSONArray("listin");
                                if (listinArray.length() > 0) {//搜索的在库商品
                                    for (int i = 0; i < listinArray.length(); i++) {
                                        JSONObject object = listinArray.getJSONObject(i);
                                        String code1 = object.getString("code");
                                        String goodName = object.getString("goodName");
                                        JSONArray logo = object.getJSONArray("logo");
                                        int id = object.getInt("id");
                                        // Only the first logo entry's url becomes the row image;
                                        // an empty logo array throws here, which ends parsing at
                                        // this item and skips the arrays after it.
                                        JSONObject object1 = (JSONObject) logo.get(0);
                                        String url = object1.getString("url");
                                        // Argument order differs between beans: ListinBean takes
                                        // code, name, url, id, while ListonBean and ListoffBean
                                        // take price, url, id, name.
                                        listin.add(new ListinBean(code1, goodName, url, id));

                                    }
                                }

                                JSONArray listonArray = data.getJSONArray("liston");
                                if (listonArray.length() > 0) {//搜索的已上架的商品
                                    for (int i = 0; i < listonArray.length(); i++) {
                                        JSONObject object = listonArray.getJSONObject(i);
                                        double salePrice = object.getDouble("salePrice");
                                        String productName = object.getString("productName");
                                        int id = object.getInt("id");
                                        JSONArray logo = object.getJSONArray("logo");
                                        JSONObject object1 = (JSONObject) logo.get(0);
                                        String url = object1.getString("url");

                                        liston.add(new ListonBean(salePrice, url, id, productName));
                                    }
                                }

                                JSONArray listoffArray = data.getJSONArray("listoff");
                                if (listoffArray.length() > 0) {//搜索的已下架的商品
                                    for (int i = 0; i < listoffArray.length(); i++) {
                                        JSONObject object = listoffArray.getJSONObject(i);
                                        double salePrice = object.getDouble("salePrice");
                                        String productName = object.getString("productName");
                                        int id = object.getInt("id");
                                        JSONArray logo = object.getJSONArray("logo");
                                        JSONObject object1 = (JSONObject) logo.get(0);
                                        String url = object1.getString("url");
                                        listoff.add(new ListoffBean(salePrice, url, id, productName));
                                    }
                                }
                            } else {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                Toast.makeText(SearchGoodsActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }

                        // The stock section is redrawn only when the flag equals exactly 1; with
                        // the flag at 0, listin is still filled but never shown. Example: three
                        // listin rows give the title 在库(3) and hide hint3.
                        if (UserInfo.getOpen_kucun() == 1) {
                            if (listin.size() > 0) {
                                hint3.setVisibility(View.GONE);
                                inStockLv.setVisibility(View.VISIBLE);
                                inStockTv.setText("在库(" + listin.size() + ")");
                                SearchOnStockAdapter adapter = new SearchOnStockAdapter(SearchGoodsActivity.this, listin);
                                inStockLv.setAdapter(adapter);
                                //搜索商品在库跳转
                                inStockLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        Intent intent = new Intent(SearchGoodsActivity.this, ShowEditGoodsActivity.class);
                                        // Appending an empty string passes the id as a String
                                        // extra, so the edit screen receives e.g. "42" rather than
                                        // an int.
                                        intent.putExtra("productId", listin.get(position).getId() + "");
                                        startActivity(intent);
                                    }
                                });

                            } else {
                                hint3.setVisibility(View.VISIBLE);
                                inStockLv.setVisibility(View.GONE);
                                inStockTv.setText("在库(0)");
                            }
                        }
                        // The off-shelf and on-shelf sections are redrawn on every reply whatever
                        // the stock flag is, following the same count title, adapter and click
                        // pattern as the stock section.
                        if (listoff.size() > 0) {
                            hint2.setVisibility(View.GONE);
                            OffShelfLv.setVisibility(View.VISIBLE);
                            OffShelfTv.setText("已下架(" + listoff.size() + ")");
                            SearchOffShelfAdapter offAdapter = new SearchOffShelfAdapter(SearchGoodsActivity.this, listoff);
                            OffShelfLv.setAdapter(offAdapter);
                            //已下架跳转
                            OffShelfLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Intent intent = new Intent(SearchGoodsActivity.this, ShowEditGoodsActivity.class);
                                    intent.putExtra("productId", listoff.get(position).getId() + "");
                                    startActivity(intent);
                                }
                            });
                        } else {
                            hint2.setVisibility(View.VISIBLE);
                            OffShelfLv.setVisibility(View.GONE);
                            OffShelfTv.setText("已下架(0)");
                        }
                        if (liston.size() > 0) {
                            hint1.setVisibility(View.GONE);
                            onShelfLv.setVisibility(View.VISIBLE);
                            OnShelfTv.setText("已上架(" + liston.size() + ")");
                            SearchOnShelfAdapter onAdapter = new SearchOnShelfAdapter(SearchGoodsActivity.this, liston);
                            onShelfLv.setAdapter(onAdapter);
                            //已上架跳转
                            onShelfLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Intent intent = new Intent(SearchGoodsActivity.this, ShowEditGoodsActivity.class);
                                    intent.putExtra("productId", liston.get(position).getId() + "");
                                    startActivity(intent);
                                }
                            });
                        } else {
                            hint1.setVisibility(View.VISIBLE);
                            onShelfLv.setVisibility(View.GONE);
                            OnShelfTv.setText("已上架(0)");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Network or HTTP failures arrive here instead of onSuccess; the previous
                        // results stay on screen because the lists are only cleared in onSuccess.
                        super.onError(response);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        Toast.makeText(getApplicationContext(), "服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                    }

                    // Both progress callbacks have empty bodies, so nothing on screen tracks
                    // transfer progress.
                    @Override
                    public void uploadProgress(Progress progress) {

                    }

                    @Override
                    public void downloadProgress(Progress progress) {

                    }
                });
    }
}
