/*
 * Builds a drop-down list under a TextView: initWindow fills a ListView from listData, and tapping
 * an item copies its text into the TextView and dismisses the popup. The popup, list and adapter
 * are static, so each call replaces the previous ones. initWindow only builds SelectPopup and does
 * not show it.
 */
package com.talbedor.daojiashop.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talbedor.daojiashop.R;

import java.util.List;

public class PopupSelectWindow {
    public static PopupWindow SelectPopup;
    public static ListView listview;
    public static int popupHeight;//设置popup高度为-2时，随listview高度自适应
    public static ArrayAdapter<String> DataAdapter;

    public static void initWindow(final TextView selectView, Context mContext, final List<String> listData) {
        listview = new ListView(mContext);
        DataAdapter = new ArrayAdapter<>(mContext, R.layout.popup_text_item, listData);
        listview.setAdapter(DataAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectView.setText(listData.get(position));
                SelectPopup.dismiss();
            }
        });
        // More than six items caps the height at 350 pixels, so 7 items gives 350; six or fewer
        // use WRAP_CONTENT, the -2 value, and the list sets the height.
        if (listData.size()>6){
            popupHeight=350;
        }else {
            popupHeight=ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        // The width copies selectView's current width, which is 0 if the view has not been laid
        // out yet.
        SelectPopup = new PopupWindow(listview, selectView.getWidth(), popupHeight, true);
        // 设置popupWindow的背景
        SelectPopup.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_filter_down));
        SelectPopup.setFocusable(true);
        SelectPopup.setOutsideTouchable(true);

        SelectPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                SelectPopup.dismiss();
            }
        });
    }
}
