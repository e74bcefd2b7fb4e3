// Plain stand-in for the record flow's GPU filter factory (builds GLES filter programs; no GPU on the host): it keeps the chosen filter type.
package com.velvirio.pgceditor.video.record.helper;

import com.velvirio.pgceditor.video.record.constant.TidalPatFilterType;

/**
 * Holds the filter that the camera preview, the editor preview and the clipper draw with.
 */
public final class MagicFilterFactory {
    private static final MagicFilterFactory INSTANCE = new MagicFilterFactory();
    private volatile TidalPatFilterType filterType = TidalPatFilterType.original;

    private MagicFilterFactory() {
    }

    public static MagicFilterFactory getInstance() {
        return INSTANCE;
    }

    public void setFilterType(TidalPatFilterType type) {
        filterType = type == null ? TidalPatFilterType.original : type;
    }

    public TidalPatFilterType getFilterType() {
        return filterType;
    }
}
