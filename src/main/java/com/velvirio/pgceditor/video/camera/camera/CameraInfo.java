/*
 * Mutable holder for the current camera's preview and picture sizes, orientation, facing and flash
 * mode.
 */
package com.velvirio.pgceditor.video.camera.camera;

/**
 * 当前相机的信息
 */
public class CameraInfo {
    public int previewWidth;
    public int previewHeight;
    public int orientation;
    public boolean isFront;
    public int pictureWidth;
    public int pictureHeight;
    public String flashMode;
}
