/*
 * Shows a product's attribute groups in a vertical list, using fixed sample data built in onCreate
 * rather than data from a server. Each group reuses OrderListModel, with the group title stored as
 * the shop name and its values as OrderItemModel products: a memory group with three sizes and a
 * colour group with three colours. onCreate builds the list before calling initView, because
 * initView hands that same list to AttrsMangerAdapter. The add button opens AddAttrsActivity and
 * the price-setting text opens PriceSetActivity, both without passing data or waiting for a
 * result.
 */
package com.talbedor.daojiashop.customerattr;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbedor.daojiashop.R;
import com.talbedor.daojiashop.model.OrderItemModel;
import com.talbedor.daojiashop.model.OrderListModel;

import java.util.ArrayList;
import java.util.List;

public class NewAttrsMangeActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mainNavBackbutton;
    private RecyclerView attrsRLV;
    private List<OrderListModel> list = new ArrayList<>();
    private List<OrderItemModel> memoryValues = new ArrayList<>();
    private List<OrderItemModel> colourValues = new ArrayList<>();
    private ImageView attrAdd;
    private TextView priceSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_attrs_list);
        // The orderItemModel variable is reused, but each value gets a new instance, so the list
        // entries are distinct objects.
        OrderItemModel orderItemModel = new OrderItemModel();
        orderItemModel.setName("32G");
        memoryValues.add(orderItemModel);

        orderItemModel = new OrderItemModel();
        orderItemModel.setName("64G");
        memoryValues.add(orderItemModel);

        orderItemModel = new OrderItemModel();
        orderItemModel.setName("128G");
        memoryValues.add(orderItemModel);

        OrderListModel orderListModel = new OrderListModel();
        orderListModel.setShopName("内存");
        orderListModel.setProducts(memoryValues);
        // Groups are added in order, so memory comes first in the list and colour second.
        list.add(orderListModel);

        orderItemModel = new OrderItemModel();
        orderItemModel.setName("中国红");
        colourValues.add(orderItemModel);

        orderItemModel = new OrderItemModel();
        orderItemModel.setName("宝石蓝");
        colourValues.add(orderItemModel);

        orderItemModel = new OrderItemModel();
        orderItemModel.setName("至尊黑");
        colourValues.add(orderItemModel);

        orderListModel = new OrderListModel();
        orderListModel.setShopName("颜色");
        orderListModel.setProducts(colourValues);
        list.add(orderListModel);

        initView();
    }

    private void initView() {
        mainNavBackbutton = findViewById(R.id.main_nav_backbutton);
        attrsRLV = findViewById(R.id.attrsRLV);
        attrAdd = findViewById(R.id.attr_add);
        priceSet = findViewById(R.id.priceSet);
        // Layout manager and adapter are set once here; list is not changed afterwards, so the
        // adapter is never notified of updates.
        attrsRLV.setItemAnimator(new DefaultItemAnimator());
        attrsRLV.setLayoutManager(new LinearLayoutManager(this));
        AttrsMangerAdapter attrsMangerAdapter = new AttrsMangerAdapter(this, list);
        attrsRLV.setAdapter(attrsMangerAdapter);
        attrAdd.setOnClickListener(this);
        priceSet.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Intents carry no extras, so the opened screens receive no product or attribute data from
        // here.
        Intent intent;
        switch (v.getId()) {
            case R.id.attr_add:
                intent = new Intent(this, AddAttrsActivity.class);
                startActivity(intent);
                break;
            case R.id.priceSet:
                intent = new Intent(this, PriceSetActivity.class);
                startActivity(intent);
                break;
        }
    }
}
