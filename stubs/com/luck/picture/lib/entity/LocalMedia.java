/* Stand-in for PictureSelector's entity.LocalMedia (com.luck.picture.lib), which no registry serves: one picked picture and the files made from it. */
package com.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {
    private final String path;
    private String cutPath, compressPath;
    private boolean compressed;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getCutPath() {
        return cutPath;
    }

    public void setCutPath(String cutPath) {
        this.cutPath = cutPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
        // Here the flag follows the path; PictureSelector sets it through setCompressed.
        compressed = compressPath != null;
    }

    public boolean isCompressed() {
        return compressed;
    }
}
