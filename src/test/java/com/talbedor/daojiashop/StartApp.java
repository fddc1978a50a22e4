/*
 * Signs in with the user and pwd system properties (shop01 and 123456 when unset), opens whatever
 * screen the login started, and prints its text and any showing dialog. If the open property names
 * a home entry, it taps the view with that text and prints the screen that tap starts. The
 * AppRun's server is stopped at the end.
 */
package com.talbedor.daojiashop;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Predicate;

/**
 * The start command (see README): starts the server stand-in, signs in through the login screen
 * and prints the screen it reaches; with -Dopen=<entry> it taps that home entry and prints the
 * screen that opens.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // The instance is kept so its server can be stopped once printing is done; the helpers
        // used below are static.
        AppRun run = new AppRun();
        AppRun.typeLogin(System.getProperty("user", "shop01"), System.getProperty("pwd", "123456"));
        // The predicate accepts every intent, so the screen the sign-in started is taken whatever
        // its class.
        Intent next = AppRun.started(new Predicate<Intent>() {
            @Override
            public boolean test(Intent i) {
                return true;
            }
        });
        // The intent only names its target, so the class is loaded by name and narrowed to
        // Activity for AppRun.open; asSubclass throws ClassCastException if it is not an activity.
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity home = AppRun.open(screen, next);
        AppRun.settle();
        print(home);
        String entry = System.getProperty("open");
        // An unset or empty open property ends the run after the first screen.
        if (entry != null && !entry.isEmpty()) {
            AppRun.withText(home.getWindow().getDecorView(), entry).performClick();
            Intent area = AppRun.started(new Predicate<Intent>() {
                @Override
                public boolean test(Intent i) {
                    return true;
                }
            });
            Activity opened = AppRun.open(Class.forName(area.getComponent().getClassName()).asSubclass(Activity.class), area);
            AppRun.settle();
            print(opened);
        }
        run.server.stop();
    }

    private static void print(Activity screen) {
        System.out.println("=== " + screen.getClass().getSimpleName() + " ===");
        System.out.print(AppRun.text(screen.getWindow().getDecorView()));
        // The latest dialog may already be dismissed, so isShowing decides whether it is printed.
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            System.out.println("--- dialog ---");
            View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            System.out.print(AppRun.text(dialog));
        }
    }
}
