package app.media.player;

import com.velvirio.player.VelvirioPlayerView;

/**
 * Reports a player view's progress; the view posts it again every 500 ms.
 */
public final class ProgressRunnable implements Runnable {
    private final VelvirioPlayerView view;

    public ProgressRunnable(VelvirioPlayerView view) {
        this.view = view;
    }

    @Override
    public void run() {
        VelvirioPlayerView.updateProgress(view);
    }
}
