/*
 * Exercises goods management reached from the home screen: the shelf tabs and their category
 * filter, moving products on and off the shelf, adding from the catalogue, editing, stock details,
 * putting goods on sale, keyword search, shop category management, and how the screens handle
 * refusals and network failure. Each test signs in again, taps a home entry, and builds each
 * screen the app starts from the recorded intent. Checks compare screen text gathered by
 * AppRun.text with records in the server's lists, read through find and list. Some tests change
 * server data before the screens load, stop the server partway, or hold its store lock to make
 * replies come late.
 */
package com.talbedor.daojiashop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talbedor.daojiashop.GoodsMangement.AddGoodActivity;
import com.talbedor.daojiashop.GoodsMangement.CommodityMangeMentFragment;
import com.talbedor.daojiashop.GoodsMangement.ConfirmRoostActivity;
import com.talbedor.daojiashop.GoodsMangement.GoodStockSearchActivity;
import com.talbedor.daojiashop.GoodsMangement.SearchGoodsActivity;
import com.talbedor.daojiashop.GoodsMangement.ShowEditGoodsActivity;
import com.talbedor.daojiashop.GoodsMangement.StockDetailsActivity;
import com.talbedor.daojiashop.customer.CustCommoTypeAttribute;
import com.talbedor.daojiashop.customer.CustCommoTypeManger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.greenrobot.eventbus.EventBus;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Goods management, from the home screen: lists, shelf, add, edit, stock, listing, search, categories. */
@RunWith(RobolectricTestRunner.class)
public class GoodsTest {
    /**
     * Replaced for each test. Its server holds the records that the screens load and change.
     */
    private AppRun run;

    @Before
    public void start() throws Exception {
        // Starts the server and points the app's URLs at it before any screen is built.
        run = new AppRun();
    }

    @After
    public void stop() {
        // Stops this test's server so that the next test can start its own.
        run.server.stop();
    }

    /** Taps a home entry and opens the tab screen it leads to. */
    private TabsActivity home(String entry) {
        // Signs in again for each call; the home entry's label picks which tab screen opens.
        MainActivity home = run.signIn();
        AppRun.withText(home.getWindow().getDecorView(), entry).performClick();
        return AppRun.open(TabsActivity.class, AppRun.started(TabsActivity.class));
    }

    /**
     * Returns null when no tab has this state. The tests use "0" and "1" for the two shelf pages
     * and "10" for the page behind the fourth tab.
     */
    private static CommodityMangeMentFragment page(TabsActivity tabs, String state) {
        for (Fragment f : tabs.getSupportFragmentManager().getFragments())
            if (f instanceof CommodityMangeMentFragment && state.equals(((CommodityMangeMentFragment) f).getOrderState()))
                return (CommodityMangeMentFragment) f;
        return null;
    }

    /** The row of a list under root showing this text, waited for; null if it does not come. */
    private static View row(View root, String text) {
        // Unlike the helper in the attribute tests, this one does not assert. After ten seconds
        // without a match it returns null, so tests can assertNotNull on the result or use it
        // directly.
        View[] found = new View[1];
        AppRun.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return (found[0] = find(root, text)) != null;
            }
        });
        return found[0];
    }

    private static View find(View view, String text) {
        // Hidden views and everything under them are skipped, so a row on a page that is not
        // showing does not match. AbsListView covers ListView as well as grid lists.
        if (view.getVisibility() != View.VISIBLE || !(view instanceof ViewGroup)) return null;
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if ((view instanceof RecyclerView || view instanceof AbsListView) && AppRun.text(child).contains(text)) return child;
            View inner = find(child, text);
            if (inner != null) return inner;
        }
        return null;
    }

    /** The first batch row of a price form, waited for. */
    private static View batch(Activity screen) {
        // Batch rows are added to layPriceSet only once the form fills them, so callers wait here
        // before reading or typing prices.
        ViewGroup rows = screen.findViewById(R.id.layPriceSet);
        assertTrue(AppRun.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return rows.getChildCount() > 0;
            }
        }));
        return rows.getChildAt(0);
    }

    /** Taps the row showing this text, as a user taps a list row. */
    private static void tap(View root, String text) {
        // The row is used without a null check, so a row that never appears fails with a
        // NullPointerException.
        View row = row(root, text);
        // Rows of an AbsListView are clicked through the list's item listener. Any other row, such
        // as a RecyclerView item, is expected to handle its own click.
        if (row.getParent() instanceof AbsListView) {
            AbsListView list = (AbsListView) row.getParent();
            list.performItemClick(row, list.getPositionForView(row), 0);
        } else {
            row.performClick();
        }
    }

    private static void toast(String text) {
        assertTrue(text, AppRun.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        }));
    }

    /** Picks a row of the option list that opened last. */
    private static void pick(int position) {
        // Waits for any AlertDialog to exist, then clicks the item at this zero-based position.
        // settle lets any reply the pick sets off arrive before the next step.
        AppRun.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(position);
        AppRun.settle();
    }

    /** The page a web screen shows. */
    private static String page(Activity web) {
        // The WebView is taken to be the first child of the content view. Only content passed
        // through loadDataWithBaseURL is read back.
        WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        return shadowOf(view).getLastLoadDataWithBaseURL().data;
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen) {
        return AppRun.text(screen.getWindow().getDecorView());
    }

    /** Whether a dialog this screen opened is still showing. */
    private static boolean dialogOpen(Activity screen) {
        // A dialog counts only if its base context is this screen, so dialogs opened by other
        // activities are ignored.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && ((ContextWrapper) d.getContext()).getBaseContext() == screen) return true;
        return false;
    }

    /**
     * The server keeps productId as text, so the number is turned into a string for the lookup.
     */
    private JsonObject product(int id) {
        return run.server.find("goods", "productId", "" + id);
    }

    @Test
    public void goodsOfTheChosenStateAndCategoryShowAndMoveOffAndOnTheShelf() {
        TabsActivity tabs = home("商品管理");
        CommodityMangeMentFragment onShelf = page(tabs, "0"), offShelf = page(tabs, "1");
        // The on-shelf page starts filtered to 饮料, so product 101 shows and a snack does not.
        View cola = row(onShelf.getView(), "可口可乐 330ml 罐装");
        assertNotNull(cola);
        assertFalse(AppRun.text(onShelf.getView()).contains("乐事薯片"));
        // Choosing 零食 in the category list filters the page to that category's goods. Choosing 饮料
        // afterwards brings the first product back.
        tap(onShelf.getView(), "零食");
        assertNotNull(row(onShelf.getView(), "乐事薯片"));
        tap(onShelf.getView(), "饮料");

        // On the on-shelf page shangjia takes the product off the shelf, setting its state to "1"
        // on the server.
        row(onShelf.getView(), "可口可乐 330ml 罐装").findViewById(R.id.shangjia).performClick();
        toast("提交成功！");
        assertEquals("1", product(101).get("state").getAsString());
        // The off-shelf page gains the row, and the on-shelf page loses it, without either page
        // being refreshed by hand.
        View moved = row(offShelf.getView(), "可口可乐 330ml 罐装");
        assertTrue(AppRun.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return !AppRun.text(onShelf.getView()).contains("可口可乐");
            }
        }));

        // The same button on the moved row puts the product back, to state "0".
        moved.findViewById(R.id.shangjia).performClick();
        assertNotNull(row(onShelf.getView(), "可口可乐 330ml 罐装"));
        assertEquals("0", product(101).get("state").getAsString());
    }

    @Test
    public void theGoodsScreenClosedLeavesNoPageListening() {
        MainActivity home = run.signIn();
        AppRun.withText(home.getWindow().getDecorView(), "商品管理").performClick();
        // Builds the controller directly instead of calling AppRun.open, so the test can drive the
        // screen through pause, stop and destroy.
        ActivityController<TabsActivity> screen = Robolectric.buildActivity(TabsActivity.class, AppRun.started(TabsActivity.class)).setup();
        CommodityMangeMentFragment onShelf = page(screen.get(), "0");
        assertNotNull(row(onShelf.getView(), "可口可乐 330ml 罐装"));
        screen.pause().stop().destroy();
        // A page still registered with the default EventBus after its screen is destroyed would go
        // on receiving posted events.
        assertFalse(EventBus.getDefault().isRegistered(onShelf));
    }

    @Test
    public void aProductPickedFromTheCatalogueIsAddedWithItsCategoriesAndPrices() {
        // Turns off stock mode for the shop, as the attribute tests do.
        run.server.find("shops", "shopId", "1").addProperty("open_kucun", 0);
        // A catalogue product without pictures, and a platform subcategory named as 碳酸饮料 in another group.
        run.server.find("skuPool", "poolId", "201").add("pictures", new JsonArray());
        run.server.list("platformTypes").add(JsonParser.parseString("{\"typeName\":\"其他\",\"types\":[{\"typeName\":\"碳酸饮料\",\"typeId\":\"9101\"}]}"));
        TabsActivity tabs = home("商品管理");
        CommodityMangeMentFragment onShelf = page(tabs, "0");
        row(onShelf.getView(), "可口可乐 330ml 罐装");
        onShelf.getView().findViewById(R.id.addprodect).performClick();
        AddGoodActivity add = AppRun.open(AddGoodActivity.class, AppRun.started(AddGoodActivity.class));
        // Submitting before any catalogue product is picked is refused first.
        add.findViewById(R.id.confirm).performClick();
        assertEquals("请先选择商品", ShadowToast.getTextOfLatestToast());

        add.findViewById(R.id.selectGoosd).performClick();
        Intent asked = AppRun.started(GoodStockSearchActivity.class);
        GoodStockSearchActivity search = AppRun.open(GoodStockSearchActivity.class, asked);
        // The first search only shows that keyword results appear. The second search finds the
        // product that is actually picked.
        type(search, R.id.searchText, "百事");
        search.findViewById(R.id.searchTv).performClick();
        assertNotNull(row(search.findViewById(R.id.searchRLV), "百事可乐 500ml 瓶装"));
        type(search, R.id.searchText, "雪碧");
        search.findViewById(R.id.searchTv).performClick();
        tap(search.findViewById(R.id.searchRLV), "雪碧 330ml 罐装");
        // The search screen finishes itself after the tap. Its result code and intent, which carry
        // the chosen product, are passed back to the add screen.
        assertTrue(search.isFinishing());
        shadowOf(add).receiveResult(asked, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertTrue(AppRun.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // The chosen product's barcode appearing on the form shows that the result was
                // applied.
                return text(add).contains("6901939621608");
            }
        }));
        add.findViewById(R.id.lookDetials).performClick();
        // The add screen shows the catalogue product's description in GoodDetailsWebActivity.
        assertEquals("<p>清爽柠檬味汽水</p>", page(AppRun.open(GoodDetailsWebActivity.class, AppRun.started(GoodDetailsWebActivity.class))));

        add.findViewById(R.id.shopType).performClick();
        // Picks the first shop category and then the first platform subcategory.
        pick(0);
        add.findViewById(R.id.goodType).performClick();
        pick(0);
        add.findViewById(R.id.confirm).performClick();
        // After the categories, the purchase price is the first field required.
        assertEquals("请填写采购价", ShadowToast.getTextOfLatestToast());
        type(add, R.id.buyPrice, "2.50");
        type(add, R.id.platformPrice, "3.80");
        type(add, R.id.memeberPrice, "3.60");
        add.findViewById(R.id.confirm).performClick();
        toast("提交成功");

        JsonObject added = run.server.find("goods", "productName", "雪碧 330ml 罐装");
        // typeId 1 is the first shop category, the one picked at position 0.
        assertEquals(1, added.get("typeId").getAsInt());
        // The result is 1101, not the 9101 added above under 其他, so the subcategory came from the
        // picked group rather than from a name match.
        assertEquals(1101, added.get("productTypeId").getAsInt());
        // The member price is stored as the typed text, "3.60".
        assertEquals("3.60", added.get("membersPrice").getAsString());
        // Calling onRefresh directly reloads the on-shelf page so that the new product can be
        // found.
        onShelf.onRefresh();
        assertTrue(AppRun.text(row(onShelf.getView(), "雪碧 330ml 罐装")).contains("¥3.80"));
    }

    @Test
    public void anEditedProductIsSavedAndShownAgain() {
        // A platform subcategory named as 果汁 in another group.
        run.server.list("platformTypes").add(JsonParser.parseString("{\"typeName\":\"其他\",\"types\":[{\"typeName\":\"果汁\",\"typeId\":\"9102\"}]}"));
        TabsActivity tabs = home("商品管理");
        CommodityMangeMentFragment onShelf = page(tabs, "0");
        // Tapping a product row opens its edit screen.
        tap(onShelf.getView(), "可口可乐 330ml 罐装");
        ShowEditGoodsActivity edit = AppRun.open(ShowEditGoodsActivity.class, AppRun.started(ShowEditGoodsActivity.class));
        View batch = batch(edit);
        // The form shows the product's stored rank, 1.
        assertEquals("1", ((TextView) edit.findViewById(R.id.rank)).getText().toString());
        assertTrue(AppRun.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // The platform subcategory name fills in later than the rest of the form, so it is
                // waited for.
                return "碳酸饮料".equals(((TextView) edit.findViewById(R.id.goodType)).getText().toString());
            }
        }));
        edit.findViewById(R.id.lookDetials).performClick();
        // The edit screen shows the description in WebActivity, not in the add screen's
        // GoodDetailsWebActivity.
        assertEquals("<p>经典可乐</p>", page(AppRun.open(WebActivity.class, AppRun.started(WebActivity.class))));

        ((TextView) batch.findViewById(R.id.salePrice)).setText("");
        edit.findViewById(R.id.confirm).performClick();
        assertEquals("有平台价未填写！", ShadowToast.getTextOfLatestToast());

        ((TextView) batch.findViewById(R.id.salePrice)).setText("3.80");
        ((TextView) batch.findViewById(R.id.memberPrice)).setText("3.60");
        type(edit, R.id.rank, "5");
        edit.findViewById(R.id.shopType).performClick();
        // The second shop category is 零食, as the check on the reopened form shows.
        pick(1);
        edit.findViewById(R.id.goodType).performClick();
        // The second subcategory is saved as 1102 and read back as 果汁. The 9102 entry with the
        // same name is not the one stored.
        pick(1);
        edit.findViewById(R.id.confirm).performClick();
        toast("提交成功！");
        assertTrue(edit.isFinishing());
        assertEquals(1102, product(101).get("productTypeId").getAsInt());

        // Moving the product to 零食 takes it off this page, which is filtered to 饮料.
        assertTrue(AppRun.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return !AppRun.text(onShelf.getView()).contains("可口可乐");
            }
        }));
        // Filtering by 零食 finds the product again. Its edit screen is reopened to read back what
        // was saved.
        tap(onShelf.getView(), "零食");
        tap(onShelf.getView(), "可口可乐 330ml 罐装");
        ShowEditGoodsActivity again = AppRun.open(ShowEditGoodsActivity.class, AppRun.started(ShowEditGoodsActivity.class));
        View saved = batch(again);
        assertEquals("3.80", ((TextView) saved.findViewById(R.id.salePrice)).getText().toString());
        assertEquals("3.60", ((TextView) saved.findViewById(R.id.memberPrice)).getText().toString());
        assertEquals("5", ((TextView) again.findViewById(R.id.rank)).getText().toString());
        assertEquals("零食", ((TextView) again.findViewById(R.id.shopType)).getText().toString());
        assertTrue(AppRun.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return "果汁".equals(((TextView) again.findViewById(R.id.goodType)).getText().toString());
            }
        }));
    }

    @Test
    public void stockDetailsShowTheProductsBatches() {
        // The 进销存 entry opens the same kind of tab screen. There, tapping a product opens its
        // stock details.
        TabsActivity tabs = home("进销存");
        tap(page(tabs, "0").getView(), "可口可乐 330ml 罐装");
        StockDetailsActivity stock = AppRun.open(StockDetailsActivity.class, AppRun.started(StockDetailsActivity.class));
        assertTrue(AppRun.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // The totals line shows 36 in stock in all, 30 sold and 2 awaiting payment. The
                // batch rows appear with it.
                return text(stock).contains("总库存36 | 已售30 | 支付中2");
            }
        }));
        String shown = text(stock);
        // The screen text doubles as the failure message, so a failure shows everything that was
        // on screen.
        assertTrue(shown, shown.contains("库存：24") && shown.contains("采购价：¥2.10") && shown.contains("生产日期为2026-11-15的12件"));
        assertTrue(shown.contains("6901939621271"));
    }

    @Test
    public void puttingAProductOnSaleSendsItsBatchPrices() {
        // Another group has a subcategory of the same name as 纸品, listed after it.
        run.server.list("platformTypes").add(JsonParser.parseString("{\"typeName\":\"其他\",\"types\":[{\"typeName\":\"纸品\",\"typeId\":\"9101\"}]}"));
        TabsActivity tabs = home("商品管理");
        ((TabLayout) tabs.findViewById(R.id.tabs)).getTabAt(3).select();
        AppRun.settle();
        // On this page shangjia opens a confirm screen instead of changing the state at once.
        row(page(tabs, "10").getView(), "维达抽纸").findViewById(R.id.shangjia).performClick();
        ConfirmRoostActivity sale = AppRun.open(ConfirmRoostActivity.class, AppRun.started(ConfirmRoostActivity.class));
        assertTrue(text(sale).contains("维达抽纸"));
        // Waits for the batch rows so that the submit below runs against a filled form.
        batch(sale);
        sale.findViewById(R.id.confirm).performClick();
        // The platform category is the first thing required.
        assertEquals("请选平台分类", ShadowToast.getTextOfLatestToast());

        sale.findViewById(R.id.goodType).performClick();
        // Position 3 of the subcategory list is saved as 2101, not the same-named 9101 entry.
        // Position 2 of the shop categories is saved as typeId 3.
        pick(3);
        sale.findViewById(R.id.shopType).performClick();
        pick(2);
        sale.findViewById(R.id.confirm).performClick();
        assertEquals("有平台价未填写！", ShadowToast.getTextOfLatestToast());
        // Each batch row needs its own platform price. This product has two batches, and the
        // second one's 6.20 is checked on the server below.
        ViewGroup rows = sale.findViewById(R.id.layPriceSet);
        ((TextView) rows.getChildAt(0).findViewById(R.id.salePrice)).setText("6.50");
        ((TextView) rows.getChildAt(1).findViewById(R.id.salePrice)).setText("6.20");
        sale.findViewById(R.id.confirm).performClick();
        toast("提交成功！");

        JsonObject listed = product(105);
        // State "0": the product is now on the shelf.
        assertEquals("0", listed.get("state").getAsString());
        assertEquals(3, listed.get("typeId").getAsInt());
        assertEquals(2101, listed.get("productTypeId").getAsInt());
        assertEquals("6.20", listed.getAsJsonArray("batches").get(1).getAsJsonObject().get("salePrice").getAsString());
        assertTrue(AppRun.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // The listed product leaves the "10" page.
                return !AppRun.text(page(tabs, "10").getView()).contains("维达抽纸");
            }
        }));
    }

    @Test
    public void searchFindsTheShopsGoodsByKeyword() {
        MainActivity home = run.signIn();
        // This entry opens the search screen directly, not a tab screen.
        AppRun.withText(home.getWindow().getDecorView(), "搜索商品").performClick();
        SearchGoodsActivity search = AppRun.open(SearchGoodsActivity.class, AppRun.started(SearchGoodsActivity.class));
        // An empty keyword is refused with a toast.
        search.findViewById(R.id.confirm).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        type(search, R.id.searchText, "可乐");
        search.findViewById(R.id.confirm).performClick();
        assertTrue(AppRun.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // Results are split into three lists, each shown with a count. Here "可乐" finds one
                // product on the shelf and none in stock or off the shelf.
                return text(search).contains("已上架(1)");
            }
        }));
        assertTrue(text(search).contains("在库(0)") && text(search).contains("已下架(0)"));
        tap(search.findViewById(R.id.onShelfLv), "可口可乐 330ml 罐装");
        // The result row opens the edit screen with productId "101" passed as a string extra.
        assertEquals("101", AppRun.started(ShowEditGoodsActivity.class).getStringExtra("productId"));
        // An empty search is refused and leaves the earlier results in place, so the same row can
        // still be tapped.
        type(search, R.id.searchText, "");
        search.findViewById(R.id.confirm).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        tap(search.findViewById(R.id.onShelfLv), "可口可乐 330ml 罐装");
        assertEquals("101", AppRun.started(ShowEditGoodsActivity.class).getStringExtra("productId"));

        type(search, R.id.searchText, "维达");
        search.findViewById(R.id.confirm).performClick();
        assertTrue(AppRun.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return text(search).contains("在库(1)");
            }
        }));
        // In-stock results show each product's barcode.
        assertNotNull(row(search.findViewById(R.id.inStockLv), "条形码：6901236341285"));
    }

    @Test
    public void categoriesAreAddedEditedAndDeletedAndTheListsFollow() {
        TabsActivity tabs = home("商品管理");
        View goods = page(tabs, "0").getView();
        // Waits for the page's category list before opening the category manager.
        row(goods, "饮料");
        goods.findViewById(R.id.manageType).performClick();
        CustCommoTypeManger types = AppRun.open(CustCommoTypeManger.class, AppRun.started(CustCommoTypeManger.class));
        View list = types.findViewById(R.id.typeMangerList);
        // An existing category showing confirms that the manager's list has loaded.
        row(list, "日用品");

        types.findViewById(R.id.typeAddBut).performClick();
        CustCommoTypeAttribute add = AppRun.open(CustCommoTypeAttribute.class, AppRun.started(CustCommoTypeAttribute.class));
        // Category name and rank (权值) are required, in that order.
        add.findViewById(R.id.typeButSubmit).performClick();
        assertEquals("请填写类型名称！", ShadowToast.getTextOfLatestToast());
        type(add, R.id.editTypeName, "酒水");
        add.findViewById(R.id.typeButSubmit).performClick();
        assertEquals("请填写权值！", ShadowToast.getTextOfLatestToast());
        type(add, R.id.editRank, "4");
        // settle lets the special-category options arrive before the picker opens. Position 2 is
        // saved as 新品推荐, as the server check below shows.
        AppRun.settle();
        add.findViewById(R.id.tv_select_specialtype).performClick();
        pick(2);
        add.findViewById(R.id.typeButSubmit).performClick();
        toast("提交成功！");
        assertTrue(add.isFinishing());
        // The form's dialog has to be closed by the time the form finishes.
        assertFalse(dialogOpen(add));
        assertEquals("新品推荐", run.server.find("shopTypes", "typeName", "酒水").get("specialShopTypeName").getAsString());
        assertNotNull(row(list, "酒水"));
        // The new category appears both in the manager's list and in the goods page's category
        // list.
        assertNotNull(row(goods, "酒水"));

        // editTv on the 零食 row opens the form, which shows that category's special category, 今日特价.
        row(list, "零食").findViewById(R.id.editTv).performClick();
        CustCommoTypeAttribute edit;
        // The server answers slowly: the user closes the loading dialog and submits before the special categories come.
        synchronized (run.server.store) {
            edit = AppRun.open(CustCommoTypeAttribute.class, AppRun.started(CustCommoTypeAttribute.class));
            assertEquals("今日特价", ((TextView) edit.findViewById(R.id.tv_select_specialtype)).getText().toString());
            ShadowDialog.getLatestDialog().cancel();
            type(edit, R.id.editTypeName, "休闲零食");
            edit.findViewById(R.id.typeButSubmit).performClick();
        }
        // types is reassigned later, so the anonymous supplier captures this final copy.
        final CustCommoTypeManger firstTypes = types;
        // Submitting the edit finishes the first manager screen, which is why a new one is opened
        // below.
        assertTrue(AppRun.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return firstTypes.isFinishing();
            }
        }));
        assertNotNull(row(goods, "休闲零食"));
        assertFalse(dialogOpen(edit));
        // The special category shown when the form opened, 今日特价, is kept even though the options
        // never loaded.
        assertEquals("今日特价", run.server.find("shopTypes", "typeName", "休闲零食").get("specialShopTypeName").getAsString());

        // Opened with an explicit intent from the tab screen, since the earlier manager screen has
        // finished.
        types = AppRun.open(CustCommoTypeManger.class, new Intent(tabs, CustCommoTypeManger.class));
        View rows = types.findViewById(R.id.typeMangerList);
        row(rows, "日用品").findViewById(R.id.delTv).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Deleting asks for confirmation with 确定删除吗？.
        assertEquals("确定删除吗？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(AppRun.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return !AppRun.text(rows).contains("日用品");
            }
        }));
        // The category is gone from the server as well as from the list.
        assertNull(run.server.find("shopTypes", "typeName", "日用品"));
    }

    @Test
    public void theServersRefusalsShowItsMessage() {
        TabsActivity tabs = home("商品管理");
        View goods = page(tabs, "0").getView();
        View cola = row(goods, "可口可乐 330ml 罐装");
        // The row for product 101 stays on screen, but the product is removed from the server, so
        // later requests name a product that no longer exists.
        run.server.list("goods").remove(product(101));
        cola.findViewById(R.id.shangjia).performClick();
        // The shelf button's request is refused, and the server's message is shown as a toast.
        toast("商品不存在");
        // Clears recorded toasts so that the check below can only match a toast shown by the edit
        // screen.
        ShadowToast.reset();
        tap(goods, "可口可乐 330ml 罐装");
        ShowEditGoodsActivity edit = AppRun.open(ShowEditGoodsActivity.class, AppRun.started(ShowEditGoodsActivity.class));
        // The edit screen closes itself when its product cannot be loaded, after toasting the
        // server's message.
        assertTrue(AppRun.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return edit.isFinishing();
            }
        }));
        assertEquals("商品不存在", ShadowToast.getTextOfLatestToast());

        // The network fails while the goods page and the categories are pulled to refresh.
        goods.findViewById(R.id.manageType).performClick();
        CustCommoTypeManger types = AppRun.open(CustCommoTypeManger.class, AppRun.started(CustCommoTypeManger.class));
        row(types.findViewById(R.id.typeMangerList), "日用品");
        // The server stops only after the category list has loaded, so the refresh below is the
        // first request to fail.
        run.server.stop();
        SwipeRefreshLayout goodsSpinner = goods.findViewById(R.id.comrefreshLayout), typesSpinner = types.findViewById(R.id.refreshLayout);
        // Both spinners are turned on by hand, as a pull would, before each reload is called. Both
        // have to go off again once the failing requests end.
        goodsSpinner.setRefreshing(true);
        page(tabs, "0").onRefresh();
        typesSpinner.setRefreshing(true);
        types.onRefresh();
        assertTrue(AppRun.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return !goodsSpinner.isRefreshing() && !typesSpinner.isRefreshing();
            }
        }));
    }
}
