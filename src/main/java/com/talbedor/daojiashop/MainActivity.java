package com.talbedor.daojiashop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbedor.daojiashop.ordermanage.OrderCacheActivity;
import com.talbedor.daojiashop.push.DataPushManger;
import com.talbedor.daojiashop.push.PushSelfService;
import com.talbedor.daojiashop.utils.Constant;
import com.talbedor.daojiashop.utils.UserInfo;

/**
 * Home: one entry for each area of the shop. It also sends this device's push ids and checks for a
 * newer version of the app.
 */
public class MainActivity extends AppCompatActivity {
    private LinearLayout homeEntries;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ((TextView) findViewById(R.id.tvShopName)).setText(UserInfo.getSeller());
        homeEntries = (LinearLayout) findViewById(R.id.homeEntries);

        entry("订单管理", OrderCacheActivity.class);

        startService(new Intent(this, PushSelfService.class));
        DataPushManger.doUpatePushId(this);
        new AppUpDataManager(this, this, new Handler()).findVersion(Constant.VERSION_CHECK_URL);
    }

    private void entry(String title, final Intent intent) {
        Button button = new Button(this);
        button.setText(title);
        button.setOnClickListener(v -> startActivity(intent));
        homeEntries.addView(button);
    }

    private void entry(String title, Class<?> screen) {
        entry(title, new Intent(this, screen));
    }

    private void tabs(String title, String area) {
        entry(title, new Intent(this, TabsActivity.class).putExtra(TabsActivity.AREA, area));
    }
}
