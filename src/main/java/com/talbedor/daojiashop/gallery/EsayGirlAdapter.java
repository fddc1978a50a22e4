/*
 * Recycler adapter that shows gallery results as images loaded by Glide and reports item taps to
 * an optional listener. Each holder loads the URL of its GalleryResult, and the isGrid flag given
 * at construction decides whether images are center-cropped.
 */
package com.talbedor.daojiashop.gallery;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.talbedor.daojiashop.R;

import java.util.List;

public class EsayGirlAdapter extends RecyclerArrayAdapter<GalleryResult> {
    private boolean isGrid;

    /**
     * isGrid is fixed for the adapter's life and read by every GirlViewHolder.
     */
    public EsayGirlAdapter(Context context, List<GalleryResult> objects, boolean isGrid) {
        super(context, objects);
        this.isGrid = isGrid;

    }

    /**
     * Replaces the list the base adapter reads from by assigning mObjects directly.
     */
    public void setListData(List<GalleryResult> list) {
        this.mObjects = list;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new GirlViewHolder(parent, R.layout.gallery_girls_item);
    }

    @Override
    public void OnBindViewHolder(final BaseViewHolder holder, final int position) {
        super.OnBindViewHolder(holder, position);
        // The listener is attached again on each bind and carries the position from that bind;
        // with no listener registered, a tap does nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onClickHolderItemListener != null){
                    onClickHolderItemListener.onItemClick(holder, position);
                }
            }
        });
    }

    /**
     * Declared as an inner, non-static class so setData can read the adapter's isGrid.
     */
    public class GirlViewHolder extends BaseViewHolder<GalleryResult> {
        private ImageView iv;


        public GirlViewHolder(ViewGroup parent, @LayoutRes int res) {
            super(parent, res);
            iv = $(R.id.ivImage);
        }

       @Override
      public void setData(GalleryResult data) {
        super.setData(data);

       // Grid mode center-crops the image to fill its cell; otherwise the scale type from the
       // layout is kept.
       if (isGrid) {
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(getContext())
                    .load(data.getUrl())
                    .into(iv);
        } else {

            Glide.with(getContext())
                    .load(data.getUrl())
                    .into(iv);
        }
    }


}
    public interface OnClickHolderItemListener{
        void onItemClick(BaseViewHolder holder, int position);
    }

    private OnClickHolderItemListener onClickHolderItemListener;

    public void setOnClickHolderItemListener(OnClickHolderItemListener onClickHolderItemListener){
        this.onClickHolderItemListener = onClickHolderItemListener;
    }

}
