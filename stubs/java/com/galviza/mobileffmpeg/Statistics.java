// Stands in for mobile-ffmpeg 4.x's Java layer (renamed into com.galviza.mobileffmpeg; com.arthenica:mobile-ffmpeg, not served by the registry) and runs Debian's ffmpeg/ffprobe; written from the app's callers.
package com.galviza.mobileffmpeg;

/**
 * One progress report of a running ffmpeg command (from its "frame= ... time= ..." status lines).
 */
public class Statistics {
    /** Position reached in the output, in milliseconds. */
    private int time;

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
