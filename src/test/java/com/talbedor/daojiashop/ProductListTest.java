/*
 * Drives the product list screen under Robolectric against the server that AppRun holds. Each test
 * signs in, taps a home-screen entry and opens the CustCommodity activity that the tap started.
 * The first test reads the rows as one string and checks which products each category shows and
 * whether their pictures loaded. It then takes a product off the shelf and checks both the server
 * record and the off-shelf list. The second test destroys screens while holding the monitor of the
 * server's store, so the replies to their requests can only be handled after the activity is gone.
 */
package com.talbedor.daojiashop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.talbedor.daojiashop.customer.CustCommodity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The product list (home: 商品列表 and 下架商品): the shop's products by category, on and off the shelf.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ProductListTest {
    /**
     * A fresh AppRun is built for each test in start, and its server is stopped in stop, so no
     * list state carries over from one test to the next.
     */
    private AppRun run;

    @Before
    public void start() throws Exception {
        run = new AppRun();
    }

    @After
    public void stop() {
        // JUnit runs this after each test even when the test fails, so every test's server is
        // stopped.
        run.server.stop();
    }

    /**
     * Both entries used below, the product list and the off-shelf list, start CustCommodity, so
     * the same helper serves both.
     */
    private CustCommodity open(String entry) {
        MainActivity home = run.signIn();
        AppRun.withText(home.getWindow().getDecorView(), entry).performClick();
        return AppRun.open(CustCommodity.class, AppRun.started(CustCommodity.class));
    }

    private static String rows(CustCommodity list) {
        // The recycler's visible text is flattened into one string, so the tests check membership
        // with contains rather than by row index.
        return AppRun.text(list.findViewById(R.id.comrecyclerView));
    }

    /** The resource the picture of the product's row was made from: its placeholder, or none for a loaded one. */
    private static int picture(CustCommodity list, String product) {
        // Starts at the view that holds the product's name and climbs through its parents until
        // one of them contains the row's image view, so the row is found however deep the name
        // sits in the row layout.
        View row = AppRun.withText(list.findViewById(R.id.comrecyclerView), product);
        while (row.findViewById(R.id.rightItemImg) == null) row = (View) row.getParent();
        Drawable shown = ((ImageView) row.findViewById(R.id.rightItemImg)).getDrawable();
        // A null drawable maps to 0, which loaded() treats as not loaded; otherwise the result is
        // the id of the resource the shadow records the drawable was created from.
        return shown == null ? 0 : shadowOf(shown).getCreatedFromResId();
    }

    private static boolean loaded(int picture) {
        // A picture counts as loaded only when the row has a drawable that was not made from the
        // empty-photo placeholder; a row that still shows ic_empty_photo gives false.
        return picture != 0 && picture != R.mipmap.ic_empty_photo;
    }

    @Test
    public void listsProductsByCategoryAndMovesThemOnAndOffTheShelf() {
        // Product 3 gets an empty logo1 before the list opens, so at least one row has no picture
        // to fetch.
        run.server.find("products", "id", "3").addProperty("logo1", "");
        CustCommodity list = open("商品列表");
        // On open, the list shows the same products as category 0, which is tapped again later.
        assertTrue(AppRun.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return rows(list).contains("可口可乐 500ml");
            }
        }));
        assertTrue(rows(list).contains("百事可乐 500ml"));
        assertFalse(rows(list).contains("乐事薯片 75g"));
        // Each poll advances the main looper by 100 ms, so the image loader's delayed delivery can
        // run; the wait ends when both visible rows hold a non-placeholder drawable.
        assertTrue(AppRun.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // Volley's image loader hands its pictures on 100 ms after they come.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return loaded(picture(list, "可口可乐 500ml")) && loaded(picture(list, "百事可乐 500ml"));
            }
        }));

        ListView types = list.findViewById(R.id.left_menu_lv);
        // Selecting the second category must replace the rows: the wait needs the new product to
        // appear and the old category's product to disappear.
        types.performItemClick(types.getChildAt(1), 1, 1);
        assertTrue(AppRun.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return rows(list).contains("乐事薯片 75g") && !rows(list).contains("可口可乐");
            }
        }));
        // The row whose picture URL was emptied keeps the placeholder resource.
        assertEquals(R.mipmap.ic_empty_photo, picture(list, "乐事薯片 75g"));

        types.performItemClick(types.getChildAt(0), 0, 0);
        assertTrue(AppRun.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return rows(list).contains("可口可乐 500ml");
            }
        }));
        View cola = AppRun.withText(list.findViewById(R.id.comrecyclerView), "可口可乐 500ml");
        View row = (View) cola.getParent();
        while (row.findViewById(R.id.butupdown) == null) row = (View) row.getParent();
        row.findViewById(R.id.butupdown).performClick();
        assertTrue(AppRun.waitForToast("操作成功！"));
        // After the toggle, the server record of product 1 holds state "1", and the off-shelf list
        // opened next shows that product.
        assertEquals("1", run.server.find("products", "id", "1").get("state").getAsString());

        CustCommodity off = open("下架商品");
        assertTrue(AppRun.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return rows(off).contains("可口可乐 500ml") && rows(off).contains("百事可乐 500ml");
            }
        }));
        // On the off-shelf variant of the screen, the bottom layout must be GONE.
        assertEquals(View.GONE, off.findViewById(R.id.bottom_layout).getVisibility());
    }

    @Test
    public void leavingTheListBeforeItsRepliesComeClosesIt() {
        MainActivity home = run.signIn();
        AppRun.withText(home.getWindow().getDecorView(), "商品列表").performClick();
        // The started intent is kept so the same screen can be built twice by hand instead of
        // through AppRun.open.
        Intent open = AppRun.started(CustCommodity.class);
        // The server answers slowly: the user has left before the categories come.
        synchronized (run.server.store) {
            // The whole lifecycle, from setup to destroy, runs inside the synchronized block, so
            // the activity is destroyed before the lock is released.
            Robolectric.buildActivity(CustCommodity.class, open).setup().pause().stop().destroy();
        }
        // Settling after the lock is released lets any late reply reach the destroyed activity;
        // the test passes as long as nothing throws.
        AppRun.settle();

        // A second screen built from the same intent stays alive until its first rows show.
        ActivityController<CustCommodity> screen = Robolectric.buildActivity(CustCommodity.class, open).setup();
        assertTrue(AppRun.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return rows(screen.get()).contains("可口可乐 500ml");
            }
        }));
        ListView types = screen.get().findViewById(R.id.left_menu_lv);
        // And before the products of the category tapped last.
        synchronized (run.server.store) {
            // Tapping a category and destroying the screen inside one hold of the lock repeats the
            // race, this time for the products request.
            types.performItemClick(types.getChildAt(1), 1, 1);
            screen.pause().stop().destroy();
        }
        AppRun.settle();
    }
}
