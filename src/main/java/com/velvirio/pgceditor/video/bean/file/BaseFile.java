/*
 * Parcelable value object for a local media file, holding id, name, path, size, album bucket, date
 * and a selection flag. The Parcel constructor reads fields in exactly the order writeToParcel
 * writes them. Subclasses such as VideoFile append their own fields after calling both super
 * methods. Equality and hashing use the path alone.
 */
package com.velvirio.pgceditor.video.bean.file;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 本地媒体文件（MediaStore 查询结果）
 */
public class BaseFile implements Parcelable {
    private long id;
    private String name;
    private String path;
    private long size;
    private String bucketId;
    private String bucketName;
    private long date;
    private boolean isSelected;

    public BaseFile() {
    }

    /**
     * Called by VideoFile's constructor through super(in); the reads must follow the write order,
     * or every later field shifts.
     */
    protected BaseFile(Parcel in) {
        id = in.readLong();
        name = in.readString();
        path = in.readString();
        size = in.readLong();
        bucketId = in.readString();
        bucketName = in.readString();
        date = in.readLong();
        // The flag travels as a byte, 1 for true and 0 for false.
        isSelected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(path);
        dest.writeLong(size);
        dest.writeString(bucketId);
        dest.writeString(bucketName);
        dest.writeLong(date);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof lets a VideoFile and a BaseFile with the same path compare equal. Id,
        // selection and the other fields are ignored, so re-created objects still match in
        // contains or remove.
        if (!(o instanceof BaseFile)) return false;
        String otherPath = ((BaseFile) o).path;
        return path == null ? otherPath == null : path.equals(otherPath);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getBucketId() {
        return bucketId;
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
