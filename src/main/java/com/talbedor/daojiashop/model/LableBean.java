package com.talbedor.daojiashop.model;

import java.util.List;

/**
 * The driver rating labels: respCode 0 on success, and one label list per grade (1 satisfied,
 * 2 unsatisfied).
 */
public class LableBean {
    private int respCode;
    /**
     * Holds one entry per grade. Look an entry up by getGrade rather than by its place in the
     * list.
     */
    private List<DataBean> data;

    public int getRespCode() {
        return respCode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int grade;
        private List<String> list;

        public int getGrade() {
            return grade;
        }

        public List<String> getList() {
            return list;
        }
    }
}
