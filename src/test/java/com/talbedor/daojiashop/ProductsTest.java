/*
 * Tests CustCommoAddActivity, the product form, under Robolectric against the server that AppRun
 * holds. The form is always reached as shop02 from the product list: form(null) gives the add
 * title and a named product gives the edit title. Child screens (the scanner, the album, the
 * picture viewer and three galleries) are opened from the intent the form started and driven by
 * hand. Their result code and intent are then fed back with receiveResult, because Robolectric
 * does not deliver activity results between activities. Outcomes are checked in the form's fields,
 * in its picture grids (as files on the device), in toasts and in the server's records.
 */
package com.talbedor.daojiashop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.luck.picture.lib.PictureSelectorActivity;
import com.talbedor.daojiashop.customer.CustCommoAddActivity;
import com.talbedor.daojiashop.gallery.GalleryNewActivity;
import com.talbedor.daojiashop.gallery.RectangleActivity;
import com.talbedor.daojiashop.gallery.ThumbnailActivity;
import com.talbedor.daojiashop.pictureselect.PlusImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The product form (add, edit, pictures from the album, the viewer and the picture server's three
 * galleries, barcode scan, dates), opened the way the product list opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductsTest {
    /**
     * A new AppRun is built for each test, and its server is stopped after each test.
     */
    private AppRun run;

    @Before
    public void start() throws Exception {
        run = new AppRun();
        // Granted before every test, so code that checks storage access sees it allowed; fromAlbum
        // writes a real file into the public pictures directory.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stop() {
        run.server.stop();
    }

    /** Signs in as the shop that is not self-run and opens the form from the product list: to add, or to edit the named product. */
    private static CustCommoAddActivity form(String product) {
        // Sign-in goes through typeLogin with the second shop's account, so products added here
        // must carry shopId "2".
        AppRun.typeLogin("shop02", "654321");
        MainActivity home = AppRun.open(MainActivity.class, AppRun.started(MainActivity.class));
        AppRun.tapInProductList(home, product, R.id.Butedit);
        CustCommoAddActivity form = AppRun.open(CustCommoAddActivity.class, AppRun.started(CustCommoAddActivity.class));
        // Waiting until the category field has text keeps the later picks and submits from acting
        // on a form that is not yet filled.
        assertTrue(AppRun.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return text(form, R.id.tv_select_type).length() > 0;
            }
        }));
        return form;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Taps the field and picks the row of the list it opens. */
    private static void pick(Activity form, int id, int row) {
        form.findViewById(id).performClick();
        // clickOnItem picks the row at that index in the latest AlertDialog's list; settling lets
        // any work queued by the choice run before the next step.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(row);
        AppRun.settle();
    }

    /** Taps the grid's last cell (the add cell) and the row of the source sheet (1 album, 2 gallery). */
    private static void addPicture(Activity form, int grid, int source) {
        GridView cells = form.findViewById(grid);
        // With an empty grid, last is 0 and the only child is the add cell; nothing is settled
        // here, so callers read the started activity or the toast right after.
        int last = cells.getChildCount() - 1;
        cells.performItemClick(cells.getChildAt(last), last, last);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(source);
    }

    /** The sorted file names of the grid's pictures that are on the device (not those still downloading). */
    private static List<String> pictures(Activity form, int grid) {
        List<String> names = new ArrayList<>();
        ListAdapter cells = ((GridView) form.findViewById(grid)).getAdapter();
        // The adapter's items are file paths; an index for which getItem throws
        // IndexOutOfBoundsException ends the scan.
        for (int i = 0; i < cells.getCount(); i++)
            try {
                File picture = new File((String) cells.getItem(i));
                // Paths that are not yet files are skipped, so polling the list's size waits for
                // downloads to finish.
                if (picture.isFile()) names.add(picture.getName());
            } catch (IndexOutOfBoundsException addCell) {
                break;
            }
        // Passing null to sort uses natural String order, so expected lists are written in
        // alphabetical order.
        names.sort(null);
        return names;
    }

    /** The device holds one picture; the album shows it, the user chooses it and confirms. */
    private void fromAlbum(Activity form, int grid) throws Exception {
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "cola.png");
        picture.getParentFile().mkdirs();
        // Copies one of the server's gallery files into the public pictures directory, so a real
        // file exists at the path that the media query returns.
        Files.write(picture.toPath(), run.server.files.get("gallery_cola.png"));
        // Every query under the MediaStore authority returns the same single row: the path goes in
        // the first requested column and image/png in the second. MatrixCursor.addRow throws if
        // the caller asked for any number of columns other than two.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
                MatrixCursor rows = new MatrixCursor(columns);
                rows.addRow(new Object[]{picture.getPath(), "image/png"});
                return rows;
            }

            public boolean onCreate() {
                return true;
            }

            // These ContentProvider methods are abstract and must be implemented; here they do
            // nothing.
            public String getType(Uri uri) {
                return null;
            }

            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            public int delete(Uri uri, String where, String[] args) {
                return 0;
            }

            public int update(Uri uri, ContentValues values, String where, String[] args) {
                return 0;
            }
        });
        // Row 1 of the source sheet opens the album.
        addPicture(form, grid, 1);
        Intent open = AppRun.started(PictureSelectorActivity.class);
        PictureSelectorActivity album = AppRun.open(PictureSelectorActivity.class, open);
        GridView cells = find(album.getWindow().getDecorView(), GridView.class);
        // The album's first grid cell is the only picture; tapping it selects the picture, and the
        // button labelled 完成 confirms.
        cells.performItemClick(cells.getChildAt(0), 0, 0);
        AppRun.withText(album.getWindow().getDecorView(), "完成").performClick();
        // The album's result is handed to the form as the reply to the request whose intent was
        // captured above.
        shadowOf(form).receiveResult(open, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
    }

    private static <T extends View> T find(View root, Class<T> type) {
        // Depth-first and pre-order: returns the root when it matches, otherwise the first match
        // among the children in index order, or null if there is none.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    /** A 640x480 NV21 camera frame, white, with the code as an EAN-13 barcode drawn by zxing (none if null). */
    private static byte[] frame(String code) throws Exception {
        // NV21 holds a full Y plane (640 × 480 = 307200 bytes) followed by interleaved chroma at a
        // quarter of that size twice over (153600 bytes), 460800 bytes in all; filling with 255
        // makes the Y plane white.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        Arrays.fill(frame, (byte) 255);
        if (code != null) {
            // Requests a 400 × 160 EAN-13 bit matrix for the code.
            BitMatrix bars = new MultiFormatWriter().encode(code, BarcodeFormat.EAN_13, 400, 160);
            for (int y = 0; y < bars.getHeight(); y++)
                for (int x = 0; x < bars.getWidth(); x++)
                    if (bars.get(x, y)) frame[(y + 160) * 640 + x + 120] = 0;
        }
        return frame;
    }

    /** Opens the gallery, taps the pictures at these rows once listed, then the bar's "完成". */
    private static void choose(Activity form, Intent open, Class<? extends Activity> screen, int... rows) {
        Activity gallery = AppRun.open(screen, open);
        RecyclerView grid = gallery.findViewById(R.id.recyclist);
        assertTrue(AppRun.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // Only the last row index is checked, so rows must be given in ascending order;
                // for rows 0 and 1, the grid needs at least 2 children.
                return grid.getChildCount() > rows[rows.length - 1];
            }
        }));
        for (int row : rows) grid.getChildAt(row).performClick();
        // The toolbar title must count the selections; for example, two rows give "已选择 2 张".
        assertEquals("已选择 " + rows.length + " 张", ((Toolbar) gallery.findViewById(R.id.cab_stub)).getTitle().toString());
        ((Toolbar) gallery.findViewById(R.id.cab_stub)).getMenu().performIdentifierAction(R.id.done, 0);
        shadowOf(form).receiveResult(open, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
    }

    @Test
    public void addingAProductWithPicturesBarcodeAndDateStoresIt() throws Exception {
        // A platform subcategory named as 碳酸饮料 in another group.
        run.server.list("platformTypes").add(JsonParser.parseString("{\"typeName\":\"其他\",\"types\":[{\"typeName\":\"碳酸饮料\",\"typeId\":\"9101\"}]}"));
        CustCommoAddActivity form = form(null);
        assertEquals("新增商品", text(form, R.id.txtTitle));
        // The scan button starts CommonScanActivity; its preview callback is then called by hand
        // with synthetic frames and a null camera.
        form.findViewById(R.id.tvScanCode).performClick();
        Intent open = AppRun.started(CommonScanActivity.class);
        CommonScanActivity scanner = AppRun.open(CommonScanActivity.class, open);
        // A blank frame holds no code, so the scanner keeps running.
        scanner.onPreviewFrame(frame(null), null);
        assertFalse(scanner.isFinishing());
        scanner.onPreviewFrame(frame("6901939621257"), null);
        // The frame with the barcode makes the scanner produce a result, which goes back to the
        // form; the form then fills the name field from the scanned code.
        shadowOf(form).receiveResult(open, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertTrue(AppRun.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return text(form, R.id.editName).equals("可口可乐 330ml");
            }
        }));
        assertEquals("6901939621257", text(form, R.id.editoScanCode));
        // Category row 1 and limit row 0; the prices are typed as text, and the server later holds
        // them exactly as typed, so 3.20 keeps its trailing zero.
        pick(form, R.id.tv_select_type, 1);
        pick(form, R.id.addkey, 0);
        type(form, R.id.purchasePrice, "2.50");
        type(form, R.id.editPrice, "3.20");
        type(form, R.id.editStock, "24");
        form.findViewById(R.id.manufacturedate).performClick();
        // The date dialog is confirmed without change; the date shown is captured and must match
        // batchNo and the yyyy-mm-dd pattern.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.settle();
        String date = text(form, R.id.manufacturedate);
        type(form, R.id.safetyDay, "12");
        pick(form, R.id.tv_select_type_day, 1);
        // One album picture goes into the thumbnail grid and one into the logo grid; the thumb and
        // logo1 fields must then both name files that the server holds.
        fromAlbum(form, R.id.smallLogoGridView);
        fromAlbum(form, R.id.logoGridView);
        form.findViewById(R.id.Butsubmit).performClick();

        assertTrue(AppRun.waitForToast("提交成功！"));
        // The form finishes with result code 2 after a successful submit.
        assertEquals(2, shadowOf(form).getResultCode());
        JsonObject added = run.server.find("products", "name", "可口可乐 330ml");
        assertEquals("2", added.get("shopId").getAsString());
        assertEquals("2", added.get("typeId").getAsString());
        assertEquals("6901939621257", added.get("code").getAsString());
        assertEquals("1101", added.get("productTypeId").getAsString());
        assertEquals("3.20", added.get("price").getAsString());
        assertEquals("2.50", added.get("buyPrice").getAsString());
        assertTrue(date.matches("\\d{4}-\\d{2}-\\d{2}"));
        assertEquals(date, added.get("batchNo").getAsString());
        assertEquals("1", added.get("lifeState").getAsString());
        for (String slot : new String[]{"thumb", "logo1"}) {
            String url = added.get(slot).getAsString();
            // The key is the URL's last path segment: ".../a.png" gives "a.png", which must map to
            // non-empty bytes in the server's file map.
            assertTrue(run.server.files.get(url.substring(url.lastIndexOf('/') + 1)).length > 0);
        }
    }

    @Test
    public void editingOpensTheProductFilledInAndSavesTheChange() {
        CustCommoAddActivity form = form("鲜榨橙汁 300ml");
        // Editing downloads the product's three pictures; the wait ends only when each grid has
        // its file on disk.
        assertTrue(AppRun.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return pictures(form, R.id.smallLogoGridView).size() == 1
                        && pictures(form, R.id.logoGridView).size() == 1 && pictures(form, R.id.picGridView).size() == 1;
            }
        }));
        assertEquals("编辑商品", text(form, R.id.txtTitle));
        assertEquals("6970000000014", text(form, R.id.editoScanCode));
        assertEquals("鲜榨橙汁 300ml", text(form, R.id.editName));
        assertEquals("饮料", text(form, R.id.tv_select_type));
        assertEquals("9.90", text(form, R.id.editPrice));
        assertEquals("每人每天限购2件", text(form, R.id.tv_limitBuy));
        assertEquals("天", text(form, R.id.tv_select_type_day));
        assertEquals(Arrays.asList("gallery_juice_thumb.png"), pictures(form, R.id.smallLogoGridView));
        assertEquals(Arrays.asList("gallery_juice.png"), pictures(form, R.id.logoGridView));
        // Only the price changes; the name and stock must come back unchanged, and pic1 must still
        // name an uploaded file.
        type(form, R.id.editPrice, "10.50");
        form.findViewById(R.id.Butsubmit).performClick();

        assertTrue(AppRun.waitForToast("提交成功！"));
        JsonObject saved = run.server.find("products", "id", "4");
        assertEquals("10.50", saved.get("price").getAsString());
        assertEquals("鲜榨橙汁 300ml", saved.get("name").getAsString());
        assertEquals("15", saved.get("stock").getAsString());
        assertTrue(saved.get("pic1").getAsString().endsWith("_pic1.png"));
        // The count stays at 5, so an edit updates the existing product rather than adding one.
        assertEquals(5, run.server.list("products").size());
    }

    @Test
    public void theThreeGalleriesListThePictureServersPicturesAndReturnThePickedOnes() {
        CustCommoAddActivity form = form(null);
        // The typed name is passed to the thumbnail gallery as its keywords extra.
        type(form, R.id.editName, "可乐");
        addPicture(form, R.id.smallLogoGridView, 2);
        Intent open = AppRun.started(ThumbnailActivity.class);
        assertEquals("可乐", open.getStringExtra("keywords"));
        choose(form, open, ThumbnailActivity.class, 0);
        assertTrue(AppRun.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return pictures(form, R.id.smallLogoGridView).size() == 1;
            }
        }));
        addPicture(form, R.id.logoGridView, 2);
        // The logo gallery takes two picks, rows 0 and 1, which gives two logo files.
        choose(form, AppRun.started(GalleryNewActivity.class), GalleryNewActivity.class, 0, 1);
        assertTrue(AppRun.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return pictures(form, R.id.logoGridView).size() == 2;
            }
        }));
        addPicture(form, R.id.picGridView, 2);
        open = AppRun.started(RectangleActivity.class);
        // The rectangle gallery receives cat_id "102," with a trailing comma.
        assertEquals("102,", open.getStringExtra("cat_id"));
        choose(form, open, RectangleActivity.class, 0);
        assertTrue(AppRun.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return pictures(form, R.id.picGridView).size() == 1;
            }
        }));

        assertEquals(Arrays.asList("gallery_cola_thumb.png"), pictures(form, R.id.smallLogoGridView));
        assertEquals(Arrays.asList("gallery_cola.png", "gallery_pepsi.png"), pictures(form, R.id.logoGridView));
        assertEquals(Arrays.asList("gallery_pepsi_d1.png"), pictures(form, R.id.picGridView));
    }

    /** Opens the gallery; its request fails, which it tells, and its loading dialog closes. */
    private static void failsAndClosesItsLoading(Class<? extends Activity> screen) {
        // Counting toasts before the gallery opens makes the wait end only on a new toast, not on
        // one left over from earlier.
        int toasts = ShadowToast.shownToastCount();
        AppRun.open(screen, AppRun.started(screen));
        assertTrue(AppRun.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return ShadowToast.shownToastCount() > toasts;
            }
        }));
        assertEquals("网络连接失败！", ShadowToast.getTextOfLatestToast());
        // The latest dialog is the gallery's loading dialog, which must be dismissed once the
        // failure is reported.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withTheNetworkLostTheGalleriesSaySoAndCloseTheirLoading() {
        CustCommoAddActivity form = form(null);
        type(form, R.id.editName, "可乐");
        addPicture(form, R.id.logoGridView, 2);
        // A logo is picked while the server is up, because the picture grid's gallery refuses to
        // open without one (the message is checked in emptyRequiredFieldsGiveTheFormsMessages).
        choose(form, AppRun.started(GalleryNewActivity.class), GalleryNewActivity.class, 0);
        // With the server stopped, the next two galleries' requests fail.
        run.server.stop();
        addPicture(form, R.id.smallLogoGridView, 2);
        failsAndClosesItsLoading(ThumbnailActivity.class);
        addPicture(form, R.id.picGridView, 2);
        failsAndClosesItsLoading(RectangleActivity.class);
    }

    @Test
    public void aPictureRemovedAfterTheServerRefusedASaveIsNotSentAgain() {
        CustCommoAddActivity form = form("鲜榨橙汁 300ml");
        assertTrue(AppRun.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return pictures(form, R.id.picGridView).size() == 1;
            }
        }));
        AppRun.settle();
        JsonObject drinks = run.server.find("shopTypes", "typeName", "饮料");
        // Without the category's shop type on the server, the submit is refused with 请选择商品分类; the
        // type is put back before the retry, so the two submits differ only in the removed
        // picture.
        run.server.list("shopTypes").remove(drinks);
        form.findViewById(R.id.Butsubmit).performClick();
        assertTrue(AppRun.waitForToast("请选择商品分类"));
        run.server.list("shopTypes").add(drinks);
        GridView pics = form.findViewById(R.id.picGridView);
        // Tapping the first picture cell opens the viewer on that picture; deleting it and
        // confirming sends a result back to the form.
        pics.performItemClick(pics.getChildAt(0), 0, 0);
        Intent open = AppRun.started(PlusImageActivity.class);
        PlusImageActivity viewer = AppRun.open(PlusImageActivity.class, open);
        viewer.findViewById(R.id.plusDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.settle();
        shadowOf(form).receiveResult(open, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
        form.findViewById(R.id.Butsubmit).performClick();
        assertTrue(AppRun.waitForToast("提交成功！"));
        // pic1 is stored empty, so the picture's earlier upload is not reused.
        assertEquals("", run.server.find("products", "id", "4").get("pic1").getAsString());
    }

    @Test
    public void aPictureDeletedInTheViewerLeavesTheForm() {
        CustCommoAddActivity form = form("鲜榨橙汁 300ml");
        assertTrue(AppRun.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return pictures(form, R.id.logoGridView).size() == 1;
            }
        }));
        GridView logos = form.findViewById(R.id.logoGridView);
        logos.performItemClick(logos.getChildAt(0), 0, 0);
        Intent open = AppRun.started(PlusImageActivity.class);
        PlusImageActivity viewer = AppRun.open(PlusImageActivity.class, open);
        // The viewer shows its position as "1/1" for the only logo.
        assertEquals("1/1", text(viewer, R.id.plusPosition));
        viewer.findViewById(R.id.plusDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.settle();
        shadowOf(form).receiveResult(open, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
        // After the delete, the logo grid holds no files.
        assertEquals(new ArrayList<String>(), pictures(form, R.id.logoGridView));

        form.findViewById(R.id.Butsubmit).performClick();
        // The message is read without waiting, so the check on submit runs before the click
        // returns.
        assertEquals("请添加商品图标！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyRequiredFieldsGiveTheFormsMessages() {
        CustCommoAddActivity form = form(null);
        // The checks come in a fixed order. On submit, the name is checked first. The thumbnail
        // gallery also needs a name. The picture gallery needs a logo. Once a name is typed, the
        // missing thumbnail is reported. The product count stays at 5 throughout.
        form.findViewById(R.id.Butsubmit).performClick();
        assertEquals("请填写商品名称！", ShadowToast.getTextOfLatestToast());
        addPicture(form, R.id.smallLogoGridView, 2);
        assertEquals("请填写商品名称", ShadowToast.getTextOfLatestToast());
        addPicture(form, R.id.picGridView, 2);
        assertEquals("请先从图库选择商品图标", ShadowToast.getTextOfLatestToast());
        type(form, R.id.editName, "可乐");
        form.findViewById(R.id.Butsubmit).performClick();
        assertEquals("请添加商品缩略图！", ShadowToast.getTextOfLatestToast());
        assertEquals(5, run.server.list("products").size());
    }

    @Test
    public void aKeywordWithoutPicturesIsToldAndTheGalleryCloses() {
        CustCommoAddActivity form = form(null);
        type(form, R.id.editName, "矿泉水");
        addPicture(form, R.id.smallLogoGridView, 2);
        ThumbnailActivity gallery = AppRun.open(ThumbnailActivity.class, AppRun.started(ThumbnailActivity.class));
        // A keyword with no pictures on the picture server makes the thumbnail gallery show a
        // toast and finish itself.
        assertTrue(AppRun.waitForToast("没有找到“矿泉水”的图片"));
        assertTrue(gallery.isFinishing());
    }
}
