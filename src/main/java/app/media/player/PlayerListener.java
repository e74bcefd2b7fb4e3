/*
 * Callbacks a player view sends about its playback: buffering times, position progress, ExoPlayer
 * errors, and each step from preparing to release.
 */
package app.media.player;

import com.google.android.exoplayer2.ExoPlaybackException;

/**
 * What a player view reports about its playback.
 */
public interface PlayerListener {
    void onBuffering(long initialBufferingMs, long rebufferingMs);

    void onProgress(long position, long duration, long playingDuration);

    void onError(ExoPlaybackException e);

    void onPrepared();

    void onStarted();

    void onPaused();

    void onCompleted();

    void onRenderedFirstFrame();

    void onReleased();
}
