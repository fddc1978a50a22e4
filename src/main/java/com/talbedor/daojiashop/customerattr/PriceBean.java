package com.talbedor.daojiashop.customerattr;

/**
 * The platform's answer to a purchase price: code 200 with the platform price and the member
 * price, as text.
 */
public class PriceBean {
    private int code;
    private String price;
    private String membersPrice;

    public int getCode() {
        return code;
    }

    /**
     * Sent as text; parse before doing any arithmetic.
     */
    public String getPrice() {
        return price;
    }

    public String getMembersPrice() {
        return membersPrice;
    }
}
