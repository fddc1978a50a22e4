/* Stand-in for the king.base library's ToastUtils, which no registry serves: shows a short toast. */
package com.king.base.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
