/*
 * Serializable line of a withdrawal that holds one order's number, amounts, fees and points, all
 * as strings.
 */
package com.talbedor.daojiashop.model;

import java.io.Serializable;

public class WithdrawItemModel implements Serializable {

    public String fee;
    public String appTake;
    public String payMoney;
    public String shopGet;
    public String shopFee;
    public String points;
    public String no;
}
