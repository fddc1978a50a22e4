/* Stand-in for PictureSelector's PictureSelectionModel (com.luck.picture.lib), which no registry serves: the picker's settings, then forResult opens it. */
package com.luck.picture.lib;

import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;

public class PictureSelectionModel {
    private final PictureSelector selector;
    private final Intent intent;

    PictureSelectionModel(PictureSelector selector, int mimeType) {
        this.selector = selector;
        intent = new Intent(selector.activity, PictureSelectorActivity.class).putExtra("mimeType", mimeType);
    }

    private PictureSelectionModel set(String key, int value) {
        intent.putExtra(key, value);
        return this;
    }

    private PictureSelectionModel set(String key, boolean value) {
        intent.putExtra(key, value);
        return this;
    }

    public PictureSelectionModel maxSelectNum(int n) {
        return set("max", n);
    }

    public PictureSelectionModel minSelectNum(int n) {
        // The picker here never reads this value, so the user can finish with fewer pictures, even
        // none; the library refuses to finish below the minimum.
        return set("min", n);
    }

    public PictureSelectionModel imageSpanCount(int n) {
        return set("span", n);
    }

    public PictureSelectionModel selectionMode(int mode) {
        return set("single", mode == PictureConfig.SINGLE);
    }

    public PictureSelectionModel enableCrop(boolean on) {
        return set("crop", on);
    }

    public PictureSelectionModel withAspectRatio(int x, int y) {
        return set("ratioX", x).set("ratioY", y);
    }

    public PictureSelectionModel compress(boolean on) {
        return set("compress", on);
    }

    /** 1..4, the higher the finer: sets the JPEG quality of the compressed files. */
    public PictureSelectionModel compressGrade(int grade) {
        return set("grade", grade);
    }

    /** The size the picker's cells decode the pictures at. */
    public PictureSelectionModel glideOverride(int width, int height) {
        // Only the width is read here: grid rows are that many pixels tall and decode against it,
        // and the height is stored but never used; the library loads each cell at both sides.
        return set("cellWidth", width).set("cellHeight", height);
    }

    public PictureSelectionModel isGif(boolean on) {
        return set("gif", on);
    }

    // Settings of the library's own preview, camera, crop screen and sounds, which this plain picker does not have.
    public PictureSelectionModel previewImage(boolean on) {
        return this;
    }

    public PictureSelectionModel previewVideo(boolean on) {
        return this;
    }

    public PictureSelectionModel enablePreviewAudio(boolean on) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean on) {
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean on) {
        return this;
    }

    public PictureSelectionModel compressMode(int mode) {
        return this;
    }

    public PictureSelectionModel hideBottomControls(boolean on) {
        return this;
    }

    public PictureSelectionModel circleDimmedLayer(boolean on) {
        return this;
    }

    public PictureSelectionModel showCropFrame(boolean on) {
        return this;
    }

    public PictureSelectionModel openClickSound(boolean on) {
        return this;
    }

    public PictureSelectionModel previewEggs(boolean on) {
        return this;
    }

    public PictureSelectionModel rotateEnabled(boolean on) {
        return this;
    }

    public PictureSelectionModel scaleEnabled(boolean on) {
        return this;
    }

    public void forResult(int requestCode) {
        selector.activity.startActivityForResult(intent, requestCode);
    }
}
