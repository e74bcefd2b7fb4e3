/*
 * Undo record for one timeline edit: revokeType names the kind of operation, and the other fields
 * hold what that operation needs to be reversed. These include the clip's split-image range and
 * play index, any added or replaced video files, the play time and thumbnail state, the old and
 * new move positions and ratios, or a deleted clip with its position and thumbnail info. The
 * accessors store and return references only. The ThumbInfoBean, Clip and file list kept here are
 * therefore the caller's own objects, and later changes to them alter the saved state.
 */
package com.velvirio.pgceditor.video.bean;

import androidx.annotation.Keep;

import com.velvirio.pgceditor.video.bean.file.VideoFile;
import com.galviza.Clip;

import java.util.ArrayList;

@Keep
public class VideoRevokeBean {
    /*当前操作类型*/
    private int revokeType;

    /*clip 所对应的分割图像的起始位置*/
    private int clipSplitImgPosition;

    /*clip 所对应的分割图像总数*/
    private int clipSplitImgTotal;

    /*当前第几个分割*/
    private int clipSplitPlayIndex;

    /*添加或者替换的视频片段*/
    private ArrayList<VideoFile> addVideoFile;

    /*当前 clip 的播放时间*/
    private long clipCurrentPlayTime;
    /*缩略图管理数据*/
    private ThumbInfoBean clipThumbInfoBean;
    /*当前移动到位置*/
    private int newMovePosition;
    /*移动前所在位置*/
    private int oldMovePosition;

    /*当前倍率*/
    private int newRadio;
    /**
     * Holds the ratio from before the change, paired with newRadio.
     */
    private int oldRadio;



    /*删除的那个clip位置*/
    private int deletePosition;
    /**
     * deleteClip, deletePosition and deleteThumbInfoBean together describe the same deleted clip.
     */
    private Clip deleteClip;
    private ThumbInfoBean deleteThumbInfoBean;

    /**
     * Returns the stored list itself, or null when no add or replace was recorded on this bean.
     */
    public ArrayList<VideoFile> getAddVideoFile() {
        return this.addVideoFile;
    }

    public long getClipCurrentPlayTime() {
        return this.clipCurrentPlayTime;
    }

    public int getClipSplitImgPosition() {
        return this.clipSplitImgPosition;
    }

    public int getClipSplitImgTotal() {
        return this.clipSplitImgTotal;
    }

    public int getClipSplitPlayIndex() {
        return this.clipSplitPlayIndex;
    }

    public ThumbInfoBean getClipThumbInfoBean() {
        return this.clipThumbInfoBean;
    }

    public Clip getDeleteClip() {
        return this.deleteClip;
    }

    public int getDeletePosition() {
        return this.deletePosition;
    }

    public ThumbInfoBean getDeleteThumbInfoBean() {
        return this.deleteThumbInfoBean;
    }

    public int getNewMovePosition() {
        return this.newMovePosition;
    }

    public int getNewRadio() {
        return this.newRadio;
    }

    public int getOldMovePosition() {
        return this.oldMovePosition;
    }

    public int getOldRadio() {
        return this.oldRadio;
    }

    public int getRevokeType() {
        return this.revokeType;
    }

    public void setAddVideoFile(ArrayList<VideoFile> arrayList) {
        this.addVideoFile = arrayList;
    }

    public void setClipCurrentPlayTime(long clipCurrentPlayTime) {
        this.clipCurrentPlayTime = clipCurrentPlayTime;
    }

    public void setClipSplitImgPosition(int clipSplitImgPosition) {
        this.clipSplitImgPosition = clipSplitImgPosition;
    }

    public void setClipSplitImgTotal(int clipSplitImgTotal) {
        this.clipSplitImgTotal = clipSplitImgTotal;
    }

    public void setClipSplitPlayIndex(int clipSplitPlayIndex) {
        this.clipSplitPlayIndex = clipSplitPlayIndex;
    }

    public void setClipThumbInfoBean(ThumbInfoBean thumbInfoBean) {
        this.clipThumbInfoBean = thumbInfoBean;
    }

    public void setDeleteClip(Clip clip) {
        this.deleteClip = clip;
    }

    public void setDeletePosition(int deletePosition) {
        this.deletePosition = deletePosition;
    }

    public void setDeleteThumbInfoBean(ThumbInfoBean thumbInfoBean) {
        this.deleteThumbInfoBean = thumbInfoBean;
    }

    public void setNewMovePosition(int newMovePosition) {
        this.newMovePosition = newMovePosition;
    }

    public void setNewRadio(int newRadio) {
        this.newRadio = newRadio;
    }

    public void setOldMovePosition(int oldMovePosition) {
        this.oldMovePosition = oldMovePosition;
    }

    public void setOldRadio(int oldRadio) {
        this.oldRadio = oldRadio;
    }

    public void setRevokeType(int revokeType) {
        this.revokeType = revokeType;
    }
}
