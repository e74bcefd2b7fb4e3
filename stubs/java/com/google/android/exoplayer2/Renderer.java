// Stands in for ExoPlayer 2.11 (com.google.android.exoplayer:exoplayer-core/-ui, not served by the registry); written from the app's callers.
package com.google.android.exoplayer2;

/**
 * A renderer of one track type. The MediaPlayer-backed SimpleExoPlayer renders audio and video itself.
 */
public interface Renderer {
    int getTrackType();
}
