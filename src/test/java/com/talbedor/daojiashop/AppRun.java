package com.talbedor.daojiashop;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talbedor.daojiashop.customer.CustCommodity;
import com.talbedor.daojiashop.utils.Constant;
import com.talbedor.daojiashop.utils.DataInfo;
import com.talbedor.daojiashop.utils.UserInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import standin.shop.ShopServer;

/**
 * Runs the app against the server stand-in: points the app's server addresses at it, signs in
 * through the real screen, and waits for the replies that arrive on the main thread.
 */
public class AppRun {
    public final ShopServer server;

    public AppRun() throws Exception {
        server = new ShopServer();
        // The app builds every request address from these statics, so each one points at the test
        // server before any screen opens.
        Constant.URL = server.api();
        Constant.VERSION_CHECK_URL = server.api() + "sp/android/check/version";
        Constant.GALLERYURL = server.api() + "shop/pic/list";
        Constant.GALLERY = server.api() + "Api/searchPicList";
        Constant.DETAILPICS = server.api() + "Api/getDetailsByIds";
        // Statics can keep values an earlier test left, so the push and sign-in state is cleared
        // here.
        DataInfo.URL = null;
        DataInfo.pushId = 0;
        UserInfo.setUuid(null);
    }

    /** Runs the main thread's work until the condition holds, for ten seconds at most. */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Main-thread work, such as a reply posted by a network thread, only runs when the
            // main looper is idled.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            try {
                // The pause lets network threads make progress between checks: about 500 checks
                // fit in the ten seconds.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a failure.
                return false;
            }
        }
        return false;
    }

    /** Waits, as waitFor does, for the newest toast to read the text. */
    public static boolean waitForToast(final String text) {
        return waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Lets the replies of the requests now under way arrive. */
    public static void settle() {
        // The condition turns true only after the deadline, so this always idles the main looper
        // for about 1.5 s and never returns early.
        long end = System.currentTimeMillis() + 1500;
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return System.currentTimeMillis() > end;
            }
        });
    }

    /** The next activity the app starts that matches, waited for. */
    public static Intent started(Predicate<Intent> which) {
        Intent[] found = new Intent[1];
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // getNextStartedActivity removes each intent it returns, so started intents that
                // do not match are dropped and no later call sees them.
                for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
                    if (which.test(i)) {
                        found[0] = i;
                        return true;
                    }
                return false;
            }
        });
        // Fails the test instead of returning null when nothing matching starts within the ten
        // seconds.
        assertNotNull("no such activity was started", found[0]);
        return found[0];
    }

    public static Intent started(Class<? extends Activity> screen) {
        return started(new Predicate<Intent>() {
            @Override
            public boolean test(Intent i) {
                // An intent with no component never matches.
                return i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName());
            }
        });
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Types the account into the login screen and taps its button. */
    public static LoginActivity typeLogin(String name, String pwd) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etUserName)).setText(name);
        ((EditText) login.findViewById(R.id.etPassword)).setText(pwd);
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    /** Signs in with the stand-in's first account and opens the home screen it leads to. */
    public MainActivity signIn() {
        // This account must exist on the test server; the login screen stays open behind the home
        // screen.
        typeLogin("shop01", "123456");
        return open(MainActivity.class, started(MainActivity.class));
    }

    /**
     * Opens the product list from home and taps the button of the named product's row; with no
     * name, the list's 添加商品.
     */
    public static void tapInProductList(MainActivity home, String product, int button) {
        withText(home.getWindow().getDecorView(), "商品列表").performClick();
        CustCommodity list = open(CustCommodity.class, started(CustCommodity.class));
        View rows = list.findViewById(R.id.comrecyclerView);
        assertTrue(waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return ((ViewGroup) rows).getChildCount() > 0 && (product == null || withText(rows, product) != null);
            }
        }));
        if (product == null) {
            list.findViewById(R.id.layAddComm).performClick();
            return;
        }
        View row = withText(rows, product);
        while (row.findViewById(button) == null) row = (View) row.getParent();
        row.findViewById(button).performClick();
    }

    /** The view showing this text, or null. */
    public static View withText(View root, String text) {
        // The whole text must match. The first match in depth-first order wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** Every text on the screen, a line each. */
    public static String text(View root) {
        StringBuilder out = new StringBuilder();
        // A hidden view hides its whole subtree. Empty texts add no line, so a row showing 口味 and
        // 删除 gives "口味\n删除\n".
        if (root.getVisibility() != View.VISIBLE) return "";
        if (root instanceof TextView && ((TextView) root).getText().length() > 0)
            out.append(((TextView) root).getText()).append('\n');
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.append(text(((ViewGroup) root).getChildAt(i)));
        return out.toString();
    }
}
