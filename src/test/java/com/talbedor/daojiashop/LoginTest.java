/*
 * Robolectric tests drive sign-in, the home screen and the update flow against the in-process
 * server that AppRun holds in run.server. Each test builds a fresh AppRun and stops its server
 * afterwards. The tests check what sign-in leaves in UserInfo and on screen, which inputs are
 * refused, that a lost session returns to the login screen, and both update paths: the download
 * service handing its apk to the installer, and the app's own progress dialog. offerNewerVersion
 * raises the server's version before signing in so that the offer dialog appears; takeUpdate
 * builds on it.
 */
package com.talbedor.daojiashop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.EditText;
import android.widget.TextView;

import com.talbedor.daojiashop.push.DownloadApkThenInstallService;
import com.talbedor.daojiashop.utils.DataInfo;
import com.talbedor.daojiashop.utils.Constant;
import com.talbedor.daojiashop.utils.NetUtil;
import com.talbedor.daojiashop.utils.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private AppRun run;

    @Before
    public void start() throws Exception {
        // Each test gets its own AppRun, so edits to run.server's store, files and sessions are
        // made on that test's server only.
        run = new AppRun();
        // FileProvider keeps the folders of the first test that used it; each test has its own.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    @After
    public void stop() {
        run.server.stop();
    }

    @Test
    public void signsInToHomeWithTheShopsData() {
        MainActivity home = run.signIn();
        // The server's sessions map is keyed by the uuid the app now holds and maps it to shop id
        // "1", so this shows the login was recorded on the server side.
        assertEquals("1", UserInfo.getShopId());
        assertEquals(1, UserInfo.getOpen_kucun());
        assertEquals("到家便利店", ((TextView) home.findViewById(R.id.tvShopName)).getText().toString());
        assertEquals("1", run.server.sessions.get(UserInfo.getUuid()));
    }

    @Test
    public void rememberedLoginFillsTheFieldsOnTheNextStart() {
        run.signIn();
        // A second LoginActivity built after a sign-in must show the account and password that the
        // first run saved.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("shop01", ((EditText) again.findViewById(R.id.etUserName)).getText().toString());
        assertEquals("123456", ((EditText) again.findViewById(R.id.etPassword)).getText().toString());
    }

    @Test
    public void emptyFieldsAndAWrongPasswordAreRefused() {
        // Empty fields are refused on the device with an immediate toast, so the latest toast is
        // read without waiting. The wrong password needs a round trip to the server, which is why
        // waitForToast is used for it.
        AppRun.typeLogin("", "123456");
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        AppRun.typeLogin("shop01", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        AppRun.typeLogin("shop01", "wrong");
        assertTrue(AppRun.waitForToast("账号或密码错误"));
        // A refused login must leave no session on the server and start no activity.
        assertTrue(run.server.sessions.isEmpty());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aLoginReplyLeadsBackToTheLoginScreen() {
        MainActivity home = run.signIn();
        // Clearing the sessions makes the uuid the app still holds unknown to the server, so the
        // reply to this post is expected to start LoginActivity.
        run.server.sessions.clear();
        NetUtil.post(home, DataInfo.URL + Constant.INDEX_URL, new HashMap<String, Object>(), new NetUtil.CallBack());
        AppRun.started(LoginActivity.class);
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        AlertDialog offer = offerNewerVersion();
        assertEquals("版本已更新，请下载新版本！", shadowOf(offer).getMessage().toString());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // A one-element array lets the anonymous supplier hand back the intent it found, since a
        // captured local must be effectively final.
        Intent[] service = new Intent[1];
        assertTrue(AppRun.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // getNextStartedService removes each intent it returns, so started services
                // without a "url" extra are passed over until the download request shows up.
                return (service[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null
                        && service[0].hasExtra("url");
            }
        }));
        Intent download = service[0];
        assertEquals(DownloadApkThenInstallService.class.getName(), download.getComponent().getClassName());
        // Robolectric only records a service start request, so the service is created and started
        // here by hand.
        Robolectric.buildService(DownloadApkThenInstallService.class, download).create().startCommand(0, 1);
        Intent install = AppRun.started(new Predicate<Intent>() {
            @Override
            public boolean test(Intent i) {
                return "application/vnd.android.package-archive".equals(i.getType())
                        && i.getData().getPath().endsWith("daojiashop_update.apk");
            }
        });
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Download/daojiashop_update.apk");
        // The file in the cache's Download folder must hold exactly the bytes the server serves as
        // daojiashop.apk.
        assertEquals(new String(run.server.files.get("daojiashop.apk")), new String(Files.readAllBytes(apk.toPath())));
        assertEquals(Intent.ACTION_VIEW, install.getAction());
    }

    /** The server offers version 1.1; signs in and returns the dialog that offers it. */
    private AlertDialog offerNewerVersion() {
        // sameVersionOffersNothing shows that the unchanged store offers nothing, so only these
        // raised values lead to the dialog.
        run.server.store.getAsJsonObject("version").addProperty("versionName", "1.1");
        run.server.store.getAsJsonObject("version").addProperty("versionCode", "2");
        run.signIn();
        assertTrue(AppRun.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        }));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** On a device with its storage mounted, a newer version with an apk of this size is offered and taken; returns the app's own download dialog. */
    private Dialog takeUpdate(byte[] apk) {
        // With the storage state set to mounted, the flow is expected to reach the app's own
        // support-library dialog rather than the service path.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        run.server.files.put("daojiashop.apk", apk);
        offerNewerVersion().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The offer is a framework AlertDialog, so main-looper tasks are run one at a time until
        // the latest dialog is the support-library one. If it never appears, this loop does not
        // end.
        while (!(ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog))
            shadowOf(Looper.getMainLooper()).runOneTask();
        return ShadowDialog.getLatestDialog();
    }

    private static boolean isOwnApk(Intent i) {
        // This matches install intents for the apk name used on the progress-dialog path, not the
        // daojiashop_update.apk written by the download service.
        return "application/vnd.android.package-archive".equals(i.getType()) && i.getData().getPath().endsWith("同城商户.apk");
    }

    @Test
    public void aLargeUpdateIsKeptInTheAppsOwnStorageAndShowsItsProgress() {
        // A 22,000,000-byte body must arrive in full in the cache's Download folder, and the
        // dialog's text must report 100%.
        Dialog progress = takeUpdate(new byte[22000000]);
        AppRun.started(new Predicate<Intent>() {
            @Override
            public boolean test(Intent i) {
                return isOwnApk(i);
            }
        });
        assertEquals(22000000, new File(RuntimeEnvironment.getApplication().getCacheDir(), "Download/同城商户.apk").length());
        String shown = AppRun.text(progress.getWindow().getDecorView());
        assertTrue(shown, shown.contains("正在下载更新包，已下载100%"));
    }

    @Test
    public void aCancelledUpdateIsNotInstalled() {
        // After the positive button on the progress dialog is pressed, no install intent for the
        // apk may be found among the activities started so far.
        Dialog progress = takeUpdate(new byte[60000000]);
        ((android.support.v7.app.AlertDialog) progress).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle();
        // Each call removes one recorded start, so this loop drains the whole queue.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
            assertFalse(isOwnApk(i));
    }

    @Test
    public void sameVersionOffersNothing() {
        // With the server's version unchanged, no offer dialog exists once the queued work has
        // run.
        run.signIn();
        AppRun.settle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
