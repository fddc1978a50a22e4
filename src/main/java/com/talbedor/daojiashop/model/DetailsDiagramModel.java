package com.talbedor.daojiashop.model;

import java.util.List;

/**
 * The picture server's reply of detail pictures: ret 200 with their URLs, or 400 with a message.
 */
public class DetailsDiagramModel {
    private int ret;
    private String message;
    /**
     * Only meaningful when ret is 200. Check ret before reading it.
     */
    private List<String> data;

    public int getRet() {
        return ret;
    }

    public String getMessage() {
        return message;
    }

    public List<String> getData() {
        return data;
    }
}
