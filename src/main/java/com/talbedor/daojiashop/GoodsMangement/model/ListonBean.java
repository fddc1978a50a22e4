package com.talbedor.daojiashop.GoodsMangement.model;

/**
 * A goods search hit that is on the shelf: its price, first picture, id and name.
 */
public class ListonBean extends ListoffBean {
    /**
     * Adds nothing, yet every ListonBean is also a ListoffBean, so check for ListonBean first.
     */
    public ListonBean(double salePrice, String logo, int id, String productName) {
        super(salePrice, logo, id, productName);
    }
}
