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
import e.h.a.b.L;
import e.h.a.b.S;
import e.h.a.b.m_2;
import e.h.a.b.o_2;
import e.h.a.b.p.E;
import e.h.a.b.p_2;
import e.h.a.b.x;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArraySet;

public class VelvirioPlayerView extends PlayerView implements PlayerListener {

    public PlayerListener listener;
    public int initialBufferingMs = 0;
    public int rebufferingMs = 0;
    public int playingMs = 0;
    public String source;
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

    public static void updateProgress(VelvirioPlayerView view) {
        view.reportProgress();
    }

    public void loadSource(String source) {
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
        if (previous != null) {
            S previousPlayer = manager.getPlayer();
            previousPlayer.x();
            previousPlayer.a((Surface) null);
            previous.release();
        }
        manager.currentView = new WeakReference<>(this);

        // Re-register the manager as the player's event listener
        S player = manager.getPlayer();
        player.x();
        x exoPlayer = player.c_4;
        for (o_2.a_2 holder : exoPlayer.h) {
            if (holder.a.equals(manager)) {
                holder.b = true;
                exoPlayer.h.remove(holder);
            }
        }
        if (isSameSource(manager.useSecondarySource ? manager.secondarySource : manager.primarySource)) {
            manager.useSecondarySource ^= true;
        }
        S listenerPlayer = manager.getPlayer();
        listenerPlayer.x();
        listenerPlayer.c_4.h.addIfAbsent(new o_2.a_2(manager));

        setPlayer(manager.getPlayer());
        if (manager.isCurrentView(this)) {
            manager.attachedView = new WeakReference<>(this);
        }
        PlayerManager.getInstance().prepare(this.source);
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
            manager.getPlayer().b(false);
        }
    }

    public final void reportProgress() {
        PlayerManager manager = PlayerManager.getInstance();
        int state = 0;
        if (manager.getPlayer().d() && manager.isCurrentView(this)) {
            state = manager.getPlayer().getPlaybackState();
        }

        if (state == Player.STATE_BUFFERING) {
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

        postDelayed(progressRunnable, 500);
    }

    public void release() {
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
        manager.repeatMode = repeatMode;
        if (manager.isCurrentView(this)) {
            S player = manager.getPlayer();
            player.x();
            x exoPlayer = player.c_4;
            if (exoPlayer.m != repeatMode) {
                exoPlayer.m = repeatMode;
                // Forward the new mode to the playback thread, then notify listeners
                exoPlayer.f.g.a(12, repeatMode, 0).sendToTarget();
                exoPlayer.a(new m_2(repeatMode));
            }
        }
    }
    public @Player.RepeatMode int getRepeatMode() {
        return PlayerManager.getInstance().repeatMode;
    }

    public void setVolume(float volume) {
        PlayerManager manager = PlayerManager.getInstance();
        if (manager.isCurrentView(this)) {
            S player = manager.getPlayer();
            player.x();
            float clampedVolume = E.a(volume, 0.0F, 1.0F);
            if (player.u != clampedVolume) {
                player.u = clampedVolume;
                player.w();
                for (e.h.a.b.a.a_2 collector : (CopyOnWriteArraySet<e.h.a.b.a.a_2>) (CopyOnWriteArraySet) player.g) {
                    e.h.a.b.a.b_2.a_2 eventTime = collector.f();
                    for (e.h.a.b.a.b_2 analyticsListener : collector.a) {
                        analyticsListener.a(eventTime, clampedVolume);
                    }
                }
            }
        }
    }
    public void setScaleMode(int mode) {
        PlayerManager manager = PlayerManager.getInstance();
        if (manager.isCurrentView(this)) {
            S player = manager.getPlayer();
            player.x();
            for (Renderer renderer : player.b) {
                // Only video renderers (track type 2) receive the scaling mode
                if (((p_2) renderer).a == 2) {
                    L message = player.c_4.a(renderer);
                    message.a(4);
                    message.a(Integer.valueOf(mode));
                    message.d();
                }
            }
        }
    }

    public boolean isSameSource(String source) {
        if (TextUtils.isEmpty(source) || TextUtils.isEmpty(this.source)) {
            return false;
        }
        return source.equals(this.source);
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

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
