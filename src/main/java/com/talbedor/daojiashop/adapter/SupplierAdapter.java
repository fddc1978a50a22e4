/*
 * Binds supplier records into rows showing the supplier name, a contact line and the address, and
 * makes the whole row clickable. A click passes the supplier id, and the row position read at bind
 * time, to the OnItemClickListener set on the adapter.
 */
package com.talbedor.daojiashop.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talbedor.daojiashop.R;
import com.talbedor.daojiashop.supplier.SupplierModel;

import java.util.List;

public class SupplierAdapter extends BaseQuickAdapter<SupplierModel> {

    public OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener=listener;
    }

    public SupplierAdapter(Context context, List<SupplierModel> data) {
        super(R.layout.supplieritem, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SupplierModel model) {

        // The position is read at bind time; if rows move without a rebind, a click reports the
        // position from that bind.
        int position = baseViewHolder.getPosition();
        TextView buyTitle = baseViewHolder.getView(R.id.buy_title);
        TextView buyName = baseViewHolder.getView(R.id.buy_name);
        TextView buyAddress = baseViewHolder.getView(R.id.buy_address);
        LinearLayout itemlay = baseViewHolder.getView(R.id.item);

        // A new listener on each bind replaces the one from the view's previous record; the
        // adapter's listener must be set before a tap.
        itemlay.setOnClickListener(new MyListener(model.id, position));

        if (!TextUtils.isEmpty(model.supplier_name)){
            buyTitle.setText(model.supplier_name);
        }
        // The phone number is shown only together with a non-empty contact name; without one the
        // line is cleared.
        if (!TextUtils.isEmpty(model.contacts)){
            buyName.setText("联系人:  " + model.contacts+"     "+model.contacts_tel);
        } else {
            buyName.setText("");
        }
        // The address is appended after its label with no empty check.
        buyAddress.setText("地    址:  " + model.address);
    }

    public class MyListener implements View.OnClickListener {
        int supplierId, nPostion;

        public MyListener(int supplierId, int nPostion) {
            this.supplierId = supplierId;
            this.nPostion = nPostion;
        }

        @Override
        public void onClick(View v) {
            listener.onClick(v, supplierId, nPostion);
        }
    }

    public interface OnItemClickListener {
        void onClick(View v, int supplierId, int nPostion);
    }
}
