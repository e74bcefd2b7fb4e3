/*
 * Watches the accelerometer while the camera is in use. Each reading is compared with the one
 * before it; a large change marks the phone as moving, and the first calm reading after that
 * clears the mark and asks for one autofocus. Call unregisterListener when the camera is done, or
 * readings keep arriving.
 */
package com.velvirio.pgceditor.video.camera.camera;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.velvirio.core.app.AppContext;

/**
 * 手机移动后停下时自动对焦（加速度传感器）
 */
public class AutoFocusManage implements SensorEventListener {
    /**
     * Limit on the sum of the absolute per-axis changes, in m/s², between two readings. For
     * example, changes of 0.5, 0.6 and 0.4 sum to 1.5, which counts as moving; changes of 0.5, 0.5
     * and 0.3 sum to 1.3, which does not.
     */
    private static final float MOVE_THRESHOLD = 1.4f;

    private final Camera camera;
    private final SensorManager sensorManager;
    private float lastX;
    private float lastY;
    private float lastZ;
    /**
     * Stays false until the first reading arrives; that reading only sets the baseline and can
     * never trigger focus.
     */
    private boolean initialized;
    private boolean moving;

    public AutoFocusManage(Camera camera) {
        this.camera = camera;
        sensorManager = (SensorManager) AppContext.getContext().getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (sensor != null) {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    public void unregisterListener() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        if (initialized) {
            float delta = Math.abs(lastX - x) + Math.abs(lastY - y) + Math.abs(lastZ - z);
            if (delta > MOVE_THRESHOLD) {
                moving = true;
            } else if (moving) {
                moving = false;
                try {
                    camera.autoFocus(null);
                } catch (RuntimeException e) {
                    // 相机已释放或正在对焦
                }
            }
        }
        // The baseline always moves to the latest reading, so each delta compares two consecutive
        // events, not the reading from where the motion began.
        lastX = x;
        lastY = y;
        lastZ = z;
        initialized = true;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
