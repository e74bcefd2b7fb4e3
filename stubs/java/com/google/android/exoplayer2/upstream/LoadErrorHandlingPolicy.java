// Stands in for ExoPlayer 2.11 (com.google.android.exoplayer:exoplayer-core/-ui, not served by the registry); written from the app's callers.
package com.google.android.exoplayer2.upstream;

/**
 * How often a failed load is tried again before the error is reported.
 */
public interface LoadErrorHandlingPolicy {
    int getMinimumLoadableRetryCount(int dataType);
}
