package com.talbedor.daojiashop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private AppRun run;

    @Before
    public void start() throws Exception {
        run = new AppRun();
    }

    @After
    public void stop() {
        run.server.stop();
    }

    @Test
    public void signsInToHomeWithTheShopsData() {
        MainActivity home = run.signIn();
        assertEquals("1", UserInfo.getShopId());
        assertEquals(1, UserInfo.getOpen_kucun());
        assertEquals("到家便利店", ((TextView) home.findViewById(R.id.tvShopName)).getText().toString());
        assertEquals("1", run.server.sessions.get(UserInfo.getUuid()));
    }

    @Test
    public void rememberedLoginFillsTheFieldsOnTheNextStart() {
        run.signIn();
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("shop01", ((EditText) again.findViewById(R.id.etUserName)).getText().toString());
        assertEquals("123456", ((EditText) again.findViewById(R.id.etPassword)).getText().toString());
    }

    @Test
    public void emptyFieldsAndAWrongPasswordAreRefused() {
        AppRun.typeLogin("", "123456");
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        AppRun.typeLogin("shop01", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        AppRun.typeLogin("shop01", "wrong");
        assertTrue(AppRun.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return "账号或密码错误".equals(ShadowToast.getTextOfLatestToast());
            }
        }));
        assertTrue(run.server.sessions.isEmpty());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aLoginReplyLeadsBackToTheLoginScreen() {
        MainActivity home = run.signIn();
        run.server.sessions.clear();
        NetUtil.post(home, DataInfo.URL + Constant.INDEX_URL, new HashMap<String, Object>(), new NetUtil.CallBack());
        AppRun.started(LoginActivity.class);
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        run.server.store.getAsJsonObject("version").addProperty("versionName", "1.1");
        run.server.store.getAsJsonObject("version").addProperty("versionCode", "2");
        run.signIn();
        assertTrue(AppRun.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        }));
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("版本已更新，请下载新版本！", shadowOf(offer).getMessage().toString());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        Intent[] service = new Intent[1];
        assertTrue(AppRun.waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return (service[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null
                        && service[0].hasExtra("url");
            }
        }));
        Intent download = service[0];
        assertEquals(DownloadApkThenInstallService.class.getName(), download.getComponent().getClassName());
        Robolectric.buildService(DownloadApkThenInstallService.class, download).create().startCommand(0, 1);
        Intent install = AppRun.started(new Predicate<Intent>() {
            @Override
            public boolean test(Intent i) {
                return "application/vnd.android.package-archive".equals(i.getType())
                        && i.getData().getPath().endsWith("daojiashop_update.apk");
            }
        });
        File apk = new File(android.os.Environment.getExternalStorageDirectory(), "Download/daojiashop_update.apk");
        assertEquals(new String(run.server.files.get("daojiashop.apk")), new String(Files.readAllBytes(apk.toPath())));
        assertEquals(Intent.ACTION_VIEW, install.getAction());
    }

    @Test
    public void sameVersionOffersNothing() {
        run.signIn();
        AppRun.settle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
