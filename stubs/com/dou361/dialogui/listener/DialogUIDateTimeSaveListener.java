/* Stand-in for DialogUI's DialogUIDateTimeSaveListener: the picked date or time, as text. */
package com.dou361.dialogui.listener;

public interface DialogUIDateTimeSaveListener {
    void onSaveSelectedDate(int tag, String selectedDate);
}
