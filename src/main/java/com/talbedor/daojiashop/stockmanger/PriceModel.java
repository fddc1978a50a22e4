package com.talbedor.daojiashop.stockmanger;

/**
 * The platform price the server gives for a purchase price.
 */
public class PriceModel {
    /**
     * This class never sets either field. Both are only read, and both are text.
     */
    private String state;
    private String price;

    public String getState() {
        return state;
    }

    public String getPrice() {
        return price;
    }
}
