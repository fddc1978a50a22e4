package com.talbedor.daojiashop.GoodsMangement.model;

/**
 * A goods search hit that is on the shelf: its price, first picture, id and name.
 */
public class ListonBean {
    private double salePrice;
    private String logo;
    private int id;
    private String productName;

    public ListonBean(double salePrice, String logo, int id, String productName) {
        this.salePrice = salePrice;
        this.logo = logo;
        this.id = id;
        this.productName = productName;
    }

    public double getSalePrice() {
        return salePrice;
    }

    public String getLogo() {
        return logo;
    }

    public int getId() {
        return id;
    }

    public String getProductName() {
        return productName;
    }
}
