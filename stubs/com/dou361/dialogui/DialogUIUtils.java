/* Stand-in for DialogUI (com.dou361.dialogui), which no registry serves: loading, alert, sheet, date pick and toast as framework dialogs. */
package com.dou361.dialogui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.dou361.dialogui.bean.TieBean;
import com.dou361.dialogui.config.BuildBean;
import com.dou361.dialogui.listener.DialogUIDateTimeSaveListener;
import com.dou361.dialogui.listener.DialogUIItemListener;
import com.dou361.dialogui.listener.DialogUIListener;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class DialogUIUtils {
    /** Date pick types: a day, a time of day, or both. */
    public static final int TYPE_DATE = 1, TYPE_TIME = 4, TYPE_DATE_TIME = 5;
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void showToast(String msg) {
        Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
    }

    public static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    /**
     * isWhiteBg is ignored here and the loading box always takes the default dialog look, while
     * the library switches between a white and a dark loading panel.
     */
    public static BuildBean showLoading(Context context, CharSequence msg, boolean isVertical, boolean cancelable,
                                        boolean outsideTouchable, boolean isWhiteBg) {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(isVertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(40, 40, 40, 40);
        box.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(msg);
        box.addView(text);
        Dialog dialog = new Dialog(context);
        dialog.setContentView(box);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(outsideTouchable);
        return new BuildBean(dialog);
    }

    /**
     * hint1 and hint2 are ignored here, so no input fields appear; the library adds an input box
     * for each hint that is given.
     */
    public static BuildBean showAlert(Context context, CharSequence title, CharSequence msg, CharSequence hint1,
                                      CharSequence hint2, CharSequence firstTxt, CharSequence secondTxt,
                                      boolean isVertical, boolean cancelable, boolean outsideTouchable,
                                      final DialogUIListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setCancelable(cancelable)
                .setPositiveButton(firstTxt, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int w) {
                        listener.onPositive();
                    }
                });
        if (secondTxt != null && secondTxt.length() > 0)
            builder.setNegativeButton(secondTxt, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int w) {
                    listener.onNegative();
                }
            });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(outsideTouchable);
        return new BuildBean(dialog);
    }

    /**
     * The rows and bottom button sit in a plain framework list dialog moved to gravity, not in the
     * library's own bottom-sheet panel.
     */
    public static BuildBean showSheet(Context context, List<TieBean> items, CharSequence bottomTxt, int gravity,
                                      boolean cancelable, boolean outsideTouchable, final DialogUIItemListener listener) {
        final CharSequence[] titles = new CharSequence[items.size()];
        for (int i = 0; i < titles.length; i++) titles[i] = items.get(i).getTitle();
        AlertDialog dialog = new AlertDialog.Builder(context).setCancelable(cancelable)
                .setItems(titles, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onItemClick(titles[which], which);
                    }
                })
                .setNegativeButton(bottomTxt, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int w) {
                        listener.onBottomBtnClick();
                    }
                }).create();
        dialog.setCanceledOnTouchOutside(outsideTouchable);
        dialog.getWindow().setGravity(gravity);
        return new BuildBean(dialog);
    }

    /** Gives "yyyy-MM-dd", "HH:mm" or "yyyy-MM-dd HH:mm" by dateType, starting from date. */
    public static BuildBean showDatePick(Context context, int gravity, String title, long date, final int dateType,
                                         final int tag, final DialogUIDateTimeSaveListener listener) {
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(date);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        final DatePicker datePicker = new DatePicker(context);
        final TimePicker timePicker = new TimePicker(context);
        datePicker.updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        timePicker.setIs24HourView(true);
        timePicker.setHour(start.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(start.get(Calendar.MINUTE));
        if (dateType != TYPE_TIME) box.addView(datePicker);
        if (dateType == TYPE_TIME || dateType == TYPE_DATE_TIME) box.addView(timePicker);
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setView(box)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int w) {
                        String day = String.format(Locale.US, "%04d-%02d-%02d", datePicker.getYear(),
                                datePicker.getMonth() + 1, datePicker.getDayOfMonth());
                        String time = String.format(Locale.US, "%02d:%02d", timePicker.getHour(), timePicker.getMinute());
                        listener.onSaveSelectedDate(tag, dateType == TYPE_TIME ? time
                                : dateType == TYPE_DATE_TIME ? day + " " + time : day);
                    }
                })
                .setNegativeButton("取消", null).create();
        dialog.getWindow().setGravity(gravity);
        return new BuildBean(dialog);
    }
}
