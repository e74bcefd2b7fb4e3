package com.galviza.background.player;

import androidx.annotation.FloatRange;

/**
 * 动态背景播放Api接口
 */
public interface BackgroundPlayerApi {
    /**
     * 编程用的常量
     */
    String TAG_BG = "TS/bg";

    /**
     * 用于定义播放过程中的状态
     */
    int STATE_NONE = 1;
    /**
     * The states are distinct powers of two (1, 2, 4, 8). Speed is a multiplier from 1.0 to 4.0
     * that divides each frame delay.
     */
    int STATE_LOAD = 2;
    int STATE_PAUSE = 4;
    int STATE_PLAY = 8;

    /**
     * @param speed 播放速度，范围1.0-4.0
     */
    void setSpeed(@FloatRange(from = 1.0, to = 4.0) float speed);

    /**
     * 开始播放
     *
     * @param path     动态背景的文件路径
     * @param listener 播放结果回调
     */
    void start(String path, BaseBackgroundPlayer.BackgroundBitmapListener listener);

    /**
     * 暂停
     */
    void stop();

    /**
     * 当前状态
     */
    int getState();

    /**
     * 释放资源
     */
    void release();

}
