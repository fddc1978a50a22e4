/*
 * Holds one boolean flag; posting it on EventBus makes the goods fragment reload its list.
 */
package com.talbedor.daojiashop.EventBus;

public class MessageEvent {
    boolean isCheck;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public MessageEvent(boolean isCheck) {
        this.isCheck = isCheck;
    }
}
