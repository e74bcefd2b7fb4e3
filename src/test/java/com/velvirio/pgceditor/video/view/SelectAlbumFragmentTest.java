/*
 * Robolectric tests of the album fragment that VideoMainActivity opens first. Gallery clips are
 * added through Media, the activity is built, and a tap on a grid cell starts a transcode behind a
 * progress dialog. One test checks that a 640x360 mp4 comes out at 960x540 with its length kept,
 * 100% progress and the next button enabled; the other cancels a long transcode and checks that
 * nothing stays picked. cell lays the grid out at a fixed screen size so its child views exist to
 * be tapped and read.
 */
package com.velvirio.pgceditor.video.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.video.VideoMainActivity;
import com.velvirio.pgceditor.video.bean.file.VideoFile;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import support.Media;
import support.Poll;

@RunWith(RobolectricTestRunner.class)
public class SelectAlbumFragmentTest {

    @Rule
    public TemporaryFolder gallery = new TemporaryFolder();

    private VideoMainActivity activity;
    private SelectAlbumFragment album;

    @Before
    public void setUp() {
        Media.install();
    }

    private void open() {
        // setup() runs the lifecycle, which shows the album fragment that the tests then look up.
        activity = Robolectric.buildActivity(VideoMainActivity.class).setup().get();
        album = activity.findFragment(SelectAlbumFragment.class);
    }

    private RecyclerView grid() {
        return activity.findViewById(R.id.video_pick_recycler);
    }

    /** The gallery grid's cell, laid out as on a 1080x1920 screen. */
    private View cell(int position) {
        // The grid is measured and laid out explicitly at 1080x1920 so it has child views;
        // getChildAt indexes laid-out children, which match adapter positions while the grid is
        // scrolled to the top.
        grid().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid().layout(0, 0, 1080, 1920);
        return grid().getChildAt(position);
    }

    private boolean picked(int position) {
        // A cell counts as picked when its shadow layout is selected.
        return cell(position).findViewById(R.id.item_video_select_shadow_layout).isSelected();
    }

    private static String progressOf(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.dialog_transcoder_progress)).getText().toString();
    }

    @Test
    public void pickedGalleryVideoIsTranscodedToTheWorkingSizeWithProgress() throws Exception {
        File beach = Media.clip(gallery.getRoot(), "beach.mp4", 640, 360, 2);
        Media.addToGallery(beach, "video/mp4", "Camera");
        // The quicktime clip is in the gallery too, yet the grid is expected to list one item, the
        // mp4.
        Media.addToGallery(Media.clip(gallery.getRoot(), "old.mov", 320, 240, 1), "video/quicktime", "Camera");
        open();

        Poll.until(() -> grid().getAdapter().getItemCount() == 1);
        cell(0).performClick();

        // The progress dialog is already showing right after the tap.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        Poll.until(() -> album.mVideoSelectAdapter.getItemCount() == 1 && !progress.isShowing());

        VideoFile picked = album.mVideoSelectAdapter.getVideoFiles().get(0);
        assertTrue(picked.getPath().endsWith(".mp4"));
        // 640x360 is transcoded to 960x540, and the 2 s length is kept within 100 ms.
        assertArrayEquals(new int[]{960, 540}, Media.videoSize(picked.getPath()));
        assertEquals(2000, Media.durationMs(picked.getPath()), 100);
        assertEquals("100%", progressOf(progress));
        assertTrue(activity.findViewById(R.id.select_video_next_button).isEnabled());
    }

    @Test
    public void cancellingTheTranscodeLeavesTheVideoUnpicked() throws Exception {
        // A 60 s 1280x720 clip transcodes for long enough for the cancel to land while it runs.
        Media.addToGallery(Media.clip(gallery.getRoot(), "long.mp4", 1280, 720, 60), "video/mp4", "Camera");
        open();
        Poll.until(() -> grid().getAdapter().getItemCount() == 1);
        cell(0).performClick();

        Dialog progress = ShadowDialog.getLatestDialog();
        // Waiting until the progress has left "0.0%" means the transcode has started.
        Poll.until(() -> !"0.0%".equals(progressOf(progress)));
        progress.findViewById(R.id.dialog_transcoder_progress_cancel).performClick();

        assertFalse(progress.isShowing());
        // The cancel clears the cell's selection, and the selection list and next button follow.
        Poll.until(() -> !picked(0));
        assertEquals(0, album.mVideoSelectAdapter.getItemCount());
        assertFalse(activity.findViewById(R.id.select_video_next_button).isEnabled());
    }
}
