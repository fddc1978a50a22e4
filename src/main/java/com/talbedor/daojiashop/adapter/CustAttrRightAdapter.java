/*
 * A BaseQuickAdapter that lists attribute values, each row labelled with its name, price and
 * member price, and each with edit and delete buttons. Both buttons get a MyListener that carries
 * the item's id, name, price, member price and buy price. Every click goes to the single
 * OnItemClickListener given to setOnItemClickListener, and the receiver tells edit from delete by
 * the clicked view. That listener must be set before any button is tapped, because MyListener
 * calls it without a null check.
 */
package com.talbedor.daojiashop.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talbedor.daojiashop.R;
import com.talbedor.daojiashop.model.AttrValueModel;

import java.util.List;

public class CustAttrRightAdapter extends BaseQuickAdapter<AttrValueModel> {

    public OnItemClickListener listener;
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;

    }
    /**
     * The Context argument is not stored; only the row layout and the data reach the base class.
     */
    public CustAttrRightAdapter(Context context, List<AttrValueModel> data) {
        super(R.layout.cust_attr_right_item,data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, AttrValueModel model) {
        baseViewHolder.setText(R.id.rightItemTitle,"属性名称："+model.getValName())
                .setText(R.id.rightItemPrice,"价        格：¥ "+model.getValprice())
                .setText(R.id.memeberPrice,"会   员  价：¥ "+model.getMembersPrice());
        TextView Butedit =(TextView) baseViewHolder.getView(R.id.Butedit);
        TextView butDel =(TextView) baseViewHolder.getView(R.id.butDel);
        // The buy price goes to the listener even though the row does not display it.
        Butedit.setOnClickListener(new MyListener(model.getValId(),model.getValName(),model.getValprice(),model.getMembersPrice(),model.getBuyPrice()));
        butDel.setOnClickListener(new MyListener(model.getValId(),model.getValName(),model.getValprice(),model.getMembersPrice(),model.getBuyPrice()));
    }

    public interface OnItemClickListener {
        void onClick(View view,int id,String name,double price,double memberPrice ,double buyPrice);
    }

    public class MyListener implements View.OnClickListener {
        int valId;
        String strName;
        double valPrice;
        double memeberPrice;
        double buyPrice;

        public MyListener(int id, String name, double price, double memebersPrice,double buyPrices) {
             valId = id;
             strName = name;
             valPrice =price;
             memeberPrice = memebersPrice;
             buyPrice = buyPrices;
        }
        @Override
        public void onClick(View v) {
            listener.onClick(v,valId,strName,valPrice,memeberPrice,buyPrice);
        }
    }
}
