/* Stand-in for PictureSelector's config.PictureMimeType (com.luck.picture.lib), which no registry serves. */
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static int ofImage() {
        return 1;
    }
}
