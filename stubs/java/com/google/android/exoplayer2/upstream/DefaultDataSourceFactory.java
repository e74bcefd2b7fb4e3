// Stands in for ExoPlayer 2.11 (com.google.android.exoplayer:exoplayer-core/-ui, not served by the registry); written from the app's callers.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Data sources for local files, content Uris and http(s) with the given User-Agent.
 */
public final class DefaultDataSourceFactory implements DataSource.Factory {
    private final Context context;
    private final String userAgent;

    public DefaultDataSourceFactory(Context context, String userAgent) {
        // A null application context falls back to the given one here; ExoPlayer always stores the
        // application context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.userAgent = userAgent;
    }

    @Override
    public DataSource createDataSource() {
        final Map<String, String> headers = new HashMap<>();
        if (userAgent != null) {
            headers.put("User-Agent", userAgent);
        }
        return new DataSource() {
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return Collections.unmodifiableMap(headers);
            }
        };
    }
}
