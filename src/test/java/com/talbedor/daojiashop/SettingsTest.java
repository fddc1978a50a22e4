/*
 * Tests the shop settings screens reached from the home screen after run.signIn: profile, notice,
 * business hours, password, product copying, delivery amounts and withdrawal records. Each test
 * taps a home-screen entry, edits fields, submits, and checks the toast and the matching server
 * record: shops, accounts, sets, products or draws. Child screens are opened from the intent their
 * parent started, and the system picker's result is fed back with receiveResult.
 * submitWithoutBaseUrl clears DataInfo.URL around a single submit to check that a screen then
 * leads to sign-in and reports no failed request.
 */
package com.talbedor.daojiashop;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talbedor.daojiashop.distributioncosts.DistributionCostsActivity;
import com.talbedor.daojiashop.distributioncosts.DoggyDagPriceActivity;
import com.talbedor.daojiashop.distributioncosts.StartPriceActivity;
import com.talbedor.daojiashop.functionmanage.NoiceActivity;
import com.talbedor.daojiashop.functionmanage.PasswordChangeActivity;
import com.talbedor.daojiashop.functionmanage.ShopCopyActivity;
import com.talbedor.daojiashop.functionmanage.ShopMangeActivity;
import com.talbedor.daojiashop.functionmanage.WithdrawalsInfo;
import com.talbedor.daojiashop.functionmanage.businessHourActivity;
import com.talbedor.daojiashop.utils.DataInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private AppRun run;
    /**
     * Kept so open() can tap the home screen's entries, and so the password test can check that
     * the home screen finishes.
     */
    private MainActivity home;

    @Before
    public void start() throws Exception {
        run = new AppRun();
        home = run.signIn();
    }

    @After
    public void stop() {
        run.server.stop();
    }

    /**
     * Taps the home-screen entry with this text and opens the screen from the intent the tap
     * started.
     */
    private <T extends Activity> T open(String entry, Class<T> screen) {
        AppRun.withText(home.getWindow().getDecorView(), entry).performClick();
        return AppRun.open(screen, AppRun.started(screen));
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static boolean toast(String text) {
        // Waits until the latest toast equals the text, which covers toasts shown after a server
        // reply; if an equal toast is already the latest, the wait succeeds at once.
        return AppRun.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    private JsonObject shop() {
        // Read again on each call, so assertions see the server's current record for shop 1.
        return run.server.find("shops", "shopId", "1");
    }

    /** Sets the time in the latest picker dialog and confirms it. */
    private static void pickTime(int hour, int minute) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TimePicker picker = find(dialog.getWindow().getDecorView(), TimePicker.class).get(0);
        picker.setHour(hour);
        picker.setMinute(minute);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets work posted by the confirmation run before the field is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends View> List<T> find(View root, Class<T> type) {
        // Collects every match depth-first and pre-order, including the root; pickTime uses the
        // first TimePicker found.
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(find(((ViewGroup) root).getChildAt(i), type));
        return found;
    }

    @Test
    public void profileShowsTheShopAndSavesEditedFieldsAndANewLogo() throws Exception {
        ShopMangeActivity profile = open("店铺信息", ShopMangeActivity.class);
        int[] pictures = {R.id.imgLogo, R.id.imgpic1, R.id.imgpic3, R.id.imgpic4, R.id.imgpic5, R.id.imgpic6};
        // The wait ends only when all six image views hold a BitmapDrawable, meaning every profile
        // picture has loaded.
        assertTrue(AppRun.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                for (int id : pictures)
                    if (!(((ImageView) profile.findViewById(id)).getDrawable() instanceof BitmapDrawable)) return false;
                return true;
            }
        }));
        assertEquals("到家便利店", text(profile, R.id.editShopName));
        assertEquals("幸福路1号后门", text(profile, R.id.editaddress2));
        assertEquals("6228480012345678", text(profile, R.id.editbankNo));
        assertEquals("王店长", text(profile, R.id.editbankRealname));

        type(profile, R.id.editShopName, "到家便利店二店");
        type(profile, R.id.editbankNo, "6228480087654321");
        profile.findViewById(R.id.imgLogo).performClick();
        // Row 1 of the logo's source sheet starts an ACTION_PICK for a result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A real 20 × 20 PNG is written to a temporary directory; its bytes are kept to compare
        // with what the server stores.
        File picked = new File(Files.createTempDirectory("gallery").toFile(), "IMG_0001(1).png");
        ImageIO.write(new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB), "png", picked);
        byte[] logo = Files.readAllBytes(picked.toPath());
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // A width of 20 shows that the picked file was decoded into the logo view.
        assertEquals(20, ((BitmapDrawable) ((ImageView) profile.findViewById(R.id.imgLogo)).getDrawable()).getBitmap().getWidth());

        profile.findViewById(R.id.Butsubmit).performClick();
        assertTrue(toast("提交成功！"));
        assertEquals("到家便利店二店", shop().get("seller").getAsString());
        assertEquals("6228480087654321", shop().get("bankNo").getAsString());
        assertEquals("幸福路1号后门", shop().get("address2").getAsString());
        // The bytes the server stores under the shop's logo field must equal the picked file's
        // bytes exactly.
        assertArrayEquals(logo, run.server.files.get(shop().get("logo").getAsString()));
        assertTrue(profile.isFinishing());
        AppRun.settle();
        // The picked file must still exist after the submit and settle.
        assertTrue(picked.exists());
    }

    @Test
    public void noticeIsSavedAndShownAgain() {
        NoiceActivity notice = open("店铺公告", NoiceActivity.class);
        assertEquals("本店商品当日送达", text(notice, R.id.editNoice));
        type(notice, R.id.editNoice, "周一店休，订单顺延");
        notice.findViewById(R.id.Butsubmit).performClick();
        assertTrue(toast("操作成功！"));
        assertEquals("周一店休，订单顺延", shop().get("notice").getAsString());
        assertTrue(notice.isFinishing());
        // Reopening the screen shows the saved notice, read back from the server.
        assertEquals("周一店休，订单顺延", text(open("店铺公告", NoiceActivity.class), R.id.editNoice));
    }

    @Test
    public void businessHoursAndPreBookingDaysAreSaved() {
        businessHourActivity hours = open("营业时间", businessHourActivity.class);
        assertEquals("08:00:00", text(hours, R.id.busiBeginTime));
        assertEquals("可预约1天后订单", text(hours, R.id.select_preOpen));
        hours.findViewById(R.id.busiBeginTime).performClick();
        // A pick of 7:30 is stored as 07:30:00; the picker sets no seconds, so the stored time
        // ends in :00.
        pickTime(7, 30);
        hours.findViewById(R.id.busiEndTime).performClick();
        pickTime(21, 0);
        hours.findViewById(R.id.select_preOpen).performClick();
        // Item 3 of the pre-booking list shows 3 days and is stored as "3".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        assertEquals("可预约3天后订单", text(hours, R.id.select_preOpen));
        hours.findViewById(R.id.ButBusisubmit).performClick();
        assertTrue(toast("操作成功！"));
        assertEquals("07:30:00", shop().get("beginTime").getAsString());
        assertEquals("21:00:00", shop().get("endTime").getAsString());
        assertEquals("3", shop().get("preOpenDay").getAsString());
    }

    @Test
    public void endingBeforeTheStartIsRefusedWithARightMessage() {
        businessHourActivity hours = open("营业时间", businessHourActivity.class);
        hours.findViewById(R.id.busiEndTime).performClick();
        // An end of 07:00 against the loaded start of 08:00:00 is refused during the click, and
        // the stored end stays 22:00:00.
        pickTime(7, 0);
        hours.findViewById(R.id.ButBusisubmit).performClick();
        assertEquals("营业结束时间必须大于开始时间！", ShadowToast.getTextOfLatestToast());
        assertEquals("22:00:00", shop().get("endTime").getAsString());
    }

    @Test
    public void passwordChangesAndLeadsBackToSignIn() {
        PasswordChangeActivity change = open("修改密码", PasswordChangeActivity.class);
        type(change, R.id.editoldPassword, "123456");
        type(change, R.id.editNewPassword, "abc789");
        type(change, R.id.editConfirm, "abc789");
        change.findViewById(R.id.Butsubmit).performClick();
        // A successful change starts LoginActivity and finishes home; after that, the old password
        // fails and the new one reaches MainActivity.
        AppRun.started(LoginActivity.class);
        assertTrue(home.isFinishing());
        AppRun.typeLogin("shop01", "123456");
        assertTrue(toast("账号或密码错误"));
        AppRun.typeLogin("shop01", "abc789");
        AppRun.started(MainActivity.class);
    }

    @Test
    public void aWrongOldPasswordOrAnEmptyFieldIsRefused() {
        PasswordChangeActivity change = open("修改密码", PasswordChangeActivity.class);
        // With every field empty, the old-password message comes first.
        change.findViewById(R.id.Butsubmit).performClick();
        assertEquals("请输入旧密码！", ShadowToast.getTextOfLatestToast());
        type(change, R.id.editoldPassword, "000000");
        type(change, R.id.editNewPassword, "abc789");
        type(change, R.id.editConfirm, "abc789");
        change.findViewById(R.id.Butsubmit).performClick();
        assertTrue(toast("原密码错误"));
        // The stored password is unchanged and the screen stays open after a wrong old password.
        assertEquals("123456", run.server.find("accounts", "username", "shop01").get("pwd").getAsString());
        assertFalse(change.isFinishing());
    }

    /** Submits with no base URL (as after the app's process was restarted): sign-in opens and no request fails behind it. */
    private static void submitWithoutBaseUrl(Activity screen, int button) {
        // The static base URL is saved before the submit and restored after it, so later steps use
        // it again.
        String base = DataInfo.URL;
        int toasts = ShadowToast.shownToastCount();
        DataInfo.URL = null;
        screen.findViewById(button).performClick();
        AppRun.started(LoginActivity.class);
        AppRun.settle();
        DataInfo.URL = base;
        // An unchanged toast count shows that the submit reported no failed request.
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withNoBaseUrlTheSettingsLeadToSignInAndSendNothing() {
        submitWithoutBaseUrl(open("店铺公告", NoiceActivity.class), R.id.Butsubmit);
        submitWithoutBaseUrl(open("营业时间", businessHourActivity.class), R.id.ButBusisubmit);
        // These fields are filled with valid values, so no field check stops the submit before it
        // sees the missing URL.
        PasswordChangeActivity change = open("修改密码", PasswordChangeActivity.class);
        type(change, R.id.editoldPassword, "123456");
        type(change, R.id.editNewPassword, "abc789");
        type(change, R.id.editConfirm, "abc789");
        submitWithoutBaseUrl(change, R.id.Butsubmit);
        ShopCopyActivity copy = open("复制商品", ShopCopyActivity.class);
        type(copy, R.id.editUserName, "shop02");
        type(copy, R.id.editPassword, "654321");
        submitWithoutBaseUrl(copy, R.id.Butsubmit);
    }

    @Test
    public void copyingFromAnotherAccountCopiesItsProducts() {
        // The expected list is shop 1's products followed by shop 2's, in server list order; after
        // copying, shop 1's list must equal it.
        List<String> expected = products("1");
        expected.addAll(products("2"));
        ShopCopyActivity copy = open("复制商品", ShopCopyActivity.class);
        type(copy, R.id.editUserName, "shop02");
        type(copy, R.id.editPassword, "654321");
        copy.findViewById(R.id.Butsubmit).performClick();
        assertTrue(toast("操作成功！"));
        assertEquals(expected, products("1"));
    }

    /**
     * Each product becomes its name and price joined by a space: a name X with price 3.20 gives "X
     * 3.20".
     */
    private List<String> products(String shopId) {
        List<String> names = new ArrayList<>();
        for (JsonElement e : run.server.list("products"))
            if (e.getAsJsonObject().get("shopId").getAsString().equals(shopId))
                names.add(e.getAsJsonObject().get("name").getAsString() + " " + e.getAsJsonObject().get("price").getAsString());
        return names;
    }

    @Test
    public void copyingNeedsTheOtherAccountsNameAndRightPassword() {
        ShopCopyActivity copy = open("复制商品", ShopCopyActivity.class);
        copy.findViewById(R.id.Butsubmit).performClick();
        assertEquals("请输入用户名！", ShadowToast.getTextOfLatestToast());
        type(copy, R.id.editUserName, "shop02");
        // shop02's password is 654321 elsewhere in these tests, so 123456 must be refused.
        type(copy, R.id.editPassword, "123456");
        copy.findViewById(R.id.Butsubmit).performClick();
        assertTrue(toast("账号或密码错误"));
    }

    @Test
    public void minimumOrderAndDeliveryFeeAreSavedAndShownAgainAsTyped() {
        DistributionCostsActivity costs = open("配送设置", DistributionCostsActivity.class);
        // Settling first lets the costs screen finish loading before its rows are tapped.
        AppRun.settle();
        costs.findViewById(R.id.layStartPrice).performClick();
        StartPriceActivity start = AppRun.open(StartPriceActivity.class, AppRun.started(StartPriceActivity.class));
        // The server's start price shows as 8.5; after saving, the reopened screen shows 6.3
        // exactly as typed, not 6.30.
        assertEquals("8.5", text(start, R.id.writeStartPrice));
        type(start, R.id.writeStartPrice, "6.3");
        start.findViewById(R.id.submit).performClick();
        assertTrue(toast("操作成功！"));
        costs.findViewById(R.id.laydistributionCost).performClick();
        DoggyDagPriceActivity fee = AppRun.open(DoggyDagPriceActivity.class, AppRun.started(DoggyDagPriceActivity.class));
        assertEquals("3.0", text(fee, R.id.writePrice));
        type(fee, R.id.writePrice, "2.3");
        fee.findViewById(R.id.submit).performClick();
        assertTrue(toast("操作成功！"));

        costs = open("配送设置", DistributionCostsActivity.class);
        AppRun.settle();
        costs.findViewById(R.id.layStartPrice).performClick();
        assertEquals("6.3", text(AppRun.open(StartPriceActivity.class, AppRun.started(StartPriceActivity.class)), R.id.writeStartPrice));
        costs.findViewById(R.id.laydistributionCost).performClick();
        assertEquals("2.3", text(AppRun.open(DoggyDagPriceActivity.class, AppRun.started(DoggyDagPriceActivity.class)), R.id.writePrice));
    }

    @Test
    public void amountsEmptyOrBelowTheMinimumAreRefused() {
        DistributionCostsActivity costs = open("配送设置", DistributionCostsActivity.class);
        costs.findViewById(R.id.layStartPrice).performClick();
        StartPriceActivity start = AppRun.open(StartPriceActivity.class, AppRun.started(StartPriceActivity.class));
        // An empty field and a lone "." both give the enter-an-amount message.
        type(start, R.id.writeStartPrice, "");
        start.findViewById(R.id.submit).performClick();
        assertEquals("请输入起送价", ShadowToast.getTextOfLatestToast());
        type(start, R.id.writeStartPrice, "5.99");
        start.findViewById(R.id.submit).performClick();
        // 5.99 is below the 6.00 minimum; later, a fee of 1.5 is below the 2.00 minimum.
        assertEquals("起送价不能小于6.00元", ShadowToast.getTextOfLatestToast());
        type(start, R.id.writeStartPrice, ".");
        start.findViewById(R.id.submit).performClick();
        assertEquals("请输入起送价", ShadowToast.getTextOfLatestToast());
        costs.findViewById(R.id.laydistributionCost).performClick();
        DoggyDagPriceActivity fee = AppRun.open(DoggyDagPriceActivity.class, AppRun.started(DoggyDagPriceActivity.class));
        type(fee, R.id.writePrice, "1.5");
        fee.findViewById(R.id.submit).performClick();
        assertEquals("配送费不能小于2.00元", ShadowToast.getTextOfLatestToast());
        type(fee, R.id.writePrice, ".");
        fee.findViewById(R.id.submit).performClick();
        assertEquals("请输入配送费", ShadowToast.getTextOfLatestToast());
        AppRun.settle();
        // The stored richMoney is still the 8.5 that the screen loaded, so none of the refused
        // values reached the server.
        assertEquals(8.5, run.server.find("sets", "shopId", "1").get("richMoney").getAsDouble(), 0);
    }

    @Test
    public void paidWithdrawalsLoadPageAfterPageUntilTheNoDataFooter() {
        JsonArray draws = run.server.list("draws");
        // Appends 23 copies of the first draw, with ids 100 to 122.
        for (int i = 0; i < 23; i++) {
            JsonObject more = draws.get(0).getAsJsonObject().deepCopy();
            more.addProperty("id", String.valueOf(100 + i));
            draws.add(more);
        }
        TabsActivity tabs = open("提现记录", TabsActivity.class);
        RecyclerView paid = tabs.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerView);
        assertTrue(AppRun.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // Each poll scrolls to the last item, so further pages load. The wait ends when
                // the adapter holds 26 items and the text ends with the no-data footer.
                paid.scrollToPosition(paid.getAdapter().getItemCount() - 1);
                return paid.getAdapter().getItemCount() == 26 && AppRun.text(paid).endsWith("暂无数据\n");
            }
        }));
    }

    @Test
    public void aLoginReplyToTheWithdrawalsLeadsToTheLoginScreen() {
        // Settling first lets the sign-in's pending work finish before the sessions are cleared.
        AppRun.settle();
        // With no sessions, the server no longer knows the signed-in session.
        run.server.sessions.clear();
        open("提现记录", TabsActivity.class);
        // One for each of the two tabs.
        AppRun.started(LoginActivity.class);
        AppRun.started(LoginActivity.class);
    }

    @Test
    public void eachWithdrawalTabListsItsWithdrawalsAndOpensOnesDetails() {
        TabsActivity tabs = open("提现记录", TabsActivity.class);
        List<Fragment> pages = tabs.getSupportFragmentManager().getFragments();
        // The first page is the paid tab and the second the unpaid tab.
        assertEquals(2, pages.size());
        RecyclerView paid = pages.get(0).getView().findViewById(R.id.recyclerView);
        RecyclerView unpaid = pages.get(1).getView().findViewById(R.id.recyclerView);
        assertTrue(AppRun.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return paid.getChildCount() >= 2 && unpaid.getChildCount() >= 1;
            }
        }));
        String paidText = AppRun.text(paid), unpaidText = AppRun.text(unpaid);
        // Each paid row shows the bank, time and amount; each unpaid row shows only the time and
        // amount.
        assertTrue(paidText, paidText.startsWith("中国农业银行\n2024-05-02 10:20:00\n96.50\n中国农业银行\n2024-05-09 09:00:00\n120.00\n"));
        assertTrue(unpaidText, unpaidText.startsWith("2024-05-16 18:30:00\n35.20\n"));
        // The 88.00 withdrawal must not appear in the paid tab.
        assertFalse(paidText.contains("88.00"));

        paid.getChildAt(0).performClick();
        WithdrawalsInfo info = AppRun.open(WithdrawalsInfo.class, AppRun.started(WithdrawalsInfo.class));
        assertEquals("96.50元", text(info, R.id.tvPrice));
        // Details of a paid withdrawal hide layNoOut and show the amount in tvPrice, followed by
        // "元".
        assertEquals(View.GONE, info.findViewById(R.id.layNoOut).getVisibility());
        assertEquals("到家便利店", text(info, R.id.tvShopName));
        String orders = AppRun.text(info.findViewById(R.id.layOrderlist));
        // Each order in the details shows its number, the order-amount label and the amount.
        assertTrue(orders, orders.startsWith("DJ20240501001\n订单金额\n￥58.00\n"));
        assertTrue(orders, orders.contains("DJ20240501002\n"));

        unpaid.getChildAt(0).performClick();
        info = AppRun.open(WithdrawalsInfo.class, AppRun.started(WithdrawalsInfo.class));
        // Details of an unpaid withdrawal hide layFinishOut and show the amount in tvNoPrice
        // instead.
        assertEquals(View.GONE, info.findViewById(R.id.layFinishOut).getVisibility());
        assertEquals("35.20元", text(info, R.id.tvNoPrice));
        assertEquals("2024-05-16 18:30:00", text(info, R.id.tvTime));
        assertTrue(AppRun.text(info.findViewById(R.id.layOrderlist)).startsWith("DJ20240515004\n"));
    }
}
