/*
 * Response shape for a product's stock: three counts as ints and a list of batches.
 */
package com.talbedor.daojiashop.GoodsMangement.model;

import com.talbedor.daojiashop.fileokgo.LzyResponse;

import java.util.List;

/**
 * A product's stock and its batches, as new/produc/stock/detail answers them.
 */
public class StockDetailsModel extends LzyResponse<StockDetailsModel.DataBean> {
    public static class DataBean {
        private int buyCount;
        private int outCount;
        private int waitPayCount;
        private List<ListStockDetailBean> listStockDetail;

        public int getBuyCount() {
            return buyCount;
        }

        public int getOutCount() {
            return outCount;
        }

        public int getWaitPayCount() {
            return waitPayCount;
        }

        public List<ListStockDetailBean> getListStockDetail() {
            return listStockDetail;
        }

        /**
         * This is not the same class as EidtGoodsModel's ListStockDetailBean. It carries stock as
         * an int, and buyPrice and addTime as Strings.
         */
        public static class ListStockDetailBean {
            private String batch;
            private int stock;
            private String buyPrice;
            private String addTime;

            public String getBatch() {
                return batch;
            }

            public int getStock() {
                return stock;
            }

            public String getBuyPrice() {
                return buyPrice;
            }

            public String getAddTime() {
                return addTime;
            }
        }
    }
}
