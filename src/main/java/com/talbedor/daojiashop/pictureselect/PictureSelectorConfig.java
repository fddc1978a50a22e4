package com.talbedor.daojiashop.pictureselect;

import android.app.Activity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

public class PictureSelectorConfig {

    /**
     * Opens the gallery for images only, with 0 to Max picks, crop at 1:1 and compression on; the
     * result comes back in onActivityResult with request code 188, which callers must match.
     */
    public static void initMultiConfig(Activity mActivity, int Max) {
        PictureSelector.create(mActivity)
                .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频
                .maxSelectNum(Max)// 最大图片选择数量 int
                .minSelectNum(0)// 最小选择数量 int
                .imageSpanCount(3)// 每行显示个数 int
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)// 是否可预览图片 true or false
                .previewVideo(false)// 是否可预览视频 true or false
                .enablePreviewAudio(false) // 是否可播放音频 true or false
                .isCamera(false)// 是否显示拍照按钮 true or false
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .enableCrop(true)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .compressMode(1)// 压缩方式
                .compressGrade(3)
                .glideOverride(160, 160)// 长宽大小(gif无效)
                .withAspectRatio(4, 4)// 裁剪比例 如16:9 4:3 3:2 1:1 可自定义
                .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示 true or false
                .isGif(false)// 是否显示gif图 true or false
                .circleDimmedLayer(false) // 是否圆心 true or false
                .showCropFrame(true)// 是否显示裁剪框 true or false
                .openClickSound(false) // 是否开启点击声音 true or false
                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中) true or false
                .rotateEnabled(false)
                .scaleEnabled(true).forResult(PictureConfig.CHOOSE_REQUEST);// 结果回调onActivityResult
    }

    /**
     * Empty; calling it opens no picker.
     */
    public static void initSingleConfig(Activity mActivity, int Max) {

    }
}
