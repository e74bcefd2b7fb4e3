/*
 * Wraps the android.hardware.Camera API to open a camera, pick preview and picture sizes, preview
 * into a SurfaceTexture, focus on a tapped point, set the flash and release the camera. The open
 * camera, its info and the current camera id are static, so every instance and the static helpers
 * share one device. Callers open first, then set the preview texture, then call preview; open
 * picks sizes from mConfig. Most methods do nothing when no camera is open, and many camera errors
 * are caught and printed rather than thrown.
 */
package com.velvirio.pgceditor.video.camera;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.view.Surface;

import com.velvirio.core.util.DeviceUtil;
import com.velvirio.pgceditor.video.camera.camera.AutoFocusManage;
import com.velvirio.pgceditor.video.camera.camera.CameraInfo;
import com.velvirio.pgceditor.video.camera.camera.ICamera;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CameraController implements ICamera {

    /**
     * Static display rotation read by getRightCameraOrientation when it works out the picture
     * rotation; it defaults to ROTATION_90.
     */
    public static int surfaceRotation = Surface.ROTATION_90;
    public static Camera mCamera;//照相机
    public static Camera.CameraInfo mCameraInfo;//相机信息
    /**
     * Set once when the class loads: 1 on a device with more than one camera, otherwise 0.
     * openCamera overwrites it after each successful open, and getCameraInfo reads it.
     */
    public static int cameraID = Camera.getNumberOfCameras() > 1 ? 1 : 0;//照相机的ID，0为后置摄像头，1为前置

    public static final int FLASH_MODE_AUTO = 1;//闪光灯-自动
    public static final int FLASH_MODE_ON = 2;//闪光灯-开
    public static final int FLASH_MODE_OFF = 3;//闪光灯-关
    public static final int FLASH_MODE_TORCH = 4;//闪光灯-手电筒模式

    @Override
    public void setConfig(Config config) {
        mConfig = config;
    }

    /**
     * setConfig replaces the whole object; open reads its rate and minimum widths, so a new config
     * affects only later calls to open.
     */
    public Config mConfig = new Config();

    public Size preSize;//预览尺寸
    public Size picSize;//图片尺寸
    public AutoFocusManage mAutoFocusManage;

    /**
     * 获取相机信息
     *
     * @return 相机信息
     */
    public static CameraInfo getCameraInfo() {
        // Fills a new CameraInfo from the camera at cameraID. The preview size, picture size and
        // flash mode come from the open camera, so they keep their defaults when no camera is
        // open. An exception is printed and the partly filled object is still returned.
        CameraInfo cameraInfo = new CameraInfo();

        try {
            mCameraInfo = new Camera.CameraInfo();
            //获取相机信息
            Camera.getCameraInfo(cameraID, mCameraInfo);
            //获取相机尺寸
            Camera.Size pSize = getPreSize();
            if (pSize != null) {
                cameraInfo.previewWidth = pSize.width;
                cameraInfo.previewHeight = pSize.height;
            }
            cameraInfo.orientation = mCameraInfo.orientation;
            cameraInfo.isFront = (cameraID == 1);
            //获取图片尺寸
            Camera.Size piSize = getPicSize();
            if (piSize != null) {
                cameraInfo.pictureWidth = piSize.width;
                cameraInfo.pictureHeight = piSize.height;
            }
            //获取闪光灯模式
            if (mCamera != null) cameraInfo.flashMode = mCamera.getParameters().getFlashMode();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return cameraInfo;
    }

    /**
     * Returns the open camera's current picture size, or null when no camera is open or reading
     * parameters fails; getPreSize does the same for the preview size.
     */
    public static Camera.Size getPicSize() {
        if (mCamera == null) return null;
        try {
            return mCamera.getParameters().getPictureSize();
        } catch (Exception e) {
            return null;
        }
    }

    public static Camera.Size getPreSize() {
        if (mCamera == null) return null;
        try {
            return mCamera.getParameters().getPreviewSize();
        } catch (Exception e) {
            return null;
        }
    }

    public Point mPreSize;
    public Point mPicSize;

    public CameraController() {
        // Defaults read by open: a width-to-height ratio near 1.778 (1920x1080 gives 1.7778), with
        // 720 as the minimum for the compared side.
        mConfig.rate = 1.778f;//宽高比
        mConfig.minPreviewWidth = 720;
        mConfig.minPictureWidth = 720;
    }



    /**
     * Orders sizes by height alone, ascending. Sizes of equal height compare as equal, and
     * Collections.sort keeps them in their input order.
     */
    public Comparator<Size> sizeComparator = new Comparator<Size>() {
        @Override
        public int compare(Camera.Size lhs, Camera.Size rhs) {
            if (lhs.height == rhs.height) {
                return 0;
            } else if (lhs.height > rhs.height) {
                return 1;
            } else {
                return -1;
            }
        }
    };

    /**
     * True when width divided by height is within 0.03 of rate. With rate 1.778, 1280x720 gives
     * 1.7778 and matches, while 1280x960 gives 1.3333 and does not.
     */
    public static boolean equalRate(Size s, float rate) {
        float r = (float) (s.width) / (float) (s.height);
        return Math.abs(r - rate) <= 0.03;
    }

    /**
     * @return the optimal size
     */
    private Camera.Size getPropPreviewSize(List<Camera.Size> list, float th, int minWidth) {
        // Sorts the supported list in place by ascending height, then returns the first size whose
        // height is at least minWidth and whose ratio matches th. For example, heights 480 (4:3),
        // 720 and 1080 (both 16:9) with a minimum of 720 give the 720 size. If nothing qualifies,
        // index 0 (the smallest height) is returned, and an empty list makes get throw.
        Collections.sort(list, sizeComparator);

        int i = 0;
        for (Size s : list) {
            if ((s.height >= minWidth) && equalRate(s, th)) {
                break;
            }
            i++;
        }
        if (i == list.size()) {
            i = 0;//如果没找到，就选最小的size
        }
        return list.get(i);
    }

    private Camera.Size getPropPictureSize(List<Camera.Size> list, float th, int minWidth) {
        // Same selection as getPropPreviewSize, here applied to the supported picture sizes with
        // the picture minimum.
        Collections.sort(list, sizeComparator);

        int i = 0;
        for (Size s : list) {
            if ((s.height >= minWidth) && equalRate(s, th)) {
                break;
            }
            i++;
        }
        if (i == list.size()) {
            i = 0;//如果没找到，就选最小的size
        }
        return list.get(i);
    }

    /**
     * 关闭相机
     */
    @Override
    public boolean close() {
        // Stops the preview and releases the shared camera, then clears the static reference so
        // openCamera can open one again. Unlike releaseCamera, it does not clear callbacks or
        // cancel focus first.
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        return false;
    }

    /**
     * 关闭自动对焦
     */
    public void closeAutoFocus() {
        // Only the manager created by the most recent preview call is unregistered.
        if (mAutoFocusManage != null) {
            mAutoFocusManage.unregisterListener();
        }
    }

    /**
     * 获取相机拍照尺寸
     */
    @Override
    public Point getPictureSize() {
        return mPicSize;
    }

    /**
     * 获取预览尺寸
     */
    @Override
    public Point getPreviewSize() {
        return mPreSize;
    }

    /**
     * 播放摄像头视频流
     */
    @Override
    public void setPreviewTexture(SurfaceTexture surface) {
        // Without an open camera the texture is ignored, so open must come first. An IOException
        // from the camera is printed, not rethrown.
        if (mCamera != null) {
            try {
                mCamera.setPreviewTexture(surface);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 自动聚焦
     */
    public void onFocus(Point point, AutoFocusCallback cb) {

        if (mCamera == null) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        // When a device reports zero focus or metering areas, that area list is not applied, but
        // the parameters are still set and autofocus still runs.
        boolean mIsSupportedFocus = true;
        boolean mIsSupportedMeter = true;
        if (parameters.getMaxNumFocusAreas() <= 0) {
            mIsSupportedFocus = false;
        }
        if (parameters.getMaxNumMeteringAreas() <= 0) {
            mIsSupportedMeter = false;
        }
        List<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
        List<Camera.Area> meteringAreas = new ArrayList<Camera.Area>();

        //设置聚焦区域的位置和大小
        DeviceUtil.initScreenArgs();
        // Maps the tap from screen pixels into the camera's -1000..1000 area space and writes the
        // result back into the caller's point. On a 1080-pixel-wide screen, x = 540 becomes 0 and
        // x = 0 becomes -1000.
        point.x = (int) ((float) point.x / DeviceUtil.sScreenWidth * 2000 - 1000);
        DeviceUtil.initScreenArgs();
        point.y = (int) ((float) point.y / DeviceUtil.sScreenHeight * 2000 - 1000);
        // Builds a 600-unit square centred on the tap, clamped to the area bounds. A mapped tap at
        // (-1000, 0) gives left -1300, clamped to -1000, so the rect is (-1000, -300, -700, 300).
        int left = point.x - 300;
        int top = point.y - 300;
        int right = point.x + 300;
        int bottom = point.y + 300;
        left = left < -1000 ? -1000 : left;
        top = top < -1000 ? -1000 : top;
        right = right > 1000 ? 1000 : right;
        bottom = bottom > 1000 ? 1000 : bottom;
        focusAreas.add(new Camera.Area(new Rect(left, top, right, bottom), 100));
        meteringAreas.add(new Camera.Area(new Rect(left, top, right, bottom), 100));
        if (mIsSupportedFocus) {
            parameters.setFocusAreas(focusAreas);
        }
        if (mIsSupportedMeter) {
            parameters.setMeteringAreas(meteringAreas);
        }
        // If setParameters throws, autoFocus is skipped. Either failure is only printed, so cb is
        // not called for this tap.
        try {
            mCamera.setParameters(parameters);
            mCamera.autoFocus(cb);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void open(int cameraID) {
        // When a camera is already open, openCamera leaves it in place, and the setup below is
        // applied to that camera.
        openCamera(cameraID);
        if (mCamera != null) {
            Camera.Parameters params = mCamera.getParameters();
            //设置预览尺寸
            List<Size> previewSizes = params.getSupportedPreviewSizes();
            preSize = getPropPreviewSize(previewSizes, mConfig.rate, mConfig.minPreviewWidth);
            //设置图片尺寸
            List<Size> pictureSizes = params.getSupportedPictureSizes();
            picSize = getPropPictureSize(pictureSizes, mConfig.rate, mConfig.minPictureWidth);
            //参数进行设置
            params.setPictureSize(picSize.width, picSize.height);
            params.setPreviewSize(preSize.width, preSize.height);
            //设置图片方向
            params.setRotation(getRightCameraOrientation(cameraID));
            // No exception is caught here, so a parameter set the device rejects propagates to the
            // caller of open.
            mCamera.setParameters(params);
            //设置完成后再读取一次
            Camera.Size ps = params.getPreviewSize();
            Camera.Size pps = params.getPictureSize();
            // The stored points swap the sides: a 1920x1080 preview is kept as (1080, 1920). The
            // preview callback passes x, then y, as the frame's width and height.
            mPicSize = new Point(pps.height, pps.width);
            mPreSize = new Point(ps.height, ps.width);
        }
    }

    /**
     * 获取相机方向
     */
    public static int getRightCameraOrientation(int cameraId) {
        // Any rotation value other than the four Surface constants keeps this default of 90
        // degrees.
        int degrees = 90;
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);

        switch (surfaceRotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        // Front cameras add the display degrees to the sensor orientation and mirror the sum; back
        // cameras subtract. With ROTATION_90, a back sensor at 90 gives (90 - 90 + 360) % 360 = 0.
        // A front sensor at 270 gives (270 + 90) % 360 = 0, then (360 - 0) % 360 = 0.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            degrees = (info.orientation + degrees) % 360;
            degrees = (360 - degrees) % 360;
        } else {
            degrees = (info.orientation - degrees + 360) % 360;
        }
        return degrees;
    }

    public boolean openCamera(int cameraID) {
        // Returns true only when this call opened a camera. It returns false when one is already
        // open or when Camera.open throws, and cameraID changes only on success.
        if (mCamera == null) {
            try {
                mCamera = Camera.open(cameraID);
                CameraController.cameraID = cameraID;
                return true;
            } catch (RuntimeException e) {
                return false;
            }
        }
        return false;
    }

    /**
     * 照相机开启预览
     */
    @Override
    public void preview() {
        // Starts the stream and creates a new autofocus manager for this camera on each call; with
        // no open camera, nothing happens.
        if (mCamera != null) {
            mCamera.startPreview();//开启预览
            mAutoFocusManage = new AutoFocusManage(mCamera);
        }
    }

    /**
     * 释放照相机，重置参数
     */
    public void releaseCamera() {
        // Detaches both kinds of preview callback and cancels focus before stopping and releasing.
        // An IOException while clearing the display is ignored, so release still happens.
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.setPreviewCallbackWithBuffer(null);
            mCamera.cancelAutoFocus();
            mCamera.stopPreview();
            try {
                mCamera.setPreviewDisplay(null);
            } catch (IOException e) {
            }

            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * 设置摄像头预览监听
     */
    @Override
    public void setOnPreviewFrameCallback(final PreviewFrameCallback callback) {
        // The callback is registered only while a camera is open. Each frame reports mPreSize, so
        // open must have set it before frames arrive.
        if (mCamera != null) {
            mCamera.setPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    callback.onPreviewFrame(data, mPreSize.x, mPreSize.y);
                }
            });
        }
    }

    /**
     * 设置闪光灯模式
     *
     * @param mode 模式
     */
    public void setFlashMode(int mode) {
        // FLASH_MODE_OFF turns the flash off, and FLASH_MODE_ON selects the platform torch mode;
        // every other value, including FLASH_MODE_TORCH, selects auto. With no open camera, or a
        // mode the device rejects, the exception is printed and the flash stays as it was.
        try {
            Parameters parameters = mCamera.getParameters();
            if (mode == FLASH_MODE_OFF) {
                parameters.setFlashMode(Parameters.FLASH_MODE_OFF);
            } else if (mode == FLASH_MODE_ON) {
                parameters.setFlashMode(Parameters.FLASH_MODE_TORCH);
            } else {
                parameters.setFlashMode(Parameters.FLASH_MODE_AUTO);
            }
            mCamera.setParameters(parameters);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
