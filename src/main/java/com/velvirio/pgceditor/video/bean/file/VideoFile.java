/*
 * Local video file that adds duration, frame size and a clip range to BaseFile. Parcelling writes
 * the base fields first and then its own, and the Parcel constructor reads them back in that
 * order. CREATOR is the entry Android uses to rebuild instances. Equality stays inherited from
 * BaseFile, so two clips of one path are equal whatever their range.
 */
package com.velvirio.pgceditor.video.bean.file;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 本地视频文件；startTime/endTime 是剪辑中使用的片段（毫秒）
 */
public class VideoFile extends BaseFile {
    private long duration;
    private int width;
    private int height;
    private long startTime;
    private long endTime;

    public VideoFile() {
    }

    protected VideoFile(Parcel in) {
        // super(in) must consume the base fields before these reads, mirroring the super call in
        // writeToParcel.
        super(in);
        duration = in.readLong();
        width = in.readInt();
        height = in.readInt();
        startTime = in.readLong();
        endTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(duration);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
    }

    /**
     * Android finds this static field by name when unparcelling; createFromParcel delegates to the
     * protected constructor.
     */
    public static final Parcelable.Creator<VideoFile> CREATOR = new Parcelable.Creator<VideoFile>() {
        @Override
        public VideoFile createFromParcel(Parcel in) {
            return new VideoFile(in);
        }

        @Override
        public VideoFile[] newArray(int size) {
            return new VideoFile[size];
        }
    };

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
