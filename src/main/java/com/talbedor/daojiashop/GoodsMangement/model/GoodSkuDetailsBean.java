/*
 * Response shape for a catalogue product looked up by sku: names, codes, weight, market price,
 * tags, attribute text and two picture lists, all read through getters.
 */
package com.talbedor.daojiashop.GoodsMangement.model;

import com.talbedor.daojiashop.fileokgo.LzyResponse;

import java.util.List;

/**
 * A catalogue product's details, as new/produc/sku/detail answers them.
 */
public class GoodSkuDetailsBean extends LzyResponse<GoodSkuDetailsBean.DataBean> {
    public static class DataBean {
        private int poolId;
        private List<ListScrollOPictureUrBean> listThumbPicOPictureUrl;
        /**
         * Thumbnail and scroll pictures share the ListScrollOPictureUrBean type, one url per
         * entry.
         */
        private List<ListScrollOPictureUrBean> listScrollOPictureUr;
        /**
         * This is the same key name as the extra GoodDetailsWebActivity renders.
         */
        private String detailHtmlText;
        private String productTempleAttrValue;
        private String tags;
        private String productName;
        private String goodName;
        private String productNumber;
        private String barCode;
        private String weight;
        /**
         * This is a double here, while EidtGoodsModel keeps marketPrice as a String, so copying
         * between the two needs a conversion.
         */
        private double marketPrice;

        public int getPoolId() {
            return poolId;
        }

        public List<ListScrollOPictureUrBean> getListThumbPicOPictureUrl() {
            return listThumbPicOPictureUrl;
        }

        public List<ListScrollOPictureUrBean> getListScrollOPictureUr() {
            return listScrollOPictureUr;
        }

        public String getDetailHtmlText() {
            return detailHtmlText;
        }

        public String getProductTempleAttrValue() {
            return productTempleAttrValue;
        }

        public String getTags() {
            return tags;
        }

        public String getProductName() {
            return productName;
        }

        public String getGoodName() {
            return goodName;
        }

        public String getProductNumber() {
            return productNumber;
        }

        public String getBarCode() {
            return barCode;
        }

        public String getWeight() {
            return weight;
        }

        public double getMarketPrice() {
            return marketPrice;
        }

        public static class ListScrollOPictureUrBean {
            private String url;

            public String getUrl() {
                return url;
            }
        }
    }
}
