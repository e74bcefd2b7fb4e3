/*
 * Robolectric test that a cover chosen in SelectThumbFragment replaces the publish screen's cover.
 * PublishScreen.open reaches the publish screen, the cover-select button opens the fragment, and
 * the test polls its view model until the background has shot all 16 frames. It then scrolls the
 * frame strip and confirms with the right button. After the fragment closes, the publish view
 * model must hold a new, existing 480x270 cover file. A backend server runs for the test and is
 * stopped after it.
 */
package com.velvirio.pgceditor.video.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.video.VideoMainActivity;
import com.velvirio.pgceditor.video.viewmodel.SelectThumbViewModel;

import app.video.publish.PublishInfoFragment;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import support.Backend;
import support.Media;
import support.Poll;
import support.PublishScreen;

@RunWith(RobolectricTestRunner.class)
public class SelectThumbFragmentTest {

    @Rule
    public TemporaryFolder media = new TemporaryFolder();

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        Media.install();
        server = Backend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void coverChosenAmongTheVideosFramesBecomesThePostsCover() throws Exception {
        VideoMainActivity activity = PublishScreen.open(media.getRoot(), 16);
        PublishInfoFragment publish = activity.findFragment(PublishInfoFragment.class);
        // The cover path from before the choice, kept for comparison with the one chosen.
        String firstFrameCover = publish.viewModel.getVideoDetailBean().localthumbnail;

        activity.findViewById(R.id.fragment_edit_video_thumb_select).performClick();
        Poll.until(() -> activity.findFragment(SelectThumbFragment.class) != null);
        SelectThumbFragment covers = activity.findFragment(SelectThumbFragment.class);
        RecyclerView frames = covers.getView().findViewById(R.id.fragment_thumb_select_recycler);
        // one frame a second is shot in the background
        SelectThumbViewModel shots = new ViewModelProvider(covers).get(SelectThumbViewModel.class);
        // All 16 frames must have their bitmaps before the strip is scrolled.
        Poll.until(() -> framesShot(shots) == 16);
        // Scrolling 84 px moves the strip off its starting frame, so a different frame is
        // confirmed.
        frames.scrollBy(84, 0);
        Poll.until(() -> true);
        covers.getView().findViewById(R.id.navigation_right).performClick();

        // The fragment closes once the choice is confirmed.
        Poll.until(() -> activity.findFragment(SelectThumbFragment.class) == null);
        String cover = publish.viewModel.getVideoDetailBean().localthumbnail;
        assertNotEquals(firstFrameCover, cover);
        assertTrue(new File(cover).isFile());
        // The new cover is a file on disk, 480x270, under a different path from the first-frame
        // cover.
        assertArrayEquals(new int[]{480, 270}, Media.videoSize(cover));
    }

    /** The strip's frames that have their picture. */
    private static int framesShot(SelectThumbViewModel shots) {
        int shot = 0;
        for (int i = 0; i < shots.getThumbBitmapBeanList().size(); i++) {
            // Only frames whose bitmap is not null count, so a frame still being shot is left out.
            shot += shots.getThumbBitmapBeanList().get(i).getBitmap() != null ? 1 : 0;
        }
        return shot;
    }
}
