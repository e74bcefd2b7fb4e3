package support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.velvirio.pgceditor.video.VideoMainActivity;
import com.velvirio.pgceditor.video.bean.VideoDetailBean;

import org.robolectric.Robolectric;

import java.io.File;

/** Opens the video publish screen for an exported MP4, as a draft saved at the publish step is reopened. */
public final class PublishScreen {

    private PublishScreen() {
    }

    public static VideoMainActivity open(File exported) {
        return open(exported, 0);
    }

    /** {@code articleFromType} 101: a video made from the home screen's create button, its topic chosen on this screen. */
    public static VideoMainActivity open(File exported, int articleFromType) {
        VideoDetailBean draft = new VideoDetailBean();
        draft.articleFromType = articleFromType;
        draft.videoType = 3;
        draft.localUrl = exported.getPath();
        draft.duration = Media.durationMs(exported.getPath());
        draft.outPutSize = 0;
        Activity drafts = Robolectric.buildActivity(Activity.class).setup().get();
        VideoMainActivity.launch(drafts, draft);
        Intent open = shadowOf(drafts).getNextStartedActivity();
        return Robolectric.buildActivity(VideoMainActivity.class, open).setup().get();
    }
}
