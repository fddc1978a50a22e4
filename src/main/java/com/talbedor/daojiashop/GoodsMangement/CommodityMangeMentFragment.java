/*
 * Shows a shop's goods in one of two layouts chosen by order state: a type list beside a goods
 * list, or a single stock list. loadTypeData fetches the shop's types, selects the first one and
 * then calls onRefresh, which fetches every product of the current state and type into liststock,
 * the list both goods adapters read. typeId and typeName hold the current selection; type clicks
 * and type reloads change them, and they are passed on to the edit and shelving screens. doUpper
 * changes a product's state and posts a MessageEvent, which this fragment, registered on EventBus
 * from onCreate to onDestroy, receives to refresh itself; a MessageEven instead reloads the types.
 */
package com.talbedor.daojiashop.GoodsMangement;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talbedor.daojiashop.EventBus.MessageEvent;
import com.talbedor.daojiashop.GoodsMangement.model.GoodsTypeModel;
import com.talbedor.daojiashop.GoodsMangement.model.ProListModel;
import com.talbedor.daojiashop.R;
import com.talbedor.daojiashop.adapter.AtStockGoodsAdapter;
import com.talbedor.daojiashop.adapter.CommodityGoodsRightAdapter;
import com.talbedor.daojiashop.adapter.GoodsTypeLeftAdapter;
import com.talbedor.daojiashop.base.MangeFragment;
import com.talbedor.daojiashop.customer.CustCommoTypeManger;
import com.talbedor.daojiashop.customerattr.CustAttrActivity;
import com.talbedor.daojiashop.utils.Constant;
import com.talbedor.daojiashop.utils.DataInfo;
import com.talbedor.daojiashop.utils.NetUtil;
import com.talbedor.daojiashop.utils.UserInfo;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class CommodityMangeMentFragment extends MangeFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Inflated once and returned on every later onCreateView call, so widgets and listeners are
     * bound only the first time.
     */
    private View view;
    private LinearLayout manageTypeTv;
    private ListView lvTpye;
    private TextView addNewGood;
    private RecyclerView goodsRlv;
    private RecyclerView stockRlv;
    private LinearLayout layError;
    private SwipeRefreshLayout rfl;
    private Dialog dialog;
    private GoodsTypeLeftAdapter goodsTypeLeftAdapter;
    private CommodityGoodsRightAdapter commodityGoodsRightAdapter;
    private AtStockGoodsAdapter atStockGoodsAdapter;
    /**
     * Shop types from loadTypeData; the left adapter and the intent extras read this same list, so
     * it is refilled and never replaced.
     */
    private List<GoodsTypeModel.ShopTypesBean> typeData = new ArrayList<>();
    /**
     * Products from the latest onRefresh; whichever goods adapter exists shares it, and each
     * successful response clears and refills it in place.
     */
    private List<ProListModel.DataBean> liststock = new ArrayList<>();
    /**
     * Type sent with each goods request; it stays 0 until loadTypeData selects the first returned
     * type or the user clicks a type.
     */
    private int typeId = 0;
    /**
     * Guards onCreateView so a recreated view hierarchy reuses the first inflated view instead of
     * inflating and requesting again.
     */
    private boolean initFirst = false;
    private String typeName = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets the two @Subscribe methods below receive events, and it must be
        // matched by the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregistered before super so no further event is delivered to this fragment and EventBus
        // drops its reference to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!initFirst){
            initFirst = true;
            view = inflater.inflate(R.layout.commodity_fragment, null);
            // Started before the layout branch, so it runs for both layouts; its success path also
            // calls onRefresh, which needs rfl bound by the code below.
            loadTypeData();//load store type

            // If either value is empty, no widgets are bound and no list is set up; only the type
            // request above is sent.
            if (!TextUtils.isEmpty(Constant.orderState_0) && !TextUtils.isEmpty(orderState)){
                // Any state other than orderState_10 gets the type and goods layout; orderState_10
                // gets the single stock list.
                if (!orderState.equals(Constant.orderState_10)) {
                    rfl = (SwipeRefreshLayout) view.findViewById(R.id.comrefreshLayout);
                    rfl.setColorSchemeColors(Color.RED, Color.BLUE,Color.GREEN);
                    rfl.setOnRefreshListener(this);
                    lvTpye = (ListView) view.findViewById(R.id.goodstypeLV);
                    manageTypeTv = (LinearLayout) view.findViewById(R.id.manageType);
                    goodsRlv = (RecyclerView) view.findViewById(R.id.goodsRlv);
                    addNewGood = (TextView) view.findViewById(R.id.addprodect);
                    layError = (LinearLayout) view.findViewById(R.id.layError);
                    // In the store flow the type manager and the add button are hidden; otherwise
                    // the add button shows only when getOpen_kucun() is not 1.
                    if (activeState.equals(Constant.home_intent_store)) {
                        manageTypeTv.setVisibility(View.GONE);
                        addNewGood.setVisibility(View.GONE);
                    }
                    else {
                        manageTypeTv.setVisibility(View.VISIBLE);
                        if (UserInfo.getOpen_kucun()==1) {
                            addNewGood.setVisibility(View.GONE);
                        }else{
                            addNewGood.setVisibility(View.VISIBLE);
                        }
                    }
                    manageTypeTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent it2 = new Intent();
                            it2.setClass(getActivity(), CustCommoTypeManger.class);
                            it2.putExtra("custComActivity", ""+this);
                            startActivity(it2);
                        }
                    });
                    addNewGood.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent it3 = new Intent();
                            it3.setClass(getActivity(), AddGoodActivity.class);
                            startActivity(it3);
                        }
                    });
                    loadGoodsData();//初始化受控件
                } else {
                    // Replaces the view inflated above, so the first layout is discarded in this
                    // branch.
                    view = inflater.inflate(R.layout.commodity_fragement1, null);
                    stockRlv = (RecyclerView)view.findViewById(R.id.rlv);
                    layError = (LinearLayout)view.findViewById(R.id.layError);
                    rfl = (SwipeRefreshLayout) view.findViewById(R.id.comrefreshLayout);
                    rfl.setColorSchemeColors(Color.RED, Color.BLUE,Color.GREEN);
                    rfl.setOnRefreshListener(this);
                    loadStockData();
                    // Runs a refresh now; a second one follows when loadTypeData succeeds with at
                    // least one type.
                    onRefresh();
                }
            }
        }
        return view;
    }

    //set up the type list and the goods list
    public void loadGoodsData(){

        // The adapter is bound to typeData, which loadTypeData refills in place.
        goodsTypeLeftAdapter = new GoodsTypeLeftAdapter(getActivity(), typeData);
        lvTpye.setAdapter(goodsTypeLeftAdapter);
        // A type click moves the highlight, switches the selection and reloads goods for that
        // type, then scrolls the goods list back to its top.
        lvTpye.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                goodsTypeLeftAdapter.changeSelected(position);//刷新
                GoodsTypeModel.ShopTypesBean aData = (GoodsTypeModel.ShopTypesBean)parent.getItemAtPosition(position);
                // typeId and typeName are read by the next onRefresh and by the extras of the edit
                // and shelving screens.
                typeId = aData.getTypeId();
                typeName = aData.getTypeName();
                onRefresh();
                goodsRlv.smoothScrollToPosition(0);
            }
        });

        // Reads liststock directly, so onRefresh only needs to refill the list and notify this
        // adapter.
        commodityGoodsRightAdapter = new CommodityGoodsRightAdapter(getActivity(), liststock,orderState,activeState);
        goodsRlv.setLayoutManager(new LinearLayoutManager(getActivity()));
        goodsRlv.setItemAnimator(new DefaultItemAnimator());
        goodsRlv.setAdapter(commodityGoodsRightAdapter);

        commodityGoodsRightAdapter.setOnItemClickListener(new CommodityGoodsRightAdapter.OnItemClickListener() {
            @Override
            public void onClick(View v, ProListModel.DataBean model) {
                // Dispatches on the id of the clicked child view inside the row.
                switch (v.getId()){
                    case R.id.shangjia://商品操作
                        TextView shangjia = (TextView)v;
                        // The button text decides the request: text matching the fixed label sends
                        // state "0", and any other text sends "1".
                        if (shangjia.getText().toString().trim().equals("上架")){
                            doUpper(model.getProductId(),"0");
                        }else{
                            doUpper(model.getProductId(),"1");
                        }
                        break;
                    case R.id.all_layout:
                        // The store flow opens the stock details screen; otherwise the edit screen
                        // gets the product id plus the current type list, type and order state.
                        if (activeState.equals(Constant.home_intent_store)){//进销存
                            Intent intent1 = new Intent(getActivity(),StockDetailsActivity.class);
                            intent1.putExtra("productId",""+model.getProductId());
                            intent1.putExtra("productNumber",""+model.getProductNumber());
                            intent1.putExtra("barCode",""+model.getBarCode());
                            intent1.putExtra("goodName",""+model.getGoodName());
                            startActivity(intent1);
                        }else {
                            Intent intent1 = new Intent(getActivity(),ShowEditGoodsActivity.class);
                            intent1.putExtra("productId",""+model.getProductId());
                            // The cast holds because typeData is always an ArrayList, which is
                            // Serializable; its items must also be serializable for the extra to
                            // be written.
                            intent1.putExtra("typeList", (Serializable) typeData);
                            intent1.putExtra("typeName", typeName);
                            intent1.putExtra("state", orderState);//商品状态
                            intent1.putExtra("typeId", ""+typeId);
                            startActivity(intent1);
                        }
                        break;
                    case R.id.attrTv:
                        Intent it2 = new Intent();
                        it2.setClass(getActivity(), CustAttrActivity.class);
                        it2.putExtra("prodectId", ""+ model.getProductId());
                        it2.putExtra("typeId", "" + model.getProductTypeId());
                        startActivity(it2);
                        break;
                }
            }
        });
    }

    /**
     * Binds the single stock list used for orderState_10; it shares liststock with onRefresh, so
     * no request is made here.
     */
    public void loadStockData(){
        atStockGoodsAdapter = new AtStockGoodsAdapter(getActivity(), liststock,activeState);
        stockRlv.setLayoutManager(new LinearLayoutManager(getActivity()));
        stockRlv.setItemAnimator(new DefaultItemAnimator());
        stockRlv.setAdapter(atStockGoodsAdapter);
        atStockGoodsAdapter.setOnItemClickListener(new AtStockGoodsAdapter.OnItemClickListener() {
            @Override
            public void onClick(View v, ProListModel.DataBean model) {
                switch (v.getId()){
                    // Opens the shelving confirmation screen with the product and the current type
                    // selection.
                    case R.id.shangjia://商品上架
                        Intent intent = new Intent(getActivity(), ConfirmRoostActivity.class);
                        intent.putExtra("productId", ""+ model.getProductId());
                        intent.putExtra("typeList", (Serializable) typeData);
                        intent.putExtra("typeName", typeName);
                        intent.putExtra("typeId", ""+ typeId);
                        intent.putExtra("goodname", ""+ model.getGoodName());
                        startActivity(intent);
                        break;
                    case R.id.all_layout:
                        if (activeState.equals(Constant.home_intent_store)){//进销存
                            Intent intent1 = new Intent(getActivity(),StockDetailsActivity.class);
                            intent1.putExtra("productId",""+model.getProductId());
                            intent1.putExtra("productNumber",""+model.getProductNumber());
                            intent1.putExtra("barCode",""+model.getBarCode());
                            intent1.putExtra("goodName",""+model.getGoodName());
                            startActivity(intent1);
                        }else {
                            Intent intent1 = new Intent(getActivity(),ShowEditGoodsActivity.class);
                            intent1.putExtra("productId",""+model.getProductId());
                            // Here the edit screen gets an intentinfo flag instead of the type
                            // list and state passed from the goods list.
                            intent1.putExtra("intentinfo",true);
                            startActivity(intent1);
                        }
                        break;
                }
            }
        });
    }

    //refresh goods list
    @Override
    public void onRefresh() {
        // The loading dialog is skipped for orderState_2 and orderState_10; in those states the
        // dialog field keeps whatever an earlier call stored, or null if none.
        if (!orderState.equals(Constant.orderState_2)&&!orderState.equals(Constant.orderState_10)) {
            dialog = DialogUIUtils.showLoading(getContext(), "加载中", false, true, true, true).show();
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("state",orderState);
        params.put("shopId", UserInfo.getShopId());
        params.put("typeId",typeId);
        // Page 1 with a max of 10000 asks for the whole list in one response; there is no paging.
        params.put("page",1);
        params.put("max",10000);
        NetUtil.post(getActivity(), DataInfo.URL + Constant.PRODUCLISTURL, params, new NetUtil.CallBack() {
            @Override
            public String success(String data) {
                super.success(data);
                try{
                    Gson gson = new Gson();
                    Type type = new TypeToken<ProListModel>(){}.getType();
                    ProListModel Jsondata = gson.fromJson(data, type);

                    // Only code 200 updates the list; any other code shows the server's msg and
                    // leaves liststock as it was.
                    if (200 == Jsondata.getCode()){
                        if (dialog!=null) {
                            dialog.dismiss();
                        }
                        // Cleared before refilling so results from the previous type or state do
                        // not remain.
                        liststock.clear();
                        if (null != Jsondata){
                            List<ProListModel.DataBean> aList = Jsondata.getData();
                            if (null != aList ){
                                // A non-empty result shows the list; an empty one hides the
                                // refresh layout and shows the error view.
                                if (aList.size() > 0) {
                                    layError.setVisibility(View.GONE);
                                    rfl.setVisibility(View.VISIBLE);
                                    for (ProListModel.DataBean s: aList) {
                                        liststock.add(s);
                                    }
                                } else {
                                    layError.setVisibility(View.VISIBLE);
                                    rfl.setVisibility(View.GONE);
                                    if (!TextUtils.isEmpty(Constant.orderState_0)) {
                                        layError.setVisibility(View.VISIBLE);
                                    }
                                }
                                // Only one of the two adapters is created per layout, so both are
                                // null-checked.
                                if (null != commodityGoodsRightAdapter){
                                    commodityGoodsRightAdapter.notifyDataSetChanged();
                                }
                                if (null != atStockGoodsAdapter){
                                    atStockGoodsAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }else{
                        if (dialog!=null) {
                            dialog.dismiss();
                        }
                        Toast.makeText(getActivity(), ""+Jsondata.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e){
                    // Parse failures, and any exception thrown while updating views, end here with
                    // a generic toast.
                    if (dialog!=null) {
                        dialog.dismiss();
                    }
                    Toast.makeText(getActivity(), "数据解析错误！", Toast.LENGTH_SHORT).show();
                }
                // Reached on every success path, including failures caught inside, so the swipe
                // spinner always stops. The error callback stops it itself.
                setRefreshing(false);
                return data;
            }

            @Override
            public void error(String data) {
                super.error(data);
                if (dialog!=null) {
                    dialog.dismiss();
                }
                // On transport failure, liststock and the views keep their previous contents.
                Toast.makeText(getActivity(), "服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                setRefreshing(false);
            }
        });
    }

    /**
     * Posts to the SwipeRefreshLayout's message queue so the spinner change runs on its UI thread;
     * rfl must already be bound.
     */
    public void setRefreshing(final boolean refreshing) {
        rfl.post(new Runnable() {
            @Override
            public void run() {
                rfl.setRefreshing(refreshing);
            }
        });
    }

    //load shoptype
    private void loadTypeData() {
        // Sends uuid, channelId and os; the response lists the shop's types.
        HashMap<String, Object> params = new HashMap<>();
        params.put("uuid", UserInfo.getUuid());
        params.put("channelId", DataInfo.channelId);
        params.put("os", Constant.strOS);
        NetUtil.post(getActivity(), DataInfo.URL + Constant.COMMODITY_SHOPTYPE_URLs, params,  new NetUtil.CallBack() {
            @Override
            public String success(String data) {
                super.success(data);
                try {

                    Gson gson = new Gson();
                    Type type = new TypeToken<GoodsTypeModel>(){}.getType();
                    GoodsTypeModel Jsondata = gson.fromJson(data, type);
                    // Acts only on state "success" and a non-empty list; otherwise types,
                    // selection and goods stay unchanged.
                    if ("success".equals(Jsondata.getState())) {
                        List<GoodsTypeModel.ShopTypesBean> alist = Jsondata.getShopTypes();
                        if (alist!=null && alist.size() > 0){
                            // The first type becomes the selection, so every reload resets the
                            // selection to it even if another type was clicked.
                            typeId = alist.get(0).getTypeId();
                            typeName = alist.get(0).getTypeName();
                            // Refilled in place, so the type adapter, which holds this list,
                            // shows the reloaded types and no duplicates pile up.
                            typeData.clear();
                            typeData.addAll(alist);
                            if (null != goodsTypeLeftAdapter) {
                                goodsTypeLeftAdapter.notifyDataSetChanged();
                            }
                            // Goods are reloaded only after the selection is set, so the request
                            // uses the new typeId.
                            onRefresh();
                        }
                    }
                } catch (Exception e){
                    Toast.makeText(getContext(), "数据解析错误！", Toast.LENGTH_SHORT).show();
                }
                return data;
            }

            @Override
            public void nologin(String data) {
                super.nologin(data);
                // A not-logged-in response closes the host activity.
                getActivity().finish();
            }

            @Override
            public void error(String data) {
                super.error(data);
                Toast.makeText(getActivity(), "服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //商品上下架请求
    public void doUpper(int ProductId,String state) {
        // Changes one product's state; the list itself is refreshed only through the event posted
        // on success.
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", ProductId);
        params.put("state", state);
        NetUtil.post(getActivity(), DataInfo.URL + Constant.COMMODITSTATE_URL, params,  new NetUtil.CallBack() {
            @Override
            public String success(String data) {
                super.success(data);
                try {
                    JSONObject objectjson = new JSONObject(data);
                    // getString throws if state is missing, which lands in the catch and shows the
                    // parse-error toast.
                    String status=objectjson.getString("state");
                    if ("success".equals(status)) {
                        Toast.makeText(getActivity(), "提交成功！", Toast.LENGTH_SHORT).show();
                        // The event reaches this fragment's onEventMainThread, which reloads the
                        // goods, and also any other MessageEvent subscriber.
                        EventBus.getDefault().post(new MessageEvent(true));
                    } else {
                        Toast.makeText(getActivity(), ""+ objectjson.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e){
                    Toast.makeText(getActivity(), "数据解析错误！", Toast.LENGTH_SHORT).show();
                }
                return data;
            }
            @Override
            public void error(String data) {
                super.error(data);
                Toast.makeText(getActivity(), "服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //收到 MessageEvent 时刷新商品列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event){
        // Every MessageEvent triggers a refresh on the main thread; its isCheck value is not read.
        onRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThrea(MessageEven event){
        // Reloading types resets the selection to the first type and, on success, refreshes the
        // goods too.
        loadTypeData();
    }
}
