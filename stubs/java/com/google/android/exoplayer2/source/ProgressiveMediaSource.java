// Stands in for ExoPlayer 2.11 (com.google.android.exoplayer:exoplayer-core/-ui, not served by the registry); written from the app's callers.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;

import java.util.List;

/**
 * A single media file (a Uri) read through a data source.
 */
public final class ProgressiveMediaSource implements MediaSource {
    public final Uri uri;
    public final DataSource dataSource;
    public final LoadErrorHandlingPolicy loadErrorHandlingPolicy;

    private ProgressiveMediaSource(Uri uri, DataSource dataSource, LoadErrorHandlingPolicy policy) {
        this.uri = uri;
        this.dataSource = dataSource;
        this.loadErrorHandlingPolicy = policy;
    }

    @Override
    public void collectWindows(List<Window> windows) {
        windows.add(new Window(this, 0, C.TIME_UNSET));
    }

    public static final class Factory {
        private final DataSource.Factory dataSourceFactory;
        private LoadErrorHandlingPolicy loadErrorHandlingPolicy = new DefaultLoadErrorHandlingPolicy();

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public Factory setLoadErrorHandlingPolicy(LoadErrorHandlingPolicy policy) {
            this.loadErrorHandlingPolicy = policy;
            return this;
        }

        public ProgressiveMediaSource createMediaSource(Uri uri) {
            // This stub calls the factory once here and keeps that single data source, whereas
            // ExoPlayer keeps the factory and creates data sources when it loads.
            return new ProgressiveMediaSource(uri, dataSourceFactory.createDataSource(), loadErrorHandlingPolicy);
        }
    }
}
