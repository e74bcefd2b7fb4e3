// Stands in for ExoPlayer 2.11 (com.google.android.exoplayer:exoplayer-core/-ui, not served by the registry); written from the app's callers.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.C;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays only [startPositionUs, endPositionUs) of another source.
 */
public final class ClippingMediaSource implements MediaSource {
    private final MediaSource mediaSource;
    private final long startUs;
    private final long endUs;

    public ClippingMediaSource(MediaSource mediaSource, long startPositionUs, long endPositionUs) {
        this.mediaSource = mediaSource;
        this.startUs = startPositionUs;
        this.endUs = endPositionUs;
    }

    /**
     * ExoPlayer clips the prepared source's timeline, while this stub loads nothing and only
     * offsets the inner windows' times.
     */
    @Override
    public void collectWindows(List<Window> windows) {
        List<Window> inner = new ArrayList<>();
        mediaSource.collectWindows(inner);
        for (Window window : inner) {
            long start = window.startUs + startUs;
            long end = endUs == C.TIME_UNSET || endUs == Long.MIN_VALUE ? window.endUs : window.startUs + endUs;
            if (window.endUs != C.TIME_UNSET && end != C.TIME_UNSET) {
                end = Math.min(end, window.endUs);
            }
            windows.add(new Window(window.source, start, end));
        }
    }
}
