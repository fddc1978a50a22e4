package com.talbedor.daojiashop.model;

import java.io.Serializable;

/**
 * One gallery image, identified only by its url.
 */
public class GalleryModel implements Serializable {
    public String url;
}
