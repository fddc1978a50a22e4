/*
 * Binds customer comment rows with the time, score, text and shop reply, and shows a reply button
 * only for comments that have no reply yet. The button passes the comment id and the bound
 * position to the listener set through setOnItemClickListener.
 */
package com.talbedor.daojiashop.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talbedor.daojiashop.R;
import com.talbedor.daojiashop.model.CommentListModel;

import java.util.List;

public class CommentAdapter extends BaseQuickAdapter<CommentListModel> {

    public OnItemClickListener listener;

    public interface OnItemClickListener {
        void onClick(View view,String id,int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public CommentAdapter(Context context, List<CommentListModel> data) {

        super(R.layout.coment_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CommentListModel model) {

        baseViewHolder.setText(R.id.commTime,model.time )
                .setText(R.id.score,model.score+"分" )
                .setText(R.id.commTxt,model.txt )
                .setText(R.id.commRes,model.res )
                ;

        // Logs every bound comment under the Comment tag, using the model's toString.
        Log.i("Comment",model.toString());

        TextView butRes = baseViewHolder.getView(R.id.butRes);
        TextView commRes =baseViewHolder.getView(R.id.commRes);

        // Empty or null reply text hides the reply view and shows the button. Any reply text does
        // the reverse, so each row shows exactly one of the two.
        if(TextUtils.isEmpty(model.res))
        {
            commRes.setVisibility(View.GONE);
            butRes.setVisibility(View.VISIBLE);
        }
        else{
            commRes.setVisibility(View.VISIBLE);
            butRes.setVisibility(View.GONE);
        }

        // The listener is attached even when the button is hidden, and the position is captured at
        // bind time.
        butRes.setOnClickListener(new MyListener(model.id,baseViewHolder.getAdapterPosition()));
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
