package com.talbedor.daojiashop.GoodsMangement.model;

/**
 * A goods search hit that is in stock: its barcode, name, first picture and id.
 */
public class ListinBean {
    /**
     * Set only in the constructor, so a hit never changes once built.
     */
    private String code;
    private String goodName;
    private String logo;
    private int id;

    /**
     * Three String arguments in a row: swapping code, goodName or logo compiles without error.
     */
    public ListinBean(String code, String goodName, String logo, int id) {
        this.code = code;
        this.goodName = goodName;
        this.logo = logo;
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public String getGoodName() {
        return goodName;
    }

    public String getLogo() {
        return logo;
    }

    public int getId() {
        return id;
    }
}
