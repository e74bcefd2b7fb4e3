/*
 * Lets many views share the single player held by the PlayerManager singleton. loadSource hands
 * that player to this view, releasing whichever view held it before, then prepares the source and
 * starts a 500 ms polling loop. On each tick, reportProgress samples the player state, adds to the
 * buffering and playing counters and passes them to an optional PlayerListener. Pause, volume,
 * scaling and repeat calls reach the player only while the manager reports this view as current.
 * The PlayerListener callbacks on this view are forwarded to the listener when one is set.
 */
package com.velvirio.player;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.ui.PlayerView;

import app.media.player.PlayerListener;
import app.media.player.PlayerManager;
import app.media.player.ProgressRunnable;
import com.google.android.exoplayer2.SimpleExoPlayer;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArraySet;

public class VelvirioPlayerView extends PlayerView implements PlayerListener {

    public PlayerListener listener;
    /**
     * Millisecond counters that grow by 500 per progress tick. loadSource and release reset them
     * to zero.
     */
    public int initialBufferingMs = 0;
    public int rebufferingMs = 0;
    public int playingMs = 0;
    public String source;
    /**
     * Posted by reportProgress every 500 ms. loadSource, release and onCompleted remove it to stop
     * the loop.
     */
    public final Runnable progressRunnable = new ProgressRunnable(this);

    public VelvirioPlayerView(Context context) {
        this(context, null);
    }

    public VelvirioPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VelvirioPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Static entry point that runs one progress tick for the given view.
     */
    public static void updateProgress(VelvirioPlayerView view) {
        view.reportProgress();
    }

    public void loadSource(String source) {
        // Drops any pending tick before the counters are reset. reportProgress reposts at the end,
        // so without this two loops would run and each counter would grow twice per interval.
        removeCallbacks(progressRunnable);
        initialBufferingMs = 0;
        playingMs = 0;
        rebufferingMs = 0;
        this.source = source;
        PlayerManager manager = PlayerManager.getInstance();

        // Detach the view that currently owns the shared player
        WeakReference<VelvirioPlayerView> currentRef = manager.currentView;
        VelvirioPlayerView previous;
        if (currentRef != null) {
            previous = currentRef.get();
        } else {
            previous = null;
        }
        // previous can be this same view when it loads a new source. Its release() then clears the
        // counters again, unsets the player and calls onReleased, and the player is reattached
        // below.
        if (previous != null) {
            SimpleExoPlayer previousPlayer = manager.getPlayer();
            previousPlayer.setVideoSurface((Surface) null);
            previous.release();
        }
        manager.currentView = new WeakReference<>(this);

        // Re-register the manager as the player's event listener
        SimpleExoPlayer player = manager.getPlayer();
        player.removeListener(manager);
        // Flips the flag when the slot now in use already holds the new source. Example:
        // useSecondarySource is false, primarySource is "a.mp4" and "a.mp4" is loaded, so the flag
        // becomes true. getPlayer is queried again after the flip, and that player gets the
        // listener and is set on the view.
        if (isSameSource(manager.useSecondarySource ? manager.secondarySource : manager.primarySource)) {
            manager.useSecondarySource ^= true;
        }
        SimpleExoPlayer listenerPlayer = manager.getPlayer();
        listenerPlayer.addListener(manager);

        setPlayer(manager.getPlayer());
        // attachedView is recorded only when the manager confirms this view as current.
        if (manager.isCurrentView(this)) {
            manager.attachedView = new WeakReference<>(this);
        }
        PlayerManager.getInstance().prepare(this.source);
        // Starts the polling loop straight away instead of waiting 500 ms.
        reportProgress();
    }

    public long getCurrentPosition() {
        return PlayerManager.getInstance().getCurrentPosition(this);
    }
    public long getDuration() {
        return PlayerManager.getInstance().getDuration(this);
    }

    public void pause() {
        PlayerManager manager = PlayerManager.getInstance();
        if (manager.isCurrentView(this)) {
            manager.getPlayer().setPlayWhenReady(false);
        }
    }

    public final void reportProgress() {
        PlayerManager manager = PlayerManager.getInstance();
        // Stays 0 when playback is not requested or this view is not current. 0 matches neither
        // BUFFERING nor READY, so nothing is counted, but the tick is still reposted.
        int state = 0;
        if (manager.getPlayer().getPlayWhenReady() && manager.isCurrentView(this)) {
            state = manager.getPlayer().getPlaybackState();
        }

        if (state == Player.STATE_BUFFERING) {
            // Any playing time already counted marks later buffering as rebuffering. Example:
            // buffering adds 500 to initial, ready adds 500 to playing, then buffering adds 500 to
            // rebuffering.
            if (playingMs > 0) {
                rebufferingMs += 500;
            } else {
                initialBufferingMs += 500;
            }
            if (this.listener != null) {
                this.listener.onBuffering(initialBufferingMs, rebufferingMs);
            }
        } else if (state == Player.STATE_READY){
            playingMs += 500;
            if (this.listener != null) {
                this.listener.onProgress(PlayerManager.getInstance().getCurrentPosition(this), PlayerManager.getInstance().getDuration(this), playingMs);
            }
        }

        // Reposts on every tick, so the loop runs until removeCallbacks is called.
        postDelayed(progressRunnable, 500);
    }

    public void release() {
        // Pauses while this view can still be current, before the player is unset. attachedView is
        // cleared only if the manager still sees this view as current.
        pause();
        setPlayer(null);
        PlayerManager manager = PlayerManager.getInstance();
        if (manager.isCurrentView(this)) {
            manager.attachedView = new WeakReference<>(null);
        }
        onReleased();
        removeCallbacks(progressRunnable);
        initialBufferingMs = 0;
        playingMs = 0;
        rebufferingMs = 0;
    }
    public void setRepeatMode(@Player.RepeatMode int repeatMode) {
        PlayerManager manager = PlayerManager.getInstance();
        // The repeat mode is kept on the shared manager, not per view. It reaches the player only
        // when this view is current.
        manager.repeatMode = repeatMode;
        if (manager.isCurrentView(this)) {
            SimpleExoPlayer player = manager.getPlayer();
            player.setRepeatMode(repeatMode);
        }
    }
    public @Player.RepeatMode int getRepeatMode() {
        return PlayerManager.getInstance().repeatMode;
    }

    public void setVolume(float volume) {
        PlayerManager manager = PlayerManager.getInstance();
        if (manager.isCurrentView(this)) {
            SimpleExoPlayer player = manager.getPlayer();
            player.setVolume(volume);
        }
    }
    public void setScaleMode(int mode) {
        PlayerManager manager = PlayerManager.getInstance();
        if (manager.isCurrentView(this)) {
            SimpleExoPlayer player = manager.getPlayer();
            player.setVideoScalingMode(mode);
        }
    }

    public boolean isSameSource(String source) {
        // A null or empty value on either side gives false, so two missing sources never count as
        // the same.
        if (TextUtils.isEmpty(source) || TextUtils.isEmpty(this.source)) {
            return false;
        }
        return source.equals(this.source);
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    /**
     * Left empty: the listener receives buffering and progress from reportProgress instead.
     */
    @Override
    public void onBuffering(long position, long duration) {

    }

    @Override
    public void onProgress(long position, long duration, long playingDuration) {

    }

    @Override
    public void onError(ExoPlaybackException e) {
        if (this.listener == null) {
            return;
        }
        this.listener.onError(e);
    }

    @Override
    public void onPrepared() {
        if (this.listener == null) {
            return;
        }
        this.listener.onPrepared();
    }

    @Override
    public void onStarted() {
        if (this.listener == null) {
            return;
        }
        this.listener.onStarted();
    }

    @Override
    public void onPaused() {
        if (this.listener == null) {
            return;
        }
        this.listener.onPaused();
    }

    @Override
    public void onCompleted() {
        // The early return comes before removeCallbacks, so the progress loop stops here only when
        // a listener is set.
        if (this.listener == null) {
            return;
        }
        removeCallbacks(progressRunnable);
        this.listener.onCompleted();
    }

    @Override
    public void onRenderedFirstFrame() {
        if (this.listener == null) {
            return;
        }
        this.listener.onRenderedFirstFrame();
    }

    @Override
    public void onReleased() {
        if (this.listener == null) {
            return;
        }
        this.listener.onReleased();
    }


}
