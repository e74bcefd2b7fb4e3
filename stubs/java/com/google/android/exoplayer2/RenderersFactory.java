// Stands in for ExoPlayer 2.11 (com.google.android.exoplayer:exoplayer-core/-ui, not served by the registry); written from the app's callers.
package com.google.android.exoplayer2;

/**
 * Builds the renderers of a player. The MediaPlayer-backed SimpleExoPlayer needs none.
 */
public interface RenderersFactory {
}
