/*
 * Binds each promotion row: it turns the numeric category code into a label and a summary line,
 * fills in the product name, dates, platform share and daily limits, and wires the delete button.
 * A press on that button reaches the listener set through setOnItemClickListener with the row's id
 * and the position captured when the row was bound.
 */
package com.talbedor.daojiashop.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talbedor.daojiashop.R;
import com.talbedor.daojiashop.model.ActiveListModel;

import java.util.List;

public class ActiveAdapter extends BaseQuickAdapter<ActiveListModel> {

    /**
     * MyListener reads this at click time, so it may be set after rows are bound but must be set
     * before any delete button is pressed.
     */
    public OnItemClickListener listener;

    public interface OnItemClickListener {
        void onClick(View view,String id,int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public ActiveAdapter(Context context, List<ActiveListModel> data) {

        super(R.layout.active_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ActiveListModel model) {

        String sCate = model.cate;

        String productName = model.productName;

        String cateInfo ="";

        // Category codes 0 to 3 each get their own label and summary. Any other code shows the raw
        // code as the label and an empty summary; richMoney and releaseMoney are inserted through
        // String.valueOf.
        if("0".equals(sCate)){
            sCate = "满减";
            cateInfo = " 满"+String.valueOf(model.richMoney)+"元 减"+String.valueOf(model.releaseMoney)+"元";
        }else if("1".equals(sCate)){
            sCate = "折扣";

            String sdiscount = model.discount;
            try {
                // Keeps the part before the dot and removes every zero from a multi-digit result:
                // 8.50 gives 8, 85.0 gives 85 and 80.0 gives 8. A value with no dot makes
                // substring throw; the exception is caught, so the raw discount is shown.
                sdiscount = sdiscount.substring(0,sdiscount.indexOf("."));
                if(sdiscount.length()>1 && sdiscount.contains("0")){
                    sdiscount = sdiscount.replaceAll("0","");
                }
            }catch (Exception e){

            }

            cateInfo = sdiscount+"折";
        }else if("2".equals(sCate)){
            sCate = "半价";
            cateInfo="第二件半价";
        }else if("3".equals(sCate)){
            sCate = "首单";
            cateInfo = "新客立减"+String.valueOf(model.releaseMoney)+"元";
        }

        baseViewHolder.setText(R.id.tvName,productName)
                .setText(R.id.tvCate,sCate)
                .setText(R.id.cateInfo,cateInfo )
                .setText(R.id.appTake,"平台承担"+String.valueOf(model.appTake)+"元" )
                .setText(R.id.tvbeginTime,model.beginTime )
                .setText(R.id.tvEndTime,model.endTime )
                .setText(R.id.tvdayMax,"每日限购 "+String.valueOf(model.dayMax)+" 件" )
                .setText(R.id.tvdayLimit,"每日用户限购 "+String.valueOf(model.dayLimit)+" 件" );

        TextView butDel= baseViewHolder.getView(R.id.butDel);
        // The position is read once, when the row binds, and stays fixed in the listener.
        butDel.setOnClickListener(new MyListener(model.id,baseViewHolder.getAdapterPosition()));

        baseViewHolder.getConvertView();
    }

    public class MyListener implements View.OnClickListener {
        String strId;
        int nPostion;

        public MyListener(String id,int postion){
            strId = id;
            nPostion = postion;
        }

        @Override
        public void onClick(View v) {
                listener.onClick(v,strId,nPostion);
        }
    }
}
