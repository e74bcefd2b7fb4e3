/*
 * Camera operations: open a camera by id, apply a Config of aspect ratio and minimum preview and
 * picture widths, and attach a SurfaceTexture. It also starts preview, reports the chosen sizes
 * and delivers raw frame bytes through PreviewFrameCallback.
 */
package com.velvirio.pgceditor.video.camera.camera;

import android.graphics.Point;
import android.graphics.SurfaceTexture;

/**
 * 相机的操作
 */
public interface ICamera {

    void open(int cameraId);

    void setConfig(Config config);

    void preview();

    Point getPreviewSize();

    Point getPictureSize();

    void setPreviewTexture(SurfaceTexture texture);

    void setOnPreviewFrameCallback(PreviewFrameCallback callback);

    boolean close();

    /**
     * 预览与拍照尺寸的要求
     */
    class Config {
        /** 宽高比 */
        public float rate;
        public int minPreviewWidth;
        public int minPictureWidth;
    }

    interface PreviewFrameCallback {
        void onPreviewFrame(byte[] bytes, int width, int height);
    }
}
