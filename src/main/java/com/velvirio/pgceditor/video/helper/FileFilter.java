/*
 * Runs a MediaStore query for videos or audio through LoaderManager and groups the returned rows
 * into album directories before handing them to a FilterResultCallback. getVideos and getAudios
 * restart a loader whose id is the media type, so a repeated call replaces the earlier query of
 * that type instead of adding a second one. Callbacks picks VideoLoader or AudioLoader from the
 * type; on load it reads each row with the matching reader, derives a directory key from the
 * bucket id or else the parent folder, and merges the row into an existing Directory found with
 * indexOf. The callback receives an empty list when the cursor is null or has no rows.
 */
package com.velvirio.pgceditor.video.helper;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.velvirio.pgceditor.video.bean.file.BaseFile;
import com.velvirio.pgceditor.video.bean.file.Directory;
import com.velvirio.pgceditor.video.bean.file.VideoFile;
import com.velvirio.pgceditor.video.helper.callback.FilterResultCallback;
import com.velvirio.pgceditor.video.helper.loader.AudioLoader;
import com.velvirio.pgceditor.video.helper.loader.VideoLoader;
import com.velvirio.pgceditor.video.record.bean.AudioFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 查询设备上的视频/音频（MediaStore），按相册分组回调
 */
public class FileFilter {
    /**
     * Used both as loader ids and as the reader selector; any type other than TYPE_VIDEO is
     * treated as audio.
     */
    private static final int TYPE_VIDEO = 1;
    private static final int TYPE_AUDIO = 2;

    public static void getVideos(FragmentActivity activity, FilterResultCallback<VideoFile> callback) {
        LoaderManager.getInstance(activity).restartLoader(TYPE_VIDEO, null, new Callbacks<>(activity, TYPE_VIDEO, callback));
    }

    public static void getAudios(FragmentActivity activity, FilterResultCallback<AudioFile> callback) {
        LoaderManager.getInstance(activity).restartLoader(TYPE_AUDIO, null, new Callbacks<>(activity, TYPE_AUDIO, callback));
    }

    private static class Callbacks<T> implements LoaderManager.LoaderCallbacks<Cursor> {
        private final FragmentActivity activity;
        private final int type;
        private final FilterResultCallback<T> callback;

        Callbacks(FragmentActivity activity, int type, FilterResultCallback<T> callback) {
            this.activity = activity;
            this.type = type;
            this.callback = callback;
        }

        @NonNull
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            return type == TYPE_VIDEO ? new VideoLoader(activity) : new AudioLoader(activity);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
            // Fresh list per load, so each result reflects only the current cursor contents.
            List<Directory<T>> directories = new ArrayList<>();
            if (data != null && data.moveToFirst()) {
                do {
                    BaseFile file = type == TYPE_VIDEO ? readVideo(data) : readAudio(data);
                    // A null path gives an empty parent; File.getParent() returns null for a path
                    // with no folder part.
                    String parent = file.getPath() == null ? "" : new File(file.getPath()).getParent();
                    Directory<T> directory = new Directory<>();
                    // Bucket id and name fall back to the parent folder path when they are null;
                    // readAudio sets no bucket fields.
                    directory.setId(file.getBucketId() != null ? file.getBucketId() : parent);
                    directory.setName(file.getBucketName() != null ? file.getBucketName() : parent);
                    directory.setPath(parent);
                    // Linear search per row; grouping relies on Directory's equals, so rows with
                    // equal directories share one entry.
                    int index = directories.indexOf(directory);
                    if (index == -1) {
                        // Unchecked cast: the reader chosen by type has to match the callback's T,
                        // which getVideos and getAudios pair up.
                        directory.addFile((T) file);
                        directories.add(directory);
                    } else {
                        directories.get(index).addFile((T) file);
                    }
                } while (data.moveToNext());
            }
            // A null callback still lets the cursor be walked, but the result is dropped.
            if (callback != null) {
                callback.onResult(directories);
            }
        }

        /**
         * Nothing from the cursor is kept after onLoadFinished, so there is nothing to release
         * here.
         */
        @Override
        public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        }
    }

    /**
     * Every column is looked up with getColumnIndexOrThrow, so a projection lacking one throws
     * IllegalArgumentException.
     */
    private static VideoFile readVideo(Cursor data) {
        VideoFile video = new VideoFile();
        video.setId(data.getLong(data.getColumnIndexOrThrow(MediaStore.Video.Media._ID)));
        video.setName(data.getString(data.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE)));
        video.setPath(data.getString(data.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
        video.setSize(data.getLong(data.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)));
        video.setBucketId(data.getString(data.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_ID)));
        video.setBucketName(data.getString(data.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME)));
        video.setDate(data.getLong(data.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED)));
        video.setDuration(data.getLong(data.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));
        video.setWidth(data.getInt(data.getColumnIndexOrThrow(MediaStore.Video.Media.WIDTH)));
        video.setHeight(data.getInt(data.getColumnIndexOrThrow(MediaStore.Video.Media.HEIGHT)));
        // 整段视频即剪辑片段
        video.setStartTime(0);
        video.setEndTime(video.getDuration());
        return video;
    }

    /**
     * Reads only the columns AudioLoader projects; any missing one throws, as in readVideo.
     */
    private static AudioFile readAudio(Cursor data) {
        AudioFile audio = new AudioFile();
        audio.setId(data.getLong(data.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)));
        audio.setName(data.getString(data.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)));
        audio.setPath(data.getString(data.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)));
        audio.setSize(data.getLong(data.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE)));
        audio.setDate(data.getLong(data.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_ADDED)));
        audio.setDuration(data.getLong(data.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)));
        return audio;
    }
}
