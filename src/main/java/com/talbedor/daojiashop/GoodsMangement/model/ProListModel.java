/*
 * Response shape for a goods list. Unlike the other models here, the data part is a JSON array, so
 * LzyResponse is typed with a List of DataBean rather than a single object.
 */
package com.talbedor.daojiashop.GoodsMangement.model;

import com.talbedor.daojiashop.fileokgo.LzyResponse;

import java.util.List;

/**
 * The shop's goods of one state and category, as new/produc/list answers them.
 */
public class ProListModel extends LzyResponse<List<ProListModel.DataBean>> {
    public static class DataBean {
        private int productId;
        private String productNumber;
        private String barCode;
        private String goodName;
        private int productTypeId;
        private String productName;
        /**
         * salePrice is a String and logo is a list of url objects, so a row's price needs parsing
         * and its picture needs indexing before use.
         */
        private String salePrice;
        private List<LogoBean> logo;

        public int getProductId() {
            return productId;
        }

        public String getProductNumber() {
            return productNumber;
        }

        public String getBarCode() {
            return barCode;
        }

        public String getGoodName() {
            return goodName;
        }

        public int getProductTypeId() {
            return productTypeId;
        }

        public String getProductName() {
            return productName;
        }

        public String getSalePrice() {
            return salePrice;
        }

        public List<LogoBean> getLogo() {
            return logo;
        }

        public static class LogoBean {
            private String url;

            public String getUrl() {
                return url;
            }
        }
    }
}
