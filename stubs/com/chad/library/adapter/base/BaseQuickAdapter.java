/*
 * Stand-in for BaseRecyclerViewAdapterHelper 1.x's BaseQuickAdapter, which no registry serves:
 * rows bound from a layout through convert, footer views, load-more when the last row shows, and
 * a scale-in animation.
 */
package com.chad.library.adapter.base;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * This stub has no header views and no empty view, which the library's 1.x BaseQuickAdapter offers
 * through addHeaderView and setEmptyView.
 */
public abstract class BaseQuickAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    public static final int SCALEIN = 2;
    private static final int FOOTER = 0x10000111;

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    protected Context mContext;
    protected int mLayoutResId;
    protected List<T> mData;
    private final List<View> footers = new ArrayList<>();
    private RequestLoadMoreListener loadMoreListener;
    private boolean loading, loadEnded;
    private boolean animate, firstOnly = true;
    private int lastAnimated = -1;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(BaseViewHolder helper, T item);

    public List<T> getData() {
        return mData;
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        loading = false;
        loadEnded = false;
        lastAnimated = -1;
        notifyDataSetChanged();
    }

    /** A page has come: the next time the last row shows asks for another. */
    public void addData(List<T> data) {
        mData.addAll(data);
        loading = false;
        notifyDataSetChanged();
    }

    public void openLoadAnimation(int animationType) {
        // Only SCALEIN animates in this stub; the library's other types, such as ALPHAIN or
        // SLIDEIN_LEFT, turn animation off here.
        animate = animationType == SCALEIN;
    }

    public void isFirstOnly(boolean firstOnly) {
        this.firstOnly = firstOnly;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /** The list has no more pages: none is asked for until setNewData starts it again. */
    public void loadComplete() {
        loading = false;
        loadEnded = true;
    }

    public void addFooterView(View footer) {
        if (footer.getParent() != null) ((ViewGroup) footer.getParent()).removeView(footer);
        footers.add(footer);
        notifyDataSetChanged();
    }

    public void removeAllFooterView() {
        footers.clear();
        notifyDataSetChanged();
    }

    /** A footer saying the page failed; tapping it asks again. */
    public void showLoadMoreFailedView() {
        TextView failed = new TextView(mContext);
        failed.setText("加载失败，点击重试");
        failed.setPadding(0, 30, 0, 30);
        failed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeAllFooterView();
                loading = true;
                if (loadMoreListener != null) loadMoreListener.onLoadMoreRequested();
            }
        });
        loading = true;
        removeAllFooterView();
        addFooterView(failed);
    }

    @Override
    public int getItemCount() {
        return mData.size() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position < mData.size() ? 0 : FOOTER + position - mData.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType >= FOOTER) {
            FrameLayout box = new FrameLayout(mContext);
            box.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new BaseViewHolder(box);
        }
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (position >= mData.size()) {
            FrameLayout box = (FrameLayout) holder.itemView;
            box.removeAllViews();
            View footer = footers.get(position - mData.size());
            if (footer.getParent() != null) ((ViewGroup) footer.getParent()).removeView(footer);
            box.addView(footer);
            return;
        }
        convert(holder, mData.get(position));
        if (animate && (!firstOnly || position > lastAnimated)) {
            ObjectAnimator.ofFloat(holder.itemView, "scaleX", .5f, 1f).setDuration(300).start();
            ObjectAnimator.ofFloat(holder.itemView, "scaleY", .5f, 1f).setDuration(300).start();
            lastAnimated = Math.max(lastAnimated, position);
        }
        if (position == mData.size() - 1 && loadMoreListener != null && !loading && !loadEnded && footers.isEmpty()) {
            loading = true;
            holder.itemView.post(new Runnable() {
                @Override
                public void run() {
                    loadMoreListener.onLoadMoreRequested();
                }
            });
        }
    }
}
