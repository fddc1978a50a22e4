/*
 * Serializable withdrawal record with its amount, time, bank details and account names as strings,
 * plus an orderList of WithdrawItemModel entries.
 */
package com.talbedor.daojiashop.model;

import java.io.Serializable;
import java.util.List;

public class WithdrawalsListModel implements Serializable {

    public String money;
    public String creatTime;
    public String id;
    public String bankName;
    public String orderFee;
    public String formula;
    public String type;
    public String name;
    public String username;
    public String bankRealname;
    public String bankNo;
    public List<WithdrawItemModel> orderList;
}
