/*
 * Binds withdrawal records to the rows of a quick-adapter list and turns a tap on a row into a
 * callback that carries the record's data. convert picks one of two text arrangements from the
 * record's type. It then copies the record's string fields into a map and gives the row a fresh
 * MyListener holding that map and the record's order list. The OnClickListener registered through
 * setOnClickListener receives both when the row is tapped, so it has to be set before any tap.
 */
package com.talbedor.daojiashop.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talbedor.daojiashop.R;
import com.talbedor.daojiashop.model.WithdrawItemModel;
import com.talbedor.daojiashop.model.WithdrawalsListModel;
import com.talbedor.daojiashop.utils.Constant;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 提现列表适配器
 */
public class WithdrawalsAdapter extends BaseQuickAdapter<WithdrawalsListModel> {
    public OnClickListener listener;

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public WithdrawalsAdapter(List<WithdrawalsListModel> data) {
        super(R.layout.page_withdrawals_item, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, WithdrawalsListModel model) {
        // When the type equals WITHDRAWALS_LISTTYPE_YES the row shows bank name, creation time and
        // amount. Any other type, including null, puts the creation time in the bank-name slot and
        // shows only that and the amount.
        if (Constant.WITHDRAWALS_LISTTYPE_YES.equals(model.type)) {
            baseViewHolder.setText(R.id.bankName, model.bankName)
                    .setText(R.id.createTime, model.creatTime)
                    .setText(R.id.tvMoney, model.money);
            baseViewHolder.getView(R.id.createTime).setVisibility(View.VISIBLE);
        } else {
            // Hidden here and shown again in the first branch, for recycled rows.
            baseViewHolder.getView(R.id.createTime).setVisibility(View.GONE);
            baseViewHolder.setText(R.id.bankName, model.creatTime)

                    .setText(R.id.tvMoney, model.money);
        }
        View view = baseViewHolder.getConvertView();
        // The map is rebuilt on every bind and handed to a new row listener that replaces the old
        // one, so a recycled row reports the record it currently shows.
        Map<String, String> map = new HashMap<>();
        map.put("id", model.id);
        map.put("creatTime", model.creatTime);
        map.put("bankName", model.bankName);
        map.put("bankNo", model.bankNo);
        map.put("bankRealname", model.bankRealname);
        map.put("money", model.money);
        map.put("name", model.name);
        map.put("orderFee", model.orderFee);
        map.put("formula", model.formula);
        map.put("username", model.username);
        map.put("orderFee", model.orderFee);
        map.put("type", model.type);

        view.setOnClickListener(new MyListener(map, model.orderList));

    }

    public interface OnClickListener {

        void onClick(Map<String, String> map, List<WithdrawItemModel> withdlist);
    }

    /**
     * Keeps the map and order list it was built with and passes them unchanged to the adapter's
     * listener field, which is read at tap time rather than at bind time.
     */
    public class MyListener implements View.OnClickListener {

        Map<String, String> map;
        List<WithdrawItemModel> withdlist;
        public MyListener(Map<String, String> map, List< WithdrawItemModel> list) {
            this.map = map;
            this.withdlist = list;
        }


        @Override
        public void onClick(View v) {
            listener.onClick(map, withdlist);
        }
    }
}
