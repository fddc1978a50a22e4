/*
 * Holds the stock-list reply as Gson fills it by field name: a "code" string, three whole-product
 * counts and a list of per-batch rows that carry the same three counts plus a batch number.
 * StockActivity checks code against "200", shows the top-level counts in its header and hands the
 * rows to its list adapter.
 */
package com.talbedor.daojiashop.stockmanger;

import java.util.List;

public class StockModel {

    /**
     * Read directly and compared with the string "200"; it stays null when the reply has no
     * "code".
     */
    public String code;
    private int stockCount;
    private int waitPayCount;
    private int outCount;
    /**
     * Per-batch rows; null when the reply has no "data", which StockActivity checks before
     * building an adapter.
     */
    private List<DataBean> data;

    public int getStockCount() {
        return stockCount;
    }

    public void setStockCount(int stockCount) {
        this.stockCount = stockCount;
    }

    public int getWaitPayCount() {
        return waitPayCount;
    }

    public void setWaitPayCount(int waitPayCount) {
        this.waitPayCount = waitPayCount;
    }

    public int getOutCount() {
        return outCount;
    }

    public void setOutCount(int outCount) {
        this.outCount = outCount;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Used only for logging; code is left out of the text.
     */
    @Override
    public String toString() {
        return "StockModel{" +
                ", stockCount=" + stockCount +
                ", waitPayCount=" + waitPayCount +
                ", outCount=" + outCount +
                ", data=" + data +
                '}';
    }

    /**
     * One stock batch: its batch number with its current, paying and sold counts, each 0 when
     * absent from the reply.
     */
    public static class DataBean {

        private String batchNo;
        private int stockCount;
        private int waitPayCount;
        private int outCount;

        public String getBatchNo() {
            return batchNo;
        }

        public void setBatchNo(String batchNo) {
            this.batchNo = batchNo;
        }

        public int getStockCount() {
            return stockCount;
        }

        public void setStockCount(int stockCount) {
            this.stockCount = stockCount;
        }

        public int getWaitPayCount() {
            return waitPayCount;
        }

        public void setWaitPayCount(int waitPayCount) {
            this.waitPayCount = waitPayCount;
        }

        public int getOutCount() {
            return outCount;
        }

        public void setOutCount(int outCount) {
            this.outCount = outCount;
        }
    }
}
