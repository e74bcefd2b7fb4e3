// Stands in for ExoPlayer 2.11 (com.google.android.exoplayer:exoplayer-core/-ui, not served by the registry); written from the app's callers.
package com.google.android.exoplayer2.source;

import java.util.List;

/**
 * Media a player can play: one or more windows, each a Uri with an optional clip range.
 */
public interface MediaSource {

    /** Appends this source's windows, in play order, to {@code windows}. */
    void collectWindows(List<Window> windows);

    /** One playable item: where to read it, and which part of it to play. */
    final class Window {
        public final ProgressiveMediaSource source;
        public final long startUs;
        /** C.TIME_UNSET for "to the end". */
        public final long endUs;

        public Window(ProgressiveMediaSource source, long startUs, long endUs) {
            this.source = source;
            this.startUs = startUs;
            this.endUs = endUs;
        }
    }
}
