// Plain stand-in for the record flow's GL video preview (GLSurfaceView drawing the decoded frames through GPU filters and a beauty filter; no GPU on the host): it plays the videos on a SurfaceView without drawing the filters.
package com.velvirio.pgceditor.video.record.edit.view;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.velvirio.pgceditor.video.record.ui.SlideGpuFilterGroup;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Previews the videos being edited, one after the other, with the chosen filter, rotation and volume.
 */
public class VideoPreviewView extends SurfaceView implements SurfaceHolder.Callback {
    private final MediaPlayerWrapper mediaPlayer = new MediaPlayerWrapper();
    private final SlideGpuFilterGroup filterGroup = new SlideGpuFilterGroup();
    private final List<String> paths = new ArrayList<>();
    private boolean beauty;

    public VideoPreviewView(Context context) {
        this(context, null);
    }

    public VideoPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setVideoPath(List<String> paths) {
        this.paths.clear();
        this.paths.addAll(paths);
        mediaPlayer.setDataSource(paths);
        try {
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setIMediaCallback(MediaPlayerWrapper.IMediaCallback callback) {
        mediaPlayer.setIMediaCallback(callback);
    }

    public void setOnFilterChangeListener(SlideGpuFilterGroup.OnFilterChangeListener listener) {
        filterGroup.setOnFilterChangeListener(listener);
    }

    public void setFilter(int position) {
        filterGroup.setFilter(position);
    }

    public void switchBeauty() {
        beauty = !beauty;
    }

    public boolean isOpenBeauty() {
        return beauty;
    }

    public void setRotate(int rotate) {
        setRotation(rotate);
    }

    public void setVolume(float volume) {
        mediaPlayer.setVolume(volume);
    }

    public void start() {
        mediaPlayer.start();
    }

    public void reStart() {
        mediaPlayer.seekTo(0);
        mediaPlayer.start();
    }

    public void pause() {
        mediaPlayer.pause();
    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    /**
     * Total duration of the videos, in milliseconds.
     */
    public int getVideoDuration() {
        int duration = 0;
        for (String path : paths) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                duration += value == null ? 0 : Integer.parseInt(value);
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                try {
                    retriever.release();
                } catch (IOException ignored) {
                }
            }
        }
        return duration;
    }

    public void onDestroy() {
        mediaPlayer.release();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mediaPlayer.setSurface(holder.getSurface());
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mediaPlayer.setSurface(null);
    }
}
