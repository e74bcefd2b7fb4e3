/*
 * Tests the video picker with Robolectric, opened from the recorder's album button over clips
 * written to a temporary folder and added to the gallery through Media helpers. Tests tick items
 * by position, tap the done button and check the intent for the crop screen. That intent must
 * carry a merged file fitted to 720x1280 with the summed length and the list of picked videos. One
 * test has a clip that cannot be fitted fail, then retries with the others. Another checks that
 * the remaining pick is renumbered after one is unticked.
 */
package com.velvirio.pgceditor.video.record.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.video.crop.view.VideoCropActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import support.Media;
import support.Poll;

@RunWith(RobolectricTestRunner.class)
public class VideoPickActivityTest {

    @Rule
    public TemporaryFolder gallery = new TemporaryFolder();

    @Before
    public void setUp() {
        // Media and cameras are installed before each test so the recorder activity can start.
        Media.install();
        Media.installCameras();
    }

    /** The picker, opened from the recorder's album button. */
    private static VideoPickActivity openPicker() {
        RecordVideoActivity recorder = Robolectric.buildActivity(RecordVideoActivity.class).setup().get();
        recorder.findViewById(R.id.index_album).performClick();
        // The picker is built from the intent the album button actually sends, so it receives the
        // recorder's extras.
        Intent intent = shadowOf(recorder).getNextStartedActivity();
        return Robolectric.buildActivity(VideoPickActivity.class, intent).setup().get();
    }

    /** The picker, opened on a gallery that holds these two videos, the first one the newer. */
    private static VideoPickActivity pickerWith(File newer, File older) {
        // The newer clip gets the current time and the older one a minute less, so the gallery
        // lists the newer one at position 0.
        newer.setLastModified(System.currentTimeMillis());
        older.setLastModified(System.currentTimeMillis() - 60_000);
        Media.addToGallery(newer, "video/mp4", "Camera");
        Media.addToGallery(older, "video/mp4", "Camera");
        VideoPickActivity picker = openPicker();
        Poll.until(() -> picker.mRecyclerView.getAdapter().getItemCount() == 2);
        return picker;
    }

    static View item(RecyclerView list, int position) {
        // Scrolls first so the row gets a view holder, then waits until it is bound before
        // returning its view.
        list.scrollToPosition(position);
        Poll.until(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void pickedVideosAreFittedTo720x1280AndMergedIntoOneForTrimming() throws Exception {
        // A 2 s landscape clip and a 3 s portrait clip, both fitted to one size before merging.
        VideoPickActivity picker = pickerWith(Media.clip(gallery.getRoot(), "wide.mp4", 640, 360, 2),
                Media.clip(gallery.getRoot(), "tall.mp4", 360, 640, 3));

        item(picker.mRecyclerView, 0).performClick();
        item(picker.mRecyclerView, 1).performClick();
        // The counter reads picked count over the limit, here 2 of 9.
        assertEquals("2/9", picker.mTopCount.getText().toString());
        picker.findViewById(R.id.vp_layout_top_success).performClick();

        Poll.until(() -> shadowOf(picker).peekNextStartedActivity() != null);
        Intent crop = shadowOf(picker).getNextStartedActivity();
        assertEquals(VideoCropActivity.class.getName(), crop.getComponent().getClassName());
        String merged = crop.getStringExtra("VideoFilePath");
        assertArrayEquals(new int[]{720, 1280}, Media.videoSize(merged));
        // 2 s plus 3 s gives 5000 ms, with a 300 ms tolerance.
        assertEquals(5000, Media.durationMs(merged), 300);
        assertEquals(2, crop.getParcelableArrayListExtra("VideoFileList").size());
        assertEquals(View.GONE, picker.mPopVideoLoadingFl.getVisibility());
    }

    @Test
    public void afterAVideoFailsToBeFittedTheOthersAlonePickedAgainAreMerged() throws Exception {
        File first = Media.clip(gallery.getRoot(), "first.mp4", 640, 360, 1);
        File second = Media.clip(gallery.getRoot(), "second.mp4", 640, 360, 1);
        // a 9:20 screen recording: fitted to 720 wide it is taller than 1280, which ffmpeg can't pad
        File screen = Media.clip(gallery.getRoot(), "screen.mp4", 360, 800, 1);
        // screen keeps the current time, first is a minute older and second two minutes older. The
        // list order is screen, first, second at positions 0, 1 and 2, and the taps pick first,
        // second and then screen.
        first.setLastModified(System.currentTimeMillis() - 60_000);
        second.setLastModified(System.currentTimeMillis() - 120_000);
        Media.addToGallery(screen, "video/mp4", "Camera");
        Media.addToGallery(first, "video/mp4", "Camera");
        Media.addToGallery(second, "video/mp4", "Camera");
        VideoPickActivity picker = openPicker();
        Poll.until(() -> picker.mRecyclerView.getAdapter().getItemCount() == 3);
        item(picker.mRecyclerView, 1).performClick();
        item(picker.mRecyclerView, 2).performClick();
        item(picker.mRecyclerView, 0).performClick();
        picker.findViewById(R.id.vp_layout_top_success).performClick();
        Poll.until(() -> picker.mPopVideoLoadingFl.getVisibility() == View.GONE);
        // The failure hides the loading layout and shows this toast, and the crop screen is not
        // started.
        assertEquals("视频处理失败", ShadowToast.getTextOfLatestToast());

        Thread.sleep(700); // the item ignores a second tap within 600 ms
        // Tapping position 0 again unticks screen, leaving first and second at 1 s each, so the
        // merge lasts 2000 ms.
        item(picker.mRecyclerView, 0).performClick();
        picker.findViewById(R.id.vp_layout_top_success).performClick();
        Poll.until(() -> shadowOf(picker).peekNextStartedActivity() != null);
        Intent crop = shadowOf(picker).getNextStartedActivity();
        assertEquals(2000, Media.durationMs(crop.getStringExtra("VideoFilePath")), 300);
    }

    @Test
    public void unTickingThePickedFirstRenumbersTheOtherPickedVideo() throws Exception {
        VideoPickActivity picker = pickerWith(Media.clip(gallery.getRoot(), "first.mp4", 640, 360, 1),
                Media.clip(gallery.getRoot(), "second.mp4", 640, 360, 1));
        item(picker.mRecyclerView, 0).performClick();
        item(picker.mRecyclerView, 1).performClick();

        Thread.sleep(700); // the item ignores a second tap within 600 ms
        item(picker.mRecyclerView, 0).performClick();
        Poll.until(() -> true);

        TextView unticked = item(picker.mRecyclerView, 0).findViewById(R.id.cbx);
        TextView stillPicked = item(picker.mRecyclerView, 1).findViewById(R.id.cbx);
        // The unticked row shows no number, and the row picked second moves up to 1.
        assertEquals("", unticked.getText().toString());
        assertEquals("1", stillPicked.getText().toString());
    }
}
