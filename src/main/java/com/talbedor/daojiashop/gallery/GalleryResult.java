package com.talbedor.daojiashop.gallery;

import com.talbedor.daojiashop.model.GalleryModel;

/**
 * One picture of the gallery (a GalleryModel), shown by its url.
 */
public class GalleryResult extends GalleryModel {
    public String getUrl() {
        // url is the field inherited from GalleryModel.
        return url;
    }
}
