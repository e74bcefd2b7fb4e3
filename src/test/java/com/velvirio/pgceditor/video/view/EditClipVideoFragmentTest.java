/*
 * Robolectric tests that drive the clip editor through its own screens, then check the
 * total-duration label, the thumbnail strip and the draft the editor saves. Each test builds the
 * editor with `editorWith`, which fills the `activity` field. Every view helper (`text`, `tap`,
 * `thumbs`, `drag`) looks views up in that field, so `editorWith` must run first. `setUp` resets
 * the database instance and empties the export folder, so the draft and export counts only see the
 * current test's output. Only the export test fills `server`, and `tearDown` stops it.
 */
package com.velvirio.pgceditor.video.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;
import static support.Screens.item;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.recyclerview.widget.ItemTouchHelper;

import app.article.repository.ArticleRepository;

import com.galviza.Clip;
import com.galviza.VskitEditorConfig;
import com.google.gson.Gson;
import com.velvirio.pgceditor.data.article.source.local.ArticleDatabase;
import com.velvirio.pgceditor.video.adapter.EditClipThumbAdapter;
import com.velvirio.pgceditor.video.bean.BitmapBean;
import com.velvirio.pgceditor.video.bean.ThumbInfoBean;
import com.velvirio.pgceditor.video.bean.VideoDetailBean;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.robolectric.shadows.ShadowToast;
import org.junit.After;
import backend.BackendServer;
import com.velvirio.pgceditor.video.helper.value.StaticFinalValues;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.video.VideoMainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import support.Backend;
import support.Media;
import support.Poll;
import support.PublishScreen;
import support.Screens;

@RunWith(RobolectricTestRunner.class)
public class EditClipVideoFragmentTest {

    /**
     * Each test gets a fresh folder, and its root is handed to `PublishScreen.editor` as the album
     * the clips are picked from.
     */
    @Rule
    public TemporaryFolder gallery = new TemporaryFolder();

    /**
     * Set by `editorWith` and replaced in the draft-resume test, so the helpers then read the
     * reopened editor.
     */
    private VideoMainActivity activity;
    /**
     * Stays null except in the export test, which is why `tearDown` checks it before calling
     * `stop`.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        Media.install();
        // `savedClips` waits for `drafts().size() == 1`, so the database instance held from an
        // earlier test is dropped first.
        ArticleDatabase.instance = null;
        // the export folder is named once a JVM: earlier tests' exports are there too
        File[] earlier = new File(StaticFinalValues.VIDEO_EXPORT_FILE).listFiles();
        // `listFiles` returns null when the folder does not exist yet, as on the first test of a
        // run. The export tests count `_export.mp4` files here and expect exactly one or none.
        for (int i = 0; earlier != null && i < earlier.length; i++) {
            earlier[i].delete();
        }
    }

    @After
    public void tearDown() {
        // Null in every test but the export one.
        if (server != null) {
            server.stop();
        }
    }

    /** Picks the clips in the album (each is transcoded) and goes on to the editor, as the user does. */
    private EditClipVideoFragment editorWith(int... seconds) throws InterruptedException {
        // Also stores the activity, which every helper below depends on.
        activity = PublishScreen.editor(gallery.getRoot(), seconds);
        return activity.findFragment(EditClipVideoFragment.class);
    }

    private String text(int id) {
        // Throws `ClassCastException` if the id is not a `TextView`.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Starts at 0, so the first tap never waits: `0 + 700 - now` is negative and `Math.max` clamps
     * it to 0.
     */
    private long lastTap;

    /** Taps the view; taps come at least 0.7 s apart (the app's buttons drop a second tap within 0.6 s). */
    private void tap(int id) throws InterruptedException {
        // Sleeps only the rest of the 700 ms gap. A tap 200 ms after the last one sleeps 500 ms;
        // one 900 ms later does not sleep.
        Thread.sleep(Math.max(0, lastTap + 700 - System.currentTimeMillis()));
        activity.findViewById(id).performClick();
        lastTap = System.currentTimeMillis();
        // Called with a condition that is already true, as after every scroll and touch event in
        // this file, before the views are read.
        Poll.until(() -> true);
    }

    private RecyclerView thumbs() {
        return activity.findViewById(R.id.clip_video_thumb_recycler);
    }

    @Test
    public void deletingAClipChangesTheTimelineAndUndoRedoFollow() throws Exception {
        // The clips are 2 s and 3 s long, so the total is 5 s. The strip holds 4 items: the two
        // clips plus a head and a tail item, which `thumbDurations` skips.
        editorWith(2, 3);
        Poll.until(() -> "/00:05".equals(text(R.id.clip_video_play_total_duration)));
        assertEquals(4, thumbs().getAdapter().getItemCount());

        // Item 0 is the strip's head, so item 2 is the 3-second clip. Deleting it leaves 2 s and 3
        // items.
        tap(R.id.clip_edit_layout);
        item(thumbs(), 2).performClick();
        tap(R.id.clip_video_edit_delete_layout);
        assertEquals("/00:02", text(R.id.clip_video_play_total_duration));
        assertEquals(3, thumbs().getAdapter().getItemCount());

        // Undo restores the clip and redo removes it again, and each is checked against the same
        // label and count.
        tap(R.id.clip_video_edit_revoke);
        assertEquals("/00:05", text(R.id.clip_video_play_total_duration));
        assertEquals(4, thumbs().getAdapter().getItemCount());

        tap(R.id.clip_video_edit_again);
        assertEquals("/00:02", text(R.id.clip_video_play_total_duration));
        assertEquals(3, thumbs().getAdapter().getItemCount());
    }

    @Test
    public void videoAddedAfterDeletingAClipJoinsTheTimeline() throws Exception {
        editorWith(2, 3);
        Poll.until(() -> "/00:05".equals(text(R.id.clip_video_play_total_duration)));
        tap(R.id.clip_edit_layout);
        item(thumbs(), 2).performClick();
        tap(R.id.clip_video_edit_delete_layout);
        assertEquals("/00:02", text(R.id.clip_video_play_total_duration));

        // After the deletion 2 s remain. The total checked at the end is 4 s, so the video at grid
        // position 0 adds 2 s.
        tap(R.id.clip_video_add_source);
        SelectAlbumFragment album = activity.findFragment(SelectAlbumFragment.class);
        assertTrue(album.isAdded());
        RecyclerView grid = album.getView().findViewById(R.id.video_pick_recycler);
        Poll.until(() -> grid.getAdapter().getItemCount() == 2);
        item(grid, 0).performClick();
        // Waits until one video is selected and the latest dialog has closed, so that Next acts on
        // a finished pick.
        Poll.until(() -> album.mVideoSelectAdapter.getItemCount() == 1 && !ShadowDialog.getLatestDialog().isShowing());
        tap(R.id.select_video_next_button);
        ShadowDialog.getLatestDialog().cancel(); // the "too short" prompt: edit anyway
        // The album fragment leaves once the editor takes the new clip.
        Poll.until(() -> !album.isAdded());

        assertEquals("/00:04", text(R.id.clip_video_play_total_duration));
    }

    /** The clips the editor holds, as the draft it saves (its export JSON) lists them: {start, duration} each. */
    private List<long[]> savedClips() throws Exception {
        // Tapping the draft button saves. Each earlier draft is replaced rather than added, which
        // is why the wait for a single draft also holds on repeat calls within one test.
        tap(R.id.navigation_draft);
        Poll.until(() -> drafts().size() == 1);
        // The draft points to its export JSON, which is read as UTF-8 and parsed with Gson.
        String json = new String(Files.readAllBytes(Paths.get(drafts().get(0).exportJsonPath)), StandardCharsets.UTF_8);
        List<long[]> clips = new ArrayList<>();
        // The clips keep the JSON's order, so index 0 is the timeline's first clip.
        for (Clip clip : new Gson().fromJson(json, VskitEditorConfig.class).getClips()) {
            clips.add(new long[]{clip.getStartTime(), clip.getDuration()});
        }
        return clips;
    }

    /** The saved video drafts, read as the drafts list reads them (off the main thread: Room refuses it). */
    static List<VideoDetailBean> drafts() {
        try {
            // `get` blocks until the query returns. Any failure, including one thrown by the query
            // itself, becomes an `AssertionError` carrying the cause.
            return Executors.newSingleThreadExecutor().submit(() -> new ArticleRepository().getLocalVideos()).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Returns one entry per clip: the sum of each clip's thumbnail durations. With clips of 2 s
     * and 3 s it returns `{2000, 3000}`.
     */
    private long[] thumbDurations() {
        List<ThumbInfoBean> beans = ((EditClipThumbAdapter) thumbs().getAdapter()).getThumbInfoBeans();
        // Leaves out the strip's first and last items, which are not clips.
        long[] durations = new long[beans.size() - 2];
        for (int i = 1; i < beans.size() - 1; i++) {
            long sum = 0;
            for (BitmapBean bitmap : beans.get(i).getBitmaps()) {
                sum += bitmap.getScaleDruation();
            }
            durations[i - 1] = sum;
        }
        return durations;
    }

    /** Scrolls the strip from its start by {@code px} (28 px a second) and splits at the playhead, the strip's centre. */
    private void splitAt(int px) throws InterruptedException {
        // Scrolling back to 0 first makes `px` count from the strip's start and not from wherever
        // the last test step left it.
        thumbs().scrollToPosition(0);
        Poll.until(() -> true);
        thumbs().scrollBy(px, 0);
        Poll.until(() -> true);
        tap(R.id.clip_video_edit_split_layout);
    }

    @Test
    public void splittingAtThePlayheadMakesTwoClipsAndUndoJoinsThem() throws Exception {
        editorWith(2, 3);
        Poll.until(() -> "/00:05".equals(text(R.id.clip_video_play_total_duration)));
        tap(R.id.clip_edit_layout);
        // 42 px is 1.5 s into the first clip
        splitAt(42);

        // The split at 1.5 s cuts the 2000 ms clip into 1500 + 500. The 5 s total is unchanged.
        assertArrayEquals(new long[]{1500, 500, 3000}, thumbDurations());
        assertEquals("/00:05", text(R.id.clip_video_play_total_duration));
        List<long[]> split = savedClips();
        assertEquals(3, split.size());
        assertArrayEquals(new long[]{0, 1500}, split.get(0));
        // The second piece starts at 1500 ms, where the first piece ends.
        assertArrayEquals(new long[]{1500, 500}, split.get(1));

        // Undo merges the pieces back into one 2000 ms clip that starts at 0.
        tap(R.id.clip_video_edit_revoke);
        assertArrayEquals(new long[]{2000, 3000}, thumbDurations());
        List<long[]> joined = savedClips();
        assertEquals(2, joined.size());
        assertArrayEquals(new long[]{0, 2000}, joined.get(0));
    }

    @Test
    public void splittingOnAWholeSecondKeepsTheThumbnailThatStartsThere() throws Exception {
        editorWith(2, 3);
        Poll.until(() -> "/00:05".equals(text(R.id.clip_video_play_total_duration)));
        tap(R.id.clip_edit_layout);
        // 28 px is 1 s: the first clip's second thumbnail, its last, starts at the playhead
        splitAt(28);

        // At exactly 1 s the 2000 ms clip splits 1000 + 1000, and the strip keeps the thumbnail
        // that begins at the cut.
        assertArrayEquals(new long[]{1000, 1000, 3000}, thumbDurations());
        assertEquals(3, savedClips().size());
    }

    @Test
    public void afterASplitIsUndoneTheTimeFurtherOnCountsTheWholeClip() throws Exception {
        // The clips are 2 s and 9 s, so the total is 11 s.
        editorWith(2, 9);
        Poll.until(() -> "/00:11".equals(text(R.id.clip_video_play_total_duration)));
        tap(R.id.clip_edit_layout);
        splitAt(42);
        tap(R.id.clip_video_edit_revoke);

        // 280 px is 10 s: the strip's head and the first clip go off the left, as a swipe takes them
        thumbs().scrollToPosition(0);
        // 14 steps of 20 px make 280 px, or 10 s at 28 px a second. Each step is let settle before
        // the next, and the centre label reads `00:10`.
        for (int px = 0; px < 280; px += 20) {
            Poll.until(() -> true);
            thumbs().scrollBy(20, 0);
        }
        Poll.until(() -> true);
        assertEquals("00:10", text(R.id.clip_video_play_cenduration));
    }

    @Test
    public void redoingASplitOfASplitsRightPartCutsWhereThatSplitDid() throws Exception {
        // The clips are 3 s and 2 s. `splitAt(14)` cuts at 0.5 s into 500 + 2500, and item 1, the
        // 500 ms piece, is then deleted. That leaves 2500 and 2000 ms, and 42 px cuts the 2500 ms
        // clip into 1500 + 1000.
        editorWith(3, 2);
        Poll.until(() -> "/00:05".equals(text(R.id.clip_video_play_total_duration)));
        tap(R.id.clip_edit_layout);
        splitAt(14);
        item(thumbs(), 1).performClick();
        tap(R.id.clip_video_edit_delete_layout);
        // the first clip now starts with a half-second thumbnail; 42 px is 1.5 s into it
        Thread.sleep(1000); // split is offered again a second after a split
        splitAt(42);
        tap(R.id.clip_video_edit_revoke);
        tap(R.id.clip_video_edit_again);

        List<long[]> clips = savedClips();
        // After the undo and redo, the redone split has to give the same 1500 / 1000 / 2000 ms
        // durations.
        assertArrayEquals(new long[]{1500, 1000, 2000}, new long[]{clips.get(0)[1], clips.get(1)[1], clips.get(2)[1]});
    }

    @Test
    public void draggingAClipReordersTheTimelineAndUndoPutsItBack() throws Exception {
        editorWith(2, 3);
        Poll.until(() -> "/00:05".equals(text(R.id.clip_video_play_total_duration)));
        tap(R.id.clip_edit_layout);
        // Drags the first clip (item 1, after the head) onto the second clip.
        drag(1, 2);
        // The reorder may land after the drag returns, so the test waits for the 3000 ms clip to
        // come first.
        Poll.until(() -> thumbDurations()[0] == 3000);
        assertArrayEquals(new long[]{3000, 2000}, thumbDurations());
        List<long[]> moved = savedClips();
        assertEquals(3000, moved.get(0)[1]);
        assertEquals(2000, moved.get(1)[1]);

        // Undo must put the 2000 ms clip first again, both in the strip and in the saved draft.
        tap(R.id.clip_video_edit_revoke);
        assertArrayEquals(new long[]{2000, 3000}, thumbDurations());
        List<long[]> back = savedClips();
        assertEquals(2000, back.get(0)[1]);
        assertEquals(3000, back.get(1)[1]);

        tap(R.id.clip_video_edit_again);
        assertArrayEquals(new long[]{3000, 2000}, thumbDurations());
    }

    /** Long-press drag of the strip's item {@code from} onto {@code to}, through the strip's ItemTouchHelper. */
    private void drag(int from, int to) {
        RecyclerView strip = thumbs();
        ItemTouchHelper helper = null;
        // Keeps the last `ItemTouchHelper` found among the decorations. If there is none, `helper`
        // stays null and `startDrag` throws.
        for (int i = 0; i < strip.getItemDecorationCount(); i++) {
            if (strip.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                helper = (ItemTouchHelper) strip.getItemDecorationAt(i);
            }
        }
        View source = item(strip, from);
        View target = item(strip, to);
        // The touch starts at the centre of the source item.
        float y = source.getTop() + source.getHeight() / 2f;
        float x = source.getLeft() + source.getWidth() / 2f;
        // Moving 1 px past the target's right edge carries the dragged item over the target.
        float end = target.getRight() + 1;
        long time = SystemClock.uptimeMillis();
        strip.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        helper.startDrag(strip.getChildViewHolder(source));
        // Moves in 8 px steps and lets each one settle, so the helper sees a gradual drag rather
        // than a jump.
        for (float at = x; at <= end; at += 8) {
            strip.dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, at, y, 0));
            Poll.until(() -> true);
        }
        strip.dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, end, y, 0));
        Poll.until(() -> true);
    }

    @Test
    public void aspectRatioShapesThePreviewAndUndoRestoresIt() throws Exception {
        editorWith(2, 3);
        View preview = activity.findViewById(R.id.edit_clip_vidoe_player_view);
        // The default shape is 16:9, so the height is the width × 9 / 16, using integer division.
        assertEquals(preview.getLayoutParams().width * 9 / 16, preview.getLayoutParams().height);
        tap(R.id.clip_radio_layout);
        tap(R.id.clip_video_radio_1_1_layout);
        assertEquals(preview.getLayoutParams().width, preview.getLayoutParams().height);
        assertTrue(activity.findViewById(R.id.clip_video_radio_1_1_layout).isSelected());
        // left for another app and come back to, the editor keeps the chosen ratio
        Thread.sleep(700);
        // Wraps the already-running activity in a controller, so `pause()` and `resume()` act on
        // that same instance.
        ActivityController<VideoMainActivity> running = ReflectionHelpers.callConstructor(ActivityController.class,
                ClassParameter.from(Activity.class, activity), ClassParameter.from(Intent.class, activity.getIntent()));
        running.pause().resume();
        assertEquals(preview.getLayoutParams().width, preview.getLayoutParams().height);

        // Undoing the ratio change restores both the 16:9 height and the 16:9 option's selected
        // state.
        tap(R.id.clip_video_edit_revoke);
        assertEquals(preview.getLayoutParams().width * 9 / 16, preview.getLayoutParams().height);
        assertTrue(activity.findViewById(R.id.clip_video_radio_16_9_layout).isSelected());
    }

    @Test
    public void savedDraftResumesFromTheDraftsListWithItsClips() throws Exception {
        editorWith(2, 3);
        Poll.until(() -> "/00:05".equals(text(R.id.clip_video_play_total_duration)));
        List<long[]> saved = savedClips();
        // The save shows a toast, which the test waits for before checking the draft.
        Poll.until(() -> "Saved to drafts".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, saved.size());
        VideoDetailBean draft = drafts().get(0);
        assertEquals(2, draft.videoType);
        // The draft's thumbnail file must exist and be non-empty before the draft is reopened.
        Poll.until(() -> new File(draft.localthumbnail).length() > 0);

        // the drafts list opens a draft this way
        VideoMainActivity.launch(activity, draft);
        // `launch` only starts an activity. The Robolectric shadow captures that intent, and the
        // editor is rebuilt from it.
        Intent open = shadowOf(activity).getNextStartedActivity();
        activity = Robolectric.buildActivity(VideoMainActivity.class, open).setup().get();
        Poll.until(() -> activity.findFragment(EditClipVideoFragment.class) != null);
        PublishScreen.showPreviewSurface(activity.findViewById(R.id.edit_clip_vidoe_player_view));
        Poll.until(() -> "/00:05".equals(text(R.id.clip_video_play_total_duration)));
        // The reopened editor shows the same two clips, 2000 and 3000 ms.
        assertArrayEquals(new long[]{2000, 3000}, thumbDurations());
    }

    @Test
    public void exportComposesTheClipsIntoOneMp4OfTheChosenShapeWithProgress() throws Exception {
        // `tearDown` stops the server this starts.
        server = Backend.start();
        // The clips are 8 s and 9 s, giving 17 s. The shape is set to 1:1 and the first clip is
        // split at 1.5 s before export.
        editorWith(8, 9);
        Poll.until(() -> "/00:17".equals(text(R.id.clip_video_play_total_duration)));
        tap(R.id.clip_radio_layout);
        tap(R.id.clip_video_radio_1_1_layout);
        tap(R.id.clip_edit_layout);
        splitAt(42);

        // The right-hand navigation button starts the export, and its progress dialog shows at
        // once.
        tap(R.id.navigation_right);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        Poll.until(() -> activity.findFragment(app.video.publish.PublishInfoFragment.class) != null);
        // When the publish screen appears, the dialog reads 100% and has closed.
        assertEquals("100%", ((TextView) progress.findViewById(R.id.dialog_transcoder_progress)).getText().toString());
        assertFalse(progress.isShowing());

        // `setUp` emptied this folder, so exactly one `_export.mp4` file means this export wrote
        // one.
        File[] exported = new File(StaticFinalValues.VIDEO_EXPORT_FILE).listFiles((dir, name) -> name.endsWith("_export.mp4"));
        assertEquals(1, exported.length);
        String mp4 = exported[0].getPath();
        // A 1:1 shape gives a 540 × 540 output. The split keeps the 17000 ms total, within 400 ms.
        assertArrayEquals(new int[]{540, 540}, Media.videoSize(mp4));
        assertEquals(17000, Media.durationMs(mp4), 400);
        assertTrue(Media.stream(mp4, "audio") != null);
    }

    @Test
    public void cancellingTheExportStaysInTheEditor() throws Exception {
        editorWith(8, 9);
        Poll.until(() -> "/00:17".equals(text(R.id.clip_video_play_total_duration)));
        tap(R.id.navigation_right);
        Dialog progress = ShadowDialog.getLatestDialog();
        // Waits until progress leaves `0.0%`, so the cancel stops an export already under way.
        Poll.until(() -> !"0.0%".equals(((TextView) progress.findViewById(R.id.dialog_transcoder_progress)).getText().toString()));
        progress.findViewById(R.id.dialog_transcoder_progress_cancel).performClick();

        assertFalse(progress.isShowing());
        Poll.settle();
        // After cancelling, the test checks that no publish screen opened.
        assertEquals(null, activity.findFragment(app.video.publish.PublishInfoFragment.class));
        File[] exported = new File(StaticFinalValues.VIDEO_EXPORT_FILE).listFiles((dir, name) -> name.endsWith("_export.mp4"));
        // `listFiles` returns null if the folder was never created, which counts as no export.
        assertEquals(0, exported == null ? 0 : exported.length);
        // The export button is usable again after the cancel.
        assertTrue(activity.findViewById(R.id.navigation_right).isEnabled());
    }
}
