/*
 * Filters rapid clicks: onClick runs singleClick only when more than 500 ms have passed since the
 * last click on any instance, because lastTime is static.
 */
package com.talbedor.daojiashop.utils;

import android.view.View;

public abstract class OnClickEvent {
    public static long lastTime;

    //在方法里面执行所有的操作（回调的onClick方法）
    public abstract void singleClick(View view);


    public void onClick(View view) {
        if (!onDoubClick())
            singleClick(view);
    }

    //用以判断高频率点击事件是否符合规范
    public boolean onDoubClick() {
        // lastTime updates even on ignored clicks, so taps every 400 ms after the first one are
        // all ignored.
        boolean isDoubleClick = true;
        if (System.currentTimeMillis() - lastTime > 500)
            isDoubleClick = false;
        lastTime = System.currentTimeMillis();
        return isDoubleClick;
    }

}
