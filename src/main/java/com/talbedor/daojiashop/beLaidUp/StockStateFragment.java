/*
 * Fragment that lists stock orders. initView inflates the list, fills it with two OrderListModel
 * entries built in place and hands them to a StockStateAdapter along with the inherited
 * orderState. A row tap opens ToStockDetailsActivity with orderState as the "state" extra, which
 * decides there whether the editable or the read-only details adapter is used. The tapped model
 * itself is not passed on, and initData does nothing.
 */
package com.talbedor.daojiashop.beLaidUp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talbedor.daojiashop.R;
import com.talbedor.daojiashop.base.BaseFragment;
import com.talbedor.daojiashop.model.OrderListModel;

import java.util.ArrayList;
import java.util.List;

public class StockStateFragment extends BaseFragment {

    private RecyclerView stockRlv;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle saveBundle) {
        View view = inflater.inflate(R.layout.commodity_fragement1, null);
        stockRlv = view.findViewById(R.id.rlv);
        List<OrderListModel> list=new ArrayList<>();
        OrderListModel orderListModel=new OrderListModel();
        orderListModel.setShopName("小当家");
        orderListModel.setRefundId(123456);
        list.add(orderListModel);
        OrderListModel orderListModel1=new OrderListModel();
        orderListModel1.setShopName("掌心脆");
        orderListModel1.setRefundId(789012);
        list.add(orderListModel1);
        // orderState is read here for the adapter and again at tap time for the intent, so a later
        // change reaches the intent but not the adapter.
        StockStateAdapter stockStateAdapter=new StockStateAdapter(getContext(),list,orderState);
        stockRlv.setItemAnimator(new DefaultItemAnimator());
        stockRlv.setLayoutManager(new LinearLayoutManager(getContext()));
        stockRlv.setAdapter(stockStateAdapter);
        stockStateAdapter.setOnItemClickListener(new StockStateAdapter.OnItemClickListener() {
            @Override
            public void onClick(View v, OrderListModel model) {
                Intent intent =new Intent(getContext(),ToStockDetailsActivity.class);
                // The receiving activity calls equals on this extra, so orderState must not be
                // null when a row is tapped.
                intent.putExtra("state",orderState);
                startActivity(intent);
            }
        });

        return view;
    }

    @Override
    protected void initData() {

    }
}
