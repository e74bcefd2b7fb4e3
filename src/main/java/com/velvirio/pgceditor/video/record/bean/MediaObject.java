/*
 * Keeps the segments of one segmented recording in order and joins them into a single video on a
 * background thread. buildMediaPart appends a segment and makes it current, stopRecord fixes its
 * length, and removePart drops one and makes the last remaining segment current. mergeVideo copies
 * the segment paths, starts the worker and returns the output path at once. The worker has the
 * editor write to a side file and renames it onto that path only on success, otherwise setting
 * mergeFailed.
 */
package com.velvirio.pgceditor.video.record.bean;

import android.content.Context;
import android.util.Log;

import com.velvirio.core.app.AppContext;
import com.velvirio.pgceditor.video.helper.value.StaticFinalValues;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import VideoHandle.EpEditor;
import VideoHandle.EpVideo;
import VideoHandle.OnEditorListener;

/**
 * 分段录制的视频：每按一次录制键产生一段，结束时把各段拼成一个视频
 */
public class MediaObject implements Serializable {
    private static final String TAG = "MediaObject";

    private final LinkedList<MediaPart> mMediaList = new LinkedList<>();
    private MediaPart mCurrentPart;
    /** 后台拼接失败，或结果没能改名到位：mergeVideo 返回的文件不会出现 */
    public volatile boolean mergeFailed;

    /**
     * 开始录制新的一段，视频写到 videoPath
     */
    public MediaPart buildMediaPart(String videoPath) {
        MediaPart part = new MediaPart();
        // The index is the list size before adding, so parts are numbered 0, 1, 2 in recording
        // order. After a removal an index can repeat: with parts 0, 1 and 2, removing 1 and
        // building again gives a second part with index 2.
        part.index = mMediaList.size();
        part.mediaPath = videoPath;
        part.startTime = System.currentTimeMillis();
        part.recording = true;
        mCurrentPart = part;
        mMediaList.add(part);
        return part;
    }

    /**
     * 结束当前这一段的录制
     */
    public void stopRecord(Context context, MediaObject mediaObject, int duration) {
        // Ends the current part of the mediaObject argument. A null current part or one already
        // stopped is left alone, so a second call keeps the first duration.
        MediaPart part = mediaObject.mCurrentPart;
        if (part != null && part.recording) {
            part.recording = false;
            part.duration = duration;
            // endTime comes from the given duration, not the clock: a start of 1000 ms with a
            // duration of 3000 gives 4000.
            part.endTime = part.startTime + duration;
        }
    }

    public MediaPart getCurrentPart() {
        if (mCurrentPart != null) {
            return mCurrentPart;
        }
        return mMediaList.isEmpty() ? null : mMediaList.getLast();
    }

    /**
     * Returns the live list, so a caller's changes alter this object's parts and its total
     * duration.
     */
    public LinkedList<MediaPart> getMedaParts() {
        return mMediaList;
    }

    /**
     * 已录制的总时长（毫秒）
     */
    public int getDuration() {
        int duration = 0;
        for (MediaPart part : mMediaList) {
            // A part still recording adds its elapsed time so far, so the total keeps growing
            // until stopRecord runs.
            duration += part.getDuration();
        }
        return duration;
    }

    public void removePart(MediaPart part, boolean deleteFile) {
        mMediaList.remove(part);
        if (deleteFile && part.mediaPath != null) {
            new File(part.mediaPath).delete();
        }
        // The last remaining part becomes current even if it is already stopped, so stopRecord
        // does nothing until a new part is built.
        mCurrentPart = mMediaList.isEmpty() ? null : mMediaList.getLast();
    }

    /**
     * 在后台把各段拼接成一个视频
     *
     * @return 拼接结果的路径（写完之前文件不可读）；没有录制内容时为空串
     */
    public String mergeVideo() {
        // With no parts no thread starts and mergeFailed keeps its earlier value.
        if (mMediaList.isEmpty()) {
            return "";
        }
        File folder = new File(StaticFinalValues.VIDEOTEMP);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // The millisecond timestamp in the name keeps successive merges from sharing one output
        // file.
        String output = StaticFinalValues.VIDEOTEMP + System.currentTimeMillis() + "_merge.mp4";
        // The paths are copied here so the worker never reads the list while new parts are added
        // or removed.
        List<String> paths = new ArrayList<>();
        for (MediaPart part : mMediaList) {
            paths.add(part.mediaPath);
        }
        // Cleared before the thread starts, so a failure left by an earlier merge is not read as
        // this one's.
        mergeFailed = false;
        new Thread(() -> merge(paths, output), "media-object-merge").start();
        return output;
    }

    private void merge(List<String> paths, String output) {
        // The editor writes to a sibling name, for example 123_merge.mp4 becomes
        // 123_merge_part.mp4. The promised path only appears once the whole file is written.
        String temp = output.replace(".mp4", "_part.mp4");
        List<EpVideo> videos = new ArrayList<>();
        for (String path : paths) {
            videos.add(new EpVideo(path));
        }
        EpEditor.mergeByLc(AppContext.get(), videos, new EpEditor.OutputOption(temp), new OnEditorListener() {
            @Override
            public void onSuccess() {
                // A failed rename is reported like a failed merge, since the returned path would
                // then never exist.
                if (!new File(temp).renameTo(new File(output))) {
                    mergeFailed = true;
                }
            }

            @Override
            public void onFailure() {
                Log.e(TAG, "merge failed");
                mergeFailed = true;
            }

            @Override
            public void onProgress(float progress) {
            }
        });
    }

    /**
     * 录制的一段
     */
    public static class MediaPart implements Serializable {
        public int index;
        public String mediaPath;
        public int duration;
        public long startTime;
        public long endTime;
        public boolean recording;
        public boolean remove;

        public int getDuration() {
            return recording ? (int) (System.currentTimeMillis() - startTime) : duration;
        }
    }
}
