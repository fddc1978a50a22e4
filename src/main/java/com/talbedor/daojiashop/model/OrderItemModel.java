package com.talbedor.daojiashop.model;

import java.io.Serializable;

/**
 * One product line of an order.
 */
public class OrderItemModel implements Serializable {
    /**
     * Price and count are kept as text, so parse them before any sum.
     */
    public String logo, name, attrlval, price, count;
    //0正常 1、2退款中 3拒绝退款 4退款完成
    public int state;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
