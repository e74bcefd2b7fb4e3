// Stands in for ExoPlayer 2.11 (com.google.android.exoplayer:exoplayer-core/-ui, not served by the registry); written from the app's callers.
package com.google.android.exoplayer2.trackselection;

/**
 * Adapts the selected track to the bandwidth; the MediaPlayer-backed player leaves that to MediaPlayer.
 */
public class AdaptiveTrackSelection implements TrackSelection {
    private AdaptiveTrackSelection() {
    }

    public static class Factory implements TrackSelection.Factory {
        public Factory() {
        }
    }
}
