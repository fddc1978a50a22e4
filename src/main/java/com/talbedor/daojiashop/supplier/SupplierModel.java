/*
 * Holds one supplier row from the list request, with its id, contact, brand and audit fields; it
 * is Serializable, so it can be put in an intent or bundle.
 */
package com.talbedor.daojiashop.supplier;

import java.io.Serializable;

/**
 * 供应商列表
 */

public class SupplierModel implements Serializable {

    public int id;
    public String  supplier_name;
    public String  contacts;
    public String contacts_tel;
    public String address;
    public String state;
    public String main_brand;
    public String add_user_name;
    public String add_time;
    public String last_update_user_name;
    public String last_update_time;
    public String remarks;
}
