/*
 * Holds the supplier detail fields that Gson fills from the details response.
 */
package com.talbedor.daojiashop.supplier;

public class SupplierBean {
    String state;
    String supplier_name;
    String contacts;
    String contacts_tel;
    String address;
    String main_brand;
}
