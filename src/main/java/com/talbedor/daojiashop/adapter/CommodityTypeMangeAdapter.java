/*
 * A list adapter that shows one row per commodity type, each read from a string-keyed map, and
 * wires each row's delete and edit buttons to static calls on CustCommoTypeManger. getView reuses
 * or inflates a row, reads "typeName", "typeId", "rank", "specialShopId" and "specialShopName"
 * from the map at that position, and attaches a fresh pair of listeners that hold those values.
 * Delete first asks for confirmation in a dialog and then passes the row position and typeId on.
 * Edit passes the held values and the adapter's shopId straight through.
 */
package com.talbedor.daojiashop.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.listener.DialogUIListener;
import com.talbedor.daojiashop.R;
import com.talbedor.daojiashop.customer.CustCommoTypeManger;

import java.util.HashMap;
import java.util.List;

public class CommodityTypeMangeAdapter extends BaseAdapter {
    private Context mContext;
    private List<HashMap<String, Object>> data;
    /**
     * Passed unchanged to every edit call; EditListener reads this outer field in onClick, not the
     * shopId given to its own constructor.
     */
    private String shopId;

    public CommodityTypeMangeAdapter(Context mContext, List<HashMap<String, Object>> data,String shopId) {
        this.mContext = mContext;
        this.data = data;
        this.shopId = shopId;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Inflating only when no recycled view is offered, and keeping the four TextViews in the
        // view's tag, avoids repeated findViewById lookups while the list scrolls.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.commodity_type_item, null);
            holder = new ViewHolder();
            holder.type_item = (TextView) convertView.findViewById(R.id.type_item);
            holder.delTv = (TextView) convertView.findViewById(R.id.delTv);
            holder.editTv = (TextView) convertView.findViewById(R.id.editTv);
            holder.typeIdTv = (TextView) convertView.findViewById(R.id.typeIdTv); //typeId
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // With an empty list nothing is bound and the row is returned as it was inflated or
        // recycled.
        if(data.size()!=0){
            // New listeners are built on every bind, so a recycled row never keeps the previous
            // item's typeId. Every map value read here is cast to String, so a non-String value
            // throws ClassCastException.
            MyListener myListener = new MyListener(position,(String)data.get(position).get("typeId"));//typeId
            EditListener editListener = new EditListener((String)data.get(position).get("rank"),//rank
                    (String)data.get(position).get("typeId"),//typeId
                    (String)data.get(position).get("typeName"),//typeName
                    (String)data.get(position).get("specialShopId"),//specialShopId
                    (String)data.get(position).get("specialShopName"),//specialShopName
                    shopId);//shopId
            holder.type_item.setText((String)data.get(position).get("typeName"));
            holder.typeIdTv.setText((String)data.get(position).get("typeId"));
            holder.delTv.setTag(position);
            holder.delTv.setOnClickListener(myListener);
            holder.editTv.setTag(position);
            holder.editTv.setOnClickListener(editListener);
        }


        return convertView;
    }

    static class ViewHolder {
        TextView type_item;
        TextView delTv;
        TextView editTv;
        TextView typeIdTv;
    }

    /**
     * Holds the position and typeId taken at bind time. mContext is cast to Activity for the
     * dialog, so the adapter must be built with an Activity context.
     */
    private class MyListener implements View.OnClickListener {
        String typeId = "";
        int inPosition;

        public MyListener(int Position,String id) {
            this.typeId = id;
            this.inPosition = Position;
        }
        @Override
        public void onClick(View v) {
            DialogUIUtils.showAlert((Activity) mContext, "提 示", "确定删除吗？", "", "", "确定", "取消", false, true, true, new DialogUIListener() {
                @Override
                public void onPositive() {
                    // Only the positive button deletes; the negative callback does nothing, so
                    // cancelling leaves the list as it is.
                    CustCommoTypeManger.deleteType(inPosition,typeId);
                }

                @Override
                public void onNegative() {

                }
            }).show();
        }
    }
    /**
     * Holds the row's values from bind time, so a click reports the item that was shown even after
     * the view is recycled.
     */
    private class EditListener implements View.OnClickListener {
        String typeId = "";//typeId
        String strrank = "";//rank
        String sTypeName = "";
        String strspecialtypeName = "";//specialShopName
        String strspecialtypeId = "";//specialShopId

        public EditListener(String rank, String id, String typeName,String specialtypeId,String specialtypeName,String shopId) {
            this.typeId = id;//typeId
            this.strrank = rank;//rank
            sTypeName = typeName;//typeName
            strspecialtypeName = specialtypeName;//specialShopName
            strspecialtypeId = specialtypeId;//specialShopId
        }
        @Override
        public void onClick(View v) {

            CustCommoTypeManger.editPage(strrank,typeId,sTypeName,strspecialtypeId,strspecialtypeName,shopId);
        }
    }
}
