/*
 * Lists withdrawal records in a pull-to-refresh RecyclerView with load-more paging. onRefresh
 * fetches the first page and replaces the adapter's data. onLoadMoreRequested fetches the page
 * held in currentPage and appends it, or adds a no-data footer. Both send the value of
 * withdrawalsState as the request's type. Only WITHDRAWALS_LISTTYPE_YES sends paging parameters
 * and appends further pages. Any other type gets a single load and an end footer on load more.
 * Tapping a row hands its map and item list to WithdrawalsInfo. An empty DataInfo.URL sends the
 * user to LoginActivity before any request, and so does a "login" state in a reply.
 */
package com.talbedor.daojiashop.functionmanage;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.talbedor.daojiashop.LoginActivity;
import com.talbedor.daojiashop.R;
import com.talbedor.daojiashop.adapter.WithdrawalsAdapter;
import com.talbedor.daojiashop.base.BaseFragment;
import com.talbedor.daojiashop.fileokgocallback.ActiveAndCommCallback;
import com.talbedor.daojiashop.model.WithdrawItemModel;
import com.talbedor.daojiashop.model.WithdrawalsListModel;
import com.talbedor.daojiashop.okgoresponse.WithdrawResponse;
import com.talbedor.daojiashop.utils.Constant;
import com.talbedor.daojiashop.utils.DataInfo;
import com.talbedor.daojiashop.utils.UserInfo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class WithdrawalsTabFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Sent as max with each paged request, e.g. page 2 with max 10.
     */
    private static final int PAGE_SIZE = 10;
    private static Dialog dialog;
    private Context context;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private WithdrawalsAdapter withdrawalsAdapter;
    /**
     * Holds the next page to ask for. A successful refresh sets it to 2, and each non-empty
     * load-more page raises it by one.
     */
    private int currentPage = 1;
    private boolean isInitCache = false;

    public static WithdrawalsTabFragment newInstance() {
        return new WithdrawalsTabFragment();
    }

    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_refresh_withdraw, container, false);
        ButterKnife.bind(this, view);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshLayout);
        return view;
    }

    @Override
    protected void initData() {
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Starts with no data; the first onRefresh supplies the list through setNewData.
        withdrawalsAdapter = new WithdrawalsAdapter(null);
        withdrawalsAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        withdrawalsAdapter.isFirstOnly(false);
        recyclerView.setAdapter(withdrawalsAdapter);
        refreshLayout.setColorSchemeColors(Color.RED, Color.BLUE, Color.GREEN);
        refreshLayout.setOnRefreshListener(this);
        withdrawalsAdapter.setOnLoadMoreListener(this);
        // The casts to Serializable throw ClassCastException unless the adapter's map and list
        // objects implement it. WithdrawalsInfo reads them back under the keys map and list.
        withdrawalsAdapter.setOnClickListener(new WithdrawalsAdapter.OnClickListener() {
            @Override
            public void onClick(Map<String, String> map, List<WithdrawItemModel> list) {
                Intent it = new Intent();
                it.setClass(getActivity(), WithdrawalsInfo.class);
                it.putExtra("map", (Serializable) map);
                it.putExtra("list", (Serializable) list);
                startActivity(it);
            }
        });
        // The spinner shows first, then the first page loads. onFinish turns the spinner off
        // again.
        setRefreshing(true);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Reset before anything else, so that load more after a refresh starts again from the
        // beginning.
        currentPage = 1;
        // With no server address there is nothing to call. The user goes to login and the host
        // activity closes.
        if (TextUtils.isEmpty(DataInfo.URL)) {
            startActivity(new Intent(getContext(), LoginActivity.class));
            getActivity().finish();
            return;
        }
        PostRequest pr = OkGo.post(DataInfo.URL + Constant.WITHDRAWALS_URL);
        pr.headers("Content-Type", "multipart/form-data");
        pr.params("uuid", UserInfo.getUuid());
        pr.params("channelId", DataInfo.channelId);
        Log.i("uuid",DataInfo.channelId);
        pr.params("os",Constant.strOS);
        pr.params("type",withdrawalsState);
        // Only this type is paged. Other types are fetched in one request with no page or max.
        if(Constant.WITHDRAWALS_LISTTYPE_YES.equals(withdrawalsState)){
            pr.params("page",currentPage);
            pr.params("max",PAGE_SIZE);
        }
        pr.cacheMode(CacheMode.NO_CACHE)
                .execute(new ActiveAndCommCallback<WithdrawResponse<List<WithdrawalsListModel>>>() {


                    @Override
                    public void onSuccess(Response<WithdrawResponse<List<WithdrawalsListModel>>> response) {
                        // The body's state field tells a session problem apart from data. A
                        // "login" value opens LoginActivity, and the existing list stays as it is.
                        String  state = response.body().state;
                        // A "login" state opens the login screen.
                        if("login".equals(state)){
                            startActivity(new Intent(context, LoginActivity.class));
                        }else {
                            List<WithdrawalsListModel> list = response.body().draws;
                            if (list != null) {
                                // Page 1 has now been shown, so the next load more asks for page
                                // 2. A null list leaves currentPage at 1 and the adapter data as
                                // it was.
                                currentPage=2;
                                withdrawalsAdapter.setNewData(list);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<WithdrawResponse<List<WithdrawalsListModel>>> response) {

                        // The error goes to a Snackbar; the adapter keeps whatever data it had.
                        showToast(response.getException().getMessage());
                    }

                    @Override
                    public void onFinish() {
                        // Runs after success or error. Any no-data footer from an earlier load
                        // more is removed, so it does not stay under fresh data.
                        withdrawalsAdapter.removeAllFooterView();
                        setRefreshing(false);
                    }
                });

    }

    @Override
    public void onLoadMoreRequested() {
        //判断是否是下拉刷新执行的上拉加载
        if (currentPage ==1){
            // Keeps load more from asking for page 1 again, e.g. when the refresh got no list and
            // left currentPage at 1.
            currentPage =2;
        }
        //地址为空时跳转登录
        if (TextUtils.isEmpty(DataInfo.URL)) {
            // Same early exit as onRefresh: with no address, the user goes to login and the
            // activity closes.
            startActivity(new Intent(getContext(), LoginActivity.class));
            getActivity().finish();
            return;
        }
        PostRequest pr = OkGo.post(DataInfo.URL + Constant.WITHDRAWALS_URL);
        pr.params("uuid", UserInfo.getUuid());
        pr.params("channelId", DataInfo.channelId);
        pr.params("os",Constant.strOS);
        pr.params("type",withdrawalsState);
        // Asks for the page held in currentPage, e.g. 2 right after a successful refresh.
        pr.params("page",currentPage);
        pr.params("max",PAGE_SIZE);
        pr.cacheMode(CacheMode.NO_CACHE)
                .execute(new ActiveAndCommCallback<WithdrawResponse<List<WithdrawalsListModel>>>() {
                    @Override
                    public void onSuccess(Response<WithdrawResponse<List<WithdrawalsListModel>>> response) {
                        String state = response.body().state;
                        if ("login".equals(state)) {
                            startActivity(new Intent(context, LoginActivity.class));
                        } else {
                            // For the paged type, a non-empty reply appends and moves to the next
                            // page. A null or empty reply ends loading and shows the no-data
                            // footer, and currentPage stays where it was.
                            if(Constant.WITHDRAWALS_LISTTYPE_YES.equals(withdrawalsState)){
                                List<WithdrawalsListModel> list = response.body().draws;
                                if (list != null &&list.size()>0) {
                                    currentPage++;
                                    withdrawalsAdapter.addData(list);
                                } else {
                                    withdrawalsAdapter.loadComplete();
                                    View noDataView = LayoutInflater.from(getContext().getApplicationContext()).inflate(R.layout.item_no_data, (ViewGroup) recyclerView.getParent(), false);
                                    withdrawalsAdapter.addFooterView(noDataView);
                                }
                            }else {
                                // Types that are not paged get everything from onRefresh, so any
                                // load more just ends and shows the no-data footer.
                                withdrawalsAdapter.loadComplete();
                                View noDataView = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.item_no_data, (ViewGroup) recyclerView.getParent(), false);
                                withdrawalsAdapter.addFooterView(noDataView);
                            }

                        }
                    }

                    @Override
                    public void onError(Response<WithdrawResponse<List<WithdrawalsListModel>>> response) {
                        // The adapter shows its failed-load view, and currentPage stays the same,
                        // so the same page is asked for again.
                        withdrawalsAdapter.showLoadMoreFailedView();
                        showToast(response.getException().getMessage());
                    }
                });
    }

    /**
     * The Snackbar anchors on recyclerView, so it needs the view created by initView.
     */
    public void showToast(CharSequence msg) {
        Snackbar.make(recyclerView, msg, Snackbar.LENGTH_SHORT).show();
    }

    public void setRefreshing(final boolean refreshing) {
        // Posting to the layout's queue defers the change until the view is ready, which lets
        // initData turn the spinner on right after setup.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(refreshing);
            }
        });
    }
}
