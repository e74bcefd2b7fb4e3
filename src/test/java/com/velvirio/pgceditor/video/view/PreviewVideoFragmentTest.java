/*
 * Robolectric tests of PreviewVideoFragment, reached in two ways. From the publish screen's
 * thumbnail, it plays the exported video and hides the save-frame button. When started directly on
 * a clip with both flags true, its save-frame button stores the frame at the playhead in the image
 * gallery. A backend server is started before each test and stopped after it; inFragment looks
 * views up inside the fragment's own view.
 */
package com.velvirio.pgceditor.video.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.VideoView;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.video.VideoMainActivity;

import app.video.publish.PublishInfoFragment;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;

import support.Backend;
import support.Media;
import support.Poll;
import support.PublishScreen;

@RunWith(RobolectricTestRunner.class)
public class PreviewVideoFragmentTest {

    @Rule
    public TemporaryFolder media = new TemporaryFolder();

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        Media.install();
        // Started in every test and stopped in tearDown, which therefore needs no null check.
        server = Backend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static View inFragment(PreviewVideoFragment preview, int id) {
        // getView is only set once the fragment's view exists, so callers poll for the fragment
        // first.
        return preview.getView().findViewById(id);
    }

    @Test
    public void previewFromThePublishScreenPlaysTheExportedVideo() throws Exception {
        VideoMainActivity activity = PublishScreen.open(media.getRoot(), 16);
        // The exported file's path is taken from the publish screen's view model before the
        // preview opens.
        String exported = activity.findFragment(PublishInfoFragment.class).viewModel.getVideoDetailBean().localUrl;
        activity.findViewById(R.id.fragment_edit_video_thumb_layout).performClick();
        Poll.until(() -> activity.findFragment(PreviewVideoFragment.class) != null);
        PreviewVideoFragment preview = activity.findFragment(PreviewVideoFragment.class);

        ShadowVideoView player = shadowOf((VideoView) inFragment(preview, R.id.preview_video_view));
        // The shadow records the URI given to the VideoView and its state; START shows that
        // playback was started on the exported file.
        assertEquals(exported, player.getVideoURIString());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        // no frame to save from here
        assertEquals(View.GONE, inFragment(preview, R.id.navigation_right).getVisibility());
    }

    @Test
    public void savingTheFrameAtThePlayheadPutsItInTheGallery() throws Exception {
        File video = Media.clip(media.getRoot(), "article.mp4", 640, 360, 6);
        VideoMainActivity activity = Robolectric.buildActivity(VideoMainActivity.class).setup().get();
        // the article editor previews its video this way, with the save-frame button
        activity.findFragment(SelectAlbumFragment.class).start(PreviewVideoFragment.newInstance(video.getPath(), true, true));
        Poll.until(() -> activity.findFragment(PreviewVideoFragment.class) != null);
        PreviewVideoFragment preview = activity.findFragment(PreviewVideoFragment.class);
        VideoView player = (VideoView) inFragment(preview, R.id.preview_video_view);
        // This seeks 2.5 s into the 6 s clip; that position is the playhead whose frame is saved.
        player.seekTo(2500);

        inFragment(preview, R.id.navigation_right).performClick();
        Poll.until(() -> "Cover saved".equals(ShadowToast.getTextOfLatestToast()));

        // Try-with-resources closes the cursor; column 0 is the file path and column 1 the MIME
        // type.
        try (Cursor images = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE}, null, null, null)) {
            // The only image in the store is the saved frame.
            assertEquals(1, images.getCount());
            images.moveToFirst();
            assertEquals("image/jpeg", images.getString(1));
            // Media.videoSize reads the JPEG's size here, and it matches the 640x360 source clip.
            assertArrayEquals(new int[]{640, 360}, Media.videoSize(images.getString(0)));
        }
    }
}
