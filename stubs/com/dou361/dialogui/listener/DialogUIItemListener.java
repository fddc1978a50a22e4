/* Stand-in for DialogUI's DialogUIItemListener: a sheet row picked, or its bottom button. */
package com.dou361.dialogui.listener;

public abstract class DialogUIItemListener {
    public abstract void onItemClick(CharSequence text, int position);

    public void onBottomBtnClick() {
    }
}
