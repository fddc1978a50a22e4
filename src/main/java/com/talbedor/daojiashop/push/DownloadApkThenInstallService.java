/*
 * Downloads the apk at the url extra into the app's cache directory on a background thread, then
 * opens the system installer on it through a FileProvider content uri. Each start runs its own
 * thread and stops only its own start id when that thread ends, whether the download worked or
 * failed. Because the service returns START_NOT_STICKY, the system does not restart it to redo a
 * download after the process is killed.
 */
package com.talbedor.daojiashop.push;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the apk named by the "url" extra, then hands it to the system installer.
 */
public class DownloadApkThenInstallService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A null intent or a missing url ends this start at once, so no thread is made.
        final String url = intent == null ? null : intent.getStringExtra("url");
        if (url == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // The download runs off the main thread, where Android does not allow network access.
        new Thread() {
            @Override
            public void run() {
                try {
                    File dir = new File(getCacheDir(), "Download");
                    dir.mkdirs();
                    // The file name is fixed, so each download overwrites the previous one.
                    File apk = new File(dir, "daojiashop_update.apk");
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    InputStream in = null;
                    OutputStream out = null;
                    try {
                        in = conn.getInputStream();
                        out = new FileOutputStream(apk);
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                    } finally {
                        if (out != null) {
                            out.close();
                        }
                        if (in != null) {
                            in.close();
                        }
                    }
                    // The file is shared through a content uri under this authority, the same one
                    // ImgBitmapUtil uses, so the installer in another app can read it.
                    Uri uri = FileProvider.getUriForFile(DownloadApkThenInstallService.this, "com.talbedor.daojiashop.fileprovider", apk);
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    // NEW_TASK is needed to start an activity from a service context, and the read
                    // grant lets the installer open the content uri.
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    install.setDataAndType(uri, "application/vnd.android.package-archive");
                    startActivity(install);
                } catch (Exception e) {
                    Log.e("DownloadApk", "download failed", e);
                }
                // Runs after success and after a caught failure alike. stopSelf(startId) stops the
                // service only if no later start has arrived.
                stopSelf(startId);
            }
        }.start();
        return START_NOT_STICKY;
    }
}
