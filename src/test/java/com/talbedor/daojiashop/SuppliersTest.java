/*
 * Robolectric tests that drive the shop app from its home screen after signing in through an
 * AppRun, whose server holds the supplier and product records that the screens request. Each test
 * clicks or types into views and then checks two things: the text the screens show and the records
 * the server now stores. Some tests edit records from server.find before a screen opens, which
 * relies on find returning the record the server serves. A supplier's state "0" lists it under the
 * startUsing tab and "1" under the forbidden tab. Each test gets its own AppRun in start and stops
 * its server in stop.
 */
package com.talbedor.daojiashop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talbedor.daojiashop.sellout.SellOutActivity;
import com.talbedor.daojiashop.supplier.AddSupplierActivity;
import com.talbedor.daojiashop.supplier.EditSupplierActivity;
import com.talbedor.daojiashop.supplier.SupplierActivity;
import com.talbedor.daojiashop.supplier.SupplierDetailsActivity;
import com.talbedor.daojiashop.warning.InventoryWarnActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Suppliers, sold-out goods, low-stock warnings and help, from the home screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class SuppliersTest {
    private AppRun run;

    @Before
    public void start() throws Exception {
        // Each test builds a new AppRun, and checks such as the count of four suppliers assume it
        // starts from the same seed records.
        run = new AppRun();
    }

    @After
    public void stop() {
        run.server.stop();
    }

    /**
     * Gathers all text under the screen's window through AppRun.text; assertions test it with
     * contains, so a match can sit anywhere on the screen.
     */
    private static String text(Activity screen) {
        return AppRun.text(screen.getWindow().getDecorView());
    }

    /**
     * Polls through AppRun.waitFor instead of checking once, so text that appears after a reply
     * still counts; it returns false if waitFor gives up, which makes the assertTrue around it
     * fail.
     */
    private static boolean shows(Activity screen, String text) {
        return AppRun.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return text(screen).contains(text);
            }
        });
    }

    /**
     * Clicks the view, then takes what AppRun.started reports for that activity class and opens it
     * through AppRun.open, so the test holds the new screen itself.
     */
    private static <T extends Activity> T tap(View view, Class<T> screen) {
        view.performClick();
        return AppRun.open(screen, AppRun.started(screen));
    }

    /**
     * Finds the view showing the given text under from's window and taps it like any other view.
     */
    private static <T extends Activity> T tap(Activity from, String text, Class<T> screen) {
        return tap(AppRun.withText(from.getWindow().getDecorView(), text), screen);
    }

    /**
     * Sets the text directly, with no key events, and casts the view, so the id must name an
     * EditText.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * The list first shows the startUsing tab, and 鲜丰果业 is waited for because it is listed there.
     */
    private SupplierActivity suppliers() {
        SupplierActivity list = tap(run.signIn(), "供应商", SupplierActivity.class);
        assertTrue(shows(list, "鲜丰果业"));
        return list;
    }

    /** Taps the supplier's row in the list and waits for its details. */
    private static SupplierDetailsActivity details(SupplierActivity list, String name) {
        SupplierDetailsActivity details = tap((View) AppRun.withText(list.getWindow().getDecorView(), name).getParent(),
                SupplierDetailsActivity.class);
        // Waits for an exact match of buy_title, so a details screen still showing an earlier
        // supplier does not pass; detailsShowTheSupplier relies on this when it opens a second
        // supplier.
        assertTrue(AppRun.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return name.equals(((TextView) details.findViewById(R.id.buy_title)).getText().toString());
            }
        }));
        return details;
    }

    private JsonObject supplier(String name) {
        // Looks the supplier up by supplier_name in the server's suppliers collection.
        return run.server.find("suppliers", "supplier_name", name);
    }

    @Test
    public void eachTabListsTheSuppliersOfItsState() {
        // Blanks the contacts of a forbidden-tab supplier, so the last check proves that a row
        // with no contact shows no 联系人 label.
        supplier("旺达食品").addProperty("contacts", "");
        SupplierActivity list = suppliers();
        assertTrue(text(list).contains("华润饮料批发"));
        assertFalse(text(list).contains("旺达食品"));
        assertFalse(text(list).contains("南山果园"));
        list.findViewById(R.id.forbidden).performClick();
        assertTrue(shows(list, "旺达食品"));
        assertFalse(text(list).contains("鲜丰果业"));
        assertFalse(text(list).contains("联系人"));
    }

    @Test
    public void aLoginReplyToTheListLeadsToTheLoginScreen() {
        MainActivity home = run.signIn();
        // Lets pending work finish before the sessions are cleared, so the cleared sessions take
        // effect between the sign-in and the tap.
        AppRun.settle();
        run.server.sessions.clear();
        tap(home, "供应商", SupplierActivity.class);
        // The test passes once AppRun.started finds that a LoginActivity was started.
        AppRun.started(LoginActivity.class);
    }

    @Test
    public void addingASupplierStoresItAndListsIt() {
        SupplierActivity list = suppliers();
        AddSupplierActivity add = tap(list.findViewById(R.id.newAdd), AddSupplierActivity.class);
        type(add, R.id.buyTitle, "统一食品");
        type(add, R.id.buyName, "孙丽");
        type(add, R.id.bugTel, "13900000009");
        type(add, R.id.bugAddress, "北环路6号");
        ViewGroup brands = add.findViewById(R.id.kayContainer);
        ((EditText) brands.getChildAt(0).findViewById(R.id.goodNames)).setText("统一");
        add.findViewById(R.id.addLayout).performClick();
        ((EditText) brands.getChildAt(1).findViewById(R.id.goodNames)).setText("康师傅");
        add.findViewById(R.id.submit).performClick();
        assertTrue(AppRun.waitForToast("操作成功！"));
        assertTrue(add.isFinishing());

        JsonObject stored = supplier("统一食品");
        assertEquals("孙丽", stored.get("contacts").getAsString());
        assertEquals("13900000009", stored.get("contacts_tel").getAsString());
        // The two brand fields are joined with a comma in field order, giving "统一,康师傅".
        assertEquals("统一,康师傅", stored.get("main_brand").getAsString());
        assertEquals("0", stored.get("state").getAsString());
        assertEquals("1", stored.get("shopId").getAsString());
        // State "0" puts the new supplier under startUsing, so reloading that tab must list it.
        list.findViewById(R.id.startUsing).performClick();
        assertTrue(shows(list, "统一食品"));
    }

    @Test
    public void detailsShowTheSupplier() {
        // Removing main_brand checks that a supplier with no brands still opens and shows its
        // contact line.
        supplier("鲜丰果业").remove("main_brand");
        SupplierActivity list = suppliers();
        SupplierDetailsActivity details = details(list, "华润饮料批发");
        assertTrue(text(details).contains("联系人: 李梅   13900000002"));
        assertTrue(text(details).contains("地    址: 城东物流园3号库"));
        // The brands are shown one per line.
        assertTrue(shows(details, "农夫山泉\n可口可乐\n怡宝"));
        assertTrue(text(details(list, "鲜丰果业")).contains("联系人: 王强   13900000001"));
    }

    @Test
    public void disablingAndEnablingMoveItBetweenTabs() {
        SupplierActivity list = suppliers();
        ImageView onOff = details(list, "鲜丰果业").findViewById(R.id.onOff);
        onOff.performClick();
        // The icon swaps to szsp_off_1 straight after the click, before the server's state is
        // waited on.
        assertEquals(R.mipmap.szsp_off_1, shadowOf(onOff.getDrawable()).getCreatedFromResId());
        assertTrue(AppRun.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return "1".equals(supplier("鲜丰果业").get("state").getAsString());
            }
        }));
        // The list screen is still alive behind the details screen, so tapping its forbidden tab
        // reloads that tab.
        list.findViewById(R.id.forbidden).performClick();
        assertTrue(AppRun.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return text(list).contains("旺达食品") && text(list).contains("鲜丰果业");
            }
        }));

        // This time the details are opened from the forbidden tab, and the click swaps the icon
        // back to szsp_on_1.
        onOff = details(list, "鲜丰果业").findViewById(R.id.onOff);
        onOff.performClick();
        assertEquals(R.mipmap.szsp_on_1, shadowOf(onOff.getDrawable()).getCreatedFromResId());
        assertTrue(AppRun.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return "0".equals(supplier("鲜丰果业").get("state").getAsString());
            }
        }));
        list.findViewById(R.id.forbidden).performClick();
        assertTrue(AppRun.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return !text(list).contains("鲜丰果业");
            }
        }));
        list.findViewById(R.id.startUsing).performClick();
        assertTrue(shows(list, "鲜丰果业"));
    }

    @Test
    public void editingSavesTheChange() {
        SupplierDetailsActivity details = details(suppliers(), "鲜丰果业");
        EditSupplierActivity edit = tap(details.findViewById(R.id.details), EditSupplierActivity.class);
        // The edit screen opens filled with the stored supplier.
        assertEquals("王强", ((EditText) edit.findViewById(R.id.buyName)).getText().toString());
        type(edit, R.id.buyName, "王五");
        type(edit, R.id.bugAddress, "农副产品市场B区3号");
        // 鲜丰果业 starts with two brands, so the prefilled fields are children 0 and 1 and the added
        // one is child 2; the stored result "佳沛,都乐,奇异果" confirms this.
        edit.findViewById(R.id.addLayout).performClick();
        ViewGroup brands = edit.findViewById(R.id.kayContainer);
        ((EditText) brands.getChildAt(2).findViewById(R.id.goodNames)).setText("奇异果");
        edit.findViewById(R.id.submit).performClick();
        assertTrue(AppRun.waitForToast("操作成功！"));

        JsonObject stored = supplier("鲜丰果业");
        assertEquals("王五", stored.get("contacts").getAsString());
        assertEquals("农副产品市场B区3号", stored.get("address").getAsString());
        assertEquals("佳沛,都乐,奇异果", stored.get("main_brand").getAsString());
        // Editing leaves the supplier's state as it was, here "0".
        assertEquals("0", stored.get("state").getAsString());
    }

    @Test
    public void editingAfterDisablingKeepsItDisabled() {
        SupplierDetailsActivity details = details(suppliers(), "鲜丰果业");
        details.findViewById(R.id.onOff).performClick();
        assertTrue(AppRun.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return "1".equals(supplier("鲜丰果业").get("state").getAsString());
            }
        }));
        // Lets the rest of the toggle's work finish before the edit screen opens.
        AppRun.settle();
        EditSupplierActivity edit = tap(details.findViewById(R.id.details), EditSupplierActivity.class);
        type(edit, R.id.bugTel, "13900000011");
        edit.findViewById(R.id.submit).performClick();
        // The save is waited on through the new phone number, then state must still be "1" from
        // the earlier disabling.
        assertTrue(AppRun.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return "13900000011".equals(supplier("鲜丰果业").get("contacts_tel").getAsString());
            }
        }));
        assertEquals("1", supplier("鲜丰果业").get("state").getAsString());
    }

    @Test
    public void soldOutListShowsTheProductsWithNoStock() {
        SellOutActivity soldOut = tap(run.signIn(), "售罄商品", SellOutActivity.class);
        assertTrue(shows(soldOut, "乐事薯片 75g\n生产日期： 2024-05-01"));
        // The colas have stock, so neither may be listed as sold out.
        assertFalse(text(soldOut).contains("可口可乐") || text(soldOut).contains("百事可乐"));
    }

    @Test
    public void lowStockListShowsTheProductsUnderTheirWarningLevel() {
        InventoryWarnActivity low = tap(run.signIn(), "库存预警", InventoryWarnActivity.class);
        // 百事可乐, with stock 30, is under its warning level; 可口可乐 and 鲜榨橙汁 are not, so neither may
        // show.
        assertTrue(shows(low, "百事可乐 500ml\n库存:30\n生产日期: 2024-05-01"));
        assertFalse(text(low).contains("可口可乐") || text(low).contains("鲜榨橙汁"));
    }

    @Test
    public void helpOpensThePhoneGuideForTheDevicesBrandAndTheHelpScreen() {
        ShadowBuild.setBrand("Xiaomi");
        // Runs the application's onCreate again after the brand changes, so startup work sees the
        // new brand.
        RuntimeEnvironment.getApplication().onCreate();
        HelpListActivity help = tap(run.signIn(), "帮助", HelpListActivity.class);
        assertEquals("小米手机设置指南", ((TextView) help.findViewById(R.id.tvBrandName)).getText().toString());
        CurrencyInfoActivity guide = tap(help.findViewById(R.id.layPhone), CurrencyInfoActivity.class);
        assertTrue(text(guide).contains("为及时收到订单提醒，请在小米手机上"));
        HelpActivity helpPage = tap(help.findViewById(R.id.layHelp), HelpActivity.class);
        assertTrue(text(helpPage).contains("收不到订单提醒时，请按“手机设置指南”设置手机"));
    }

    @Test
    public void aBrandWithNoGuideHidesThePhoneRow() {
        ShadowBuild.setBrand("Nokia");
        RuntimeEnvironment.getApplication().onCreate();
        HelpListActivity help = tap(run.signIn(), "帮助", HelpListActivity.class);
        // No guide exists for this brand, so the phone guide row is gone rather than just empty.
        assertEquals(View.GONE, help.findViewById(R.id.layPhone).getVisibility());
    }

    @Test
    public void addingRefusesEmptyFieldsAWrongPhoneNoBrandAndATakenName() {
        AddSupplierActivity add = tap(suppliers().findViewById(R.id.newAdd), AddSupplierActivity.class);
        // Each step gives the name, the phone and the toast expected; the contact and address are
        // always filled, so the first step fails on the empty name, the second on the phone "123",
        // and the third on having no brand.
        String[][] steps = {{"", "", "请填写供货商名称"}, {"鲜丰果业", "123", "请填写正确的号码"},
                {"鲜丰果业", "13900000008", "请填写主营品牌"}};
        for (String[] step : steps) {
            type(add, R.id.buyTitle, step[0]);
            type(add, R.id.buyName, "周航");
            type(add, R.id.bugTel, step[1]);
            type(add, R.id.bugAddress, "西环路1号");
            add.findViewById(R.id.submit).performClick();
            // The toast is read at once after the click, so these refusals happen before any
            // request is sent.
            assertEquals(step[2], ShadowToast.getTextOfLatestToast());
        }
        ((EditText) add.findViewById(R.id.goodNames)).setText("佳沛");
        add.findViewById(R.id.submit).performClick();
        assertTrue(AppRun.waitForToast("供应商名字已经存在"));
        assertFalse(add.isFinishing());
        // The seed has four suppliers and none was added.
        assertEquals(4, run.server.list("suppliers").size());
    }

    @Test
    public void editingRefusesAnEmptyContact() {
        EditSupplierActivity edit = tap(details(suppliers(), "鲜丰果业").findViewById(R.id.details), EditSupplierActivity.class);
        type(edit, R.id.buyName, "");
        edit.findViewById(R.id.submit).performClick();
        // The refusal toast is read at once; settling afterwards lets any request run before the
        // stored contact is checked as unchanged.
        assertEquals("请填写联系人", ShadowToast.getTextOfLatestToast());
        AppRun.settle();
        assertEquals("王强", supplier("鲜丰果业").get("contacts").getAsString());
    }

    @Test
    public void emptyGoodsListsShowTheirHint() {
        // Every product gets stock "100" before sign-in, so neither the sold-out list nor the
        // low-stock list has entries and each shows its hint.
        for (JsonElement product : run.server.list("products")) product.getAsJsonObject().addProperty("stock", "100");
        MainActivity home = run.signIn();
        assertTrue(shows(tap(home, "售罄商品", SellOutActivity.class), "暂无售罄商品"));
        assertTrue(shows(tap(home, "库存预警", InventoryWarnActivity.class), "暂无库存预警商品"));
    }
}
