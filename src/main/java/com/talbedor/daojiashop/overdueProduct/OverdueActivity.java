/*
 * Shows a screen with two tabs and a pull-to-refresh list, and a tap on either tab swaps the
 * highlight between them. onCreate inflates the layout. initView then binds the views, registers
 * the activity as click listener for both tabs and registers it as refresh listener for the swipe
 * layout.
 */
package com.talbedor.daojiashop.overdueProduct;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talbedor.daojiashop.R;

/**
 * @Description过期商品
 */
public class OverdueActivity extends AppCompatActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener{
    /**
     * The two tab labels; after any click on them, exactly one has the filled green background
     * with white text.
     */
    private TextView overdueWarning, overed;
    private SwipeRefreshLayout srl;
    private RecyclerView overdueRlv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_overdue);
        initView();
    }

    private void initView() {
        overdueWarning = (TextView) findViewById(R.id.overdueWarning);
        overed = (TextView) findViewById(R.id.overed);
        srl = (SwipeRefreshLayout) findViewById(R.id.srl);
        // The refresh spinner cycles through these three colours while it spins.
        srl.setColorSchemeColors(Color.RED, Color.BLUE, Color.GREEN);
        srl.setOnRefreshListener(this);
        overdueRlv = (RecyclerView) findViewById(R.id.overdueRlv);

        overdueWarning.setOnClickListener(this);
        overed.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case styles the tapped tab as selected, with a green fill and white text. It resets
        // the other tab to the start drawable with green text, so the two tabs always change
        // together. Clicks from any other view match no case and change nothing.
        switch (v.getId()){
            case R.id.overdueWarning:
                overdueWarning.setBackgroundColor(getResources().getColor(R.color.colorgreen1));
                overdueWarning.setTextColor(getResources().getColor(R.color.white));
                overed.setBackground(getDrawable(R.drawable.start));
                overed.setTextColor(getResources().getColor(R.color.colorgreen1));
                break;
            case R.id.overed:
                overed.setBackgroundColor(getResources().getColor(R.color.colorgreen1));
                overed.setTextColor(getResources().getColor(R.color.white));
                overdueWarning.setBackground(getDrawable(R.drawable.start));
                overdueWarning.setTextColor(getResources().getColor(R.color.colorgreen1));
                break;
        }
    }

    @Override
    public void onRefresh() {

    }
}
