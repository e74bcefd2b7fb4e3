/*
 * Works out how a video fits inside a background or view. calculateScaleRatio returns the share of
 * each axis the video takes when fitted whole, times a user scale. The other calculate methods
 * pass their arguments to it unchanged. fitVideo and setBackgroundBounds write an orthographic
 * projection into one static matrix shared across the process, guarded by its own lock, so the
 * last write wins for every caller. getMvpMatrix hands out copies, and reset restores the
 * identity.
 */
package com.galviza.renderer.gles.helper;

import android.opengl.Matrix;

/**
 * 视频在背景（或视图）中按比例适配的计算：缩放比例与 MVP 投影矩阵
 */
public final class AspectFitCalculator {
    /**
     * Starts as the identity and is guarded by synchronizing on the array itself.
     */
    private static final float[] MVP_MATRIX = new float[16];

    static {
        Matrix.setIdentityM(MVP_MATRIX, 0);
    }

    private AspectFitCalculator() {
    }

    /**
     * 视频按比例完整放入背景时，视频宽高各占背景宽高的比例，再乘以用户缩放
     *
     * @return {横向比例, 纵向比例}
     */
    public static float[] calculateScaleRatio(float backgroundWidth, float backgroundHeight, float videoWidth, float videoHeight, float scale) {
        // Heights must be non-zero; a zero height makes the aspect Infinity or NaN.
        float backgroundAspect = backgroundWidth / backgroundHeight;
        float videoAspect = videoWidth / videoHeight;
        float ratioX = 1f;
        float ratioY = 1f;
        // A video wider than the background fills the width. For example, a 1920x1080 video
        // (1.778) in a 1080x1920 background (0.5625) gives ratioY = 0.5625 / 1.778 ≈ 0.316 and
        // ratioX = 1.
        if (videoAspect > backgroundAspect) {
            ratioY = backgroundAspect / videoAspect;
        } else {
            // A taller or equally shaped video fills the height. For example, 720x1280 (0.5625) in
            // 1080x1080 (1.0) gives ratioX = 0.5625.
            ratioX = videoAspect / backgroundAspect;
        }
        return new float[]{ratioX * scale, ratioY * scale};
    }

    /**
     * 旋转 90/270 度时调用方已交换视频宽高
     */
    public static float[] calculateRotatedScaleRatio(float backgroundWidth, float backgroundHeight, float videoWidth, float videoHeight, float scale) {
        // Nothing is swapped here; the result is correct only when the width and height passed in
        // are already swapped.
        return calculateScaleRatio(backgroundWidth, backgroundHeight, videoWidth, videoHeight, scale);
    }

    public static float[] calculateLandscapeScaleRatio(float backgroundWidth, float backgroundHeight, float videoWidth, float videoHeight, float scale) {
        return calculateScaleRatio(backgroundWidth, backgroundHeight, videoWidth, videoHeight, scale);
    }

    public static float[] calculate(float backgroundWidth, float backgroundHeight, float videoWidth, float videoHeight, float scale) {
        return calculateScaleRatio(backgroundWidth, backgroundHeight, videoWidth, videoHeight, scale);
    }

    public static float[] calculateRotated(float backgroundWidth, float backgroundHeight, float videoWidth, float videoHeight, float scale) {
        return calculateScaleRatio(backgroundWidth, backgroundHeight, videoWidth, videoHeight, scale);
    }

    public static float[] calculateScale(float viewWidth, float viewHeight, float videoWidth, float videoHeight, float scale) {
        return calculateScaleRatio(viewWidth, viewHeight, videoWidth, videoHeight, scale);
    }

    public static float[] calculateRotatedScale(float viewWidth, float viewHeight, float videoWidth, float videoHeight, float scale) {
        return calculateScaleRatio(viewWidth, viewHeight, videoWidth, videoHeight, scale);
    }

    /**
     * 无背景时，让视频按比例完整显示在视图中（其余部分留空）
     */
    public static void fitVideo(float viewWidth, float viewHeight, float videoWidth, float videoHeight) {
        float viewAspect = viewWidth / viewHeight;
        float videoAspect = videoWidth / videoHeight;
        synchronized (MVP_MATRIX) {
            if (videoAspect > viewAspect) {
                // A 16:9 video in a 1080x1920 view gives a bound of 1.778 / 0.5625 ≈ 3.16, so the
                // unit quad fills the full width and about a third of the height.
                float bound = videoAspect / viewAspect;
                Matrix.orthoM(MVP_MATRIX, 0, -1f, 1f, -bound, bound, -1f, 1f);
            } else {
                // Otherwise the x range is widened instead, leaving empty bands at the left and
                // right.
                float bound = viewAspect / videoAspect;
                Matrix.orthoM(MVP_MATRIX, 0, -bound, bound, -1f, 1f, -1f, 1f);
            }
        }
    }

    public static void setupAspectProjection(float viewWidth, float viewHeight, float videoWidth, float videoHeight) {
        fitVideo(viewWidth, viewHeight, videoWidth, videoHeight);
    }

    /**
     * 正交投影，绘制区域为 [left,right]x[bottom,top]
     */
    public static void setBackgroundBounds(float left, float right, float bottom, float top) {
        synchronized (MVP_MATRIX) {
            Matrix.orthoM(MVP_MATRIX, 0, left, right, bottom, top, -1f, 1f);
        }
    }

    public static void ortho(float left, float right, float bottom, float top) {
        setBackgroundBounds(left, right, bottom, top);
    }

    public static float[] getMvpMatrix() {
        synchronized (MVP_MATRIX) {
            // Returns a copy, so callers neither see later writes nor alter the shared matrix.
            return MVP_MATRIX.clone();
        }
    }

    public static void reset() {
        synchronized (MVP_MATRIX) {
            Matrix.setIdentityM(MVP_MATRIX, 0);
        }
    }

    public static void resetMatrix() {
        reset();
    }
}
