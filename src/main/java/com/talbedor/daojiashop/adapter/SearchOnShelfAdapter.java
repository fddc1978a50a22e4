/*
 * Reuses the off-shelf search row layout and binding, then overwrites the flagTV label after the
 * parent has filled the row.
 */
package com.talbedor.daojiashop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbedor.daojiashop.GoodsMangement.model.ListoffBean;
import com.talbedor.daojiashop.GoodsMangement.model.ListonBean;
import com.talbedor.daojiashop.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Search results for goods on the shelf: the off-shelf rows, labelled as on the shelf.
 */
public class SearchOnShelfAdapter extends SearchOffShelfAdapter {

    public SearchOnShelfAdapter(Context context, List<ListonBean> data) {
        // Copying into an ArrayList<ListoffBean> compiles only because ListonBean is a subtype of
        // ListoffBean; the adapter then holds its own list, so later changes to the caller's list
        // are not seen.
        super(context, new ArrayList<ListoffBean>(data));
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View row = super.getView(i, view, viewGroup);
        ((TextView) row.findViewById(R.id.flagTV)).setText("上架");
        return row;
    }
}
