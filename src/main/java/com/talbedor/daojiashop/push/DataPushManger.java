/*
 * Reports this device's push registration to the server. It posts the device UUID, the OS tag and
 * any non-empty Huawei or Xiaomi push tokens, and logs only on success. When no server URL is set,
 * it opens the login screen instead.
 */
package com.talbedor.daojiashop.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.talbedor.daojiashop.LoginActivity;
import com.talbedor.daojiashop.utils.Constant;
import com.talbedor.daojiashop.utils.DataInfo;

public class DataPushManger {
    /**
     * 更新服务器的pushid
     */
    public static void doUpatePushId(final Context context) {
        // With no server URL this opens the login screen and sends nothing.
        if (DataInfo.URL == null) {
            context.startActivity(new Intent(context, LoginActivity.class));
            return;
        }

        // The request URL is the stored server base followed by the push-update path.
        PostRequest postRequest = OkGo.<String>post(DataInfo.URL + Constant.UPDATEPUSH_URL);
        postRequest.headers("Content-Type", "multipart/form-data");
        postRequest.params("uuid", DataInfo.UUID, new boolean[0]);
        // Each token is sent only when set, so a device registered with just one push service
        // posts just that id.
        if (!TextUtils.isEmpty(DataInfo.huawei_TokenId)) {
            postRequest.params("huaweiId", DataInfo.huawei_TokenId, new boolean[0]);
        }
        if (!TextUtils.isEmpty(DataInfo.xiaomi_RegId)) {
            postRequest.params("xiaomiId", DataInfo.xiaomi_RegId, new boolean[0]);
        }
        postRequest.params("os", Constant.strOS, new boolean[0]);
        // The call is asynchronous, so the method returns before the server replies; error and
        // finish callbacks do nothing.
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.i("doUpatePushId", "success");
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError(Response<String> response) {
            }
        });
    }
}
