/*
 * Holds the layout settings for placing one cropped video on a background of the output size, with
 * fields that callers set directly. The constructor is private, so instances come only from
 * ModelHolder, which creates one when it is constructed.
 */
package com.galviza.clip;

public final class ClipVideoModel {
    public int index;

    //视频中心点在总背景中的位置.x，百分比的数据(0.0f~1.0f),左边缘=0.0f,中心=0.5f,右边缘=1.0f
    public float translateX = 0.5f;
    //视频中心点在总背景中的位置.y，百分比的数据(0.0f~1.0f),上边缘=0.0f,中心=0.5f,下边缘=1.0f
    public float translateY = 0.5f;

    //背景宽度px，也是合成视频的宽度
    public int bgWidth;
    //背景高度px，也是合成视频的高度
    public int bgHeight;
    //裁剪后的视频宽px
    public int videoWidth;
    //裁剪后的视频高px
    public int videoHeight;
    //视频缩放的倍数
    public float videoScale = 1f;
    //视频旋转角度
    public float videoRotation = -1f;

    //是否需要背景模糊
    public boolean enableBgBlur;
    //背景图片
    public String bgBmp;

    //图片是视频横向尺寸的缩放因子
    public float horScaleRatio = 1f;
    //图片是视频纵向尺寸的缩放因子
    public float verScaleRatio = 1f;

    private ClipVideoModel() {
    }

    @Override
    public String toString() {
        // Lists every field in declaration order, for logging.
        return "ClipVideoModel{" +
                "index=" + index +
                ", translateX=" + translateX +
                ", translateY=" + translateY +
                ", bgWidth=" + bgWidth +
                ", bgHeight=" + bgHeight +
                ", videoWidth=" + videoWidth +
                ", videoHeight=" + videoHeight +
                ", videoScale=" + videoScale +
                ", videoRotation=" + videoRotation +
                ", enableBgBlur=" + enableBgBlur +
                ", bgBmp='" + bgBmp + '\'' +
                ", horScaleRatio=" + horScaleRatio +
                ", verScaleRatio=" + verScaleRatio +
                '}';
    }

    /**
     * Each holder builds its own model when constructed, and the model is reached through its
     * public field.
     */
    public static final class ModelHolder {
        public ClipVideoModel model = new ClipVideoModel();
    }
}
