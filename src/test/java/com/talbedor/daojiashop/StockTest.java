/*
 * Drives the app's self-run product form and stock batch screens under Robolectric against the
 * server held by AppRun, each test starting from a signed-in home screen. Helpers open the form or
 * batch screen through a product-list row button and wait for its first load. They fill fields,
 * list dialogs, date pickers and stock rows, and read results back from the screens' text or from
 * the server's "products" and "stockBatches" lists. Tests then check what was stored, which toast
 * was shown and whether the lists follow.
 */
package com.talbedor.daojiashop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talbedor.daojiashop.gallery.GalleryNewActivity;
import com.talbedor.daojiashop.gallery.RectangleActivity;
import com.talbedor.daojiashop.gallery.ThumbnailActivity;
import com.talbedor.daojiashop.stockmanger.AutoTrophyAddGoodsActivity;
import com.talbedor.daojiashop.stockmanger.NewAddStockActivity;
import com.talbedor.daojiashop.stockmanger.StockActivity;
import com.talbedor.daojiashop.utils.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Self-run products with their first stock, and a product's stock batches, opened as the product
 * list opens them for a self-run shop with stock (shop01).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class StockTest {
    /**
     * Holds the server that each test reads and changes; a new one is made before each test.
     */
    private AppRun run;
    /**
     * The signed-in home screen whose product list every helper taps into.
     */
    private MainActivity home;

    @Before
    public void start() throws Exception {
        run = new AppRun();
        // Write access to external storage is granted before any screen opens; the gallery steps
        // below pick pictures that pictures later checks as files on the device.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home = run.signIn();
        // Every test assumes the signed-in shop has both flags at 1, so the setup fails first if
        // the account differs.
        assertTrue(UserInfo.getAutotrophy() == 1 && UserInfo.getOpen_kucun() == 1);
    }

    @After
    public void stop() {
        // JUnit runs this after each test, whether it passed or failed.
        run.server.stop();
    }

    /** The self-run product form from the product list: to add, or to edit the named product. */
    private AutoTrophyAddGoodsActivity form(String product) {
        AppRun.tapInProductList(home, product, R.id.Butedit);
        AutoTrophyAddGoodsActivity form = AppRun.open(AutoTrophyAddGoodsActivity.class, AppRun.started(AutoTrophyAddGoodsActivity.class));
        // The form counts as loaded once its type field shows text, which happens only after its
        // data has arrived.
        assertTrue(AppRun.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return text(form, R.id.tv_select_type).length() > 0;
            }
        }));
        AppRun.settle();
        return form;
    }

    /** The batches screen through the product list's "入库" button. */
    private StockActivity batches(String name) {
        AppRun.tapInProductList(home, name, R.id.replenishment);
        StockActivity screen = AppRun.open(StockActivity.class, AppRun.started(StockActivity.class));
        // The batch screen counts as loaded once its stock summary line shows text.
        assertTrue(AppRun.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return text(screen, R.id.stockNum).length() > 0;
            }
        }));
        return screen;
    }

    /**
     * Taps the batch list's new button and returns the add-batches screen, which starts with one
     * empty stock row.
     */
    private NewAddStockActivity newBatches(StockActivity list) {
        list.findViewById(R.id.newAdd).performClick();
        NewAddStockActivity screen = AppRun.open(NewAddStockActivity.class, AppRun.started(NewAddStockActivity.class));
        AppRun.settle();
        return screen;
    }

    private static String text(Activity screen, int id) {
        // The view must be a TextView or a subclass such as EditText, or the cast throws.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** Taps the field and picks the row of the list it opens. */
    private static void pick(View root, int id, int row) {
        root.findViewById(id).performClick();
        // The row index is zero-based into the list dialog the tap opened; settle lets the chosen
        // value reach the field.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(row);
        AppRun.settle();
    }

    /** The row's production date, picked this many days from today. */
    private static void pickDate(View row, int days) {
        row.findViewById(R.id.breachNo).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        LocalDate day = LocalDate.now().plusDays(days);
        // LocalDate months run 1 to 12 and DatePicker months 0 to 11, so a day in March is passed
        // as month 2.
        find(dialog.getWindow().getDecorView(), DatePicker.class).updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        // The pick only reaches the row when the positive button confirms it.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.settle();
    }

    /** Fills stock row i: purchase price (leaving it asks for the platform price), date, quantity, supplier. */
    private static View fillRow(Activity screen, int i, String buyPrice, String price, int days, String count, int supplier) {
        // Row i must already exist: row 0 is there when the screen opens, and each further row
        // comes from tapping addStockLayout.
        View row = ((LinearLayout) screen.findViewById(R.id.addlayout)).getChildAt(i);
        row.findViewById(R.id.purchasePrice).requestFocus();
        type(row, R.id.purchasePrice, buyPrice);
        row.findViewById(R.id.stock).requestFocus();
        // The platform price must appear as exactly the given string; in the first test a purchase
        // price of 4.00 must yield 5.00, so a differently formatted answer fails the wait.
        assertTrue(AppRun.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return price.equals(((TextView) row.findViewById(R.id.terracePrice)).getText().toString());
            }
        }));
        // The date is picked before the quantity and supplier, and a future date is already
        // toasted at this step.
        pickDate(row, days);
        type(row, R.id.stock, count);
        pick(row, R.id.bug_name, supplier);
        return row;
    }

    private static <T extends View> T find(View root, Class<T> type) {
        // The search is depth-first with the root checked first, returning the first match or
        // null; pickDate uses the result without a null check.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    /** Taps the grid's add cell, "图库" in the sheet, then the gallery's first picture and "完成". */
    private static void fromGallery(Activity form, int grid, Class<? extends Activity> gallery) {
        GridView cells = form.findViewById(grid);
        // The last child is the add cell, and its index is passed as both position and id.
        int last = cells.getChildCount() - 1;
        cells.performItemClick(cells.getChildAt(last), last, last);
        // Index 2 of the sheet that opens is the gallery entry.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        Intent open = AppRun.started(gallery);
        Activity screen = AppRun.open(gallery, open);
        RecyclerView pictures = screen.findViewById(R.id.recyclist);
        assertTrue(AppRun.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return pictures.getChildCount() > 0;
            }
        }));
        pictures.getChildAt(0).performClick();
        ((Toolbar) screen.findViewById(R.id.cab_stub)).getMenu().performIdentifierAction(R.id.done, 0);
        // Robolectric does not hand the gallery's result back by itself, so the result code and
        // intent it set on done are delivered to the form as the answer to the intent that opened
        // it.
        shadowOf(form).receiveResult(open, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertTrue(AppRun.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // The pick counts as applied once exactly one picture in that grid exists as a
                // file.
                return pictures(form, grid) == 1;
            }
        }));
    }

    /** How many of the grid's pictures are on the device. */
    private static int pictures(Activity form, int grid) {
        int n = 0;
        ListAdapter cells = ((GridView) form.findViewById(grid)).getAdapter();
        // Each item is read as a file path. An index the adapter cannot serve ends the count, so
        // with a count of 2 where item 0 is an existing file and item 1 throws, the result is 1.
        for (int i = 0; i < cells.getCount(); i++)
            try {
                if (new File((String) cells.getItem(i)).isFile()) n++;
            } catch (IndexOutOfBoundsException addCell) {
                break;
            }
        return n;
    }

    private static List<String> rows(StockActivity screen) {
        List<String> out = new ArrayList<>();
        ListView list = screen.findViewById(R.id.stocklist);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            out.add(AppRun.text(list.getAdapter().getView(i, null, list)).trim().replace('\n', ' '));
        return out;
    }

    /**
     * Keeps the server's batches whose productId matches as a string, in server order.
     */
    private List<JsonObject> stored(String productId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : run.server.list("stockBatches"))
            if (e.getAsJsonObject().get("productId").getAsString().equals(productId)) out.add(e.getAsJsonObject());
        return out;
    }

    @Test
    public void creatingASelfRunProductWithItsFirstStockMakesItAndItsStockAppear() {
        // A platform subcategory named as 果汁 in another group.
        run.server.list("platformTypes").add(JsonParser.parseString("{\"typeName\":\"其他\",\"types\":[{\"typeName\":\"果汁\",\"typeId\":\"9102\"}]}"));
        // A null product opens the form empty, to add a product.
        AutoTrophyAddGoodsActivity form = form(null);
        assertEquals("新增商品", text(form, R.id.txtTitle));
        type(form.getWindow().getDecorView(), R.id.editName, "鲜榨橙汁");
        type(form.getWindow().getDecorView(), R.id.editText3, "6970000000021");
        fromGallery(form, R.id.smallLogoGridView, ThumbnailActivity.class);
        fromGallery(form, R.id.logoGridView, GalleryNewActivity.class);
        View screen = form.getWindow().getDecorView();
        pick(screen, R.id.tv_select_type, 0);
        form.findViewById(R.id.tvSubmit).performClick();
        // Submitting before the platform category is picked is refused with this toast.
        assertEquals("请选择平台分类！", ShadowToast.getTextOfLatestToast());
        // The stored productTypeId asserted below is 1102, not the 9102 added above, so the picked
        // keyword is not stored under the other group's id.
        pick(screen, R.id.addkey, 1);
        pick(screen, R.id.limitBuy, 2);
        pick(screen, R.id.scareBuy, 3);
        type(screen, R.id.safetyDay, "7");
        pick(screen, R.id.tv_select_type_day, 2);
        // The rows hold 20 and 6 units, which is why the batch screen later shows a current stock
        // of 26.
        fillRow(form, 0, "4.00", "5.00", -1, "20", 0);
        form.findViewById(R.id.addStockLayout).performClick();
        // This row is dated one day ahead so the first submit is refused; it is moved to two days
        // back before the second submit.
        View second = fillRow(form, 1, "4.20", "5.25", 1, "6", 1);
        fromGallery(form, R.id.picGridView, RectangleActivity.class);
        form.findViewById(R.id.tvSubmit).performClick();
        assertTrue(AppRun.waitForToast("生产日期不能晚于今天"));
        ((GridView) form.findViewById(R.id.picGridView)).getChildAt(0).findViewById(R.id.ivDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        pickDate(second, -2);
        form.findViewById(R.id.tvSubmit).performClick();

        assertTrue(AppRun.waitForToast("提交成功！"));
        assertEquals(2, shadowOf(form).getResultCode());
        JsonObject added = run.server.find("products", "name", "鲜榨橙汁");
        assertEquals("1", added.get("shopId").getAsString());
        assertEquals("1", added.get("typeId").getAsString());
        assertEquals("果汁", added.get("keywords").getAsString());
        // The price asserted below is the second row's platform price, 5.25, not the first row's
        // 5.00.
        assertEquals("1102", added.get("productTypeId").getAsString());
        assertEquals("2", added.get("limitBuy").getAsString());
        assertEquals("3", added.get("autoStock").getAsString());
        assertEquals("7", added.get("lifetime").getAsString());
        assertEquals("0", added.get("lifeState").getAsString());
        assertEquals("5.25", added.get("price").getAsString());
        assertEquals("", added.get("pic1").getAsString());
        for (String slot : new String[]{"thumb", "logo1"}) {
            String url = added.get(slot).getAsString();
            // Each picture URL ends in the file name under which the server kept the uploaded
            // bytes, and those bytes must not be empty.
            assertTrue(run.server.files.get(url.substring(url.lastIndexOf('/') + 1)).length > 0);
        }
        StockActivity stock = batches("鲜榨橙汁");
        assertEquals("当前库存26 支付中0 已售0", text(stock, R.id.stockNum));
        assertEquals(2, rows(stock).size());
        // Supplier row 0 was picked for the first row, so the first stored batch carries that
        // supplier's name.
        assertEquals("华润饮料批发", stored(added.get("id").getAsString()).get(0).get("supplierName").getAsString());
    }

    @Test
    public void editingASelfRunProductSavesTheChange() {
        AutoTrophyAddGoodsActivity form = form("可口可乐 500ml");
        // Both pictures of the product must be loaded as files before the form is checked.
        assertTrue(AppRun.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return pictures(form, R.id.smallLogoGridView) == 1 && pictures(form, R.id.logoGridView) == 1;
            }
        }));
        assertEquals("编辑商品", text(form, R.id.txtTitle));
        assertEquals("可口可乐 500ml", text(form, R.id.editName));
        assertEquals("饮料", text(form, R.id.tv_select_type));
        assertEquals("碳酸饮料", text(form, R.id.addkey));
        assertEquals("月", text(form, R.id.tv_select_type_day));
        // The stock rows are hidden when editing, and the stock of 48 asserted below stays as it
        // was.
        assertEquals(View.GONE, form.findViewById(R.id.stockLayout).getVisibility());
        View screen = form.getWindow().getDecorView();
        pick(screen, R.id.scareBuy, 4);
        type(screen, R.id.editName, "可口可乐 500ml 瓶装");
        form.findViewById(R.id.tvSubmit).performClick();

        assertTrue(AppRun.waitForToast("提交成功！"));
        JsonObject saved = run.server.find("products", "id", "1");
        assertEquals("可口可乐 500ml 瓶装", saved.get("name").getAsString());
        assertEquals("4", saved.get("autoStock").getAsString());
        assertEquals("48", saved.get("stock").getAsString());
        // Reopening the form under the new name checks that the picked daily limit of 4 is shown
        // from the saved product.
        assertEquals("每天限量4件", text(form("可口可乐 500ml 瓶装"), R.id.scareBuy));
    }

    @Test
    public void aProductsBatchesShowCurrentStockPayingAndSold() {
        StockActivity stock = batches("可口可乐 500ml");
        assertEquals("可口可乐 500ml", text(stock, R.id.textView3));
        assertEquals("当前库存48 支付中2 已售120", text(stock, R.id.stockNum));
        // The totals are the rows summed: stock 20 + 28 = 48, paying 2 + 0 = 2 and sold 90 + 30 =
        // 120.
        assertEquals("[生产日期 2024-05-01 库存20 支付中2 已售90, 生产日期 2024-06-10 库存28 支付中0 已售30]", rows(stock).toString());
    }

    @Test
    public void addingBatchesStoresThemAndTheListFollows() {
        StockActivity stock = batches("百事可乐 500ml");
        NewAddStockActivity add = newBatches(stock);
        assertEquals("百事可乐 500ml", text(add, R.id.editText4));
        fillRow(add, 0, "2.40", "3.00", -1, "10", 0);
        add.findViewById(R.id.addStockLayout).performClick();
        fillRow(add, 1, "2.30", "2.88", -3, "5", 1);
        add.findViewById(R.id.addStockaSub).performClick();

        assertTrue(AppRun.waitForToast("新增成功"));
        assertTrue(add.isFinishing());
        List<JsonObject> batches = stored("2");
        // Product 2 starts with one batch, so two added rows make three; the new ones are at
        // indexes 1 and 2.
        assertEquals(3, batches.size());
        // The batch number is stored as the production date in ISO form.
        assertEquals(LocalDate.now().minusDays(1).toString(), batches.get(1).get("batchNo").getAsString());
        assertEquals("2.40", batches.get(1).get("buyPice").getAsString());
        assertEquals("3.00", batches.get(1).get("pice").getAsString());
        assertEquals("2", batches.get(1).get("supplierId").getAsString());
        assertEquals("鲜丰果业", batches.get(2).get("supplierName").getAsString());
        // The list does not follow by itself; onRefresh asks for it again, and the summary grows
        // by 10 + 5 = 15 units.
        stock.onRefresh();
        assertTrue(AppRun.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return text(stock, R.id.stockNum).equals("当前库存45 支付中0 已售80");
            }
        }));
        assertEquals(3, rows(stock).size());
    }

    @Test
    public void aRefusedDateIsToldWhenPickedAndAgainOnSubmit() {
        NewAddStockActivity add = newBatches(batches("可口可乐 500ml"));
        fillRow(add, 0, "2.60", "3.25", 1, "10", 0);
        // A date one day ahead is toasted as soon as it is picked.
        assertEquals("生产日期不能晚于今天", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.addStockaSub).performClick();
        assertEquals("生产日期不能晚于今天", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.addStockLayout).performClick();
        fillRow(add, 1, "2.60", "3.25", -3, "5", 0);
        // The old toast is cleared so the assertion below sees only what this submit shows; a
        // valid second row does not lift the refusal of the first.
        ShadowToast.reset();
        add.findViewById(R.id.addStockaSub).performClick();
        assertEquals("生产日期不能晚于今天", ShadowToast.getTextOfLatestToast());
        AppRun.settle();
        // Product 1 still has only its two batches, so nothing was sent.
        assertEquals(2, stored("1").size());
    }

    @Test
    public void aSubmitAfterTheDatesCheckFailedIsLeftToTheServer() {
        NewAddStockActivity add = newBatches(batches("百事可乐 500ml"));
        View row = ((LinearLayout) add.findViewById(R.id.addlayout)).getChildAt(0);
        type(row, R.id.purchasePrice, "2.40");
        type(row, R.id.terracePrice, "3.00");
        type(row, R.id.stock, "10");
        pick(row, R.id.bug_name, 0);
        // The server is stopped after the fields are filled and before the date is picked, so the
        // submit must end in the request-failure toast rather than a local refusal.
        run.server.stop();
        pickDate(row, -1);
        ShadowToast.reset();
        add.findViewById(R.id.addStockaSub).performClick();
        assertTrue(AppRun.waitForToast("服务器请求失败，请稍后重试！"));
    }

    @Test
    public void aRefusedOrFailedLoadOfTheBatchesEndsTheLoading() {
        AppRun.tapInProductList(home, "百事可乐 500ml", R.id.replenishment);
        // The product is removed after the tap but before the screen opens, so its load request is
        // refused.
        run.server.list("products").remove(run.server.find("products", "id", "2"));
        loadEnds(AppRun.open(StockActivity.class, AppRun.started(StockActivity.class)));
        AppRun.tapInProductList(home, "可口可乐 500ml", R.id.replenishment);
        // With the server stopped the second load fails outright and shows the failure toast.
        run.server.stop();
        loadEnds(AppRun.open(StockActivity.class, AppRun.started(StockActivity.class)));
        assertEquals("服务器请求失败，请稍后重试！", ShadowToast.getTextOfLatestToast());
    }

    /** The screen's loading dialog and pull-down spinner stop once its request is over. */
    private static void loadEnds(StockActivity screen) {
        assertTrue(AppRun.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // This needs the screen to have shown a dialog; getLatestDialog returns null
                // otherwise.
                return !ShadowDialog.getLatestDialog().isShowing() && !((SwipeRefreshLayout) screen.findViewById(R.id.srfl)).isRefreshing();
            }
        }));
    }

    @Test
    public void emptyFieldsGiveTheCodesMessages() {
        NewAddStockActivity add = newBatches(batches("可口可乐 500ml"));
        View row = ((LinearLayout) add.findViewById(R.id.addlayout)).getChildAt(0);
        row.findViewById(R.id.purchasePrice).requestFocus();
        // Moving focus out of the empty purchase price gives the first message without any typing.
        row.findViewById(R.id.stock).requestFocus();
        assertEquals("请输入进货价格", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.addStockaSub).performClick();
        assertEquals("请填写进货的价格", ShadowToast.getTextOfLatestToast());
        // An empty quantity gets past the price and date checks and stops at the quantity message.
        fillRow(add, 0, "2.60", "3.25", -1, "", 0);
        add.findViewById(R.id.addStockaSub).performClick();
        assertEquals("请填写库存数量", ShadowToast.getTextOfLatestToast());
        // Product 1 still has only its two batches after the refused submits.
        assertEquals(2, stored("1").size());

        AutoTrophyAddGoodsActivity form = form(null);
        form.findViewById(R.id.tvSubmit).performClick();
        assertEquals("请填写商品名称！", ShadowToast.getTextOfLatestToast());
        type(form.getWindow().getDecorView(), R.id.editName, "鲜榨橙汁");
        form.findViewById(R.id.tvSubmit).performClick();
        assertEquals("请添加商品缩略图", ShadowToast.getTextOfLatestToast());
        // The refused form submits leave the server's five products unchanged.
        assertEquals(5, run.server.list("products").size());
    }
}
