/*
 * Holds one stock-in batch: purchase price, sale price, batch number, count, supplier name and
 * supplier id, all as strings. The class has no no-argument constructor, so every instance is
 * built with all six values at once, and the setters can replace them afterwards.
 */
package com.talbedor.daojiashop.model;

public class StockBean {
    //进购价
    private String buyPice;
    //销售价
    private String pice;

    private String batchNo;
    private String buyCount;
    private String supplierName;
    private String supplierId;

    public String getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(String supplierId) {
        this.supplierId = supplierId;
    }

    public String getBuyPice() {
        return buyPice;
    }

    public void setBuyPice(String buyPice) {
        this.buyPice = buyPice;
    }

    public String getPice() {
        return pice;
    }

    public void setPice(String pice) {
        this.pice = pice;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public String getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(String buyCount) {
        this.buyCount = buyCount;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    /**
     * The arguments come in the order buyPice, pice, batchNo, buyCount, supplierName, supplierId.
     * All six are String, so swapping two still compiles, and the call must match this order
     * exactly.
     */
    public StockBean(String buyPice, String pice, String batchNo, String buyCount, String supplierName, String supplierId) {
        this.buyPice = buyPice;
        this.pice = pice;
        this.batchNo = batchNo;
        this.buyCount = buyCount;
        this.supplierName = supplierName;
        this.supplierId = supplierId;
    }

    /**
     * Prints five fields and leaves out supplierId, so two beans that differ only by supplier id
     * print alike.
     */
    @Override
    public String toString() {
        return "StockBean{" +
                "buyPice='" + buyPice + '\'' +
                ", pice='" + pice + '\'' +
                ", batchNo='" + batchNo + '\'' +
                ", buyCount='" + buyCount + '\'' +
                ", supplierName='" + supplierName + '\'' +
                '}';
    }
}
