/*
 * Screen for a stock order's details. The "state" extra chooses the list adapter: "1" gives
 * StockEditDetailsAdapter and "3" gives StockDetailsAdapter, both fed the same two OrderListModel
 * entries built in place. Any other value leaves the list without an adapter. The activity
 * registers with EventBus in onCreate and unregisters in onDestroy. In between, an EventFlag whose
 * flag is true makes onNotiy rebind the edit adapter's rows on the main thread.
 */
package com.talbedor.daojiashop.beLaidUp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbedor.daojiashop.R;
import com.talbedor.daojiashop.model.OrderListModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ToStockDetailsActivity extends AppCompatActivity {

    private ImageView mainNavBackbutton;
    private TextView confirm;
    private LinearLayout allLayout;
    private TextView time;
    private TextView state;
    private TextView code;
    private ImageView thumb;
    private TextView total;
    private RecyclerView rlv;
    private StockEditDetailsAdapter  stockEditDetailsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_stock_details);
        // This local string shadows the state TextView field that initView fills.
        String state = getIntent().getStringExtra("state");
        // Registered before the views and adapter exist, so an event delivered this early would
        // reach onNotiy before any adapter is set.
        EventBus.getDefault().register(this);
        initView();

        List<OrderListModel> list=new ArrayList<>();
        OrderListModel orderListModel=new OrderListModel();
        orderListModel.setShopName("小当家");
        orderListModel.setRefundId(123456);
        list.add(orderListModel);
        OrderListModel orderListModel1=new OrderListModel();
        orderListModel1.setShopName("掌心脆");
        orderListModel1.setRefundId(789012);
        list.add(orderListModel1);
        rlv.setItemAnimator(new DefaultItemAnimator());
        rlv.setLayoutManager(new LinearLayoutManager(ToStockDetailsActivity.this));
        // Only this branch sets the field stockEditDetailsAdapter; for "3" a local
        // StockDetailsAdapter is used instead.
        if(state.equals("1")){
            stockEditDetailsAdapter=new StockEditDetailsAdapter(this,list);
            rlv.setAdapter(stockEditDetailsAdapter);
        }
        if(state.equals("3")){
            StockDetailsAdapter stockDetailsAdapter=new StockDetailsAdapter(this,list);
            rlv.setAdapter(stockDetailsAdapter);
        }
    }

    private void initView() {
        mainNavBackbutton = (ImageView) findViewById(R.id.main_nav_backbutton);
        confirm = (TextView) findViewById(R.id.confirm);
        allLayout = (LinearLayout) findViewById(R.id.all_layout);
        time = (TextView) findViewById(R.id.time);
        state = (TextView) findViewById(R.id.state);
        code = (TextView) findViewById(R.id.code);
        total = (TextView) findViewById(R.id.total);
        thumb = (ImageView) findViewById(R.id.thumb);
        rlv = (RecyclerView) findViewById(R.id.rlv);
    }

    /**
     * A rebind keeps each row's entries, since StockEditDetailsAdapter.convert clears a container
     * only when its tagged model changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotiy(EventFlag event){
        if(event.flag){
            stockEditDetailsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus stops delivering events once the
        // activity is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
