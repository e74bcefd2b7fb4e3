// Stands in for ExoPlayer 2.11 (com.google.android.exoplayer:exoplayer-core/-ui, not served by the registry); written from the app's callers.
package com.google.android.exoplayer2;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.video.VideoFrameMetadataListener;
import com.google.android.exoplayer2.video.VideoListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * An ExoPlayer over android.media.MediaPlayer. A prepared MediaSource is a list of windows (a Uri and a
 * clip range each); they play one after the other with one MediaPlayer, which is set up again for each
 * window. Listeners are called on the thread that created the player. While playing, a tick every
 * {@value #TICK_MS} ms ends clipped windows on time and reports the position to the frame-metadata listener.
 */
public class SimpleExoPlayer implements Player, Player.VideoComponent {

    private static final int TICK_MS = 30;

    private final Context context;
    private final Handler handler;

    private final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<VideoListener> videoListeners = new CopyOnWriteArraySet<>();
    private VideoFrameMetadataListener frameMetadataListener;

    private final List<MediaSource.Window> windows = new ArrayList<>();
    private int windowIndex;
    private MediaPlayer mediaPlayer;
    private boolean mediaPrepared;
    private int retries;
    private long pendingPositionMs;

    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private int repeatMode = REPEAT_MODE_OFF;
    private float volume = 1f;
    private PlaybackParameters playbackParameters = PlaybackParameters.DEFAULT;
    private SeekParameters seekParameters = SeekParameters.DEFAULT;
    private int videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT;
    private Surface surface;
    private Surface ownedSurface;
    private TextureView textureView;
    private Format videoFormat = new Format(Format.NO_VALUE, Format.NO_VALUE, Format.NO_VALUE, 0);
    private boolean released;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            onTick();
        }
    };

    SimpleExoPlayer(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        this.handler = new Handler(looper);
    }

    // ------------------------------------------------------------------ listeners

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void addVideoListener(VideoListener listener) {
        videoListeners.add(listener);
    }

    @Override
    public void removeVideoListener(VideoListener listener) {
        videoListeners.remove(listener);
    }

    @Override
    public void setVideoFrameMetadataListener(VideoFrameMetadataListener listener) {
        frameMetadataListener = listener;
    }

    @Nullable
    @Override
    public VideoComponent getVideoComponent() {
        return this;
    }

    private void setState(int newState) {
        if (playbackState == newState) {
            return;
        }
        playbackState = newState;
        notifyStateChanged();
    }

    private void notifyStateChanged() {
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    private void notifyError(ExoPlaybackException error) {
        for (EventListener listener : listeners) {
            listener.onPlayerError(error);
        }
    }

    private void notifyDiscontinuity(int reason) {
        for (EventListener listener : listeners) {
            listener.onPositionDiscontinuity(reason);
        }
    }

    // ------------------------------------------------------------------ media

    /** Plays {@code mediaSource} from its start. */
    public void prepare(MediaSource mediaSource) {
        prepare(mediaSource, true, true);
    }

    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        windows.clear();
        mediaSource.collectWindows(windows);
        int index = resetPosition ? 0 : Math.min(windowIndex, Math.max(0, windows.size() - 1));
        long position = resetPosition ? 0 : getCurrentPosition();
        openWindow(index, position);
    }

    private void openWindow(int index, long positionMs) {
        releaseMediaPlayer();
        handler.removeCallbacks(tick);
        if (index < 0 || index >= windows.size()) {
            setState(windows.isEmpty() ? STATE_IDLE : STATE_ENDED);
            return;
        }
        windowIndex = index;
        pendingPositionMs = Math.max(0, positionMs);
        MediaSource.Window window = windows.get(index);
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        mediaPrepared = false;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mp == mediaPlayer) {
                    onMediaPrepared();
                }
            }
        });
        player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                if (mp == mediaPlayer) {
                    onMediaSeekComplete();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp == mediaPlayer) {
                    onWindowEnded();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mp == mediaPlayer) {
                    onMediaError(new IOException("MediaPlayer error " + what + "/" + extra));
                }
                return true;
            }
        });
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                videoFormat = new Format(width, height, Format.NO_VALUE, 0);
                for (VideoListener listener : videoListeners) {
                    // Rotation is always reported as 0 and the pixel aspect ratio as 1, where
                    // ExoPlayer passes the stream's own values.
                    listener.onVideoSizeChanged(width, height, 0, 1f);
                }
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    for (VideoListener listener : videoListeners) {
                        listener.onRenderedFirstFrame();
                    }
                }
                return false;
            }
        });
        setState(STATE_BUFFERING);
        try {
            player.setDataSource(window.source.dataSource.getContext(), window.source.uri,
                    window.source.dataSource.getRequestHeaders());
            if (surface != null) {
                player.setSurface(surface);
            }
            player.setVolume(volume, volume);
            player.prepareAsync();
        } catch (IOException e) {
            onMediaError(e);
        } catch (RuntimeException e) {
            onMediaError(new IOException(e));
        }
    }

    private void onMediaPrepared() {
        mediaPrepared = true;
        retries = 0;
        try {
            mediaPlayer.setVideoScalingMode(videoScalingMode);
        } catch (RuntimeException ignored) {
            // only valid with a video surface
        }
        long target = windowStartMs() + pendingPositionMs;
        if (target > 0) {
            mediaPlayer.seekTo(target, seekMode());
        } else {
            becomeReady();
        }
    }

    private void onMediaSeekComplete() {
        for (EventListener listener : listeners) {
            listener.onSeekProcessed();
        }
        becomeReady();
    }

    private void becomeReady() {
        if (playWhenReady) {
            startMedia();
        }
        if (playbackState != STATE_READY) {
            setState(STATE_READY);
        }
    }

    private void startMedia() {
        if (mediaPlayer == null || !mediaPrepared) {
            return;
        }
        mediaPlayer.start();
        applyPlaybackParameters();
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, TICK_MS);
    }

    private void applyPlaybackParameters() {
        if (mediaPlayer == null || !mediaPrepared || playbackParameters.speed == 1f && playbackParameters.pitch == 1f) {
            return;
        }
        try {
            mediaPlayer.setPlaybackParams(new PlaybackParams()
                    .setSpeed(playbackParameters.speed).setPitch(playbackParameters.pitch));
        } catch (RuntimeException ignored) {
            // not supported for this media
        }
    }

    private void onMediaError(IOException error) {
        MediaSource.Window window = windows.get(windowIndex);
        // Only the policy's minimum retry count is used, and each retry is posted at once;
        // ExoPlayer also asks the policy for a retry delay.
        if (retries < window.source.loadErrorHandlingPolicy.getMinimumLoadableRetryCount(0)) {
            retries++;
            final long position = pendingPositionMs;
            final int index = windowIndex;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!released) {
                        openWindow(index, position);
                    }
                }
            });
            return;
        }
        retries = 0;
        releaseMediaPlayer();
        handler.removeCallbacks(tick);
        setState(STATE_IDLE);
        notifyError(ExoPlaybackException.createForSource(error));
    }

    private void onTick() {
        if (mediaPlayer == null || !mediaPrepared || released) {
            return;
        }
        long positionMs = mediaPlayer.getCurrentPosition();
        MediaSource.Window window = windows.get(windowIndex);
        // Clip ends are found by polling, so a clipped window can run up to about one tick (30 ms)
        // past endUs, unlike ExoPlayer, which cuts at the clip end.
        if (window.endUs != C.TIME_UNSET && positionMs * 1000 >= window.endUs) {
            onWindowEnded();
            return;
        }
        if (frameMetadataListener != null && mediaPlayer.isPlaying()) {
            // Called once per tick with MediaPlayer's position, not once per rendered frame with
            // its presentation time as in ExoPlayer; the format carries only the size, and the
            // media format is null.
            frameMetadataListener.onVideoFrameAboutToBeRendered(positionMs * 1000, System.nanoTime(), videoFormat, null);
        }
        if (mediaPlayer.isPlaying()) {
            handler.postDelayed(tick, TICK_MS);
        }
    }

    private void onWindowEnded() {
        handler.removeCallbacks(tick);
        int next;
        if (repeatMode == REPEAT_MODE_ONE) {
            next = windowIndex;
        } else if (windowIndex + 1 < windows.size()) {
            next = windowIndex + 1;
        } else if (repeatMode == REPEAT_MODE_ALL) {
            next = 0;
        } else {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            setState(STATE_ENDED);
            return;
        }
        // Each window change builds and prepares a new MediaPlayer, so there is a buffering pause
        // between windows, unlike ExoPlayer's gapless transitions.
        openWindow(next, 0);
        notifyDiscontinuity(DISCONTINUITY_REASON_PERIOD_TRANSITION);
    }

    private long windowStartMs() {
        return windows.isEmpty() ? 0 : windows.get(windowIndex).startUs / 1000;
    }

    private int seekMode() {
        if (seekParameters == SeekParameters.CLOSEST_SYNC) {
            return MediaPlayer.SEEK_CLOSEST_SYNC;
        } else if (seekParameters == SeekParameters.PREVIOUS_SYNC) {
            return MediaPlayer.SEEK_PREVIOUS_SYNC;
        } else if (seekParameters == SeekParameters.NEXT_SYNC) {
            return MediaPlayer.SEEK_NEXT_SYNC;
        }
        // The three sync constants are matched by identity; any other SeekParameters, including
        // custom tolerances, seeks exactly, whereas ExoPlayer honours the tolerances.
        return MediaPlayer.SEEK_CLOSEST;
    }

    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            MediaPlayer old = mediaPlayer;
            mediaPlayer = null;
            mediaPrepared = false;
            try {
                old.reset();
            } catch (RuntimeException ignored) {
                // already in an error state
            }
            old.release();
        }
    }

    // ------------------------------------------------------------------ control

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public void setPlayWhenReady(boolean play) {
        if (playWhenReady == play) {
            return;
        }
        playWhenReady = play;
        if (mediaPlayer != null && mediaPrepared && playbackState == STATE_READY) {
            if (play) {
                startMedia();
            } else if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                handler.removeCallbacks(tick);
            }
        }
        notifyStateChanged();
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public boolean isPlaying() {
        return playWhenReady && playbackState == STATE_READY;
    }

    @Override
    public void setRepeatMode(int mode) {
        if (repeatMode == mode) {
            return;
        }
        repeatMode = mode;
        for (EventListener listener : listeners) {
            listener.onRepeatModeChanged(mode);
        }
    }

    @Override
    public int getRepeatMode() {
        return repeatMode;
    }

    @Override
    public void seekTo(long positionMs) {
        seekTo(windowIndex, positionMs);
    }

    @Override
    public void seekTo(int index, long positionMs) {
        if (windows.isEmpty()) {
            // With no windows, only the position is kept and the requested window index is
            // dropped, unlike ExoPlayer, which also keeps the index.
            pendingPositionMs = positionMs;
            return;
        }
        notifyDiscontinuity(DISCONTINUITY_REASON_SEEK);
        if (index == windowIndex && mediaPlayer != null && mediaPrepared) {
            pendingPositionMs = Math.max(0, positionMs);
            setState(STATE_BUFFERING);
            mediaPlayer.seekTo(windowStartMs() + pendingPositionMs, seekMode());
        } else {
            // An index outside the windows puts the player in STATE_ENDED here, instead of
            // throwing IllegalSeekPositionException as ExoPlayer does.
            openWindow(index, positionMs);
        }
    }

    public void setSeekParameters(@Nullable SeekParameters parameters) {
        seekParameters = parameters != null ? parameters : SeekParameters.DEFAULT;
    }

    @Override
    public void setPlaybackParameters(@Nullable PlaybackParameters parameters) {
        playbackParameters = parameters != null ? parameters : PlaybackParameters.DEFAULT;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            applyPlaybackParameters();
        }
    }

    @Override
    public PlaybackParameters getPlaybackParameters() {
        return playbackParameters;
    }

    public void setVolume(float audioVolume) {
        float clamped = Math.max(0f, Math.min(audioVolume, 1f));
        if (clamped == volume) {
            return;
        }
        volume = clamped;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    @Override
    public void stop() {
        stop(false);
    }

    @Override
    public void stop(boolean reset) {
        long position = getCurrentPosition();
        releaseMediaPlayer();
        handler.removeCallbacks(tick);
        if (reset) {
            windows.clear();
            windowIndex = 0;
            pendingPositionMs = 0;
        } else {
            pendingPositionMs = position;
        }
        setState(STATE_IDLE);
    }

    @Override
    public void release() {
        released = true;
        releaseMediaPlayer();
        handler.removeCallbacks(tick);
        if (textureView != null) {
            clearVideoTextureView(textureView);
        }
        listeners.clear();
        videoListeners.clear();
    }

    @Override
    public int getCurrentWindowIndex() {
        return windowIndex;
    }

    @Override
    public long getDuration() {
        if (windows.isEmpty()) {
            return C.TIME_UNSET;
        }
        MediaSource.Window window = windows.get(windowIndex);
        if (window.endUs != C.TIME_UNSET) {
            return (window.endUs - window.startUs) / 1000;
        }
        if (mediaPlayer != null && mediaPrepared) {
            return Math.max(0, mediaPlayer.getDuration() - window.startUs / 1000);
        }
        return C.TIME_UNSET;
    }

    @Override
    public long getCurrentPosition() {
        if (mediaPlayer != null && mediaPrepared && playbackState != STATE_BUFFERING) {
            return Math.max(0, mediaPlayer.getCurrentPosition() - windowStartMs());
        }
        return pendingPositionMs;
    }

    @Override
    public long getBufferedPosition() {
        // No buffering is tracked, so this always equals the current position, unlike ExoPlayer,
        // which reports how far ahead data has been loaded.
        return getCurrentPosition();
    }

    // ------------------------------------------------------------------ video output

    @Override
    public void setVideoScalingMode(int mode) {
        videoScalingMode = mode;
        if (mediaPlayer != null && mediaPrepared) {
            try {
                mediaPlayer.setVideoScalingMode(mode);
            } catch (RuntimeException ignored) {
                // only valid with a video surface
            }
        }
    }

    @Override
    public void setVideoSurface(@Nullable Surface newSurface) {
        if (ownedSurface != null && ownedSurface != newSurface) {
            ownedSurface.release();
            ownedSurface = null;
        }
        surface = newSurface;
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(newSurface);
        }
    }

    @Override
    public void clearVideoSurface(Surface toClear) {
        if (toClear != null && toClear == surface) {
            setVideoSurface(null);
        }
    }

    @Override
    public void setVideoTextureView(@Nullable TextureView view) {
        if (textureView != null && textureView != view) {
            textureView.setSurfaceTextureListener(null);
        }
        textureView = view;
        if (view == null) {
            setVideoSurface(null);
            return;
        }
        view.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                attachTexture(texture);
                for (VideoListener listener : videoListeners) {
                    listener.onSurfaceSizeChanged(width, height);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
                for (VideoListener listener : videoListeners) {
                    listener.onSurfaceSizeChanged(width, height);
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                setVideoSurface(null);
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
        if (view.isAvailable() && view.getSurfaceTexture() != null) {
            attachTexture(view.getSurfaceTexture());
        }
    }

    private void attachTexture(SurfaceTexture texture) {
        Surface textureSurface = new Surface(texture);
        setVideoSurface(textureSurface);
        ownedSurface = textureSurface;
    }

    @Override
    public void clearVideoTextureView(TextureView view) {
        if (view != null && view == textureView) {
            setVideoTextureView(null);
        }
    }
}
