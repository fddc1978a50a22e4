/*
 * Checks whether every permission in a list has been granted, using the Context given to the
 * constructor.
 */
package com.talbedor.daojiashop.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.ContextCompat;

/**
 * 权限管理工具类
 */
public class PermissionManager {

    private Context context;

    public PermissionManager(Context context, Handler handler) {
        this.context = context;

    }

    /**
     * Below Android M, permissions are granted at install, so each check is skipped and true is
     * returned; an empty array also returns true.
     */
    private boolean checkPermissionAllGranted(String[] permissions) {
        for (String permission : permissions) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(context, permission) !=
                        PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }


}
