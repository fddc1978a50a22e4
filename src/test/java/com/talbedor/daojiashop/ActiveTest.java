/*
 * These Robolectric tests sign in through AppRun and drive the marketing-activity and comment
 * screens by clicking views and reading their text. Each test checks both what the pages show and
 * what the server object held by AppRun stored. Activities the app starts are opened by hand from
 * the intent it started, and their results are handed back with receiveResult. The helpers at the
 * end select tabs, find rows, type into fields, pick products and dates, and press dialog buttons.
 */
package com.talbedor.daojiashop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.talbedor.daojiashop.activemanage.ActiveAddActivity;
import com.talbedor.daojiashop.activemanage.ActiveGoodsActivity;
import com.talbedor.daojiashop.commentmange.CommentResActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * Marketing activities by state, adding one for a picked product, comments by kind and replies.
 * A tall screen lets a whole page of rows show, so the lists also ask for their next page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ActiveTest {
    private AppRun run;
    private MainActivity home;

    /**
     * Each test begins from a new AppRun that is signed in, and the helpers click from its home
     * screen.
     */
    @Before
    public void start() throws Exception {
        run = new AppRun();
        home = run.signIn();
    }

    /**
     * Each test's server is stopped before the next test makes its own AppRun.
     */
    @After
    public void stop() {
        run.server.stop();
    }

    @Test
    public void activityTabsListTheShopsActivitiesOfTheirState() {
        // Each tab is read only once its page shows 暂无数据, the end text noted in the class comment,
        // so the text checked is the loaded page.
        TabsActivity tabs = tabs("营销活动");
        String begun = tab(tabs, 0, "暂无数据"), notBegun = tab(tabs, 1, "暂无数据"), ended = tab(tabs, 2, "暂无数据");
        // A row reads as its texts joined by newlines, so these strings also fix the order within
        // a row: name, then the delete button, then the deal.
        assertTrue(begun.contains("可口可乐 500ml\n删除\n85折") && begun.contains(" 满50元 减10元"));
        assertFalse(begun.contains("乐事薯片") || begun.contains("新客立减") || begun.contains(" 满30元"));
        // This activity starts in 2098, which puts it in the not-begun tab.
        assertTrue(notBegun.contains("乐事薯片 75g\n删除\n第二件半价\n平台承担0元\n2098-01-01 08:00"));
        assertFalse(notBegun.contains("可口可乐") || notBegun.contains("新客立减"));
        assertTrue(ended.contains("首单\n删除\n新客立减5元"));
        assertFalse(ended.contains("可口可乐") || ended.contains("乐事薯片"));
    }

    @Test
    public void deletingAnActivityRemovesIt() {
        TabsActivity tabs = tabs("营销活动");
        tab(tabs, 0, "可口可乐");
        // The delete button opens a confirm dialog, and its positive button is pressed next.
        row(fragment(tabs, 0).getView().findViewById(R.id.activerecyclerView), "可口可乐").findViewById(R.id.butDel).performClick();
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(AppRun.waitForToast("操作成功！"));
        // Id 2 is taken to be the 可口可乐 activity in the server's data.
        assertNull(run.server.find("actives", "id", "2"));
        // The list reloads after deleting, and the 满50 row must still be there, so a reload that
        // came back empty would not pass.
        assertTrue(AppRun.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return !page(tabs, 0).contains("可口可乐") && page(tabs, 0).contains(" 满50元 减10元");
            }
        }));
    }

    @Test
    public void anActivityOfEachKindIsStoredForItsProductAndShowsInItsTab() {
        // Each row holds the type label at that position in the type dialog, the product to pick,
        // the 满 amount, the 减 amount and the discount. A blank entry leaves that field or pick
        // empty.
        String[][] kinds = {{"满减活动", "", "30", "10", ""}, {"折扣活动", "乐事薯片", "", "", "8.5"},
                {"第二件半价活动", "可口可乐", "", "", ""}, {"店铺新客立减", "", "", "6", ""}};
        // kind is also the item clicked in the type dialog.
        for (int kind = 0; kind < 4; kind++) {
            ActiveAddActivity add = form(kind, kinds[kind][1]);
            type(add, R.id.editRichMoney, kinds[kind][2]);
            type(add, R.id.editReleaseMoney, kinds[kind][3]);
            type(add, R.id.edit_discount, kinds[kind][4]);
            type(add, R.id.ed_daymax, "10");
            type(add, R.id.ed_daylimit, "2");
            add.findViewById(R.id.Butsubmit).performClick();
            assertTrue(AppRun.waitFor(new BooleanSupplier() {
                @Override
                public boolean getAsBoolean() {
                    // A submission counts as done once its toast shows and the form is finishing.
                    return "提交成功！".equals(ShadowToast.getTextOfLatestToast()) && add.isFinishing();
                }
            }));
            // The toast is cleared so the next pass's wait cannot match this one.
            ShadowToast.reset();
        }
        // The test takes the four new activities to get ids 6 to 9, after the five stored at the
        // start. So id 7 is the discount activity and id 8 the second-half-price one.
        JsonObject discount = run.server.find("actives", "id", "7"), half = run.server.find("actives", "id", "8");
        assertEquals("3", discount.get("productId").getAsString());
        // The 8.5 typed in is stored as 85.0 and shows as 85折.
        assertEquals("85.0", discount.get("discount").getAsString());
        assertEquals("1", half.get("productId").getAsString());
        // Every start date is tomorrow, so all four new activities land in the not-begun tab.
        String notBegun = tab(tabs("营销活动"), 1, "暂无数据");
        for (String shown : new String[]{" 满30元 减10元", "乐事薯片 75g\n删除\n85折", "可口可乐 500ml\n删除\n第二件半价", "新客立减6元\n"})
            assertTrue(shown, notBegun.contains(shown));
    }

    @Test
    public void anIncompleteOrUnfairActivityIsRefused() {
        // With no type picked, the type check fires first.
        ActiveAddActivity add = form(-1, "");
        add.findViewById(R.id.Butsubmit).performClick();
        assertEquals("请选择活动类型！", ShadowToast.getTextOfLatestToast());
        // Item 1 is the discount type, which needs a product. The times are picked here but no
        // product is.
        add.findViewById(R.id.select_active_type).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        pickTimes(add);
        add.findViewById(R.id.Butsubmit).performClick();
        assertEquals("请选择商品！", ShadowToast.getTextOfLatestToast());
        // A new 满减 form, with the 减 amount left out.
        add = form(0, "");
        type(add, R.id.editRichMoney, "20");
        add.findViewById(R.id.Butsubmit).performClick();
        assertEquals("请填写减金额！", ShadowToast.getTextOfLatestToast());
        // 20 minus 16 leaves a gap of 4, below the five-yuan minimum, so the activity is refused.
        type(add, R.id.editReleaseMoney, "16");
        type(add, R.id.ed_daymax, "10");
        type(add, R.id.ed_daylimit, "2");
        add.findViewById(R.id.Butsubmit).performClick();
        assertEquals("活动违规(金额差价不能小于五元)", ShadowToast.getTextOfLatestToast());
        // Any pending request is allowed to finish before counting, and the count must still be
        // the five stored at the start.
        AppRun.settle();
        assertEquals(5, run.server.list("actives").size());
    }

    @Test
    public void aLoginReplyToTheActivityOrCommentListLeadsToTheLoginScreen() {
        // Sign-in's own requests finish first, so only the list requests meet the cleared
        // sessions.
        AppRun.settle();
        // With no sessions, the server answers the list requests with a login reply.
        run.server.sessions.clear();
        tabs("营销活动");
        // One for each of the two tabs the pager has made.
        AppRun.started(LoginActivity.class);
        AppRun.started(LoginActivity.class);
        // The comment list makes one more login start.
        tabs("评论管理");
        AppRun.started(LoginActivity.class);
    }

    @Test
    public void commentTabsListTheShopsCommentsOfTheirKind() {
        TabsActivity tabs = tabs("评论管理");
        // The tabs are all comments, unanswered comments and bad comments, in that order.
        String all = tab(tabs, 0, "暂无数据"), unanswered = tab(tabs, 1, "暂无数据"), bad = tab(tabs, 2, "暂无数据");
        // An answered comment shows its reply text, and an unanswered one shows the 回复 button.
        assertTrue(all.contains("2024-05-01 10:20\n5分\n送货很快，商品新鲜\n感谢您的支持！") && all.contains("包装完好\n回复"));
        assertTrue(all.contains("送来的牛奶过期了") && all.contains("等了一个多小时") && !all.contains("水果很甜"));
        assertTrue(unanswered.contains("包装完好") && unanswered.contains("送来的牛奶过期了"));
        assertFalse(unanswered.contains("送货很快") || unanswered.contains("等了一个多小时"));
        // The bad tab holds the comments scored 1 and 2 and none of the others.
        assertTrue(bad.contains("1分\n送来的牛奶过期了") && bad.contains("2分\n等了一个多小时"));
        assertFalse(bad.contains("包装完好") || bad.contains("送货很快"));
    }

    @Test
    public void aReplyIsStoredAndShown() {
        TabsActivity tabs = tabs("评论管理");
        tab(tabs, 0, "包装完好");
        row(fragment(tabs, 0).getView().findViewById(R.id.commentrecyclerView), "包装完好").findViewById(R.id.butRes).performClick();
        // The started intent opens the reply screen and is used again later to deliver its result.
        Intent asked = AppRun.started(CommentResActivity.class);
        CommentResActivity reply = AppRun.open(CommentResActivity.class, asked);
        type(reply, R.id.editRes, "谢谢惠顾，欢迎再来");
        reply.findViewById(R.id.ButRessubmit).performClick();
        assertTrue(AppRun.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return "操作成功！".equals(ShadowToast.getTextOfLatestToast()) && reply.isFinishing();
            }
        }));
        // Id 2 is the 包装完好 comment.
        assertEquals("谢谢惠顾，欢迎再来", run.server.find("comments", "id", "2").get("res").getAsString());
        // The reply screen's result is handed to the tabs so the list reloads and shows the reply.
        shadowOf(tabs).receiveResult(asked, shadowOf(reply).getResultCode(), null);
        assertTrue(AppRun.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return page(tabs, 0).contains("包装完好\n谢谢惠顾，欢迎再来");
            }
        }));
    }

    @Test
    public void anEmptyReplyIsRefused() {
        TabsActivity tabs = tabs("评论管理");
        tab(tabs, 1, "包装完好");
        row(fragment(tabs, 1).getView().findViewById(R.id.commentrecyclerView), "包装完好").findViewById(R.id.butRes).performClick();
        CommentResActivity reply = AppRun.open(CommentResActivity.class, AppRun.started(CommentResActivity.class));
        // Text made only of spaces counts as empty.
        type(reply, R.id.editRes, "   ");
        reply.findViewById(R.id.ButRessubmit).performClick();
        assertEquals("回复不能为空！", ShadowToast.getTextOfLatestToast());
        AppRun.settle();
        // Nothing is stored, and the reply screen stays open.
        assertEquals("", run.server.find("comments", "id", "2").get("res").getAsString());
        assertFalse(reply.isFinishing());
    }

    // ---- helpers ----

    private TabsActivity tabs(String entry) {
        // The home entry is found by its text, and the TabsActivity it starts is opened.
        AppRun.withText(home.getWindow().getDecorView(), entry).performClick();
        return AppRun.open(TabsActivity.class, AppRun.started(TabsActivity.class));
    }

    /** Opens tab i and gives its page's text once it shows the text. */
    private static String tab(TabsActivity tabs, int i, String text) {
        ((TabLayout) tabs.findViewById(R.id.tabs)).getTabAt(i).select();
        // The text is passed as the message, so a timeout names what never showed.
        assertTrue(text, AppRun.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return page(tabs, i).contains(text);
            }
        }));
        return page(tabs, i);
    }

    private static Fragment fragment(TabsActivity tabs, int i) {
        // The page fragment at position i comes from the pager's adapter.
        return ((FragmentPagerAdapter) ((ViewPager) tabs.findViewById(R.id.pager)).getAdapter()).getItem(i);
    }

    private static String page(TabsActivity tabs, int i) {
        View view = fragment(tabs, i).getView();
        // A page whose view is not made yet reads as empty, so waits keep polling rather than
        // failing.
        return view == null ? "" : AppRun.text(view);
    }

    /** The row of a list showing the text. */
    private static View row(View list, String text) {
        ViewGroup rows = (ViewGroup) list;
        // Only the rows laid out at the moment are searched.
        for (int i = 0; i < rows.getChildCount(); i++)
            if (AppRun.text(rows.getChildAt(i)).contains(text)) return rows.getChildAt(i);
        throw new AssertionError("no row shows " + text);
    }

    private static void type(android.app.Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling the main looper lets the work posted by the dialog click run before the test goes
        // on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The add form from home, with the type (if any), the product (if named) and the times picked. */
    private ActiveAddActivity form(int kind, String product) {
        AppRun.withText(home.getWindow().getDecorView(), "新增活动").performClick();
        ActiveAddActivity add = AppRun.open(ActiveAddActivity.class, AppRun.started(ActiveAddActivity.class));
        // A negative kind returns the form with nothing picked.
        if (kind < 0) return add;
        add.findViewById(R.id.select_active_type).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(kind);
        // An empty product name leaves the product unpicked.
        if (!product.isEmpty()) pickProduct(add, product);
        pickTimes(add);
        return add;
    }

    private static void pickProduct(ActiveAddActivity add, String product) {
        add.findViewById(R.id.layProject).performClick();
        Intent asked = AppRun.started(ActiveGoodsActivity.class);
        ActiveGoodsActivity goods = AppRun.open(ActiveGoodsActivity.class, asked);
        ListView types = goods.findViewById(R.id.left_menu_lv);
        assertTrue(AppRun.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // The wait lasts until the category menu has its adapter and the first product
                // list shows 可口可乐.
                return types.getAdapter() != null && AppRun.text(goods.findViewById(R.id.comrecyclerView)).contains("可口可乐");
            }
        }));
        // 乐事薯片 is listed under the second category, position 1. Other products are looked for in
        // the first category.
        if (product.equals("乐事薯片")) types.performItemClick(null, 1, 1);
        View list = goods.findViewById(R.id.comrecyclerView);
        assertTrue(AppRun.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return AppRun.text(list).contains(product);
            }
        }));
        row(list, product).findViewById(R.id.Butchoose).performClick();
        // Choosing a product finishes the goods screen, and its result is then handed back to the
        // form.
        assertTrue(goods.isFinishing());
        shadowOf(add).receiveResult(asked, shadowOf(goods).getResultCode(), shadowOf(goods).getResultIntent());
    }

    /** Picks a start tomorrow and an end a year on in the date dialogs. */
    private static void pickTimes(ActiveAddActivity add) {
        for (int field : new int[]{R.id.tvBeginTime, R.id.tvEndTime}) {
            add.findViewById(field).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // The dialog's custom view holds a layout whose first child holds the DatePicker.
            DatePicker date = (DatePicker) ((ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0)).getChildAt(0);
            // Both dates move one day past the date the picker shows, and the end date also moves
            // one year on.
            date.updateDate(date.getYear() + (field == R.id.tvEndTime ? 1 : 0), date.getMonth(), date.getDayOfMonth() + 1);
            click(dialog, AlertDialog.BUTTON_POSITIVE);
        }
    }
}
