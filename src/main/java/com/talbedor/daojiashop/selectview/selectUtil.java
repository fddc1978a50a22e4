/*
 * Shows the strings as a list dialog pinned to the bottom of the window and passes the index of
 * the tapped row to the callback. The cancel button closes the dialog without calling back.
 */
package com.talbedor.daojiashop.selectview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;

import java.util.ArrayList;

/**
 * A bottom list of options; the picked one's position goes to the listener.
 */
public class selectUtil {

    public interface OnWheelViewClick {
        void onClick(int position);
    }

    public static void alertBottomWheelOption(Context context, ArrayList<String> list, final OnWheelViewClick click) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setItems(list.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The index is a position in list, because the items array keeps the
                        // list's order.
                        click.onClick(which);
                    }
                })
                .setNegativeButton("取消", null).create();
        // The gravity is set on the window after create() and before show().
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }
}
