/*
 * Shows one tab of activities as a paged list, filtered by activeState, with swipe-to-refresh,
 * load-more and a delete button on each row. onRefresh and onLoadMoreRequested share currentPage.
 * A refresh resets it to 1 and leaves it at 2 after a successful page, and each non-empty
 * load-more page advances it by one. Deleting asks for confirmation, posts the delete through
 * NetUtil and, on success, reloads from page 1. Both list requests open the login screen when the
 * response state is login.
 */
package com.talbedor.daojiashop.activemanage;

import android.app.Activity;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.listener.DialogUIListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.talbedor.daojiashop.LoginActivity;
import com.talbedor.daojiashop.R;
import com.talbedor.daojiashop.adapter.ActiveAdapter;
import com.talbedor.daojiashop.base.BaseFragment;
import com.talbedor.daojiashop.fileokgocallback.ActiveAndCommCallback;
import com.talbedor.daojiashop.model.ActiveListModel;
import com.talbedor.daojiashop.okgoresponse.ActiveResponse;
import com.talbedor.daojiashop.utils.Constant;
import com.talbedor.daojiashop.utils.DataInfo;
import com.talbedor.daojiashop.utils.NetUtil;
import com.talbedor.daojiashop.utils.UserInfo;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActiveTabFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Rows per request, sent as max.
     */
    private static final int PAGE_SIZE = 5;

    private Context context;
    private RecyclerView recyclerView;
    private ActiveAdapter activeAdapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Page that the next load-more asks for; only onRefresh fetches page 1.
     */
    private int currentPage = 1;
    /**
     * Static, so every instance of this fragment shares one dialog reference, and each delete
     * overwrites it.
     */
    private static Dialog dialog;

    public static ActiveTabFragment newInstance() {
        return new ActiveTabFragment();
    }

    @Override
    public void onAttach(Context context) {
        // Kept for toasts, dialogs and the adapter; the delete alert casts it to Activity, so it
        // must be the hosting Activity.
        this.context = context;
        super.onAttach(context);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_refresh_active, container, false);
        ButterKnife.bind(this, view);
        recyclerView =  (RecyclerView) view.findViewById(R.id.activerecyclerView);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.activerefreshLayout);

        return view;
    }

    @Override
    protected void initData() {
        setRefreshing(true);
        // onRefresh runs before activeAdapter is created. Its callbacks touch activeAdapter, so this
        // only works if the response arrives after initData returns.
        onRefresh();
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        activeAdapter = new ActiveAdapter(context, null);
        // SCALEIN picks one of BaseQuickAdapter's built-in item animations. isFirstOnly(false)
        // makes it play again each time an item scrolls into view.
        activeAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        activeAdapter.isFirstOnly(false);
        recyclerView.setAdapter(activeAdapter);
        refreshLayout.setColorSchemeColors(Color.RED, Color.BLUE, Color.GREEN);
        refreshLayout.setOnRefreshListener(this);
        activeAdapter.setOnLoadMoreListener(this);
        activeAdapter.setOnItemClickListener(new ActiveAdapter.OnItemClickListener(){
            @Override
            public void onClick(View v, final String activeId, final int postion) {
                switch (v.getId()){
                    case R.id.butDel:
                        // The alert needs an Activity, so context is cast; only the positive
                        // button deletes.
                        DialogUIUtils.showAlert((Activity) context, "提 示", "确定删除吗？", "", "", "确定", "取消", false, true, true, new DialogUIListener() {
                            @Override
                            public void onPositive() {
                                doDelItem(activeId, postion);
                            }
                            @Override
                            public void onNegative() {
                            }
                        }).show();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Resets paging so that a refresh always loads from the first page.
        currentPage = 1;
        PostRequest pr = OkGo.<ActiveResponse<List<ActiveListModel>>>post(DataInfo.URL + Constant.ACTIVE_LIST_URL);
        pr.headers("Content-Type", "multipart/form-data");

        pr.params("uuid", UserInfo.getUuid())
                .params("channelId", DataInfo.channelId)
                .params("os", Constant.strOS)
                .params("state", activeState)
                .params("page", currentPage)
                .params("max", PAGE_SIZE);

        pr.cacheMode(CacheMode.NO_CACHE)
                .execute(new ActiveAndCommCallback<ActiveResponse<List<ActiveListModel>>>() {
                    @Override
                    public void onSuccess(Response<ActiveResponse<List<ActiveListModel>>> response) {
                        String state = response.body().state;
                        //检查是否在别处登录
                        if ("login".equals(state)) {
                            startActivity(new Intent(context, LoginActivity.class));
                        } else {
                            List<ActiveListModel> results = response.body().actives;
                            if (results != null) {
                                // Page 1 is loaded, so the next load-more asks for page 2. A null
                                // list leaves both the page counter and the rows as they were.
                                currentPage = 2;
                                activeAdapter.setNewData(results);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<ActiveResponse<List<ActiveListModel>>> response) {
                        showToast(response.getException().getMessage());
                    }

                    @Override
                    public void onFinish() {
                        // Clears the no-data footer left by a finished load-more, so paging can
                        // resume after a refresh.
                        activeAdapter.removeAllFooterView();
                        setRefreshing(false);
                    }
                });
    }

    @Override
    public void onLoadMoreRequested() {
        // Load-more never asks for page 1: while currentPage is still 1 it is moved to 2 before
        // the request.
        if (currentPage==1){
            currentPage=2;
        }
        PostRequest pr = OkGo.<ActiveResponse<List<ActiveListModel>>>post(DataInfo.URL + Constant.ACTIVE_LIST_URL);

        pr.params("uuid", UserInfo.getUuid())
                .params("channelId", DataInfo.channelId)
                .params("os", Constant.strOS)
                .params("state", activeState)
                .params("page", currentPage)
                .params("max", PAGE_SIZE);
        pr.cacheMode(CacheMode.NO_CACHE)
                .execute(new ActiveAndCommCallback<ActiveResponse<List<ActiveListModel>>>() {
                    @Override
                    public void onSuccess(Response<ActiveResponse<List<ActiveListModel>>> response) {
                        String state = response.body().state;
                        //检查是否在别处登录
                        if ("login".equals(state)) {
                            startActivity(new Intent(context, LoginActivity.class));
                        } else {
                            List<ActiveListModel> results = response.body().actives;
                            // Example: after a refresh currentPage is 2. A page with items appends
                            // them and moves it to 3, while an empty or null list leaves it at 2
                            // and shows the end footer.
                            if (results != null && results.size() > 0) {
                                currentPage++;
                                activeAdapter.addData(results);
                            } else {
                                activeAdapter.loadComplete();
                                // Inflated with the RecyclerView's parent only for layout params;
                                // the adapter adds it as the list footer.
                                View noDataView = inflater.inflate(R.layout.item_no_data, (ViewGroup) recyclerView.getParent(), false);
                                activeAdapter.addFooterView(noDataView);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<ActiveResponse<List<ActiveListModel>>> response) {
                        // Lets the adapter show its retry view; currentPage is unchanged, so a
                        // retry asks for the same page.
                        activeAdapter.showLoadMoreFailedView();
                        showToast(response.getException().getMessage());
                    }
                });
    }

    public void showToast(String msg) {
        Snackbar.make(recyclerView, msg, Snackbar.LENGTH_SHORT).show();
    }

    public void setRefreshing(final boolean refreshing) {
        // Posted to the layout's message queue so the change runs on the UI thread after pending
        // layout work.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(refreshing);
            }
        });
    }

    /**
     * 删除活动
     */
    public void doDelItem(String activeid, final int postion) {
        // Loading dialog for the delete, dismissed in both callbacks before any toast.
        dialog = DialogUIUtils.showLoading(context, "加载中", false, true, true, true).show();

        HashMap<String, Object> params = new HashMap<>();
        params.put("uuid", UserInfo.getUuid());
        params.put("channelId", DataInfo.channelId);
        params.put("os", Constant.strOS);
        // The activity id passed in from the tapped row's delete button.
        params.put("id", activeid);

        NetUtil.post(getActivity(), DataInfo.URL + Constant.ACTIVE_DEL_URL, params, new NetUtil.CallBack() {
            @Override
            public String success(String data) {
                super.success(data);
                dialog.dismiss();
                try {
                    JSONObject objectjson = new JSONObject(data);
                    //获取返回信息的状态
                    String status = objectjson.getString("state");
                    // Only the state success counts; any other value, including login, shows the
                    // generic error toast.
                    if ("success".equals(status)) {
                        Toast.makeText(context, "操作成功！", Toast.LENGTH_SHORT).show();
                                // Reloads from page 1 so the deleted row disappears and paging
                                // starts again.
                                onRefresh();
                    }else {
                        Toast.makeText(context, "服务器异常，请稍后重试！", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Reached when the body is not JSON or has no state key.
                    e.printStackTrace();
                    Toast.makeText(context, "服务器解析失败！", Toast.LENGTH_SHORT).show();
                }


                return data;
            }

            @Override
            public void error(String data) {
                super.error(data);
                dialog.dismiss();
                Toast.makeText(context, "服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
