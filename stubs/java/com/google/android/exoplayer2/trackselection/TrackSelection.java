// Stands in for ExoPlayer 2.11 (com.google.android.exoplayer:exoplayer-core/-ui, not served by the registry); written from the app's callers.
package com.google.android.exoplayer2.trackselection;

/**
 * A choice among a group of tracks. The MediaPlayer-backed player plays the media's default tracks.
 */
public interface TrackSelection {
    interface Factory {
    }
}
