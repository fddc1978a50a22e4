/*
 * Holds one attribute value: an int id, a name and five double prices (order, extra, actual,
 * member and purchase), each exposed through a plain getter and setter with no checks or derived
 * values. Because the prices are primitives, an unset one reads as 0.0 rather than null. Doubles
 * carry binary rounding, so a value such as 0.1 is stored only approximately.
 */
package com.talbedor.daojiashop.model;

import java.io.Serializable;

public class AttrValueModel implements Serializable {
    /**
     * An unset id reads as 0.
     */
    private int valId;
    private String valName;
    //下单价
    private double price_order;
    //额外加的价格
    private double valprice;
    //实际价格
    private double price;
    //会员价格
    private double membersPrice;
    //进货价
    private double buyPrice;

    public double getBuyPrice() {
        return buyPrice;
    }

    public void setBuyPrice(double buyPrice) {
        this.buyPrice = buyPrice;
    }

    public int getValId() {
        return valId;
    }

    public void setValId(int valId) {
        this.valId = valId;
    }

    public String getValName() {
        return valName;
    }

    public void setValName(String valName) {
        this.valName = valName;
    }

    public double getPrice_order() {
        return price_order;
    }

    public void setPrice_order(double price_order) {
        this.price_order = price_order;
    }

    public double getValprice() {
        return valprice;
    }

    public void setValprice(double valprice) {
        this.valprice = valprice;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getMembersPrice() {
        return membersPrice;
    }

    public void setMembersPrice(double membersPrice) {
        this.membersPrice = membersPrice;
    }
}
