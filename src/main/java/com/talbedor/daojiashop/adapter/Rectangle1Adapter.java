/*
 * Shows DataBean pictures in a grid whose cells can be picked by tap, long press or drag.
 * Selection is kept in selectedIndices as adapter positions. toggleSelected, setSelected (the
 * drag-select library's entry point through IDragSelectAdapter) and clearSelected change that
 * list, refresh the affected rows and report the new count through Listener.onSelectionChanged.
 * convert loads each picture with Glide and lays checkbg over selected cells, and taps and long
 * presses are forwarded to the same Listener with the cell's position.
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
import com.talbedor.daojiashop.gallery.GalleryNewActivity;
import com.talbedor.daojiashop.gallery.RectangleView;
import com.talbedor.daojiashop.model.DataBean;

import java.util.ArrayList;
import java.util.List;

public class Rectangle1Adapter extends BaseQuickAdapter<DataBean> implements IDragSelectAdapter {

    /**
     * Holds positions, not items, so a stored index refers to whatever item is at that position
     * now.
     */
    private final List<Integer> selectedIndices;
    private final Listener callback;
    private final Context context;


    public Rectangle1Adapter(GalleryNewActivity context, Listener callback) {
        super(R.layout.rectangleview_item, null);
        this.selectedIndices = new ArrayList<>();
        this.callback = callback;
        this.context = context;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void convert(BaseViewHolder baseViewHolder, DataBean model) {

        String imageUrl = model.getPicture();

        ImageView picImg = baseViewHolder.getView(R.id.picImg);
        RectangleView colorSquare = baseViewHolder.getView(R.id.colorSquare);
        picImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(mContext).load(imageUrl).into(picImg);

        Drawable d;
        // The overlay is set or cleared on every bind, so a reused cell never keeps a stale check
        // mark.
        if (selectedIndices.contains(baseViewHolder.getAdapterPosition()))
            d = ResourcesCompat.getDrawable(context.getResources(), R.mipmap.checkbg, null);
        else
            d = null;

        colorSquare.setForeground(d);

        View view = baseViewHolder.getConvertView();
        // Listeners are replaced on every bind and capture the position at that moment.
        view.setOnClickListener(new ClickListener(baseViewHolder.getAdapterPosition()));
        view.setOnLongClickListener(new LongClickListener(baseViewHolder.getAdapterPosition()));



    }


    public int getSelectIndiceSize() {
        return selectedIndices.size();
    }

    public List<Integer> getSelectedIndices() {
        // Returns the live list, not a copy, so changes made by the caller alter the adapter's
        // selection directly.
        return selectedIndices;
    }

    public void toggleSelected(int i) {

        // The Integer cast selects List.remove(Object), which removes the value i. Without it,
        // remove(int) would target index i: with [5, 2], removing 2 would fail instead of leaving
        // [5].
        if (selectedIndices.contains(i))
            selectedIndices.remove((Integer) i);
        else selectedIndices.add(i);

        notifyItemChanged(i);

        if (callback != null)
            callback.onSelectionChanged(selectedIndices.size());
    }

    public void clearSelected() {
        // When nothing is selected, this skips both the refresh and the callback. Otherwise every
        // row is rebound, since any of them might carry the overlay.
        if (!selectedIndices.isEmpty()) {
            selectedIndices.clear();
            notifyDataSetChanged();
            if (callback != null) callback.onSelectionChanged(0);
        }
    }

    @Override
    public void setSelected(int i, boolean selected) {
        Log.d("MainAdapter", "setSelected(" + i + ", " + selected + ")");
        // Deselecting an absent index or selecting one already present leaves the list unchanged,
        // but the row is still refreshed and the count still reported.
        if (!selected) selectedIndices.remove((Integer) i);
        else if (!selectedIndices.contains(i)) selectedIndices.add(i);
        notifyItemChanged(i);

        if (callback != null) callback.onSelectionChanged(selectedIndices.size());
    }

    @Override
    public boolean isIndexSelectable(int i) {
        return true;
    }


    public class ClickListener implements View.OnClickListener {
        final int nPostion;

        public ClickListener(int postion) {
            this.nPostion = postion;
        }

        @Override
        public void onClick(View view) {
            if ( callback != null) {
                callback.onClick(nPostion);
            }
        }
    }

    public class LongClickListener implements View.OnLongClickListener {
        final int nPostion;

        public LongClickListener(int postion) {
            this.nPostion = postion;
        }

        @Override
        public boolean onLongClick(View view) {


            if (callback != null) {
                callback.onLongClick(nPostion);
            }
            return true;
        }
    }
    /**
     * Implemented by the host. Every call to it is guarded by a null check, so the adapter also
     * works with a null callback.
     */
    public interface Listener {
        void onLongClick(int index);

        void onClick(int index);

        void onSelectionChanged(int count);
    }
}
