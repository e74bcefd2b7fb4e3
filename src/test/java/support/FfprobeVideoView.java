package support;

import android.net.Uri;
import android.widget.VideoView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;

/**
 * The device's video player behind VideoView, which knows a file's duration once it is given the file
 * (Robolectric's VideoView knows none): read with ffprobe.
 */
@Implements(VideoView.class)
public class FfprobeVideoView extends ShadowVideoView {

    @Implementation
    @Override
    protected void setVideoURI(Uri uri) {
        super.setVideoURI(uri);
        String path = uri.getPath();
        if (path != null && new File(path).isFile()) {
            setDuration((int) Media.durationMs(path));
        }
    }
}
