/*
 * Builds a product detail screen from fixed placeholder content. onCreate fills a list with four
 * identical image resources and a list with two hard-coded label strings, then initView binds the
 * views and inflates one view per entry. Each image is inflated from gundongtu_item into
 * logoLayout, and each label from lable_item into the wrapping WarpLinearLayout.
 */
package com.talbedor.daojiashop.GoodsMangement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbedor.daojiashop.R;
import com.talbedor.daojiashop.base.BaseActivity;
import com.talbedor.daojiashop.utils.WarpLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class ShowProdectsActivity extends BaseActivity {

    private ImageView mainNavBackbutton;
    private TextView goodNameTV;
    private TextView idTV;
    private TextView codeTV;
    private TextView goodName;
    private ImageView thumb;
    private LinearLayout logoLayout;
    private TextView weightTV;
    private TextView marketPrice;
    private WarpLinearLayout warpLayout;
    private TextView lookDetials;
    private List<String> labels = new ArrayList<>();
    private List<Integer> thumbIds = new ArrayList<>();//滚动图
    private TextView textView20;
    private TextView dw;
    private TextView bzq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_prodects);
        // Both lists are filled before initView because its loops build the views from them;
        // calling initView first would add no images or labels.
        labels.add("苹果");
        labels.add("哈哈哈");
        thumbIds.add(R.mipmap.bg_load);
        thumbIds.add(R.mipmap.bg_load);
        thumbIds.add(R.mipmap.bg_load);
        thumbIds.add(R.mipmap.bg_load);
        initView();
    }

    private void initView() {
        mainNavBackbutton = (ImageView) findViewById(R.id.main_nav_backbutton);
        idTV = (TextView) findViewById(R.id.idTV);
        codeTV = (TextView) findViewById(R.id.codeTV);
        goodName = (TextView) findViewById(R.id.goodName);
        goodNameTV = (TextView) findViewById(R.id.goodNameTV);
        thumb = (ImageView) findViewById(R.id.thumb);
        logoLayout = (LinearLayout) findViewById(R.id.logoLayout);
        weightTV = (TextView) findViewById(R.id.weightTV);
        marketPrice = (TextView) findViewById(R.id.marketPrice);
        warpLayout = (WarpLinearLayout) findViewById(R.id.warpLayout);
        lookDetials = (TextView) findViewById(R.id.lookDetials);
        textView20 = (TextView) findViewById(R.id.textView20);
        dw = (TextView) findViewById(R.id.dw);
        bzq = (TextView) findViewById(R.id.bzq);

        for (int i = 0; i < thumbIds.size(); i++) {
            // Inflating with a null parent drops the item root's own layout attributes, which is
            // why addView below supplies explicit params.
            View inflate = LayoutInflater.from(this).inflate(R.layout.gundongtu_item, null);
            // This local shadows the thumb field, so the field keeps the screen's main image while
            // this one refers to the inflated item's image.
            ImageView thumb = (ImageView) inflate.findViewById(R.id.thumb);
            thumb.setImageResource(thumbIds.get(i));
            // These LayoutParams are raw pixels, so each image cell is 180 by 80 pixels whatever
            // the screen density.
            logoLayout.addView(inflate, new LinearLayout.LayoutParams(180, 80));
        }

        for (int i = 0; i < labels.size(); i++) {
            View inflate = LayoutInflater.from(this).inflate(R.layout.lable_item, null);
            TextView lableTv = (TextView) inflate.findViewById(R.id.lableTv);
            lableTv.setText(labels.get(i));
            warpLayout.addView(inflate);
        }
    }
}
