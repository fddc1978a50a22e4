/*
 * Sends form POST requests through OkGo and routes each reply to a CallBack. post adds device and
 * channel fields to the caller's map and copies the supported values into the request. On a reply
 * it checks the JSON state, and "login" opens LoginActivity and reports nologin. The raw body then
 * reaches CallBack.success, which parses it and forwards an object or an array to the typed
 * overloads.
 */
package com.talbedor.daojiashop.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.talbedor.daojiashop.LoginActivity;

import java.io.File;
import java.math.BigDecimal;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NetUtil {
    public static boolean isAgain = false;

    /**
     * Every method except success(String) has an empty body, so callers override only the hooks
     * they need.
     */
    public static class CallBack {
        //请求结束
        public void onFinish() {
        }

        //成功获取到数据
        public void success(JsonObject jsonObject) {
        }

        //成功获取到数据
        public void success(JsonArray jsonElements) {
        }

        /**
         * Tries the body as an object, then as an array, so at most one typed overload runs; for
         * example, "[1,2]" fails getAsJsonObject and reaches success(JsonArray). A JSON primitive
         * or non-JSON text reaches neither, with no error reported.
         */
        public String success(String data) {
            try {
                success(new JsonParser().parse(data).getAsJsonObject());
            } catch (Exception e) {
            }
            try {
                success(new JsonParser().parse(data).getAsJsonArray());
            } catch (Exception e) {
            }
            return data;
        }

        //失败
        public void failed(String data) {
        }
        // 未登陆
        public void nologin(String data) {
        }
        //请求出错
        public void error(String data) {
        }
    }

    public static void post(final Context context, String URL, HashMap<String,Object> hashMap, final CallBack callBack) {
        isAgain = false;
        PostRequest<String> postRequest = OkGo.<String>post(URL);
        postRequest.headers("Content-Type", "multipart/form-data");
        try {
            // These puts change the caller's own map; one try covers them all, so a
            // NullPointerException on one of them skips the rest.
            hashMap.put("huaweiId", DataInfo.huawei_TokenId);
            hashMap.put("xiaomiId", DataInfo.xiaomi_RegId);
            if (!TextUtils.isEmpty(UserInfo.getUuid()))
                hashMap.put("uuid", UserInfo.getUuid());
            hashMap.put("channelId", DataInfo.channelId);
            hashMap.put("os", Constant.strOS);
        }catch (NullPointerException e){}

        // Only String, Integer, File and BigDecimal values are sent, with numbers turned into
        // text; for example, BigDecimal 12.50 is sent as "12.50", while a Long, a Boolean or a
        // null value is dropped without notice.
        for (String key : hashMap.keySet()) {
            if ((hashMap.get(key) instanceof String || hashMap.get(key) instanceof Integer))
                postRequest.params(key, hashMap.get(key)+"");
            else if (hashMap.get(key) instanceof File)
                postRequest.params(key, (File) hashMap.get(key));
            else if (hashMap.get(key) instanceof BigDecimal)
                postRequest.params(key, hashMap.get(key)+"");
        }
        postRequest.execute(new  StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.i("response", response.body().toString());
                JSONObject body = null;
                try {
                    body = new JSONObject(response.body().toString());
                    String sState=body.getString("state");
                    if ("login".equals(sState)) {
                        Intent it = new Intent();
                        it.setClass(context, LoginActivity.class);
                        context.startActivity(it);
                        callBack.nologin("1");
                        callBack.onFinish();

                    } else if ("success".equals(sState)) {
                        isAgain = false;
                    } else if ("failed".equals(sState)) {
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.onFinish();
                }
                // Runs for every reply that arrives, including those with "failed" or "login"
                // states and unparseable bodies, so callbacks must check the state themselves.
                callBack.success(response.body());
                callBack.onFinish();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                callBack.error(response.body());
                callBack.onFinish();
            }
        });
    }
}
