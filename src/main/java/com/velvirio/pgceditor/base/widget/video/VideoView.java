/*
 * Wraps an inflated player view in a frame layout and exposes play, pause, volume, position and
 * frame-grab calls that host screens drive directly. It listens both to host lifecycle events and
 * to player callbacks: a host pause pauses playback, a host destroy releases the player, and every
 * other callback does nothing. Each constructor inflates the layout before looking up the player
 * view. Every call except getBitmap returns quietly, or gives 0, when that view is missing.
 */
package com.velvirio.pgceditor.base.widget.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.velvirio.pgceditor.R;
import com.velvirio.player.VelvirioPlayerView;

import common.app.base.lifecycle.dispatch.LifecycleDispatcher;
import common.app.player.PlayerListener;

public class VideoView extends FrameLayout implements LifecycleDispatcher.LifecycleListener, PlayerListener {
    /**
     * Looked up in the inflated layout by initPlayView, which also keeps the screen on while it
     * shows and makes this view its listener.
     */
    public VelvirioPlayerView playerView;
    /**
     * Made visible again by playVideo whenever a new source loads, but only if some caller has
     * assigned it.
     */
    public View coverView;
    /**
     * 视频地址
     */
    public String videoUrl;

    public VideoView(Context context) {
        super(context);
        // Inflation must come first, because initPlayView looks up the play view inside this
        // layout and would dereference null otherwise.
        inflateLayout(context);
        initPlayView();
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
        initPlayView();
    }

    public void inflateLayout(Context context) {
        LayoutInflater.from(context)
                .inflate(R.layout.video_view, this, true);
    }

    /**
     * 获取bitmap
     */
    public Bitmap getBitmap() {
        // Only a TextureView surface can hand back its current frame; any other surface kind
        // yields null.
        View view = playerView.getVideoSurfaceView();
        if (view instanceof TextureView) {
            TextureView textureView = (TextureView) view;
            return textureView.getBitmap();
        }
        return null;
    }

    public long getCurrentPosition() {
        // Gives 0 rather than failing when no player view exists; getDuration follows the same
        // rule.
        if (playerView == null) return 0;
        return playerView.getCurrentPosition();
    }

    public long getDuration() {
        if (playerView == null) return 0;
        return playerView.getDuration();
    }

    public void initPlayView() {
        playerView = findViewById(R.id.play_view);
        playerView.setKeepScreenOn(true);
        playerView.setListener(this);
    }

    public void pausePlayer() {
        if (playerView == null) return;
        playerView.pause();
    }

    @Override
    public void onDestroy() {
        if (playerView != null)
            playerView.release();
    }

    @Override
    public void onPause() {
        pausePlayer();
    }

    public void setControllerHideOnTouch(boolean controllerHideOnTouch) {
        if (playerView == null)
            return;
        playerView.setControllerHideOnTouch(controllerHideOnTouch);
    }

    public void setVolume(int volume) {
        if (playerView == null)
            return;
        playerView.setVolume(volume);
    }

    public void playVideo(String url) {
        if (playerView == null)
            return;
        // A null or empty url is ignored, leaving the current source and the stored url untouched.
        if (TextUtils.isEmpty(url))
            return;
        if (coverView != null)
            coverView.setVisibility(VISIBLE);

        videoUrl = url;
        // Repeat-all makes the clip start over when it ends instead of stopping.
        playerView.setRepeatMode(Player.REPEAT_MODE_ALL);
        playerView.loadSource(videoUrl);
    }

    @Override
    public void onRenderedFirstFrame() {
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {

    }

    @Override
    public void onProgress(long totalDuration, long currentPosition, long bufferedPosition) {

    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onPositionChanged(long currentPosition, long bufferedPosition) {

    }

    @Override
    public void onPlaybackStopped() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onBufferingStart() {

    }

    @Override
    public void onPlaybackEnded() {

    }
    @Override
    public void onBufferingEnd() {

    }
}
