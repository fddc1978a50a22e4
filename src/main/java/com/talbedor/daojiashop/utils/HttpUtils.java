/*
 * Holds one lazily made OkHttp client with 10-second connect and read timeouts and posts
 * url-encoded forms through it. doPost queues the call and returns at once.
 */
package com.talbedor.daojiashop.utils;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Posts forms to the picture server; the reply reaches the callback on OkHttp's own thread.
 */
public class HttpUtils {
    private static HttpUtils httpUtils;
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build();

    /**
     * Synchronized so that concurrent first calls still share one instance, and with it one
     * client.
     */
    public static synchronized HttpUtils getHttpUtils() {
        if (httpUtils == null) httpUtils = new HttpUtils();
        return httpUtils;
    }

    public void doPost(String url, Map<String, String> params, Callback callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // Entries with a null value are left out of the form rather than sent.
            if (e.getValue() != null) form.add(e.getKey(), e.getValue());
        }
        client.newCall(new Request.Builder().url(url).post(form.build()).build()).enqueue(callback);
    }
}
