/*
 * Drives the attribute screens end to end: each test signs in, opens the goods tabs from home,
 * taps a row's attribute button, and then works the attribute list on the left and the value list
 * on the right. Results are checked in two places: the screen text, gathered by AppRun.text, and
 * the records the app wrote to the test server, looked up with find. Setup gives each test a fresh
 * AppRun and sets open_kucun to 0 before any screen is built, so the attribute button is there
 * when the row is tapped. Forms started for a result are submitted, and their result code is
 * handed back to the calling screen by hand. Toasts, list rows and server replies all arrive later
 * on the main thread, so nearly every check waits through AppRun.waitFor.
 */
package com.talbedor.daojiashop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talbedor.daojiashop.GoodsMangement.CommodityMangeMentFragment;
import com.talbedor.daojiashop.customerattr.CustAttrActivity;
import com.talbedor.daojiashop.customerattr.CustAttrAddActivity;
import com.talbedor.daojiashop.customerattr.CustAttrValueActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** A product's attributes and values, opened from the goods screen's attribute button (home → 商品管理). */
@RunWith(RobolectricTestRunner.class)
public class AttrsTest {
    /**
     * Replaced for each test. Its server holds the records that the screens load and change.
     */
    private AppRun run;

    @Before
    public void start() throws Exception {
        // Building AppRun starts a new server and points the app's Constant URLs at it, so this
        // has to happen before any activity is built.
        run = new AppRun();
        // The attribute button shows for a shop without stock mode.
        run.server.find("shops", "shopId", "1").addProperty("open_kucun", 0);
    }

    @After
    public void stop() {
        // Stops this test's server so that the next test can start its own.
        run.server.stop();
    }

    /** The attribute screen of the goods row showing this name, on the tab of this state. */
    private CustAttrActivity attrs(String state, String goods) {
        // Goes through the real login screen, so the session is set up the same way the app sets
        // it up.
        MainActivity home = run.signIn();
        AppRun.withText(home.getWindow().getDecorView(), "商品管理").performClick();
        TabsActivity tabs = AppRun.open(TabsActivity.class, AppRun.started(TabsActivity.class));
        // Only the tab fragment whose getOrderState equals state has its row tapped. If none
        // matches, nothing is clicked and started below fails its assertNotNull after ten seconds.
        for (Fragment f : tabs.getSupportFragmentManager().getFragments())
            if (f instanceof CommodityMangeMentFragment && state.equals(((CommodityMangeMentFragment) f).getOrderState()))
                row(f.getView(), goods).findViewById(R.id.attrTv).performClick();
        // The tap only records an intent. The attribute screen is built from that intent so that
        // it receives the product's extras.
        return AppRun.open(CustAttrActivity.class, AppRun.started(CustAttrActivity.class));
    }

    /** The row of a list under root showing this text, waited for. */
    private static View row(View root, String text) {
        // The anonymous supplier can only capture effectively final locals, so it hands the row it
        // finds back through this one-slot array.
        View[] found = new View[1];
        // The searched text doubles as the assertion message, so a failure names the row that
        // never came.
        assertTrue(text, AppRun.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return (found[0] = find(root, text)) != null;
            }
        }));
        return found[0];
    }

    /**
     * Searches depth first and returns the direct child of the first RecyclerView or ListView
     * whose whole text contains the string. Returning the list item rather than the TextView lets
     * callers reach buttons inside the row. Matching is by substring, so "零度" also finds a row
     * reading "零度无糖".
     */
    private static View find(View view, String text) {
        if (!(view instanceof ViewGroup)) return null;
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Only the children of list views can match. Any other container is just searched
            // further down.
            if ((view instanceof RecyclerView || view instanceof ListView) && AppRun.text(child).contains(text)) return child;
            View inner = find(child, text);
            if (inner != null) return inner;
        }
        return null;
    }

    /**
     * Each attribute row adds its name and then its 删除 label, one line each. For example, two
     * attributes read "口味\n删除\n包装\n删除\n".
     */
    private static String left(Activity screen) {
        return AppRun.text(screen.findViewById(R.id.left_attr_list));
    }

    private static String right(Activity screen) {
        return AppRun.text(screen.findViewById(R.id.attrRecyclerView));
    }

    /**
     * setText fires text watchers but not focus listeners. For that reason the price test moves
     * focus by hand around its typing.
     */
    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static String field(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Compares only against the newest toast. A toast with the same text shown earlier in the test
     * would already satisfy the wait.
     */
    private static void toast(String text) {
        assertTrue(text, AppRun.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        }));
    }

    /**
     * Clicks the positive button of the most recent AlertDialog. Idling the main looper afterwards
     * runs the work the click posts before the caller goes on.
     */
    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Submits a form started for a result and hands its result back, as the app does. */
    private static void submit(Activity caller, Intent asked, Activity form, String done) {
        // The form has to report the toast and be finishing. receiveResult then passes its result
        // code with no data intent, and the tests expect the caller's lists to show the change
        // after that.
        form.findViewById(R.id.Butsubmit).performClick();
        toast(done);
        assertTrue(form.isFinishing());
        shadowOf(caller).receiveResult(asked, shadowOf(form).getResultCode(), null);
    }

    /**
     * Returns null when the server holds no value with this name, which is how deletions are
     * checked.
     */
    private JsonObject val(String name) {
        return run.server.find("attrVals", "valName", name);
    }

    @Test
    public void aProductsAttributesAndTheValuesOfTheChosenOneShow() {
        CustAttrActivity attrs = attrs("0", "可口可乐 330ml 罐装");
        // Waiting for a value row shows that both lists have loaded. The first attribute, 口味, is
        // chosen without a tap, so its values fill the right side.
        row(attrs.findViewById(R.id.attrRecyclerView), "零度");
        assertTrue(left(attrs).contains("口味\n删除\n包装"));
        assertTrue(right(attrs).contains("属性名称：原味\n价        格：¥ 3.5\n会   员  价：¥ 3.3"));
        // 六连包 is a value of 包装, which is not the chosen attribute.
        assertFalse(right(attrs).contains("六连包"));

        View packing = row(attrs.findViewById(R.id.left_attr_list), "包装");
        ListView list = attrs.findViewById(R.id.left_attr_list);
        // performItemClick with the row's position goes through the ListView's item-click
        // listener, which is how a user's tap on the row reaches the screen.
        list.performItemClick(packing, list.getPositionForView(packing), 0);
        row(attrs.findViewById(R.id.attrRecyclerView), "六连包");
        assertFalse(right(attrs).contains("原味"));
    }

    @Test
    public void anAttributeIsAdded() {
        CustAttrActivity attrs = attrs("0", "可口可乐 330ml 罐装");
        // Waits for the existing attributes first, so that the check below can expect the new one
        // to come after both.
        row(attrs.findViewById(R.id.left_attr_list), "包装");
        attrs.findViewById(R.id.layAddAttr).performClick();
        Intent asked = AppRun.started(CustAttrAddActivity.class);
        CustAttrAddActivity add = AppRun.open(CustAttrAddActivity.class, asked);
        // The spaces around the name test trimming: the server record is found below under the
        // exact name 容量.
        type(add, R.id.editAttr, " 容量 ");
        submit(attrs, asked, add, "操作成功！");
        // productId 101 ties the new attribute to the product whose row was tapped.
        assertEquals("101", run.server.find("attrs", "attrName", "容量").get("productId").getAsString());
        assertTrue(AppRun.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return left(attrs).contains("口味\n删除\n包装\n删除\n容量");
            }
        }));
    }

    @Test
    public void anAttributeIsDeletedWithItsValues() {
        CustAttrActivity attrs = attrs("0", "可口可乐 330ml 罐装");
        // Each attribute row carries its own attrLeftDel button.
        row(attrs.findViewById(R.id.left_attr_list), "包装").findViewById(R.id.attrLeftDel).performClick();
        confirm();
        toast("操作成功！");
        // An exact match: only 口味 remains, still followed by its delete label.
        assertEquals("口味\n删除\n", left(attrs));
        assertNull(run.server.find("attrs", "attrName", "包装"));
        // Deleting an attribute also removes its values from the server.
        assertNull(val("六连包"));
    }

    @Test
    public void deletingTheChosenAttributeChoosesTheNextOne() {
        CustAttrActivity attrs = attrs("0", "可口可乐 330ml 罐装");
        // Seeing 原味 confirms that 口味 is the chosen attribute before it is deleted.
        row(attrs.findViewById(R.id.attrRecyclerView), "原味");
        row(attrs.findViewById(R.id.left_attr_list), "口味").findViewById(R.id.attrLeftDel).performClick();
        confirm();
        toast("操作成功！");
        // Once the chosen attribute is gone, the screen chooses 包装 and shows its value. The
        // add-value intent then carries 包装 as sAttrName.
        row(attrs.findViewById(R.id.attrRecyclerView), "六连包");
        attrs.findViewById(R.id.layAddAttrValue).performClick();
        assertEquals("包装", AppRun.started(CustAttrValueActivity.class).getStringExtra("sAttrName"));
    }

    @Test
    public void aValueIsAddedWithThePricesThePlatformComputes() {
        CustAttrActivity attrs = attrs("0", "可口可乐 330ml 罐装");
        row(attrs.findViewById(R.id.attrRecyclerView), "原味");
        attrs.findViewById(R.id.layAddAttrValue).performClick();
        Intent asked = AppRun.started(CustAttrValueActivity.class);
        CustAttrValueActivity add = AppRun.open(CustAttrValueActivity.class, asked);
        assertEquals("口味", field(add, R.id.select_attr));
        // Lets the form's startup requests return before anything is typed.
        AppRun.settle();
        type(add, R.id.editAttrValueName, "香草");
        // Focus goes into buyPrice and then leaves it for the member price field. Leaving the
        // field is what sets off the price calculation checked below.
        add.findViewById(R.id.buyPrice).requestFocus();
        type(add, R.id.buyPrice, "10");
        add.findViewById(R.id.editmemeberPrice).requestFocus();
        // Purchase price 10, category 碳酸饮料 with a markup of 0.4: 14.00, and 95% of it for members.
        assertTrue(AppRun.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return field(add, R.id.platformPrice).equals("14.00");
            }
        }));
        // 14.00 × 0.95 = 13.30.
        assertEquals("13.30", field(add, R.id.editmemeberPrice));
        submit(attrs, asked, add, "操作成功！");

        JsonObject added = val("香草");
        // The value is stored under attribute id 1, the 口味 chosen on the screen.
        assertEquals(1, added.get("attrId").getAsInt());
        assertEquals(10.0, added.get("buyPrice").getAsDouble(), 0);
        // The list shows prices with one decimal, so 14.00 appears as ¥ 14.0 and 13.30 as ¥ 13.3.
        assertTrue(AppRun.text(row(attrs.findViewById(R.id.attrRecyclerView), "香草")).contains("¥ 14.0\n会   员  价：¥ 13.3"));
    }

    @Test
    public void aValueIsEdited() {
        CustAttrActivity attrs = attrs("0", "可口可乐 330ml 罐装");
        // Butedit opens the same form, filled in from the value's record.
        row(attrs.findViewById(R.id.attrRecyclerView), "零度").findViewById(R.id.Butedit).performClick();
        Intent asked = AppRun.started(CustAttrValueActivity.class);
        CustAttrValueActivity edit = AppRun.open(CustAttrValueActivity.class, asked);
        assertEquals("零度", field(edit, R.id.editAttrValueName));
        assertEquals("2.2", field(edit, R.id.buyPrice));
        assertEquals("3.8", field(edit, R.id.platformPrice));
        AppRun.settle();
        type(edit, R.id.editAttrValueName, "零度无糖");
        // Only the name and the platform price change. The record is looked up below by valId 2
        // because its name no longer matches.
        type(edit, R.id.platformPrice, "4.2");
        submit(attrs, asked, edit, "操作成功！");

        assertEquals(4.2, run.server.find("attrVals", "valId", "2").get("valprice").getAsDouble(), 0);
        assertTrue(AppRun.text(row(attrs.findViewById(R.id.attrRecyclerView), "零度无糖")).contains("¥ 4.2"));
    }

    @Test
    public void aValueIsDeleted() {
        CustAttrActivity attrs = attrs("0", "可口可乐 330ml 罐装");
        // Each value row has its own butDel button.
        row(attrs.findViewById(R.id.attrRecyclerView), "原味").findViewById(R.id.butDel).performClick();
        confirm();
        toast("操作成功！");
        assertNull(val("原味"));
        // The list reloads after the delete. 零度 still showing shows that the list refreshed rather
        // than emptied.
        assertTrue(AppRun.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return !right(attrs).contains("原味") && right(attrs).contains("零度");
            }
        }));
    }

    @Test
    public void aProductWithoutAttributesAsksForOneAndEmptyNamesAreRefused() {
        // A product on tab "1" that has no attributes: the attribute screen opens the add form by
        // itself, so started finds it without any tap.
        CustAttrActivity attrs = attrs("1", "农夫山泉");
        CustAttrAddActivity add = AppRun.open(CustAttrAddActivity.class, AppRun.started(CustAttrAddActivity.class));
        // A name made only of spaces counts as empty.
        type(add, R.id.editAttr, "  ");
        add.findViewById(R.id.Butsubmit).performClick();
        assertEquals("请填写属性名称！", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());

        // With no attributes there is none to preselect. Submitting an empty form reports 请选择属性！
        // first, so the attribute check runs before the name check.
        attrs.findViewById(R.id.layAddAttrValue).performClick();
        CustAttrValueActivity value = AppRun.open(CustAttrValueActivity.class, AppRun.started(CustAttrValueActivity.class));
        value.findViewById(R.id.Butsubmit).performClick();
        assertEquals("请选择属性！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aValueNeedsItsNameAndPlatformPrice() {
        CustAttrActivity attrs = attrs("0", "可口可乐 330ml 罐装");
        row(attrs.findViewById(R.id.attrRecyclerView), "原味");
        attrs.findViewById(R.id.layAddAttrValue).performClick();
        CustAttrValueActivity add = AppRun.open(CustAttrValueActivity.class, AppRun.started(CustAttrValueActivity.class));
        AppRun.settle();
        // With an attribute chosen, the checks run in order: name first, then platform price.
        add.findViewById(R.id.Butsubmit).performClick();
        assertEquals("请填写名称！", ShadowToast.getTextOfLatestToast());
        type(add, R.id.editAttrValueName, "香草");
        add.findViewById(R.id.Butsubmit).performClick();
        assertEquals("请填写平台价格！", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());

        // The form's attribute list fails to load: the network is down.
        run.server.stop();
        // The stopped server leaves the form with no attribute chosen, even though name and price
        // are filled. The store can still be read, and it shows that nothing was added.
        attrs.findViewById(R.id.layAddAttrValue).performClick();
        CustAttrValueActivity again = AppRun.open(CustAttrValueActivity.class, AppRun.started(CustAttrValueActivity.class));
        AppRun.settle();
        type(again, R.id.editAttrValueName, "香草");
        type(again, R.id.platformPrice, "4.0");
        again.findViewById(R.id.Butsubmit).performClick();
        assertEquals("请选择属性！", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
        assertNull(val("香草"));
    }
}
