/*
 * Lists orders with one state per tab, fetching them page by page from the order list endpoint and
 * letting each row act on its order. Switching tabs builds a fresh adapter through showTab and
 * loads page 1. load fills the adapter that was current when it was called, and scrolling to the
 * end asks for the next page through onLoadMoreRequested. Row buttons go through onAction, which
 * either posts an action with doOrder and reloads page 1 on success, or opens the dialler or the
 * driver rating screen. A sticky MessageEvent also reloads page 1.
 */
package com.talbedor.daojiashop.ordermanage;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.talbedor.daojiashop.EventBus.MessageEvent;
import com.talbedor.daojiashop.R;
import com.talbedor.daojiashop.adapter.OrderAdapter;
import com.talbedor.daojiashop.adapter.RefundOrderAdapter;
import com.talbedor.daojiashop.base.BaseActivity;
import com.talbedor.daojiashop.commentmange.CommentDriverActivity;
import com.talbedor.daojiashop.fileokgocallback.ActiveAndCommCallback;
import com.talbedor.daojiashop.model.OrderListModel;
import com.talbedor.daojiashop.okgoresponse.OrderResponse;
import com.talbedor.daojiashop.utils.Constant;
import com.talbedor.daojiashop.utils.DataInfo;
import com.talbedor.daojiashop.utils.NetUtil;
import com.talbedor.daojiashop.utils.UserInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

/**
 * 订单管理: one tab per order state, the int extra "indexPosition" picking the one shown first.
 * The rows take, refuse or refund an order, call the buyer or the driver, or rate the driver.
 */
public class OrderCacheActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * TYPES and TITLES are parallel: the tab at position i requests state TYPES[i] and is titled
     * TITLES[i], so both arrays must keep the same order and length.
     */
    private static final String[] TYPES = {Constant.ORDER_LISTTYPE_PEND, Constant.ORDER_LISTTYPE_SEND,
            Constant.ORDER_LISTTYPE_REFUND, Constant.ORDER_LISTTYPE_ALL, Constant.ORDER_LISTTYPE_SELF};
    private static final String[] TITLES = {"待接单", "配送中", "退款中", "已完成", "自提单"};
    /**
     * Rows asked for per request; a page that returns fewer rows still counts as a page, and only
     * an empty later page ends the list.
     */
    private static final int PAGE_SIZE = 5;

    private RecyclerView recyclerView;
    private BaseQuickAdapter<OrderListModel> adapter;
    private int tab;
    /**
     * Last page that loaded successfully; the next load-more request asks for currentPage + 1.
     */
    private int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_cache);
        recyclerView = (RecyclerView) findViewById(R.id.orderList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        TabLayout tabs = (TabLayout) findViewById(R.id.orderTabs);
        for (String title : TITLES) {
            tabs.addTab(tabs.newTab().setText(title));
        }
        // Must lie in 0..4, the range of tab positions, or getTabAt returns null.
        tab = getIntent().getIntExtra("indexPosition", 0);
        tabs.getTabAt(tab).select();
        // The listener is added after the initial select, so selecting the start tab does not
        // trigger a load; showTab below does that once.
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab selected) {
                tab = selected.getPosition();
                showTab();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab unselected) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab reselected) {
            }
        });
        showTab();
        // Registered after showTab, since a sticky event is delivered on registration and its
        // load(1) needs an adapter already in place.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // The refund tab lists refund records; the others list order cards.
    private void showTab() {
        // Only the refund state uses RefundOrderAdapter; both adapters start with null data and
        // report row clicks to onAction.
        if (TYPES[tab].equals(Constant.ORDER_LISTTYPE_REFUND)) {
            RefundOrderAdapter refunds = new RefundOrderAdapter(this, null, TITLES[tab]);
            refunds.setOnItemClickListener(new RefundOrderAdapter.OnItemClickListener() {
                @Override
                public void onClick(View v, OrderListModel model) {
                    onAction(v, model);
                }
            });
            adapter = refunds;
        } else {
            OrderAdapter orders = new OrderAdapter(this, null, TITLES[tab]);
            orders.setOnItemClickListener(new OrderAdapter.OnItemClickListener() {
                @Override
                public void onClick(View v, OrderListModel model) {
                    onAction(v, model);
                }
            });
            adapter = orders;
        }
        // Each tab gets a new adapter, so the previous tab's rows and no-data footer are dropped
        // along with its adapter.
        adapter.setOnLoadMoreListener(this);
        recyclerView.setAdapter(adapter);
        load(1);
    }

    private void load(final int page) {
        // The adapter current when the request starts; the reply is applied to this adapter only.
        final BaseQuickAdapter<OrderListModel> shown = adapter;
        PostRequest pr = OkGo.<OrderResponse<List<OrderListModel>>>post(DataInfo.URL + Constant.ORDER_LIST_URL);
        pr.headers("Content-Type", "multipart/form-data");
        pr.params("uuid", UserInfo.getUuid());
        pr.params("os", Constant.strOS);
        pr.params("state", TYPES[tab]);
        pr.params("page", page);
        pr.params("max", PAGE_SIZE);
        pr.execute(new ActiveAndCommCallback<OrderResponse<List<OrderListModel>>>() {
            @Override
            public void onSuccess(Response<OrderResponse<List<OrderListModel>>> response) {
                List<OrderListModel> results = response.body().array;
                // If the tab changed while the request was out, adapter no longer equals shown and
                // the reply is dropped, so rows of one state never land in another state's list; a
                // null array is ignored too.
                if (shown != adapter || results == null) {
                    return;
                }
                // currentPage moves only on success, so a failed page is asked for again on the
                // next load-more.
                currentPage = page;
                // Page 1 replaces the list and later pages append. For example, page 1 brings 5
                // rows, page 2 appends 3, and an empty page 3 adds the no-data footer.
                if (page == 1) {
                    shown.setNewData(results);
                } else if (results.size() > 0) {
                    shown.addData(results);
                } else {
                    shown.addFooterView(getLayoutInflater().inflate(R.layout.item_no_data, (ViewGroup) recyclerView.getParent(), false));
                }
            }

            @Override
            public void onError(Response<OrderResponse<List<OrderListModel>>> response) {
                // Shows the load-more failure view on shown, even if the tab has changed since the
                // request started.
                shown.showLoadMoreFailedView();
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        load(currentPage + 1);
    }

    private void onAction(View v, OrderListModel model) {
        switch (v.getId()) {
            case R.id.butTake:
                doOrder(Constant.ORDER_DO_TAKE_URL, model);
                break;
            case R.id.butRefuse:
                doOrder(Constant.ORDER_DO_REFUSE_URL, model);
                break;
            case R.id.butRefund:
                doOrder(Constant.ORDER_DO_REFUND_URL, model);
                break;
            // Both the buyer button and the contact-customer view dial the buyer's number.
            case R.id.butbuyer:
            case R.id.contect_customer:
                // ACTION_DIAL only opens the dialler with the number filled in; the user still has
                // to place the call.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + model.userTel)));
                break;
            case R.id.butdriver:
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + model.driverTel)));
                break;
            case R.id.commentdriver:
                // The rating screen gets the order's id and number, plus the driver's picture and
                // name, as extras.
                Intent it = new Intent(this, CommentDriverActivity.class);
                it.putExtra("id", model.id);
                it.putExtra("no", model.no);
                it.putExtra("driverPic", model.driverPic);
                it.putExtra("driverName", model.driverName);
                startActivity(it);
                break;
            default:
                break;
        }
    }

    /**
     * Posts only the order id to the given action URL and reports the outcome in a toast.
     */
    private void doOrder(String url, OrderListModel model) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", model.id);
        NetUtil.post(this, DataInfo.URL + url, params, new NetUtil.CallBack() {
            @Override
            public String success(String data) {
                try {
                    JSONObject body = new JSONObject(data);
                    // A reply with state "success" reloads page 1 of the current tab so the
                    // changed order is shown as it now stands. Any other state shows the server's
                    // msg, or a fallback text when msg is absent.
                    if ("success".equals(body.getString("state"))) {
                        Toast.makeText(OrderCacheActivity.this, "操作成功！", Toast.LENGTH_SHORT).show();
                        load(1);
                    } else {
                        Toast.makeText(OrderCacheActivity.this, body.optString("msg", "操作失败！"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Reached when the reply is not JSON or has no "state".
                    Toast.makeText(OrderCacheActivity.this, "服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                }
                return data;
            }

            @Override
            public void error(String data) {
                Toast.makeText(OrderCacheActivity.this, "服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    // A driver rated: the list shows the order without its rate button.
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(MessageEvent event) {
        // Removed at once so the event is not delivered again the next time this or another
        // subscriber registers.
        EventBus.getDefault().removeStickyEvent(event);
        load(1);
    }
}
