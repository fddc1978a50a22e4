/*
 * Shows a grid of pictures that can be selected by index. It implements IDragSelectAdapter, so a
 * drag-select view can call setSelected and isIndexSelectable. The selection is a list of adapter
 * positions, and convert draws the checkbg overlay on every row whose position is in it. Each
 * change through toggleSelected, setSelected or clearSelected refreshes the affected rows and
 * reports the new count to the Listener. Taps and long presses are only forwarded to the Listener
 * with the row position.
 */
package com.talbedor.daojiashop.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.res.ResourcesCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.afollestad.dragselectrecyclerview.IDragSelectAdapter;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talbedor.daojiashop.R;
import com.talbedor.daojiashop.gallery.RectangleView;
import com.talbedor.daojiashop.gallery.ThumbnailActivity;
import com.talbedor.daojiashop.model.DataBean;

import java.util.ArrayList;
import java.util.List;

public class ThumbPicAdapter extends BaseQuickAdapter<DataBean> implements IDragSelectAdapter{

    private final Listener callback;
    private final Context context;
    /**
     * Holds adapter positions, not DataBean objects; changes through the methods below keep it
     * free of duplicates.
     */
    private final List<Integer> selectedIndices = new ArrayList<>();

    public ThumbPicAdapter(ThumbnailActivity context, Listener callback) {
        super(R.layout.rectangleview_item,null);
        this.callback = callback;
        this.context = context;
    }
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void convert(BaseViewHolder baseViewHolder, DataBean model) {
        String imageUrl = model.getPicture();
        Log.i("url", String.valueOf(model.getThumb()));
        ImageView picImg = baseViewHolder.getView(R.id.picImg);
        RectangleView colorSquare = baseViewHolder.getView(R.id.colorSquare);
        picImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(mContext).load(imageUrl).into(picImg);
        //set checked
        Drawable foreground;
        // The overlay is chosen from the selection on every bind, so a recycled view shows the
        // state of the row it now holds, not that of its previous row.
        if (selectedIndices.contains(baseViewHolder.getAdapterPosition())) {
            foreground = ResourcesCompat.getDrawable(context.getResources(), R.mipmap.checkbg, null);
        } else {
            foreground = null;
        }
        colorSquare.setForeground(foreground);
        View view = baseViewHolder.getConvertView();
        // Positions are captured at bind time and reported unchanged when the row is clicked.
        view.setOnClickListener(new ClickListener(baseViewHolder.getAdapterPosition()));
        view.setOnLongClickListener(new LongClickListener(baseViewHolder.getAdapterPosition()));
    }

    public int getSelectIndiceSize(){
        return selectedIndices.size();
    }
    /**
     * Returns the live list, not a copy; changing it from outside skips the row refresh and
     * callback that the methods here perform.
     */
    public List<Integer> getSelectedIndices() {
        return selectedIndices;
    }

    /**
     * Flips one position: with a selection of [2, 5], toggleSelected(5) leaves [2] and reports 1,
     * while toggleSelected(7) gives [2, 7] and reports 2.
     */
    public void toggleSelected(int index) {
        if (selectedIndices.contains(index)) {
            // The Integer cast makes remove look for the value; remove(int) would instead take the
            // element at that list index.
            selectedIndices.remove((Integer) index);
        } else {
            selectedIndices.add(index);
        }
        notifyItemChanged(index);
        if (callback != null) callback.onSelectionChanged(selectedIndices.size());
    }

    /**
     * Does nothing when the selection is already empty; otherwise all rows are redrawn, since any
     * of them could carry the overlay.
     */
    public void clearSelected() {
        if (!selectedIndices.isEmpty()) {
            selectedIndices.clear();
            notifyDataSetChanged();
            if (callback != null) callback.onSelectionChanged(0);
        }
    }

    @Override
    public void setSelected(int index, boolean selected) {
        Log.d("MainAdapter", "setSelected(" + index + ", " + selected + ")");
        //set selected
        if (!selected)
            selectedIndices.remove((Integer) index);
        else {
            if (!selectedIndices.contains(index)) selectedIndices.add(index);
        }
        notifyItemChanged(index);
        if (callback != null) callback.onSelectionChanged(selectedIndices.size());
    }

    @Override
    public boolean isIndexSelectable(int index) {
        return true;
    }



    /**
     * onSelectionChanged receives the count after each change, and 0 after a clear.
     */
    public interface Listener {
        void onClick(int index);

        void onLongClick(int index);

        void onSelectionChanged(int count);
    }

    public class ClickListener implements View.OnClickListener {
        final  int nPostion;

        public ClickListener( int nPostion) {
            this.nPostion = nPostion;
        }

        @Override
        public void onClick(View v) {
            if (callback != null) {
                callback.onClick(nPostion);
            }
        }
    }
    public class LongClickListener implements View.OnLongClickListener{
        final int nPostion;

        public LongClickListener(int nPostion) {
            this.nPostion = nPostion;
        }

        @Override
        public boolean onLongClick(View v) {
            if (callback != null) {
                callback.onLongClick(nPostion);
            }
            // Returning true consumes the long press, so Android does not also deliver a plain
            // click for it.
            return true;
        }
    }
}
