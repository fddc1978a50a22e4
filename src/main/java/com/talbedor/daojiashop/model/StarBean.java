/*
 * Pairs a star's ImageView with a flag; the image is fixed at construction, while the flag can be
 * changed through setFlag.
 */
package com.talbedor.daojiashop.model;

import android.widget.ImageView;

/**
 * One rating star's image and its flag.
 */
public class StarBean {
    private ImageView img;
    private boolean flag;

    public StarBean(ImageView img, boolean flag) {
        this.img = img;
        this.flag = flag;
    }

    public ImageView getImg() {
        return img;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
