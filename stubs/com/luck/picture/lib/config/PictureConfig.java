/* Stand-in for PictureSelector's config.PictureConfig (com.luck.picture.lib), which no registry serves. */
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;
    /** The request code the picker answers under. */
    public static final int CHOOSE_REQUEST = 188;
}
