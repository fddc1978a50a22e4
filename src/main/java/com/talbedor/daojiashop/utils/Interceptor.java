/*
 * Logs in again synchronously. doLoginService resets loginOk, runs LoginThread and waits for it to
 * finish before returning the flag. LoginThread posts the stored credentials as a form to the
 * login endpoint and sets loginOk to true only when the JSON reply has state "ok". The static
 * loginOk flag is the only channel between the two threads.
 */
package com.talbedor.daojiashop.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

public class Interceptor {
    /**
     * LoginThread writes this flag and the caller reads it after join; join makes the thread's
     * write visible to the caller even though the field is not volatile.
     */
    public static boolean loginOk = false;// 用于判断返回的状态

    /**
     * 判断是否要拦截
     *
     * @return
     */
    public static boolean doLoginService() {
        Log.d(">>>>", "开始线程");
        // Reset first so that a result left by an earlier call cannot leak into this one.
        loginOk = false;
        try {
            LoginThread loginThread = new LoginThread();
            loginThread.start();
            // The caller blocks for the whole request, up to the 10-second connect timeout plus
            // the 10-second read timeout; if the wait is interrupted, the method returns whatever
            // loginOk holds at that moment while the thread keeps running.
            loginThread.join();//一定要主线程等待子线程完执行完  之后进行主线程否则本方法直接返回的就是初始值
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Log.d(">>>>", "结束返回结果");
        return loginOk;// 当thread执行完的时候才会将return loginOk返回，否则在Thread()产生时就已经返回了初始值
    }

    static class LoginThread extends Thread {
        @Override
        public void run() {
            String path = DataInfo.URL + Constant.LOGIN_URL;
            HttpURLConnection conn = null;
            OutputStreamWriter wr = null;
            String param = "";
            try {
                // Each value is URL-encoded as UTF-8 so that characters such as & or = in a
                // password do not break the form; every Java platform must support UTF-8, so the
                // catch is not expected to run.
                param = "uuid=" + URLEncoder.encode(DataInfo.UUID, "UTF-8");
                param += "&username=" + URLEncoder.encode(DataInfo.LoginName, "UTF-8");
                param += "&pwd=" + URLEncoder.encode(DataInfo.LoginPassword, "UTF-8");
                param += "&locateId=" + URLEncoder.encode(DataInfo.LocateId, "UTF-8");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            try {
                conn = (HttpURLConnection) new URL(path).openConnection();
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.setRequestMethod("POST");
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                conn.setUseCaches(false);
                conn.setInstanceFollowRedirects(true);
                conn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
                wr = new OutputStreamWriter(conn.getOutputStream());
                wr.write(param);
                wr.flush();
                // Any status other than 200 leaves loginOk false, as do the "failed" and "login"
                // states and any other state value.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf-8"));
                    String line = br.readLine();
                    StringBuffer back = new StringBuffer();
                    while (line != null) {
                        back.append(line);
                        line = br.readLine();
                    }

                    JSONObject objectjson = new JSONObject(back.toString());
                    Log.d("拦截器：", back.toString());
                    String sState = objectjson.getString("state");
                    if ("ok".equals(sState)) {
                        loginOk = true;
                    } else if ("failed".equals(sState)) {
                        loginOk = false;
                    } else if ("login".equals(sState)) {
                        loginOk = false;
                    }
                    Log.d(">>>>", "线程中");
                }


            } catch (Exception e1) {
                e1.printStackTrace();

            } finally {
                if (wr != null) {
                    try {
                        wr.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    }
}
