package com.talbedor.daojiashop.model;

/**
 * One picture of the picture server: its picture, its thumbnail and the id of its product.
 */
public class DataBean {
    /**
     * There are no setters, so the values come only from the server's reply.
     */
    private String picture;
    private String thumb;
    private String cat_id;

    public String getPicture() {
        return picture;
    }

    public String getThumb() {
        return thumb;
    }

    public String getCat_id() {
        return cat_id;
    }
}
