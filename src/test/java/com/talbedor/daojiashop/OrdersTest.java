/*
 * Robolectric tests cover order handling against AppRun's in-process server. That includes
 * new-order alerts from PushSelfService and its PushThread pollers, taking, refusing and refunding
 * orders in the tabs of OrderCacheActivity, dialling the buyer and the driver, and rating a driver
 * in CommentDriverActivity. openOrders signs in, opens the order screen from the home entry and
 * selects a tab. The tests then poll through shows and AppRun.waitFor, because replies arrive
 * asynchronously. Results are checked in the server's stored data through stored, find and list.
 * The tests use tab 0 for pending orders, 1 for taken ones, 2 for refund requests and 3 for closed
 * ones.
 */
package com.talbedor.daojiashop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talbedor.daojiashop.commentmange.CommentDriverActivity;
import com.talbedor.daojiashop.ordermanage.OrderCacheActivity;
import com.talbedor.daojiashop.push.PushSelfService;
import com.talbedor.daojiashop.push.PushThread;
import com.talbedor.daojiashop.utils.DataInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import standin.shop.OrdersApi;

/** A tall screen, so that every order of a tab is laid out at once. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class OrdersTest {
    private AppRun run;

    @Before
    public void start() throws Exception {
        run = new AppRun();
    }

    @After
    public void stop() {
        run.server.stop();
    }

    /**
     * Tapping the home entry only records the intent, so the activity is built from that intent
     * and the requested tab is then selected.
     */
    private OrderCacheActivity openOrders(int tab) {
        MainActivity home = run.signIn();
        AppRun.withText(home.getWindow().getDecorView(), "订单管理").performClick();
        OrderCacheActivity orders = AppRun.open(OrderCacheActivity.class, AppRun.started(OrderCacheActivity.class));
        ((TabLayout) orders.findViewById(R.id.orderTabs)).getTabAt(tab).select();
        return orders;
    }

    private static boolean shows(Activity screen, String text) {
        // Polls until a view in the screen's window carries this text and returns waitFor's
        // result.
        return AppRun.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return AppRun.withText(screen.getWindow().getDecorView(), text) != null;
            }
        });
    }

    private String stored(String id, String key) {
        // Reads one field of the stored order with this id from the server's "orders" list, as a
        // string.
        return run.server.find("orders", "id", id).get(key).getAsString();
    }

    private CommentDriverActivity rateDriver(OrderCacheActivity orders) {
        // In the tests shown, order DD20240004 is the one with a rating button. findViewById
        // returns the first match, so the click rates that order, and its number must travel in
        // the "no" extra.
        assertTrue(shows(orders, "DD20240004"));
        orders.findViewById(R.id.commentdriver).performClick();
        Intent rate = AppRun.started(CommentDriverActivity.class);
        assertEquals("DD20240004", rate.getStringExtra("no"));
        CommentDriverActivity screen = AppRun.open(CommentDriverActivity.class, rate);
        // Lets the rating screen's startup requests finish before the caller clicks anything.
        AppRun.settle();
        return screen;
    }

    @Test
    public void aNewOrderIsAnnouncedWithItsSoundAndTheAlertOpensItsOrders() throws Exception {
        run.signIn();
        // Sign-in is expected to request PushSelfService, and this is the first service recorded.
        Intent alerts = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PushSelfService.class.getName(), alerts.getComponent().getClassName());
        PushSelfService service = Robolectric.buildService(PushSelfService.class, alerts).create().get();
        assertTrue(AppRun.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // Before any order is added, the service must have finished its first poll, shown
                // by pushId becoming 1, with no notification posted.
                return DataInfo.pushId == 1;
            }
        }));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).size());

        JsonObject order = OrdersApi.addOrder(run.server, "1");
        // The service's SoundPool is read by reflection so its played sounds can be checked.
        SoundPool sounds = ReflectionHelpers.getField(service, "mSoundPool");
        assertTrue(AppRun.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return shadowOf(sounds).wasResourcePlayed(R.raw.take);
            }
        }));
        Notification alert = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("新的订单提醒", alert.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("您有新的订单：" + order.get("no").getAsString(), alert.extras.getString(Notification.EXTRA_TEXT));

        // Sending the alert's intent must open OrderCacheActivity on tab 0 with the new order
        // listed.
        alert.contentIntent.send();
        OrderCacheActivity orders = AppRun.open(OrderCacheActivity.class, AppRun.started(OrderCacheActivity.class));
        assertEquals(0, ((TabLayout) orders.findViewById(R.id.orderTabs)).getSelectedTabPosition());
        assertTrue(shows(orders, order.get("no").getAsString()));
    }

    /** The alert polling threads now running. */
    private static int polling() {
        // Every live thread in the JVM is checked, so threads left by earlier services are counted
        // too.
        int n = 0;
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t instanceof PushThread) n++;
        return n;
    }

    @Test
    public void alertsStoppedAndStartedAgainPollOnce() {
        run.signIn();
        Intent alerts = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        int before = polling();
        // One service is created and destroyed, and then another is created. The count must end
        // exactly one above its value before the two services were built.
        Robolectric.buildService(PushSelfService.class, alerts).create().destroy();
        Robolectric.buildService(PushSelfService.class, alerts).create();
        assertTrue(AppRun.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return polling() == before + 1;
            }
        }));
    }

    @Test
    public void takingAPendingOrderSendsItOnItsWay() {
        OrderCacheActivity orders = openOrders(0);
        assertTrue(shows(orders, "DD20240001"));
        // Taking order 1 must set its stored state to "1", remove it from the pending tab and list
        // it on tab 1.
        orders.findViewById(R.id.butTake).performClick();
        assertTrue(AppRun.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return "1".equals(stored("1", "state"));
            }
        }));
        assertTrue(AppRun.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return AppRun.withText(orders.getWindow().getDecorView(), "DD20240001") == null;
            }
        }));
        ((TabLayout) orders.findViewById(R.id.orderTabs)).getTabAt(1).select();
        assertTrue(shows(orders, "DD20240001"));
    }

    @Test
    public void refusingAPendingOrderClosesIt() {
        OrderCacheActivity orders = openOrders(0);
        assertTrue(shows(orders, "DD20240001"));
        // Refusing sets the stored state to "3", and the closed tab then shows the refused label.
        orders.findViewById(R.id.butRefuse).performClick();
        assertTrue(AppRun.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return "3".equals(stored("1", "state"));
            }
        }));
        ((TabLayout) orders.findViewById(R.id.orderTabs)).getTabAt(3).select();
        assertTrue(shows(orders, "已拒单"));
    }

    @Test
    public void refundingARefundRequestClosesTheOrder() {
        // The added order becomes a refund request (state "2") with refund number TK20240007.
        // Removing order 3 and adding it again moves it to the end of the stored list.
        JsonObject noReason = OrdersApi.addOrder(run.server, "1"), refund = run.server.find("orders", "id", "3");
        noReason.addProperty("state", "2");
        noReason.addProperty("refundNo", "TK20240007");
        run.server.list("orders").remove(refund);
        run.server.list("orders").add(refund);
        OrderCacheActivity orders = openOrders(2);
        assertTrue(shows(orders, "TK20240003"));
        // The click is expected to refund TK20240003: its state becomes "3", it leaves the tab,
        // and TK20240007 stays listed.
        orders.findViewById(R.id.butRefund).performClick();
        assertTrue(AppRun.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return "3".equals(stored("3", "state"));
            }
        }));
        assertTrue(AppRun.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return AppRun.withText(orders.getWindow().getDecorView(), "TK20240003") == null;
            }
        }));
        assertTrue(shows(orders, "TK20240007"));
        assertNull(AppRun.withText(orders.getWindow().getDecorView(), "商品缺货"));
        // The refund must also set the first product of order 3 to state 4 on the server.
        assertEquals(4, run.server.find("orders", "id", "3").getAsJsonArray("products").get(0).getAsJsonObject().get("state").getAsInt());
        ((TabLayout) orders.findViewById(R.id.orderTabs)).getTabAt(3).select();
        assertTrue(shows(orders, "已退款"));
    }

    @Test
    public void theBuyerAndTheDriverAreDialled() {
        OrderCacheActivity orders = openOrders(1);
        assertTrue(shows(orders, "DD20240002"));
        // Each dial intent must carry the tel: number that the seeded order holds for the buyer or
        // the driver.
        orders.findViewById(R.id.butbuyer).performClick();
        assertEquals("tel:13900000002", AppRun.started(new Predicate<Intent>() {
            @Override
            public boolean test(Intent i) {
                return Intent.ACTION_DIAL.equals(i.getAction());
            }
        }).getDataString());
        orders.findViewById(R.id.butdriver).performClick();
        assertEquals("tel:13700000001", AppRun.started(new Predicate<Intent>() {
            @Override
            public boolean test(Intent i) {
                return Intent.ACTION_DIAL.equals(i.getAction());
            }
        }).getDataString());
    }

    @Test
    public void aDriverIsRatedWithStarsTagsAndText() {
        OrderCacheActivity orders = openOrders(3);
        CommentDriverActivity rating = rateDriver(orders);
        // Choosing four stars loads three tags. Tag 1 is clicked twice and so toggles off, leaving
        // only tag 0 in the stored label.
        rating.findViewById(R.id.star4).performClick();
        GridView tags = (GridView) rating.findViewById(R.id.lable);
        assertTrue(AppRun.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return tags.getChildCount() == 3;
            }
        }));
        tags.performItemClick(tags.getChildAt(0), 0, 0);
        tags.performItemClick(tags.getChildAt(1), 1, 1);
        tags.performItemClick(tags.getChildAt(1), 1, 1);
        ((EditText) ((ViewGroup) rating.findViewById(R.id.editText_content)).getChildAt(0)).setText("送得很快");
        rating.findViewById(R.id.sxs_submit).performClick();

        assertTrue(AppRun.waitForToast("评价成功！"));
        JsonObject comment = run.server.list("driverComments").get(0).getAsJsonObject();
        // The stored comment's id matches the rated order's id, and its score is the star count
        // chosen.
        assertEquals("4", comment.get("id").getAsString());
        assertEquals("4", comment.get("score").getAsString());
        assertEquals("准时送达", comment.get("label").getAsString());
        assertEquals("送得很快", comment.get("content").getAsString());
        // After success the rating screen finishes, and the order's rating button is hidden on the
        // list.
        assertTrue(rating.isFinishing());
        assertTrue(AppRun.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return orders.findViewById(R.id.commentdriver).getVisibility() == View.GONE;
            }
        }));
    }

    @Test
    public void anotherStarClearsTheChosenTags() {
        CommentDriverActivity rating = rateDriver(openOrders(3));
        GridView tags = (GridView) rating.findViewById(R.id.lable);
        // After each star, all three tags must be back to the black3 colour, even though one was
        // chosen under the previous star. The final submit must therefore store an empty label.
        for (int star : new int[]{R.id.star1, R.id.star2}) {
            rating.findViewById(star).performClick();
            assertTrue(AppRun.waitFor(new BooleanSupplier() {
                @Override
                public boolean getAsBoolean() {
                    return tags.getChildCount() == 3;
                }
            }));
            for (int i = 0; i < 3; i++)
                assertEquals(ContextCompat.getColor(rating, R.color.black3), ((TextView) tags.getChildAt(i).findViewById(R.id.tv_gridview)).getCurrentTextColor());
            tags.performItemClick(tags.getChildAt(0), 0, 0);
        }
        rating.findViewById(R.id.star1).performClick();
        rating.findViewById(R.id.sxs_submit).performClick();
        assertTrue(AppRun.waitForToast("评价成功！"));
        assertEquals("", run.server.list("driverComments").get(0).getAsJsonObject().get("label").getAsString());
    }

    @Test
    public void aRatingNeedsAStarAndIsTakenOnce() {
        CommentDriverActivity rating = rateDriver(openOrders(3));
        // Without a star the submit is refused on the device with an immediate toast, before any
        // request is made.
        rating.findViewById(R.id.sxs_submit).performClick();
        assertEquals("请选择本次配送评分", ShadowToast.getTextOfLatestToast());
        // A comment already stored for this order number makes the server refuse the second
        // rating, so the list keeps its single entry.
        JsonObject earlier = new JsonObject();
        earlier.addProperty("orderCode", "DD20240004");
        run.server.list("driverComments").add(earlier);
        rating.findViewById(R.id.star5).performClick();
        rating.findViewById(R.id.sxs_submit).performClick();
        assertTrue(AppRun.waitForToast("该订单已评价"));
        assertEquals(1, run.server.list("driverComments").size());
    }

    @Test
    public void anOrderTakenElsewhereIsNotTakenAgain() {
        OrderCacheActivity orders = openOrders(0);
        assertTrue(shows(orders, "DD20240001"));
        // The order is changed to taken on the server behind the list's back, so the take request
        // must be refused with the state-changed toast.
        run.server.find("orders", "id", "1").addProperty("state", "1");
        orders.findViewById(R.id.butTake).performClick();
        assertTrue(AppRun.waitForToast("订单状态已改变，请刷新"));
    }
}
