/*
 * Polls a push endpoint every five seconds and forwards only the records newer than the last one
 * seen. Each response carries id, shopId, title and des. The id is compared with lastPushId in
 * preferences, and a larger id is saved so the same record is not announced twice, even after a
 * restart. For a new record it sends what 1 with the title and description, then what 2, 3 or 4
 * when the title matches one of three fixed titles.
 */
package com.ralsario.shop.daojiashop;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class PushThread extends Thread {
    Context context;
    Handler handler;
    SharedPreferences preferences;
    /**
     * 0 means not yet known, so the first request omits shopId until a response sets it.
     */
    int shopId = 0;

    public PushThread(Context context, Handler handler, SharedPreferences preferences) {
        this.context = context;
        this.handler = handler;
        this.preferences = preferences;
        start();
    }

    @Override
    public void run() {
        // The loop has no exit condition, so polling continues until the process ends.
        while (true) {
            try {
                // For example, with shopId 12 the query becomes "uuid=" plus the UUID plus
                // "&shopId=12".
                NetUtil.request("https://push-server.example/api/shop/push/last", "uuid=" + NetUtil.UUID + (shopId == 0 ? "" : ("&shopId=" + shopId)), new NetUtil.OnResult(null, null) {
                    @Override
                    public void onSuccess(String json) {
                        int lastPushId = preferences.getInt("lastPushId", 0);
                        // An empty body means there is no push, and nothing changes.
                        if (json.length() > 0) {
                            JsonObject jsonObject = new JsonParser().parse(json).getAsJsonObject();
                            int newId = jsonObject.get("id").getAsInt();
                            shopId = jsonObject.get("shopId").getAsInt();
                            String title = jsonObject.get("title").getAsString();
                            String des = jsonObject.get("des").getAsString();
                            Log.e("tip", "now id==" + lastPushId + ",new id==" + newId + ",title=" + title);
                            // For example, with 40 stored, id 41 notifies and stores 41, while a
                            // repeated 41 on the next poll is skipped.
                            if (newId > lastPushId) {
                                Message message = new Message();
                                message.what = 1;
                                message.obj = new String[]{title, des};
                                handler.sendMessage(message);
                                // commit writes synchronously, so the new id is on disk before the
                                // next poll reads it.
                                preferences.edit().putInt("lastPushId", newId).commit();

                                // The titles are compared exactly; any other title still gets the
                                // notification but no sound.
                                if (title.equals("新的订单提醒")) {
                                    handler.sendEmptyMessage(2);
                                } else if (title.equals("订单退款提醒")) {
                                    handler.sendEmptyMessage(3);
                                } else if (title.equals("超时未接单提醒")) {
                                    handler.sendEmptyMessage(4);
                                }

                            }
                        }
                    }
                });
            } catch (Exception e) {
                // An exception that reaches here is printed, and the loop keeps polling.
                e.printStackTrace();
            }
            try {
                // Waits 5000 ms after each request returns before polling again.
                sleep(5000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
