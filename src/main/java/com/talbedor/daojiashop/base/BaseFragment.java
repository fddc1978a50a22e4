package com.talbedor.daojiashop.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment base of the list tabs: builds its view through initView, then loads through initData.
 * The states that pick what a tab lists are set by its host before the tab is shown.
 */
public abstract class BaseFragment extends MangeFragment {
    /**
     * Kept for subclasses that inflate more views after onCreateView.
     */
    protected LayoutInflater inflater;
    //评价类型
    protected String commendState;
    //提现类型
    protected String withdrawalsState;

    protected abstract View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        return initView(inflater, container, savedInstanceState);
    }

    /**
     * initData runs only once the view exists, so subclasses may touch their views in it. It runs
     * again each time the view is rebuilt.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    /**
     * Must be called before the view is created, since initData reads it then.
     */
    public void setCommendState(String commendState) {
        this.commendState = commendState;
    }

    public void setWithdrawalsState(String withdrawalsState) {
        this.withdrawalsState = withdrawalsState;
    }
}
