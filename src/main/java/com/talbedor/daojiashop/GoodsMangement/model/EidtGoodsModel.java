/*
 * Response shape for a product being edited: text, prices, pictures, tags, attribute values and
 * batch rows, each read through a getter. Nothing in these classes writes a field. One outer type
 * serves both endpoints named in the class comment, and which fields an answer fills is up to the
 * server.
 */
package com.talbedor.daojiashop.GoodsMangement.model;

import com.talbedor.daojiashop.fileokgo.LzyResponse;

import java.util.List;

/**
 * A product's details for the edit screen, as new/produc/detail answers them; its batch rows are
 * also what new/produc/detail/update/shelves answers.
 */
public class EidtGoodsModel extends LzyResponse<EidtGoodsModel.DataBean> {
    /**
     * Weight, prices, stock and showSells are Strings while rank and typeId are ints. Any
     * arithmetic on a price therefore needs parsing first, and parsing an empty or non-numeric
     * string throws.
     */
    public static class DataBean {
        private String productNumber;
        private String barCode;
        private String goodName;
        private String productName;
        private int rank;
        /**
         * Both picture lists hold ListPictureBean objects with one url each. A screen that wants a
         * single picture must index the list, and an empty list has none.
         */
        private List<ListPictureBean> listThumbPicOPictureUrl;
        private String weight;
        private String marketPrice;
        //平台分类
        private int typeId;
        private String detailHtmlText;
        private String buyPrice;
        private String price;
        private String stock;
        private List<ListPictureBean> listScrollOPictureUr;
        private String tags;
        //JSON数组的字符串 [{"attrName":..,"atrrValue":..}]
        private String productTempleAttrValue;
        /**
         * These rows use this class's own ListStockDetailBean, with id, batch and two prices.
         * StockDetailsModel has a different class with the same simple name, holding stock,
         * buyPrice and addTime, so an import must pick the right one.
         */
        private List<ListStockDetailBean> listStockDetail;
        private String showSells;

        public String getProductNumber() {
            return productNumber;
        }

        public String getBarCode() {
            return barCode;
        }

        public String getGoodName() {
            return goodName;
        }

        public String getProductName() {
            return productName;
        }

        public int getRank() {
            return rank;
        }

        public List<ListPictureBean> getListThumbPicOPictureUrl() {
            return listThumbPicOPictureUrl;
        }

        public String getWeight() {
            return weight;
        }

        public String getMarketPrice() {
            return marketPrice;
        }

        public int getTypeId() {
            return typeId;
        }

        public String getDetailHtmlText() {
            return detailHtmlText;
        }

        public String getBuyPrice() {
            return buyPrice;
        }

        public String getPrice() {
            return price;
        }

        public String getStock() {
            return stock;
        }

        public List<ListPictureBean> getListScrollOPictureUr() {
            return listScrollOPictureUr;
        }

        public String getTags() {
            return tags;
        }

        public String getProductTempleAttrValue() {
            return productTempleAttrValue;
        }

        public List<ListStockDetailBean> getListStockDetail() {
            return listStockDetail;
        }

        public String getShowSells() {
            return showSells;
        }

        /**
         * Its two fields match one element of the array held as text in productTempleAttrValue.
         * Because that field is a String, the array has to be parsed out of it before rows of this
         * shape exist.
         */
        public static class ListAttrBean {
            private String attrName;
            private String atrrValue;

            public String getAttrName() {
                return attrName;
            }

            public String getAtrrValue() {
                return atrrValue;
            }
        }

        public static class ListStockDetailBean {
            private int id;
            private String batch;
            private String salePrice;
            private String memberPrice;

            public int getId() {
                return id;
            }

            public String getBatch() {
                return batch;
            }

            public String getSalePrice() {
                return salePrice;
            }

            public String getMemberPrice() {
                return memberPrice;
            }
        }

        public static class ListPictureBean {
            private String url;

            public String getUrl() {
                return url;
            }
        }
    }
}
