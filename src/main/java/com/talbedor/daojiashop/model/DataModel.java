package com.talbedor.daojiashop.model;

/**
 * Holds only descimgs, through plain getter and setter.
 */
public class DataModel {
    String descimgs;

    public String getDescimgs() {
        return descimgs;
    }

    public void setDescimgs(String descimgs) {
        this.descimgs = descimgs;
    }
}
