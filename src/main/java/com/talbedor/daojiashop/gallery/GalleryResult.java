package com.talbedor.daojiashop.gallery;

/**
 * One gallery picture, known by its url.
 */
public class GalleryResult {
    private String url;

    public String getUrl() {
        return url;
    }
}
