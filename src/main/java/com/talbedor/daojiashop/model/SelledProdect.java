/*
 * Gson fills this sold-out reply's state and product list by reflection; each entry gives a
 * product name and its batch number, with no stock count, unlike the warning list.
 */
package com.talbedor.daojiashop.model;

import java.util.List;

/**
 * 已售罄商品列表 (sp/findProduct/stockover), read by Gson.
 */
public class SelledProdect {
    private String state;
    private List<ProductsBean> products;

    public String getState() {
        return state;
    }

    public List<ProductsBean> getProducts() {
        return products;
    }

    public static class ProductsBean {
        private String name;
        //批次号（生产日期）
        private String batchNo;

        public String getName() {
            return name;
        }

        public String getBatchNo() {
            return batchNo;
        }
    }
}
