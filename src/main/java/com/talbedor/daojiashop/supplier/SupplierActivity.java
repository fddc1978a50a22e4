/*
 * Shows a paged list of suppliers, filtered to enabled or disabled, with swipe-to-refresh and
 * load-more. onCreate builds the views and starts a first refresh. onRefresh fetches page 1 and
 * replaces the rows, while onLoadMoreRequested fetches the page held in currentPage and appends
 * it. Both requests send the same parameters, including the state filter that the two tab buttons
 * set, and both share currentPage as the next page to fetch. A "login" status in the response
 * opens the login screen instead of showing rows.
 */
package com.talbedor.daojiashop.supplier;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dou361.dialogui.DialogUIUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.talbedor.daojiashop.LoginActivity;
import com.talbedor.daojiashop.R;
import com.talbedor.daojiashop.adapter.SupplierAdapter;
import com.talbedor.daojiashop.fileokgocallback.ActiveAndCommCallback;
import com.talbedor.daojiashop.okgoresponse.SupplierResponse;
import com.talbedor.daojiashop.utils.Constant;
import com.talbedor.daojiashop.utils.DataInfo;
import com.talbedor.daojiashop.utils.UserInfo;

import java.util.List;

/**
 * 供应商
 */

public class SupplierActivity extends AppCompatActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    private ImageView comIvBack;
    private ImageView newAdd;
    private RecyclerView buyRlv;
    private SwipeRefreshLayout refreshLayout;
    //当前状态默认为0：启用，1禁用
    private int state = 0;

    /**
     * Starts empty; onRefresh replaces its rows and onLoadMoreRequested appends to them.
     */
    private SupplierAdapter supplierAdapter;

    /**
     * Page number sent with the next request: onRefresh resets it to 1, sets it to 2 once page 1
     * arrives, and each non-empty load-more page adds one.
     */
    private int currentPage = 1;
    /**
     * Sent as the "max" parameter, the number of rows asked for in one page.
     */
    private int PAGE_SIZE = 10;
    /**
     * Created together with the activity on the UI thread, so runnables posted from the load-more
     * callbacks run on that thread.
     */
    private Handler handler = new Handler();
    private TextView startUsing;
    private TextView forbidden;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplier);
        // On API 23 and up, draws a white status bar with dark icons; the light status bar flag
        // does not exist below that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(android.R.color.white));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        initView();
        // The spinner is switched on here because onRefresh never turns it on itself; onFinish
        // turns it off when the request ends.
        setRefreshing(true);
        onRefresh();
    }


    private void initView() {
        comIvBack = (ImageView) findViewById(R.id.comIvBack);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl);
        refreshLayout.setColorSchemeColors(Color.RED, Color.BLUE, Color.GREEN);
        refreshLayout.setOnRefreshListener(this);
        newAdd = (ImageView) findViewById(R.id.newAdd);
        startUsing = (TextView) findViewById(R.id.startUsing);
        forbidden = (TextView) findViewById(R.id.forbidden);
        buyRlv = (RecyclerView) findViewById(R.id.buyRlv);
        buyRlv.setItemAnimator(new DefaultItemAnimator());
        buyRlv.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data; SCALEIN animates rows as they appear, and isFirstOnly(false) plays
        // the animation again each time a row is shown.
        supplierAdapter = new SupplierAdapter(this, null);
        supplierAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        supplierAdapter.isFirstOnly(false);
        buyRlv.setAdapter(supplierAdapter);

        comIvBack.setOnClickListener(this);
        newAdd.setOnClickListener(this);
        startUsing.setOnClickListener(this);
        forbidden.setOnClickListener(this);
        //详情
        supplierAdapter.setOnItemClickListener(new SupplierAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int id, int positaion) {
                // Passes the supplier id and the list's current filter (0 enabled, 1 disabled),
                // which the details screen uses to draw its switch.
                Intent intent = new Intent(SupplierActivity.this, SupplierDetailsActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("state", state);
                startActivity(intent);
            }
        });
        // The adapter calls onLoadMoreRequested when the user scrolls to the end of the list.
        supplierAdapter.setOnLoadMoreListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.comIvBack:
                finish();
                break;
            case R.id.newAdd:
                Intent intent = new Intent(this, AddSupplierActivity.class);
                startActivity(intent);
                break;
            case R.id.startUsing:
                // Marks the enabled tab as chosen by filling it green and outlining the other tab,
                // then reloads from page 1 with state 0.
                state = 0;
                startUsing.setBackgroundColor(getResources().getColor(R.color.colorgreen1));
                startUsing.setTextColor(getResources().getColor(R.color.white));
                forbidden.setBackground(getDrawable(R.drawable.start));
                forbidden.setTextColor(getResources().getColor(R.color.colorgreen1));
                onRefresh();
                break;
            case R.id.forbidden:
                // Does the same for the disabled tab and reloads page 1 with state 1.
                state = 1;
                forbidden.setBackgroundColor(getResources().getColor(R.color.colorgreen1));
                forbidden.setTextColor(getResources().getColor(R.color.white));
                startUsing.setBackground(getDrawable(R.drawable.start));
                startUsing.setTextColor(getResources().getColor(R.color.colorgreen1));
                onRefresh();
                break;
        }
    }

    @Override
    public void onRefresh() {
        //刷新后，当前页为1
        currentPage = 1;
        // Requests page 1 with the shared parameters; the state field picks enabled or disabled
        // suppliers, and max limits the page to PAGE_SIZE rows.
        PostRequest<SupplierResponse<List<SupplierModel>>> pr =
                OkGo.<SupplierResponse<List<SupplierModel>>>post(DataInfo.URL + Constant.SUPPLIERLIST);
        pr.headers("Content-Type", "multipart/form-data");
        pr.params("uuid", UserInfo.getUuid());
        Log.i("uuid", UserInfo.getUuid());
        pr.params("channelId", DataInfo.channelId);
        Log.i("uuid", DataInfo.channelId);
        pr.params("os", Constant.strOS);
        pr.params("state", state);
        pr.params("page", currentPage);
        pr.params("max", PAGE_SIZE);
        // NO_CACHE makes each refresh go to the server instead of reusing an earlier answer.
        pr.cacheMode(CacheMode.NO_CACHE)
                .execute(new ActiveAndCommCallback<SupplierResponse<List<SupplierModel>>>() {

                    @Override
                    public void onSuccess(Response<SupplierResponse<List<SupplierModel>>> response) {

                        // This local hides the filter field: it holds the response's status
                        // string, not 0 or 1.
                        String state = response.body().state;
                        // A "login" state opens the login screen.
                        if ("login".equals(state)) {
                            startActivity(new Intent(SupplierActivity.this, LoginActivity.class));
                        } else {
                            List<SupplierModel> results = response.body().data;
                            // When rows arrive, page 1 is in place and the next load-more asks for
                            // page 2. A null list leaves both the shown rows and currentPage
                            // unchanged.
                            if (results != null) {
                                currentPage = 2;
                                supplierAdapter.setNewData(results);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<SupplierResponse<List<SupplierModel>>> response) {
                        // Shows the exception's message; the list keeps whatever rows it already
                        // had.
                        Toast.makeText(SupplierActivity.this, response.getException().getMessage(), Toast.LENGTH_SHORT).show();;
                        }

                    @Override
                    public void onFinish() {
                        // Removes the no-data footer that an earlier empty load-more may have
                        // added, so the reloaded list does not end with it.
                        supplierAdapter.removeAllFooterView();
                        setRefreshing(false);
                    }
                });
    }

    /**
     * Posting delays the change to the layout's message queue, so a call made from onCreate runs
     * once the view is attached and the spinner can appear.
     */
    public void setRefreshing(final boolean refreshing) {
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(refreshing);
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {

        // If no refresh has loaded page 1 yet, this skips to page 2 so load-more never asks for
        // page 1. For example, a failed first refresh leaves currentPage at 1, and load-more then
        // requests page 2.
        if (currentPage == 1) {
            currentPage = 2;
        }
        PostRequest<SupplierResponse<List<SupplierModel>>> pr =
                OkGo.<SupplierResponse<List<SupplierModel>>>post(DataInfo.URL + Constant.SUPPLIERLIST);
        pr.headers("Content-Type", "multipart/form-data");
        pr.params("uuid", UserInfo.getUuid());
        Log.i("uuid", UserInfo.getUuid());
        pr.params("channelId", DataInfo.channelId);
        Log.i("uuid", DataInfo.channelId);
        pr.params("os", Constant.strOS);
        pr.params("state", state);
        pr.params("page", currentPage);
        pr.params("max", PAGE_SIZE);
        pr.cacheMode(CacheMode.NO_CACHE)
                .execute(new ActiveAndCommCallback<SupplierResponse<List<SupplierModel>>>() {

                    @Override
                    public void onSuccess(Response<SupplierResponse<List<SupplierModel>>> response) {
                        String state = response.body().state;
                        // On "login" the login screen opens and this response adds no rows.
                        if ("login".equals(state)) {
                            startActivity(new Intent(SupplierActivity.this, LoginActivity.class));
                            return;
                        }
                        final List<SupplierModel> data = response.body().data;
                        // The rows are handled inside a post to the handler, so the adapter
                        // changes run on the UI thread in arrival order.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Example: after a refresh currentPage is 2. A load-more of 10
                                // rows appends them and sets it to 3. A later empty or null page
                                // adds nothing and leaves the page number as it is.
                                if (data != null && data.size() > 0) {
                                    Log.i("list", "供应商：" + data.size());
                                    currentPage++;
                                    supplierAdapter.addData(data);
                                } else {
                                    // loadComplete ends the adapter's load-more, and the footer is
                                    // inflated with the list's parent only for its layout params,
                                    // because addFooterView attaches it.
                                    supplierAdapter.loadComplete();
                                    View noDataView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_no_data, (ViewGroup) buyRlv.getParent(), false);
                                    supplierAdapter.addFooterView(noDataView);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(final Response<SupplierResponse<List<SupplierModel>>> response) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Shows the adapter's failed-load footer; currentPage is not
                                // advanced, so trying again asks for the same page.
                                supplierAdapter.showLoadMoreFailedView();
                                DialogUIUtils.showToast(response.getException().getMessage());
                            }
                        });
                    }
                });
    }
}
