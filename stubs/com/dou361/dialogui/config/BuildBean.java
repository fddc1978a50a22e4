/* Stand-in for DialogUI's BuildBean: a built dialog that show() puts on screen. */
package com.dou361.dialogui.config;

import android.app.Dialog;

public class BuildBean {
    private final Dialog dialog;

    public BuildBean(Dialog dialog) {
        this.dialog = dialog;
    }

    public Dialog show() {
        dialog.show();
        return dialog;
    }
}
