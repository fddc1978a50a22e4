/*
 * Checks a server for a newer app version and, once the user confirms, downloads the APK and opens
 * the system installer. findVersion posts to the given URL and reads versionName, apk and
 * versionCode from the JSON reply. It asks isMustinstallApk whether to prompt; on confirm it
 * starts DownloadApkThenInstallService, stores the link in apkUrl and sends message 0 to
 * MyHandler. That handler starts downLoadFile's background thread and shows a cancellable progress
 * dialog; the thread reports progress with message 1 and completion with message 2, which closes
 * the dialog and calls installApk. The fields canle, progressNum, file, dialog, megView and
 * pbProgress are shared between that thread and the handler.
 */
package com.talbedor.daojiashop;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.listener.DialogUIListener;
import com.talbedor.daojiashop.push.DownloadApkThenInstallService;
import com.talbedor.daojiashop.utils.NetUtil;
import com.talbedor.daojiashop.utils.NumberProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONObject;

public class AppUpDataManager {
    private Context context;
    AlertDialog dialog;
    private Activity activity;
    /**
     * Set true by the dialog's cancel button and polled by the download loop to stop early; a true
     * value also suppresses the completion message.
     */
    private boolean canle = false;
    File file = null;
    /**
     * Last percentage (0 to 100) written by the download thread and read by setAlertDialogMessage
     * on the handler's thread.
     */
    int progressNum = 0;
    /**
     * Caller-supplied handler that gets an empty message with what 1 once the installer activity
     * has been started.
     */
    private Handler apkdownHandler;
    /**
     * Built with Handler()'s default constructor during field initialisation, so it uses the
     * looper of the thread that constructs this manager; every dialog step in this class goes
     * through it.
     */
    private MyHandler handler = new MyHandler(this);

    TextView megView;
    NumberProgressBar pbProgress;

    private String appName;
    /**
     * Holds the download link from the server reply so message 0, which carries no payload, can
     * pass it to downLoadFile.
     */
    String apkUrl;

    public AppUpDataManager(Context context, Activity activity, Handler apkdownHandler) {
        this.context = context;
        this.activity = activity;
        this.apkdownHandler = apkdownHandler;
    }

    /*
    * 更新
    * */
    public void findVersion(String urlPathLink) {
        // Sends an empty parameter map; the reply body is parsed as a JSON object below.
        NetUtil.post(context, urlPathLink, new HashMap<String, Object>(), new NetUtil.CallBack() {
            @Override
            public String success(String data) {
                super.success(data);
                try {
                    // A missing key makes getString throw, and a non-numeric versionCode makes
                    // Integer.valueOf in isMustinstallApk throw; both reach the catch below and
                    // show the failure toast.
                    JSONObject ob = new JSONObject(data);
                    String versionName = ob.getString("versionName");
                    final String apk = ob.getString("apk");//下载链接
                    String versionCode = ob.getString("versionCode");
                    if (isMustinstallApk(versionName, versionCode)) {
                        DialogUIUtils.showAlert(activity, "提 示", "版本已更新，请下载新版本！", "", "", "确定", "", false, false, false, new DialogUIListener() {
                            @Override
                            public void onPositive() {
                                DialogUIUtils.showLoading(context, "正在下载...", false, false, false, true).show();
                                //下载apk
                                Intent intent = new Intent(context, DownloadApkThenInstallService.class);
                                intent.putExtra("url", apk);//传入下载参数，如url
                                context.startService(intent);
                                // apkUrl must be set before message 0 is sent, because the handler
                                // reads this field rather than the message object.
                                apkUrl = apk;
                                sendHandlerMessage(0, null);
                            }

                            @Override
                            public void onNegative() {

                            }
                        }).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(context, "服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                }
                return data;
            }

            @Override
            public void error(String data) {
                super.error(data);
                Toast.makeText(context, "服务器请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Queues what/obj on MyHandler, so calls from the download thread are handled on the handler's
     * looper thread.
     */
    private void sendHandlerMessage(int i, Object o) {
        Message message = new Message();
        message.what = i;
        message.obj = o;
        handler.sendMessage(message);
    }


    /**
     * Streams urlLink in 1024-byte chunks to <cache dir>/Download/ under the fixed name in
     * appName, reporting progress as message 1 and, unless cancelled, finishing with message 2.
     */
    protected void downLoadFile(final String urlLink) {
        //1.new一个线程开启下载
        new Thread() {
            public void run() {
                String fileName = UUID.randomUUID().toString();
                appName="同城商户.apk";
                // If external storage is not mounted, the thread exits without sending message 1
                // or 2.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

                    String downloadPath = context.getCacheDir() + "/Download/";
                    File downloadDir = new File(downloadPath);
                    if (!downloadDir.exists()) {
                        //创建目录
                        downloadDir.mkdir();
                    }
                    URL url = null;
                    try {
                        url = new URL(urlLink);
                        InputStream is = null;
                        FileOutputStream fos = null;
                        // The fixed name means each download overwrites the previous file, and
                        // installApk rebuilds this same path from appName.
                        file = new File(downloadPath + appName);
                        try {
                            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                            conn.connect();
                            // getContentLength returns -1 when the server sends no length; the
                            // progress formula handles that.
                            int length = conn.getContentLength();
                            int count = 0;
                            is = conn.getInputStream();
                            fos = new FileOutputStream(file);

                            int len = 0;
                            byte[] buffer = new byte[1024];
                            if (is != null) {
                                while ((len = is.read(buffer)) > 0) {
                                    count += len;
                                    //写入buffer
                                    fos.write(buffer, 0, len);
                                    //更新progress
                                    progressNum = length > 0 ? (int) (count * 100L / length) : 0;
                                    // The percentage just computed multiplies as a long so count *
                                    // 100 cannot overflow int; e.g. 512,000 of 2,048,000 bytes
                                    // gives 51,200,000 / 2,048,000 = 25, while an unknown length
                                    // (-1 or 0) keeps it at 0.
                                    sendHandlerMessage(1, "正在下载更新包，已下载" + progressNum + "%");

                                    // Checked after each chunk is written, so a cancel stops the
                                    // loop after at most one more read, leaving the partial file
                                    // on disk.
                                    if (canle) {
                                        break;
                                    }
                                }
                            }
                            if (fos != null) {
                                fos.close();
                            }
                            if (is != null) {
                                is.close();
                            }
                            // With canle set, no message 2 goes out, so the install step never
                            // runs for a cancelled download.
                            if (!canle) {
                                sendHandlerMessage(2, "更新成功！");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * Holds the manager weakly and drops messages once it has been collected.
     */
    private final class MyHandler extends Handler {
        private final WeakReference<AppUpDataManager> weakReference;

        public MyHandler(AppUpDataManager appUpDataManager) {
            weakReference = new WeakReference<>(appUpDataManager);
        }

        @Override
        public void handleMessage(Message msg) {
            final AppUpDataManager weak = weakReference.get();
            if (weak == null) {
                return;
            }

            switch (msg.what) {
                case 0:
                    downLoadFile(apkUrl);
                    showAlertDialog(weak.context);
                    // Clears a cancel flag left over from an earlier run with this manager.
                    canle = false;
                    break;
                case 1:
                    setAlertDialogMessage(msg.obj.toString());
                    break;
                case 2:
                    // dialog was assigned in showAlertDialog while message 0 was handled, which
                    // finishes before this queue can deliver the thread's message 2.
                    dialog.dismiss();
                    installApk(weak.context);
                    break;
            }
        }
    }

    //安装下载好的apk
    private void installApk(Context context) {
        // Rebuilds the path from the cache directory and appName, so it only matches after
        // downLoadFile has set appName.
        File apkFilePath = new File(context.getCacheDir() + "/Download/" + appName);
        Intent apkIntent = new Intent(Intent.ACTION_VIEW);
        apkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //判读版本是否在7.0以上
            Uri apkUri = FileProvider.getUriForFile(context, "com.talbedor.daojiashop.fileprovider", apkFilePath); //在AndroidManifest中的android:authorities值
            apkIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            apkIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            // Below API 24 the raw file URI is passed, and the file is made readable by all so the
            // installer can open it.
            apkFilePath.setReadable(true, false);
            apkIntent.setDataAndType(Uri.fromFile(apkFilePath), "application/vnd.android.package-archive");
        }
        context.startActivity(apkIntent);
        apkdownHandler.sendEmptyMessage(1);
    }

    //AlertDialog
    private void showAlertDialog(Context context) {
        LinearLayout lay = new LinearLayout(context);
        lay.setOrientation(LinearLayout.VERTICAL);
        megView = new TextView(context);
        megView.setTextSize(18);
        megView.setPadding(50, 5, 10, 5);
        megView.setText("正在下载更新包");
        pbProgress = new NumberProgressBar(context);
        lay.removeView(megView);
        lay.removeView(pbProgress);
        lay.addView(megView);
        lay.addView(pbProgress);

        // Not cancellable by back or outside touch, so the only way out during a download is the
        // cancel button, which sets canle for the loop.
        AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("请稍后")
                .setView(lay);
        mAlertDialog.setPositiveButton("取消更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                canle = true;
            }
        });
        dialog = mAlertDialog.create();
        dialog.show();
    }

    /**
     * Scales both max and progress by 100, so the bar shows progressNum percent; e.g. 25 becomes
     * 2500 of 10000.
     */
    private void setAlertDialogMessage(String message) {
        megView.setText(message);
        //100  这个值我的理解就是放大倍数
        pbProgress.setMax(100 * 100);
        pbProgress.setProgress(progressNum * 100);
    }

    //版本对比
    public boolean isMustinstallApk(final String newversionName, final String newversioncode) {
        String currversionName = AppUpDataManager.VersionUtils.getVersionName(context);
        int currversioncode = AppUpDataManager.VersionUtils.getVersionCode(context);
        Integer netversioncode = Integer.valueOf(newversioncode);
        return !currversionName.equals(newversionName) && netversioncode > currversioncode;
    }

    //获取当前app的版本信息
    public static class VersionUtils {
        /**
         * Returns the empty string if the package cannot be found.
         */
        public static String getVersionName(Context context) {
            String versionName = "";
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            PackageInfo packageInfo;
            try {
                packageInfo = packageManager.getPackageInfo(packageName, 0);
                versionName = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return versionName;
        }

        /**
         * Returns 0 if the package cannot be found.
         */
        public static int getVersionCode(Context context) {
            int versionCode = 0;
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            PackageInfo packageInfo;
            try {
                packageInfo = packageManager.getPackageInfo(packageName, 0);
                versionCode = packageInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return versionCode;
        }
    }
}
