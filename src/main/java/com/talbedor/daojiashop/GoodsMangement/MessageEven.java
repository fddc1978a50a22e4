/*
 * Holds one boolean flag, given at construction, that can be read or replaced afterwards.
 */
package com.talbedor.daojiashop.GoodsMangement;

public class MessageEven {
    boolean isCheck;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public MessageEven(boolean isCheck) {
        this.isCheck = isCheck;
    }
}
