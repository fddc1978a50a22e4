package com.talbedor.daojiashop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.talbedor.daojiashop.GoodsMangement.SearchGoodsActivity;
import com.talbedor.daojiashop.GoodsMangement.ShowEditGoodsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Goods management, from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class GoodsTest {
    private AppRun run;

    @Before
    public void start() throws Exception {
        run = new AppRun();
    }

    @After
    public void stop() {
        run.server.stop();
    }

    /** The row of a list under root showing this text, waited for; null if it does not come. */
    private static View row(View root, String text) {
        View[] found = new View[1];
        AppRun.waitFor(() -> (found[0] = find(root, text)) != null);
        return found[0];
    }

    private static View find(View view, String text) {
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

    /** Taps the row showing this text, as a user taps a list row. */
    private static void tap(View root, String text) {
        View row = row(root, text);
        if (row.getParent() instanceof AbsListView) {
            AbsListView list = (AbsListView) row.getParent();
            list.performItemClick(row, list.getPositionForView(row), 0);
        } else {
            row.performClick();
        }
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen) {
        return AppRun.text(screen.getWindow().getDecorView());
    }

    @Test
    public void searchFindsTheShopsGoodsByKeyword() {
        MainActivity home = run.signIn();
        AppRun.withText(home.getWindow().getDecorView(), "搜索商品").performClick();
        SearchGoodsActivity search = AppRun.open(SearchGoodsActivity.class, AppRun.started(SearchGoodsActivity.class));
        search.findViewById(R.id.confirm).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        type(search, R.id.searchText, "可乐");
        search.findViewById(R.id.confirm).performClick();
        assertTrue(AppRun.waitFor(() -> text(search).contains("已上架(1)")));
        assertTrue(text(search).contains("在库(0)") && text(search).contains("已下架(0)"));
        tap(search.findViewById(R.id.onShelfLv), "可口可乐 330ml 罐装");
        assertEquals("101", AppRun.started(ShowEditGoodsActivity.class).getStringExtra("productId"));

        type(search, R.id.searchText, "维达");
        search.findViewById(R.id.confirm).performClick();
        assertTrue(AppRun.waitFor(() -> text(search).contains("在库(1)")));
        assertNotNull(row(search.findViewById(R.id.inStockLv), "条形码：6901236341285"));
    }
}
