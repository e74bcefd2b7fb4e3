// Plain stand-in for the record flow's camera view (GLSurfaceView that previews the camera through GPU filters and records with MediaCodec; no camera, GPU or codec on the host): it drives CameraController for preview, flash, focus and switching, and "records" a test-pattern clip of the recorded length with ffmpeg.
package com.velvirio.pgceditor.video.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.galviza.mobileffmpeg.FfmpegExecutor;
import com.velvirio.pgceditor.video.record.ui.SlideGpuFilterGroup;

import java.util.Locale;

/**
 * Camera preview and recorder: each startRecord/stopRecord pair writes one clip to the save path.
 */
public class CameraView extends FrameLayout {
    private final CameraController controller = new CameraController();
    private final SlideGpuFilterGroup filterGroup = new SlideGpuFilterGroup();
    private final SurfaceTexture previewTexture = new SurfaceTexture(0);
    private String savePath;
    private long recordStart;
    private boolean recording;
    private int beautyLevel;
    private boolean flashOn;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        openCamera();
    }

    private void openCamera() {
        controller.open(CameraController.cameraID);
        controller.setPreviewTexture(previewTexture);
        controller.preview();
    }

    public void setOnFilterChangeListener(SlideGpuFilterGroup.OnFilterChangeListener listener) {
        filterGroup.setOnFilterChangeListener(listener);
    }

    public void changeFilter(int position) {
        filterGroup.setFilter(position);
    }

    public void changeBeautyLevel(int level) {
        beautyLevel = level;
    }

    public void changeFlashMode() {
        flashOn = !flashOn;
        controller.setFlashMode(flashOn ? CameraController.FLASH_MODE_ON : CameraController.FLASH_MODE_OFF);
    }

    public int getCameraId() {
        return CameraController.cameraID;
    }

    public void switchCamera() {
        controller.releaseCamera();
        CameraController.cameraID = CameraController.cameraID == 1 ? 0 : 1;
        openCamera();
    }

    public void onFocus(Point point, Camera.AutoFocusCallback callback) {
        controller.onFocus(point, callback);
    }

    public void onTouch(MotionEvent event) {
        // sliding between filters is drawn by the GPU preview, which this stand-in does not have
    }

    public void closeAutoFocus() {
        controller.closeAutoFocus();
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void startRecord() {
        recording = true;
        recordStart = SystemClock.elapsedRealtime();
    }

    /**
     * Ends the clip and writes it (blocking until the file is complete).
     */
    public void stopRecord() {
        if (!recording) {
            return;
        }
        recording = false;
        double seconds = Math.max(0.1, (SystemClock.elapsedRealtime() - recordStart) / 1000.0);
        String duration = String.format(Locale.ENGLISH, "%.3f", seconds);
        FfmpegExecutor.execute(new String[]{
                "-f", "lavfi", "-i", "testsrc=size=720x1280:rate=30",
                "-f", "lavfi", "-i", "sine=frequency=440:sample_rate=44100",
                "-t", duration, "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p",
                "-c:a", "aac", "-shortest", "-y", savePath});
    }

    public void onDestroy() {
        controller.releaseCamera();
        previewTexture.release();
    }
}
