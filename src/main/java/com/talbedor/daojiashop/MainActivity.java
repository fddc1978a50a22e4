/*
 * Builds the home screen at run time. Each entry or tabs call appends one button to homeEntries,
 * in call order, and that button starts a fixed Intent. tabs routes an area key to TabsActivity,
 * while entry opens a screen directly. After the buttons, onCreate starts the push service,
 * updates the push ids and begins the version check.
 */
package com.talbedor.daojiashop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbedor.daojiashop.GoodsMangement.SearchGoodsActivity;
import com.talbedor.daojiashop.customer.CustCommodity;
import com.talbedor.daojiashop.distributioncosts.DistributionCostsActivity;
import com.talbedor.daojiashop.functionmanage.NoiceActivity;
import com.talbedor.daojiashop.functionmanage.PasswordChangeActivity;
import com.talbedor.daojiashop.functionmanage.ShopCopyActivity;
import com.talbedor.daojiashop.functionmanage.ShopMangeActivity;
import com.talbedor.daojiashop.functionmanage.businessHourActivity;
import com.talbedor.daojiashop.activemanage.ActiveAddActivity;
import com.talbedor.daojiashop.sellout.SellOutActivity;
import com.talbedor.daojiashop.supplier.SupplierActivity;
import com.talbedor.daojiashop.ordermanage.OrderCacheActivity;
import com.talbedor.daojiashop.push.DataPushManger;
import com.talbedor.daojiashop.push.PushSelfService;
import com.talbedor.daojiashop.utils.Constant;
import com.talbedor.daojiashop.utils.ExitApplication;
import com.talbedor.daojiashop.utils.UserInfo;
import com.talbedor.daojiashop.warning.InventoryWarnActivity;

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
        // These area values must match the cases TabsActivity switches on.
        tabs("商品管理", Constant.home_intent_mange);
        tabs("进销存", Constant.home_intent_store);
        entry("搜索商品", SearchGoodsActivity.class);
        entry("订单管理", OrderCacheActivity.class);
        // shopId is read once here, so every click uses the value held at creation time. This
        // entry and the next both open CustCommodity and differ only by the comFlag extra "off".
        entry("商品列表", new Intent(this, CustCommodity.class).putExtra("shopId", UserInfo.getShopId()));
        entry("下架商品", new Intent(this, CustCommodity.class).putExtra("shopId", UserInfo.getShopId()).putExtra("comFlag", "off"));
        entry("售罄商品", SellOutActivity.class);
        entry("库存预警", InventoryWarnActivity.class);
        tabs("营销活动", "active");
        entry("新增活动", ActiveAddActivity.class);
        tabs("评论管理", "comment");
        entry("店铺信息", ShopMangeActivity.class);
        entry("店铺公告", NoiceActivity.class);
        entry("营业时间", businessHourActivity.class);
        // a changed password closes the home screen (delActivity) and leads back to sign-in
        ExitApplication.getInstance().addActivity(this);
        // ""+this puts this activity's toString text into the extra.
        entry("修改密码", new Intent(this, PasswordChangeActivity.class).putExtra("previousActivity", "" + this));
        entry("复制商品", ShopCopyActivity.class);
        entry("配送设置", DistributionCostsActivity.class);
        tabs("提现记录", "withdrawals");
        entry("供应商", SupplierActivity.class);
        entry("帮助", HelpListActivity.class);

        startService(new Intent(this, PushSelfService.class));
        DataPushManger.doUpatePushId(this);
        // The Handler is bound to the main thread's looper, since onCreate runs there.
        new AppUpDataManager(this, this, new Handler()).findVersion(Constant.VERSION_CHECK_URL);
    }

    /**
     * The Intent is built once, and the same object is started on every click.
     */
    private void entry(String title, final Intent intent) {
        Button button = new Button(this);
        button.setText(title);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(intent);
            }
        });
        homeEntries.addView(button);
    }

    private void entry(String title, Class<?> screen) {
        entry(title, new Intent(this, screen));
    }

    /**
     * Wraps the area key in the AREA extra that TabsActivity reads.
     */
    private void tabs(String title, String area) {
        entry(title, new Intent(this, TabsActivity.class).putExtra(TabsActivity.AREA, area));
    }
}
