/*
 * Event-bus message whose true flag makes ToStockDetailsActivity refresh its list.
 */
package com.talbedor.daojiashop.beLaidUp;

public class EventFlag {
    public boolean flag;
    public EventFlag(boolean flag) {
        this.flag=flag;
    }
}
