// Stands in for ExoPlayer 2.11 (com.google.android.exoplayer:exoplayer-core/-ui, not served by the registry); written from the app's callers.
package com.google.android.exoplayer2.trackselection;

/**
 * Chooses the tracks a player plays.
 */
public abstract class TrackSelector {
}
