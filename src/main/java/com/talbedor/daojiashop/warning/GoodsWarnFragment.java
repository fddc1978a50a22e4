/*
 * Shows a refreshable list of warned goods that can also request more rows, in one of two forms
 * chosen by the fragment title. initView fills a shared list with four fixed names and builds
 * either GoodShelfLifWarnAdapter or GoodStockWarnAdapter around it. onRefresh resets that adapter
 * to the same list, sets page back to 1 and picks the endpoint url. onLoadMoreRequested then posts
 * uuid, shop id, page and MAX to that url with OkGo, and shows a toast if the request fails.
 */
package com.talbedor.daojiashop.warning;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.decoration.RecycleViewDivider;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.talbedor.daojiashop.LoginActivity;
import com.talbedor.daojiashop.R;
import com.talbedor.daojiashop.base.BaseFragment;
import com.talbedor.daojiashop.utils.Constant;
import com.talbedor.daojiashop.utils.DataInfo;
import com.talbedor.daojiashop.utils.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class GoodsWarnFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private SwipeRefreshLayout comrefreshLayout;
    private RecyclerView listView;
    private GoodShelfLifWarnAdapter goodShelfLifWarnAdapter;
    private GoodStockWarnAdapter goodStockWarnAdapter;
    /**
     * The same list object is given to the adapter at creation and handed back to it on every
     * refresh.
     */
    private List<String> list =new ArrayList<>();
    /**
     * Assigned only in onRefresh, so a load-more request posts to the endpoint chosen by the most
     * recent refresh.
     */
    private String url="";
    public boolean isLoading = false;
    public View loadmoreView;
    public int total_index;
    public int last_index;
    /**
     * MAX and page are sent as the max and page parameters; page is reset to 1 on refresh and set
     * to 2 by the first load-more.
     */
    public int MAX = 5;
    public int page = 1;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.warning_layout, null);

        loadmoreView = inflater.inflate(R.layout.load_more, null);
        loadmoreView.setVisibility(View.VISIBLE);
        comrefreshLayout = view.findViewById(R.id.comrefreshLayout);
        listView = view.findViewById(R.id.list);
        listView.setItemAnimator(new DefaultItemAnimator());
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.VERTICAL));
        comrefreshLayout.setColorSchemeColors(Color.RED, Color.BLUE,Color.GREEN);
        comrefreshLayout.setOnRefreshListener(this);

        list.add("小当家");
        list.add("口香糖");
        list.add("手剥小核桃");
        list.add("相印抽纸");

        // Only the adapter that matches the title is assigned, and onRefresh repeats the same
        // title test to pick it, so the title must stay the same between the two calls.
        if (getTitle().equals("保质期预警")) {
            goodShelfLifWarnAdapter = new GoodShelfLifWarnAdapter(getContext(), list);
            listView.setAdapter(goodShelfLifWarnAdapter);
            goodShelfLifWarnAdapter.setOnLoadMoreListener(this);
        } else {
            goodStockWarnAdapter = new GoodStockWarnAdapter(getContext(), list);
            listView.setAdapter(goodStockWarnAdapter);
            goodStockWarnAdapter.setOnLoadMoreListener(this);
        }
        return view;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onRefresh() {
        if (getTitle().equals("保质期预警")) {
            // setNewData receives the same list object, so the rows shown after a refresh are the
            // four fixed names.
            goodShelfLifWarnAdapter.setNewData(list);
            goodShelfLifWarnAdapter.notifyDataSetChanged();
        } else {
            goodStockWarnAdapter.setNewData(list);
            goodStockWarnAdapter.notifyDataSetChanged();
        }
        page = 1;

        if (getTitle().equals("保质期预警")) {
            url = DataInfo.URL + Constant.SELFDATAWARNING;
        } else {
            url = DataInfo.URL + Constant.WARNING;
        }
        setRefreshing(false);
    }

    public void setRefreshing(final boolean refreshing) {
        // Posting queues the change on the layout's message queue, so a call made during layout,
        // or before the view is attached, still takes effect once the queue runs.
        comrefreshLayout.post(new Runnable() {

            @Override
            public void run() {
                comrefreshLayout.setRefreshing(refreshing);
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // After a refresh page is 1, so the first load-more asks for page 2; nothing in this
        // method raises page beyond 2.
        if(page==1){
            page = 2;
        }

        // Without a base URL the user is sent to login and the activity finishes; nothing is sent.
        if (TextUtils.isEmpty(DataInfo.URL)) {
            startActivity(new Intent(getContext(), LoginActivity.class));
            getActivity().finish();
            return;
        }
        // The shop id is sent under the key id, and page together with max selects the slice of
        // results.
        PostRequest post = OkGo.post(url)
                .params("uuid", UserInfo.getUuid())
                .params("id", UserInfo.getShopId())
                .params("page", page)
                .params("max", MAX);
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

                // The body is logged and stored in a local string; no list or adapter update
                // follows in this callback.
                Log.d(">>>>",response.body().toString());
                String json = response.body().toString();
            }

            @Override
            public void onError(Response<String> response){
                super.onError(response);
                // getContext() is null if the fragment was detached before the error arrives.
                if (getContext() != null) {
                    Toast.makeText(getContext(), "服务器请求失败，请稍后重试！",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void uploadProgress(Progress progress) {

            }

            @Override
            public void downloadProgress(Progress progress) {

            }
        });
    }
}
