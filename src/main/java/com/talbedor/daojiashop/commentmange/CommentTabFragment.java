/*
 * Shows a paged list of comments in a pull-to-refresh RecyclerView and lets the reply button on
 * each comment open a reply screen. initView inflates the layout and finds the list and refresh
 * views, then initData wires them to a CommentAdapter and starts a first refresh. onRefresh
 * fetches page 1 and replaces the adapter's data, and onLoadMoreRequested fetches the page held in
 * currentPage and appends it. Both post the same filter and page-size parameters to the comment
 * list endpoint and share currentPage, which after a successful load holds the number of the next
 * page to request.
 */
package com.talbedor.daojiashop.commentmange;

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
import com.talbedor.daojiashop.adapter.CommentAdapter;
import com.talbedor.daojiashop.base.BaseFragment;
import com.talbedor.daojiashop.fileokgocallback.ActiveAndCommCallback;
import com.talbedor.daojiashop.model.CommentListModel;
import com.talbedor.daojiashop.okgoresponse.CommentResponse;
import com.talbedor.daojiashop.utils.Constant;
import com.talbedor.daojiashop.utils.DataInfo;
import com.talbedor.daojiashop.utils.UserInfo;

import java.util.List;

/**
 * 评论
 */
public class CommentTabFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private static Dialog dialog;

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Number of comments asked for per request, sent as "max". A load-more page shorter than this
     * is still appended; only an empty or missing page ends the list.
     */
    private static final int PAGE_SIZE = 5;
    /**
     * Next page to request. onRefresh resets it to 1 and sets it to 2 once a first page arrives,
     * and each non-empty load-more page adds one. Example: a refresh shows page 1 and leaves 2,
     * then two load-mores fetch pages 2 and 3 and leave 4.
     */
    private int currentPage = 1;

    private boolean isInitCache = false;

    /**
     * Kept from onAttach because initData and the request callbacks build adapters, intents and
     * views with it.
     */
    private Context context;
    private CommentAdapter commentAdapter;

    public static CommentTabFragment newInstance() {
        return new CommentTabFragment();
    }

    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_refresh_comment, container, false);
        ButterKnife.bind(this, view);

        // Looked up by id here because initData and every later method use these two fields.
        recyclerView = (RecyclerView) view.findViewById(R.id.commentrecyclerView);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.commentrefreshLayout);
        return view;
    }

    @Override
    protected void initData() {
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // Created with no data; the first onRefresh supplies the list through setNewData.
        commentAdapter = new CommentAdapter(context, null);
        commentAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        // With false, the scale-in animation plays each time an item comes into view, not only on
        // its first appearance.
        commentAdapter.isFirstOnly(false);
        recyclerView.setAdapter(commentAdapter);
        refreshLayout.setColorSchemeColors(Color.RED, Color.BLUE, Color.GREEN);

        refreshLayout.setOnRefreshListener(this);
        commentAdapter.setOnLoadMoreListener(this);
        // Only the reply button reacts. It opens CommentResActivity with the comment id under "id"
        // and request code 1, and onActivityResult reloads the list when it returns.
        commentAdapter.setOnItemClickListener(new CommentAdapter.OnItemClickListener() {
            @Override
            public void onClick(View v, String commentId, int postion) {
                switch (v.getId()) {
                    case R.id.butRes:
                        Intent it = new Intent(context,CommentResActivity.class);
                        it.putExtra("id",commentId);
                        startActivityForResult(it,1);
                        break;
                    default:
                        break;
                }
            }
        });
        // setRefreshing only shows the spinner and does not fire the listener, so the first
        // request is started by the direct onRefresh call.
        setRefreshing(true);
        onRefresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 reloads the list from page 1. The request code is not checked, so any
        // activity this fragment starts for a result and that returns 1 does the same.
        if (resultCode == 1) {
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // Reset before the request is built, so page 1 is sent even after earlier load-more calls
        // have advanced the counter.
        currentPage = 1;
        PostRequest pr = OkGo.<CommentResponse<List<CommentListModel>>>post(DataInfo.URL + Constant.COMMENT_LIST_URL);
        pr.headers("Content-Type", "multipart/form-data");
        pr.params("uuid", UserInfo.getUuid());
        pr.params("channelId", DataInfo.channelId);
        pr.params("os", Constant.strOS);
        pr.params("state", commendState);
        pr.params("page", currentPage);
        pr.params("max", PAGE_SIZE);
        pr.cacheMode(CacheMode.NO_CACHE)
                .execute(new ActiveAndCommCallback<CommentResponse<List<CommentListModel>>>() {

                    @Override
                    public void onSuccess(Response<CommentResponse<List<CommentListModel>>> response) {
                        String state = response.body().state;
                        // A "login" state opens the login screen.
                        if ("login".equals(state)) {
                            startActivity(new Intent(context, LoginActivity.class));
                        } else {
                            List<CommentListModel> results = response.body().comments;
                            if (results != null) {
                                // Page 1 is now shown, so the next load-more asks for page 2. A
                                // null list keeps the old items and leaves currentPage at 1.
                                currentPage = 2;
                                commentAdapter.setNewData(results);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<CommentResponse<List<CommentListModel>>> response) {
                        // Reports the failure in a Snackbar over the list. The current items stay
                        // as they were.
                        showToast(response.getException().getMessage());
                    }

                    @Override
                    public void onFinish() {
                        // Removing footers drops the no-data footer that an exhausted load-more
                        // added, so the refreshed list can page again.
                        commentAdapter.removeAllFooterView();
                        setRefreshing(false);
                    }
                });
    }

    @Override
    public void onLoadMoreRequested() {
        // If no refresh has delivered page 1 yet, currentPage is still 1. It is moved to 2 so that
        // a load-more never fetches the first page again.
        if (currentPage == 1) {
            currentPage = 2;
        }
        PostRequest pr = OkGo.<CommentResponse<List<CommentListModel>>>post(DataInfo.URL + Constant.COMMENT_LIST_URL);
        pr.params("uuid", UserInfo.getUuid());
        Log.i("uuid", commendState);

        pr.params("channelId", DataInfo.channelId);
        pr.params("os", Constant.strOS);
        pr.params("state", commendState);
        pr.params("page", currentPage);
        pr.params("max", PAGE_SIZE);
        pr.cacheMode(CacheMode.NO_CACHE).execute(new ActiveAndCommCallback<CommentResponse<List<CommentListModel>>>() {

            @Override
            public void onSuccess(Response<CommentResponse<List<CommentListModel>>> response) {
                String state = response.body().state;
                if ("login".equals(state)) {
                    startActivity(new Intent(context, LoginActivity.class));
                } else {
                    List<CommentListModel> results = response.body().comments;
                    // A non-empty page is appended and advances currentPage. An empty or null page
                    // ends loading and adds the no-data footer, which the next onRefresh removes.
                    if (results != null && results.size() > 0) {
                        currentPage++;
                        commentAdapter.addData(results);
                    } else {
                        commentAdapter.loadComplete();
                        View noDataView = inflater.inflate(R.layout.item_no_data, (ViewGroup) recyclerView.getParent(), false);
                        commentAdapter.addFooterView(noDataView);
                    }
                }
            }

            @Override
            public void onError(Response<CommentResponse<List<CommentListModel>>> response) {
                // currentPage is unchanged here, so a retry from the failed view asks for the same
                // page again.
                commentAdapter.showLoadMoreFailedView();
                String message = response.getException().getMessage();
                if (message != null) {
                    showToast(message);
                }

            }
        });
    }

    /**
     * Despite the name, shows a short Snackbar anchored to the list rather than a toast.
     */
    public void showToast(String msg) {
        Snackbar.make(recyclerView, msg, Snackbar.LENGTH_SHORT).show();
    }

    public void setRefreshing(final boolean refreshing) {
        // Posted to the layout's queue so the spinner change runs on the UI thread once the view
        // can take it, whichever thread calls this.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(refreshing);
            }
        });
    }
}
