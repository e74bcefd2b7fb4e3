// Stands in for EpMedia (VideoHandle.*, com.github.yangjie10930:EpMedia, not served by the registry) and runs Debian's ffmpeg/ffprobe; written from the app's callers.
package VideoHandle;

import java.util.ArrayList;

/**
 * An ffmpeg argument list built with chained appends.
 */
public class CmdList extends ArrayList<String> {
    public CmdList append(String s) {
        add(s);
        return this;
    }
}
