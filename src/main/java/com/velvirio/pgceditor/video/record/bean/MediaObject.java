package com.velvirio.pgceditor.video.record.bean;

import android.content.Context;
import android.util.Log;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.BasicContainer;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;
import com.velvirio.pgceditor.video.helper.value.StaticFinalValues;

import java.io.File;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 分段录制的视频：每按一次录制键产生一段，结束时把各段拼成一个视频
 */
public class MediaObject implements Serializable {
    private static final String TAG = "MediaObject";

    private final LinkedList<MediaPart> mMediaList = new LinkedList<>();
    private MediaPart mCurrentPart;

    /**
     * 开始录制新的一段，视频写到 videoPath
     */
    public MediaPart buildMediaPart(String videoPath) {
        MediaPart part = new MediaPart();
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
        MediaPart part = mediaObject.mCurrentPart;
        if (part != null && part.recording) {
            part.recording = false;
            part.duration = duration;
            part.endTime = part.startTime + duration;
        }
    }

    public MediaPart getCurrentPart() {
        if (mCurrentPart != null) {
            return mCurrentPart;
        }
        return mMediaList.isEmpty() ? null : mMediaList.getLast();
    }

    public LinkedList<MediaPart> getMedaParts() {
        return mMediaList;
    }

    /**
     * 已录制的总时长（毫秒）
     */
    public int getDuration() {
        int duration = 0;
        for (MediaPart part : mMediaList) {
            duration += part.getDuration();
        }
        return duration;
    }

    public void removePart(MediaPart part, boolean deleteFile) {
        mMediaList.remove(part);
        if (deleteFile && part.mediaPath != null) {
            new File(part.mediaPath).delete();
        }
        mCurrentPart = mMediaList.isEmpty() ? null : mMediaList.getLast();
    }

    /**
     * 在后台把各段拼接成一个视频
     *
     * @return 拼接结果的路径（写完之前文件不可读）；没有录制内容时为空串
     */
    public String mergeVideo() {
        if (mMediaList.isEmpty()) {
            return "";
        }
        File folder = new File(StaticFinalValues.VIDEOTEMP);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        String output = StaticFinalValues.VIDEOTEMP + System.currentTimeMillis() + "_merge.mp4";
        List<String> paths = new ArrayList<>();
        for (MediaPart part : mMediaList) {
            paths.add(part.mediaPath);
        }
        new Thread(() -> merge(paths, output), "media-object-merge").start();
        return output;
    }

    private static void merge(List<String> paths, String output) {
        String temp = output + ".part";
        try {
            List<Track> videoTracks = new ArrayList<>();
            List<Track> audioTracks = new ArrayList<>();
            for (String path : paths) {
                Movie movie = MovieCreator.build(path);
                for (Track track : movie.getTracks()) {
                    if ("vide".equals(track.getHandler())) {
                        videoTracks.add(track);
                    } else if ("soun".equals(track.getHandler())) {
                        audioTracks.add(track);
                    }
                }
            }
            Movie result = new Movie();
            if (!videoTracks.isEmpty()) {
                result.addTrack(new AppendTrack(videoTracks.toArray(new Track[0])));
            }
            if (!audioTracks.isEmpty()) {
                result.addTrack(new AppendTrack(audioTracks.toArray(new Track[0])));
            }
            Container container = new DefaultMp4Builder().build(result);
            try (FileChannel channel = new RandomAccessFile(temp, "rw").getChannel()) {
                ((BasicContainer) container).writeContainer(channel);
            }
            new File(temp).renameTo(new File(output));
        } catch (Exception e) {
            Log.e(TAG, "merge failed", e);
        }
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
