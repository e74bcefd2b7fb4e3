/*
 * Plays a list of video files one after another on one Surface, creating a new MediaPlayer for
 * each file. setDataSource must come before prepare. prepare opens the first file synchronously,
 * and each completion opens and starts the next file until the list ends, when the callback's
 * onCompletion runs. Surface and volume are kept in fields so each new player receives them again.
 * For every file opened, the callback also gets a VideoInfo read from that file's metadata.
 */
package com.velvirio.pgceditor.video.record.edit.view;

import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.view.Surface;

import com.velvirio.pgceditor.video.record.edit.bean.VideoInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 依次播放多个视频文件（输出到同一个 Surface），并把播放状态告诉 IMediaCallback
 */
public class MediaPlayerWrapper implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    public interface IMediaCallback {
        void onVideoPrepare();

        void onVideoStart();

        void onVideoPause();

        void onVideoCurrentPosition(int msec, int duration);

        void onCompletion(MediaPlayer mp);

        void onVideoChanged(VideoInfo info);
    }

    private final List<String> paths = new ArrayList<>();
    private MediaPlayer player;
    private Surface surface;
    private IMediaCallback callback;
    private int index;
    private float volume = 1f;
    private boolean prepared;

    public void setIMediaCallback(IMediaCallback callback) {
        this.callback = callback;
    }

    /**
     * Resets to the first file without reopening anything; an existing player keeps its old file
     * until prepare is called.
     */
    public void setDataSource(List<String> dataSource) {
        paths.clear();
        paths.addAll(dataSource);
        index = 0;
    }

    /**
     * Stored so later players get it as well, and applied at once to any live player.
     */
    public void setSurface(Surface surface) {
        this.surface = surface;
        if (player != null) {
            player.setSurface(surface);
        }
    }

    /**
     * 准备第一个文件
     */
    public void prepare() throws IOException {
        open(0);
    }

    private void open(int position) throws IOException {
        // The previous player is released before the new one is created, so only one exists at a
        // time.
        release();
        index = position;
        prepared = false;
        player = new MediaPlayer();
        // An index outside the list throws IndexOutOfBoundsException, so prepare on an empty list
        // fails here.
        player.setDataSource(paths.get(position));
        if (surface != null) {
            player.setSurface(surface);
        }
        player.setOnCompletionListener(this);
        player.setOnPreparedListener(this);
        player.setVolume(volume, volume);
        // Blocks until the file is ready; onVideoChanged is sent only after it returns.
        player.prepare();
        if (callback != null) {
            callback.onVideoChanged(readInfo(paths.get(position)));
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (callback != null) {
            callback.onVideoPrepare();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // If more files remain, the next one opens and starts playing at once; only after the last
        // file does the callback's onCompletion run.
        if (index + 1 < paths.size()) {
            try {
                open(index + 1);
                start();
            } catch (IOException e) {
                // If the next file fails to open, playback stops there and the callback gets no
                // onCompletion.
                e.printStackTrace();
            }
        } else if (callback != null) {
            callback.onCompletion(mp);
        }
    }

    public void start() {
        if (player != null) {
            player.start();
            if (callback != null) {
                callback.onVideoStart();
            }
        }
    }

    public void pause() {
        // Only a playing player is paused, so onVideoPause is not sent for a player that is
        // already paused.
        if (player != null && player.isPlaying()) {
            player.pause();
            if (callback != null) {
                callback.onVideoPause();
            }
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void seekTo(int msec) {
        if (player != null) {
            player.seekTo(msec);
        }
    }

    public int getCurrentPosition() {
        // Returns 0 until onPrepared has run for the current player, and also after release.
        return player == null || !prepared ? 0 : player.getCurrentPosition();
    }

    public void setVolume(float volume) {
        // Remembered so players opened for later files use the same volume.
        this.volume = volume;
        if (player != null) {
            player.setVolume(volume, volume);
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * If reading the metadata fails, the remaining fields stay 0, but the info is still returned
     * with its path.
     */
    private static VideoInfo readInfo(String path) {
        VideoInfo info = new VideoInfo();
        info.path = path;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            info.width = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            info.height = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            info.rotation = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            info.duration = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                // Released in finally, so the retriever is freed even when reading the metadata
                // fails.
                retriever.release();
            } catch (IOException ignored) {
            }
        }
        return info;
    }

    private static int parse(String value) {
        try {
            // Missing or non-numeric metadata reads as 0.
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
