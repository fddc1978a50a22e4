package com.talbedor.daojiashop;

import android.app.Application;
import android.os.Build;

import com.bumptech.glide.request.RequestOptions;
import com.dou361.dialogui.DialogUIUtils;
import com.lzy.okgo.OkGo;
import com.talbedor.daojiashop.utils.Constant;
import com.talbedor.daojiashop.utils.DataInfo;

/**
 * The application: sets up the HTTP client, the dialogs and the picture options shared by the screens.
 */
public class GApp extends Application {
    /**
     * Shared by all screens: pictures are centre-cropped to fill their view.
     */
    public static RequestOptions options = new RequestOptions().centerCrop();

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before any OkGo request is made.
        OkGo.getInstance().init(this);
        DialogUIUtils.init(this);
        // Stored lower-cased, so later comparisons need lower-case values.
        DataInfo.Brand = Build.BRAND.toLowerCase();
        DataInfo.channelId = Constant.channelId;
    }
}
