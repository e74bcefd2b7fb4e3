package com.galviza.utils;

import android.graphics.PointF;

/**
 * 画面旋转 90 度后，视频中心点（背景中的百分比坐标）的新位置
 */
public final class PointUtils {

    private PointUtils() {
    }

    /**
     * @param backgroundWidth  背景宽 px
     * @param backgroundHeight 背景高 px
     * @param point            中心点百分比坐标 (0~1)
     * @return 绕背景中心顺时针旋转 90 度后的百分比坐标
     */
    public static PointF rotatePosition(int backgroundWidth, int backgroundHeight, PointF point) {
        float cx = backgroundWidth / 2f;
        float cy = backgroundHeight / 2f;
        float x = point.x * backgroundWidth - cx;
        float y = point.y * backgroundHeight - cy;
        float newX = cx - y;
        float newY = cy + x;
        return new PointF(newX / backgroundWidth, newY / backgroundHeight);
    }
}
