/*
 * Pairs a label's text with a picked flag; only the flag changes after construction, through
 * setFlag, and the grid adapter reads it on each bind.
 */
package com.talbedor.daojiashop.model;

/**
 * One rating label and whether it is picked.
 */
public class SatisfyBean {
    private String content;
    private boolean flag;

    public SatisfyBean(String content, boolean flag) {
        this.content = content;
        this.flag = flag;
    }

    public String getContent() {
        return content;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
