/* Stand-in for EasyRecyclerView's adapter.RecyclerArrayAdapter: a list adapter whose rows bind their item through BaseViewHolder.setData. */
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    protected List<T> mObjects;

    /**
     * The context is not kept, so unlike the library's adapter this one offers no getContext.
     */
    public RecyclerArrayAdapter(Context context, List<T> objects) {
        mObjects = objects == null ? new ArrayList<T>() : objects;
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    @SuppressWarnings("unchecked")
    public void OnBindViewHolder(BaseViewHolder holder, int position) {
        holder.setData(mObjects.get(position));
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return OnCreateViewHolder(parent, viewType);
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder holder, int position) {
        OnBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return mObjects.size();
    }
}
