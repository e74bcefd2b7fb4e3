// Stands in for mobile-ffmpeg 4.x's Java layer (renamed into com.galviza.mobileffmpeg; com.arthenica:mobile-ffmpeg, not served by the registry) and runs Debian's ffmpeg/ffprobe; written from the app's callers.
package com.galviza.mobileffmpeg;

import java.util.ArrayList;
import java.util.List;

/**
 * What ffprobe says about a media file.
 */
public class MediaInfo {
    public String path;
    public String format;
    /** In milliseconds. */
    public long duration;
    public long bitrate;
    public final List<StreamInfo> streams = new ArrayList<>();
}
