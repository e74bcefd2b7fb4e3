/*
 * Per-clip thumbnail-strip state: the BitmapBean frames and their count, the clip duration, its
 * position and total width, and the selection, split and move flags. Several fields are public and
 * also have accessors, so they can change without going through the setters. bitmapNumber is
 * stored on its own, and nothing in this class keeps it equal to the size of mBitmaps.
 */
package com.velvirio.pgceditor.video.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class ThumbInfoBean {
    public int bitmapNumber;
    /**
     * This stays null until it is assigned. getBitmaps returns this same list rather than a copy,
     * so edits made through it change this bean.
     */
    public List<BitmapBean> mBitmaps;

    public long duration; //时长
    public boolean isSelect;
    /**
     * isSplit, splitPosition and isNewSplit are set independently. Setting a split position does
     * not set either flag, so callers must update all of them together.
     */
    private boolean isSplit;//是否分割
    private int splitPosition;//分割位置
    private boolean isNewSplit;//新增的分割
    private int videoTotalWidth;//当前视频片段的宽度
    public int videoPosition;//当前视频片段的位置
    private boolean isMoveStatus;//当前为移动状态
    public int viewType = 0;

    public int getBitmapNumber() {
        return this.bitmapNumber;
    }

    public List<BitmapBean> getBitmaps() {
        return this.mBitmaps;
    }

    public long getDuration() {
        return this.duration;
    }

    public int getSplitPosition() {
        return this.splitPosition;
    }

    public int getVideoPosition() {
        return this.videoPosition;
    }

    public int getVideoTotalWidth() {
        return this.videoTotalWidth;
    }

    public int getViewType() {
        return this.viewType;
    }

    public boolean isMoveStatus() {
        return this.isMoveStatus;
    }

    public boolean isNewSplit() {
        return this.isNewSplit;
    }

    public boolean isSelect() {
        return this.isSelect;
    }

    public boolean isSplit() {
        return this.isSplit;
    }

    public void setBitmapNumber(int bitmapNumber) {
        this.bitmapNumber = bitmapNumber;
    }

    public void setBitmaps(List<BitmapBean> list) {
        this.mBitmaps = list;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setMoveStatus(boolean isMoveStatus) {
        this.isMoveStatus = isMoveStatus;
    }

    public void setNewSplit(boolean isNewSplit) {
        this.isNewSplit = isNewSplit;
    }



    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public void setSplit(boolean isSplit) {
        this.isSplit = isSplit;
    }

    public void setSplitPosition(int splitPosition) {
        this.splitPosition = splitPosition;
    }

    public void setVideoPosition(int videoPosition) {
        this.videoPosition = videoPosition;
    }

    public void setVideoTotalWidth(int videoTotalWidth) {
        this.videoTotalWidth = videoTotalWidth;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
