package com.galviza.view;

/**
 * GL 视图的 surface 创建完成（可以绑定播放器）
 */
public interface ViewListener {
    /**
     * A player must not be bound before this callback.
     */
    void onSurfaceCreate();
}
