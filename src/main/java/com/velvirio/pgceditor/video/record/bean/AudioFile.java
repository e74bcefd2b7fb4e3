/*
 * Parcelable audio list entry that adds a duration and two UI state ints to BaseFile. The parcel
 * constructor and writeToParcel must use the same order: BaseFile's fields first, then duration,
 * uiType and selectStatus.
 */
package com.velvirio.pgceditor.video.record.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.velvirio.pgceditor.video.bean.file.BaseFile;

/**
 * 本地音频文件；uiType 0 = 列表头按钮，1 = 音频项；selectStatus 0 未选，1 试听，2 使用中
 */
public class AudioFile extends BaseFile {
    private long duration;
    private int uiType;
    private int selectStatus;

    public AudioFile() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; reordering either side corrupts
     * unparcelling.
     */
    protected AudioFile(Parcel in) {
        super(in);
        duration = in.readLong();
        uiType = in.readInt();
        selectStatus = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields go first so the subclass fields follow them in the stream.
        super.writeToParcel(dest, flags);
        dest.writeLong(duration);
        dest.writeInt(uiType);
        dest.writeInt(selectStatus);
    }

    public static final Parcelable.Creator<AudioFile> CREATOR = new Parcelable.Creator<AudioFile>() {
        @Override
        public AudioFile createFromParcel(Parcel in) {
            return new AudioFile(in);
        }

        @Override
        public AudioFile[] newArray(int size) {
            return new AudioFile[size];
        }
    };

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getUiType() {
        return uiType;
    }

    public void setUiType(int uiType) {
        this.uiType = uiType;
    }

    public int getSelectStatus() {
        return selectStatus;
    }

    public void setSelectStatus(int selectStatus) {
        this.selectStatus = selectStatus;
    }
}
