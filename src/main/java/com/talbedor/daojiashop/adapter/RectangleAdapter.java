/*
 * Grid of image URLs with tap, long-press and drag selection, built like Rectangle1Adapter except
 * that each item is the URL string itself. Selected adapter positions are kept in selectedIndices.
 * The toggle, set and clear methods update that list, refresh the rows involved and pass the new
 * count to Listener.onSelectionChanged. Each bind loads the URL with Glide, draws checkbg over
 * selected cells and reattaches click handlers that carry the cell's position.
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
import com.talbedor.daojiashop.gallery.RectangleActivity;
import com.talbedor.daojiashop.gallery.RectangleView;

import java.util.ArrayList;
import java.util.List;

public class RectangleAdapter extends BaseQuickAdapter<String> implements IDragSelectAdapter {

    private final List<Integer> selectedIndices;
    private final Listener callback;
    private final Context context;


    public RectangleAdapter(RectangleActivity context, Listener callback) {
        super(R.layout.rectangleview_item, null);
        this.selectedIndices = new ArrayList<>();
        this.callback = callback;
        this.context = context;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void convert(BaseViewHolder baseViewHolder, String imageUrl) {
        ImageView picImg = baseViewHolder.getView(R.id.picImg);
        RectangleView colorSquare = baseViewHolder.getView(R.id.colorSquare);
        picImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(mContext).load(imageUrl).into(picImg);

        Drawable d;
        // Selected cells get the drawable from resources and the rest get null, so recycled cells
        // lose old check marks.
        if (selectedIndices.contains(baseViewHolder.getAdapterPosition()))
            d = ResourcesCompat.getDrawable(context.getResources(), R.mipmap.checkbg, null);
        else
            d = null;

        colorSquare.setForeground(d);

        View view = baseViewHolder.getConvertView();
        // New listeners are attached on each bind, so the position they report is the one current
        // at the last bind.
        view.setOnClickListener(new ClickListener(baseViewHolder.getAdapterPosition()));
        view.setOnLongClickListener(new LongClickListener(baseViewHolder.getAdapterPosition()));
    }


    public int getSelectIndiceSize() {
        return selectedIndices.size();
    }

    public List<Integer> getSelectedIndices() {
        // The caller receives the adapter's own list, not a copy.
        return selectedIndices;
    }

    public void toggleSelected(int i) {

        // Casting to Integer removes the value i, not the element at index i: with [5, 2],
        // toggling 2 leaves [5] instead of failing on index 2.
        if (selectedIndices.contains(i))
            selectedIndices.remove((Integer) i);
        else selectedIndices.add(i);

        notifyItemChanged(i);

        if (callback != null)
            callback.onSelectionChanged(selectedIndices.size());
    }

    public void clearSelected() {
        // An empty selection causes no refresh and no callback; otherwise all rows are rebound
        // because any could show the overlay.
        if (!selectedIndices.isEmpty()) {
            selectedIndices.clear();
            notifyDataSetChanged();
            if (callback != null) callback.onSelectionChanged(0);
        }
    }

    @Override
    public void setSelected(int i, boolean selected) {
        Log.d("MainAdapter", "setSelected(" + i + ", " + selected + ")");
        // Drag selection may call this repeatedly for the same index; the contains check keeps
        // each position in the list only once.
        if (!selected) selectedIndices.remove((Integer) i);
        else if (!selectedIndices.contains(i)) selectedIndices.add(i);
        notifyItemChanged(i);

        if (callback != null) callback.onSelectionChanged(selectedIndices.size());
    }

    @Override
    public boolean isIndexSelectable(int i) {
        // Every cell can join a drag selection.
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
    public interface Listener {
        void onLongClick(int index);

        void onClick(int index);

        void onSelectionChanged(int count);
    }
}
