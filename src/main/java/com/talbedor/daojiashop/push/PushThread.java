/*
 * Polls the server every five seconds for the latest push record of the current user's shop and
 * forwards new ones to a handler. Each pass queues an asynchronous POST with the UUID and shop id,
 * then sleeps. The callback parses id, shopId, title and des from the JSON reply. The id is
 * compared with the static DataInfo.pushId, so only records newer than the last one seen trigger a
 * notification message and, for three known titles, a sound code.
 */
package com.talbedor.daojiashop.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.talbedor.daojiashop.utils.Constant;
import com.talbedor.daojiashop.utils.DataInfo;
import com.talbedor.daojiashop.utils.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class PushThread extends Thread{
    Context context;
    SharedPreferences preferences;
    Handler handler;

    int shopId = 0;

    /**
     * start is called at the end of the constructor, so callers must not call start again; a
     * second start on a Thread throws IllegalThreadStateException.
     */
    public PushThread(Context context,Handler handler,SharedPreferences preferences) {
        this.context = context;
        this.handler = handler;
        this.preferences = preferences;
        start();
    }

    @Override
    public void run() {
        // Loops until the thread is interrupted, when the service is destroyed.
        while (true) {
            try {
                // Tagged with this thread object, so OkGo can address these requests by tag.
                PostRequest postRequest = OkGo.<String>post(DataInfo.URL + Constant.PUSHTHREAD_URL).tag(this);
                postRequest.headers("Content-Type", "multipart/form-data");
                postRequest.params("uuid", UserInfo.getUuid(), new boolean[0]);
                postRequest.params("shopId", UserInfo.getShopId(), new boolean[0]);
                // execute returns at once and the reply arrives in the callback, so the sleep
                // below starts without waiting, and a slow reply can overlap the next poll.
                postRequest.execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.d("PushThread>>",response.body());
                        if (response.body()!=null && !"".equals(response.body())) {
                            try {
                                JSONObject objectjson = new JSONObject(response.body().toString());
                                int id = objectjson.getInt("id");
                                shopId = objectjson.getInt("shopId");
                                String title = objectjson.getString("title");
                                String des = objectjson.getString("des");
                                // The first reply only records its id as the baseline, so a record
                                // already present at startup is not announced. Example: a first id
                                // of 40 sets pushId to 40; a later 40 is ignored, while 41
                                // notifies and becomes the new baseline.
                                if(DataInfo.pushId==0){
                                    DataInfo.pushId = id;
                                }
                                else if(id>DataInfo.pushId){
                                    //如果当前的pushId大于oldPushId,推送通知
                                    Message msg = new Message();
                                    msg.what = 1;
                                    msg.obj = new String[]{title, des};
                                    handler.sendMessage(msg);
                                    DataInfo.pushId = id;

                                    // The title picks the sound code: new-order reminder gives 2,
                                    // refund reminder gives 3, timeout reminder gives 4. Any other
                                    // title gets the notification without a sound.
                                    if(title.equals("新的订单提醒")){
                                        handler.sendEmptyMessage(2);
                                    }
                                    else if(title.equals("订单退款提醒")){
                                        handler.sendEmptyMessage(3);
                                    }
                                    else if(title.equals("超时未接单提醒")){
                                        handler.sendEmptyMessage(4);
                                    }
                                }
                            } catch (JSONException e) {
                                // A reply that is not JSON or lacks any of the four keys lands
                                // here and is skipped, since all four are read before the baseline
                                // changes, so pushId stays as it was.
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // An interrupt during this sleep, or one set while the request was being queued,
                // makes sleep throw InterruptedException, and run returns.
                sleep(5 * 1000);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

}
