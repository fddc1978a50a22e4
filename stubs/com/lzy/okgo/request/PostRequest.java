/* Stand-in for OkGo 3's request.PostRequest: form fields, or multipart when a file is added, sent by OkHttp. */
package com.lzy.okgo.request;

import android.os.Handler;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest<T> {
    private final String url;
    private final Headers.Builder headers = new Headers.Builder();
    private final Map<String, List<Object>> params = new LinkedHashMap<>();
    private Object tag;

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest<T> headers(String key, String value) {
        headers.set(key, value);
        return this;
    }

    /** isReplace (default true) replaces a value already given under the key. */
    public PostRequest<T> params(String key, String value, boolean... isReplace) {
        return put(key, value, isReplace);
    }

    public PostRequest<T> params(String key, int value, boolean... isReplace) {
        return put(key, String.valueOf(value), isReplace);
    }

    public PostRequest<T> params(String key, File file) {
        return put(key, file, new boolean[0]);
    }

    private PostRequest<T> put(String key, Object value, boolean[] isReplace) {
        if (key == null || value == null) return this;
        boolean replace = isReplace.length == 0 || isReplace[0];
        List<Object> values = params.get(key);
        if (values == null || replace) params.put(key, values = new ArrayList<>());
        values.add(value);
        return this;
    }

    public PostRequest<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    /**
     * The mode is ignored in this stub and the request always goes to the network, unlike OkGo,
     * where the cache mode decides whether a cached response is read or written.
     */
    public PostRequest<T> cacheMode(CacheMode mode) {
        return this;
    }

    private RequestBody body() {
        boolean multipart = false;
        for (List<Object> values : params.values()) for (Object v : values) multipart |= v instanceof File;
        if (!multipart) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, List<Object>> e : params.entrySet())
                for (Object v : e.getValue()) form.add(e.getKey(), (String) v);
            return form.build();
        }
        MultipartBody.Builder parts = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, List<Object>> e : params.entrySet())
            for (Object v : e.getValue()) {
                if (v instanceof File) {
                    File f = (File) v;
                    String type = URLConnection.guessContentTypeFromName(f.getName());
                    parts.addFormDataPart(e.getKey(), f.getName(),
                            RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), f));
                } else {
                    parts.addFormDataPart(e.getKey(), (String) v);
                }
            }
        return parts.build();
    }

    /** Sends the request; the callback hears onStart, then onSuccess or onError, then onFinish, on the main thread. */
    public void execute(final Callback<T> callback) {
        final Handler main = OkGo.getInstance().getDelivery();
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart(PostRequest.this);
                Request request;
                try {
                    request = new Request.Builder().url(url).headers(headers.build()).tag(tag).post(body()).build();
                } catch (RuntimeException e) {
                    callback.onError(Response.error(e));
                    callback.onFinish();
                    return;
                }
                // The body is sent as built, so the callback never hears uploadProgress or
                // downloadProgress in this stub, unlike OkGo, which reports how much of the body
                // has gone through to those callback methods.
                OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        deliver(main, callback, Response.error(e));
                    }

                    @Override
                    public void onResponse(Call call, okhttp3.Response raw) {
                        Response<T> result;
                        if (!raw.isSuccessful()) {
                            raw.close();
                            result = Response.error(new IOException("HTTP " + raw.code()));
                        } else {
                            try {
                                result = Response.success(callback.convertResponse(raw));
                            } catch (Throwable t) {
                                result = Response.error(t);
                            }
                        }
                        deliver(main, callback, result);
                    }
                });
            }
        });
    }

    private void deliver(Handler main, Callback<T> callback, Response<T> result) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (result.isSuccessful()) callback.onSuccess(result);
                else callback.onError(result);
                callback.onFinish();
            }
        });
    }
}
