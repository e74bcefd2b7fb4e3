/*
 * Keeps one SimpleExoPlayer for all player views, created on first use, and reports its events to
 * whichever view is attached. getInstance builds the singleton with double-checked locking, and
 * getPlayer builds the player lazily. prepare records the source in the slot chosen by
 * useSecondarySource, loads it and starts playback, and it resets the prepared flag so the next
 * ready state fires onPrepared once. Position and duration queries answer only for the current
 * view. The listener callbacks forward to the attached view, and they do nothing while no view is
 * attached.
 */
package app.media.player;

import android.net.Uri;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoListener;
import com.velvirio.core.app.AppContext;
import com.velvirio.player.VelvirioPlayerView;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * The one player that the app's player views share: the view that loaded a source last owns it, and the
 * player's events go to the view it is attached to. The source goes into the primary or the secondary slot.
 */
public final class PlayerManager implements Player.EventListener, VideoListener {
    /**
     * volatile, so the double-checked locking in getInstance never sees a partly constructed
     * instance.
     */
    private static volatile PlayerManager instance;

    /**
     * Compared by identity in isCurrentView; while it is null, no view counts as current.
     */
    public WeakReference<VelvirioPlayerView> currentView;
    /**
     * Starts as an empty reference, so attached() returns null and every callback returns early
     * until a view is attached.
     */
    public WeakReference<VelvirioPlayerView> attachedView = new WeakReference<>(null);
    public boolean useSecondarySource;
    public String primarySource;
    public String secondarySource;
    /**
     * Copied onto the player in prepare, so a new value takes effect with the next prepared
     * source.
     */
    public int repeatMode = Player.REPEAT_MODE_OFF;
    private SimpleExoPlayer player;
    /**
     * False after each prepare and set true on the first STATE_READY, so onPrepared fires once per
     * source rather than on every ready state.
     */
    private boolean prepared;

    private PlayerManager() {
    }

    public static PlayerManager getInstance() {
        if (instance == null) {
            synchronized (PlayerManager.class) {
                if (instance == null) {
                    instance = new PlayerManager();
                }
            }
        }
        return instance;
    }

    public SimpleExoPlayer getPlayer() {
        if (player == null) {
            android.content.Context context = AppContext.getContext();
            // Built with the application context from AppContext, so the player does not hold any
            // view's context.
            player = ExoPlayerFactory.newSimpleInstance(context, new DefaultRenderersFactory(context),
                    new DefaultTrackSelector(new AdaptiveTrackSelection.Factory()));
            // Registers for video events, so onRenderedFirstFrame can reach the attached view.
            player.addVideoListener(this);
        }
        return player;
    }

    public boolean isCurrentView(VelvirioPlayerView view) {
        return view != null && currentView != null && currentView.get() == view;
    }

    /**
     * Prepares the shared player with source and starts it.
     */
    public void prepare(String source) {
        if (useSecondarySource) {
            secondarySource = source;
        } else {
            primarySource = source;
        }
        android.content.Context context = AppContext.getContext();
        Uri uri = source.contains("://") ? Uri.parse(source) : Uri.fromFile(new File(source));
        DefaultDataSourceFactory factory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, context.getPackageName()));
        SimpleExoPlayer player = getPlayer();
        // Cleared before preparing, so that the ready state that follows this source reports
        // onPrepared again.
        prepared = false;
        player.setRepeatMode(repeatMode);
        player.prepare(new ProgressiveMediaSource.Factory(factory).createMediaSource(uri));
        player.setPlayWhenReady(true);
    }

    public long getCurrentPosition(VelvirioPlayerView view) {
        // Other views get 0, so a view that no longer owns the player does not show the progress
        // of someone else's media.
        return isCurrentView(view) ? getPlayer().getCurrentPosition() : 0;
    }

    public long getDuration(VelvirioPlayerView view) {
        return isCurrentView(view) ? getPlayer().getDuration() : 0;
    }

    private PlayerListener attached() {
        return attachedView == null ? null : attachedView.get();
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        PlayerListener listener = attached();
        if (listener == null) {
            return;
        }
        // After prepare, playWhenReady is true, so the first STATE_READY gives onPrepared and then
        // onStarted. Later ready states give only onStarted or onPaused.
        if (playbackState == Player.STATE_READY) {
            if (!prepared) {
                prepared = true;
                listener.onPrepared();
            }
            if (playWhenReady) {
                listener.onStarted();
            } else {
                listener.onPaused();
            }
        } else if (playbackState == Player.STATE_ENDED) {
            // Buffering and idle states are not forwarded; only ready and ended reach the
            // listener.
            listener.onCompleted();
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        PlayerListener listener = attached();
        if (listener != null) {
            listener.onError(error);
        }
    }

    @Override
    public void onRenderedFirstFrame() {
        PlayerListener listener = attached();
        if (listener != null) {
            listener.onRenderedFirstFrame();
        }
    }
}
