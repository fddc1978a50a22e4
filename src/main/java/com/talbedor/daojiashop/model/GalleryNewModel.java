package com.talbedor.daojiashop.model;

import java.util.List;

/**
 * The picture server's search reply: ret 200 with the pictures found, or 400 with a message.
 */
public class GalleryNewModel {
    private int ret;
    private String message;
    /**
     * Only meaningful when ret is 200; on 400, read the message instead.
     */
    private List<DataBean> data;

    public int getRet() {
        return ret;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }
}
