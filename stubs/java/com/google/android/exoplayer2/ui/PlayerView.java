// Stands in for ExoPlayer 2.11 (com.google.android.exoplayer:exoplayer-core/-ui, not served by the registry); written from the app's callers.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Player;

/**
 * Shows a player's video in a TextureView. The real view's playback controls are not reproduced.
 */
public class PlayerView extends FrameLayout {
    private final TextureView surfaceView;
    private Player player;
    private boolean controllerHideOnTouch = true;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        surfaceView = new TextureView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Nullable
    public Player getPlayer() {
        return player;
    }

    public void setPlayer(@Nullable Player newPlayer) {
        if (player == newPlayer) {
            return;
        }
        if (player != null && player.getVideoComponent() != null) {
            player.getVideoComponent().clearVideoTextureView(surfaceView);
        }
        player = newPlayer;
        if (player != null && player.getVideoComponent() != null) {
            player.getVideoComponent().setVideoTextureView(surfaceView);
        }
    }

    /** The view the video is drawn on (a TextureView). */
    public View getVideoSurfaceView() {
        return surfaceView;
    }

    public void setControllerHideOnTouch(boolean hideOnTouch) {
        controllerHideOnTouch = hideOnTouch;
    }
}
