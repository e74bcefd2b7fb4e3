/*
 * Plays a background music track with a SimpleExoPlayer that prepare creates on its first call and
 * reuses afterwards. prepare loads the source, applies the stored volume and seeks exactly to
 * startTime without starting. start and pause then toggle playWhenReady, and stop resets the
 * player. Every control method does nothing until prepare has created the player.
 */
package com.galviza.editor;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SeekParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.io.File;

/**
 * 配乐播放：从 startTime（毫秒）开始播放 source
 */
public class MusicPlayer {
    public SimpleExoPlayer player;
    public String source;
    public float volume = 1.0f;
    public long startTime;
    private final Context context;

    public MusicPlayer(Context context, String source, long startTime, String musicId) {
        // Holds the application context rather than the caller's, so the player outlives no
        // Activity.
        this.context = context.getApplicationContext();
        this.source = source;
        this.startTime = startTime;
    }

    /**
     * 准备播放器并定位到 startTime，不自动播放
     */
    public void prepare() {
        // For a null or empty source, the player is never created, so start, pause, stop and
        // seekTo stay no-ops.
        if (TextUtils.isEmpty(source)) {
            return;
        }
        if (player == null) {
            player = ExoPlayerFactory.newSimpleInstance(context, new DefaultRenderersFactory(context),
                    new DefaultTrackSelector(new AdaptiveTrackSelection.Factory()));
        }
        Uri uri = source.contains("://") ? Uri.parse(source) : Uri.fromFile(new File(source));
        DefaultDataSourceFactory factory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, context.getPackageName()));
        // Set before prepare, so loading does not start playback on its own.
        player.setPlayWhenReady(false);
        player.prepare(new ProgressiveMediaSource.Factory(factory).createMediaSource(uri));
        player.setVolume(volume);
        // EXACT lands on startTime itself rather than the nearest sync frame; for example, a
        // startTime of 12345 starts at 12.345 s.
        player.setSeekParameters(SeekParameters.EXACT);
        player.seekTo(startTime);
    }

    public void start() {
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    public void pause() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    public void stop() {
        if (player != null) {
            player.setPlayWhenReady(false);
            // stop(true) also clears the loaded media, so prepare must run again before start can
            // play. The player object stays non-null.
            player.stop(true);
        }
    }

    public void seekTo(long positionMs) {
        if (player != null) {
            player.seekTo(positionMs);
        }
    }

    public void setVolume(float volume) {
        // Stored so that a volume set before the player exists is applied by the next prepare.
        this.volume = volume;
        if (player != null) {
            player.setVolume(volume);
        }
    }
}
