/*
 * Help menu screen that titles its phone-setup entry from the brand in DataInfo.Brand and routes
 * taps. The back image finishes the activity, the phone entry opens CurrencyInfoActivity and the
 * help entry opens HelpActivity. The activity itself is the single click listener for all three
 * views and dispatches on view id.
 */
package com.talbedor.daojiashop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbedor.daojiashop.utils.DataInfo;

public class HelpListActivity extends Activity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_list);
        ImageView iv = (ImageView) findViewById(R.id.imgBack);
        iv.setOnClickListener(this);
        TextView tvBrand = (TextView) findViewById(R.id.tvBrandName);

        LinearLayout layPhone = (LinearLayout) findViewById(R.id.layPhone);
        layPhone.setOnClickListener(this);
        LinearLayout layHelp = (LinearLayout) findViewById(R.id.layHelp);
        layHelp.setOnClickListener(this);

        // Matches the same six brands as CurrencyInfoActivity; for any other or null brand the
        // phone-setup entry is hidden, so its generic guide is not reachable from this screen.
        if ("xiaomi".equals(DataInfo.Brand)) {
            tvBrand.setText("小米手机设置指南");
        } else if ("oppo".equals(DataInfo.Brand)) {
            tvBrand.setText("OPPO手机设置指南");
        } else if ("vivo".equals(DataInfo.Brand)) {
            tvBrand.setText("vivo手机设置指南");
        } else if ("huawei".equals(DataInfo.Brand)) {
            tvBrand.setText("华为手机设置指南");
        } else if ("samsung".equals(DataInfo.Brand)) {
            tvBrand.setText("三星手机设置指南");
        } else if ("meizu".equals(DataInfo.Brand)) {
            tvBrand.setText("魅族手机设置指南");
        } else {
            layPhone.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // A click on any other id does nothing.
        switch (view.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.layPhone:
                // No extras are passed; CurrencyInfoActivity reads the brand from DataInfo itself.
                Intent it = new Intent();
                it.setClass(this, CurrencyInfoActivity.class);
                startActivity(it);
                break;
            case R.id.layHelp:
                Intent it2 = new Intent();
                it2.setClass(this, HelpActivity.class);
                startActivity(it2);
                break;
        }

    }
}
