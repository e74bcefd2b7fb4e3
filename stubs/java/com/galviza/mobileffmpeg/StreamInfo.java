// Stands in for mobile-ffmpeg 4.x's Java layer (renamed into com.galviza.mobileffmpeg; com.arthenica:mobile-ffmpeg, not served by the registry) and runs Debian's ffmpeg/ffprobe; written from the app's callers.
package com.galviza.mobileffmpeg;

/**
 * One stream of a media file, as ffprobe reports it.
 */
public class StreamInfo {
    public int index;
    /** "video", "audio", "subtitle", "data". */
    public String type;
    public String codec;
    public int width;
    public int height;
}
