// Stands in for mobile-ffmpeg 4.x's Java layer (renamed into com.galviza.mobileffmpeg; com.arthenica:mobile-ffmpeg, not served by the registry) and runs Debian's ffmpeg/ffprobe; written from the app's callers.
package com.galviza.mobileffmpeg;

/**
 * One progress report of a running ffmpeg command (from its "frame= ... time= ..." status lines).
 */
public class Statistics {
    private int videoFrameNumber;
    private float videoFps;
    private long size;
    /** Position reached in the output, in milliseconds. */
    private int time;
    private double bitrate;
    private double speed;

    public int getVideoFrameNumber() {
        return videoFrameNumber;
    }

    public void setVideoFrameNumber(int videoFrameNumber) {
        this.videoFrameNumber = videoFrameNumber;
    }

    public float getVideoFps() {
        return videoFps;
    }

    public void setVideoFps(float videoFps) {
        this.videoFps = videoFps;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public double getBitrate() {
        return bitrate;
    }

    public void setBitrate(double bitrate) {
        this.bitrate = bitrate;
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }
}
