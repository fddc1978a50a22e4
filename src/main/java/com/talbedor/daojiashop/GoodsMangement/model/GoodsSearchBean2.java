/*
 * Response shape for a keyword search: the data object wraps a single list, skuList, of matching
 * catalogue items.
 */
package com.talbedor.daojiashop.GoodsMangement.model;

import com.talbedor.daojiashop.fileokgo.LzyResponse;

import java.util.List;

/**
 * Catalogue products found by keyword, as new/produc/serch/sku/keywords answers them.
 */
public class GoodsSearchBean2 extends LzyResponse<GoodsSearchBean2.DataBean> {
    public static class DataBean {
        private List<SkuListBean> skuList;

        public List<SkuListBean> getSkuList() {
            return skuList;
        }

        public static class SkuListBean {
            private int id;
            /**
             * logo is a list of url objects, not one address. Showing a single picture means
             * indexing it, and an empty list gives none.
             */
            private List<LogoBean> logo;
            private String productNumber;
            private String productName;
            private String code;

            public int getId() {
                return id;
            }

            public List<LogoBean> getLogo() {
                return logo;
            }

            public String getProductNumber() {
                return productNumber;
            }

            public String getProductName() {
                return productName;
            }

            public String getCode() {
                return code;
            }

            public static class LogoBean {
                private String url;

                public String getUrl() {
                    return url;
                }
            }
        }
    }
}
