/*
 * Gson fills the private fields of this warning reply by reflection; the shown code reads them
 * through getters only.
 */
package com.talbedor.daojiashop.model;

import java.util.List;

/**
 * 库存预警商品列表 (sp/warning/product), read by Gson.
 */
public class InventoryProdect {
    private String state;
    private List<ProductsBean> products;

    public String getState() {
        return state;
    }

    public List<ProductsBean> getProducts() {
        return products;
    }

    /**
     * Each entry names one product batch and its remaining stock count.
     */
    public static class ProductsBean {
        private String name;
        //批次号（生产日期）
        private String batchNo;
        private int stock;

        public String getName() {
            return name;
        }

        public String getBatchNo() {
            return batchNo;
        }

        public int getStock() {
            return stock;
        }
    }
}
