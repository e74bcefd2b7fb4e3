// Stands in for ExoPlayer 2.11 (com.google.android.exoplayer:exoplayer-core/-ui, not served by the registry); written from the app's callers.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

import java.util.Map;

/**
 * Where media bytes come from. The MediaPlayer-backed player reads a Uri itself; a data source only
 * carries what it needs for that (the context and the request headers).
 */
public interface DataSource {
    Context getContext();

    Map<String, String> getRequestHeaders();

    interface Factory {
        DataSource createDataSource();
    }
}
