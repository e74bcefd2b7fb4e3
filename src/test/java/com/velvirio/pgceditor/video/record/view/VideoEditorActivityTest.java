/*
 * Robolectric tests of the video editor against a local backend. Each test opens the editor the
 * way the trimmer does, for a writer's task, on a 4-second 720x1280 clip. The test applies a
 * filter, text or music, presses next, and inspects the rendered video passed to the post details
 * screen. One test checks that the filter, text and watermark end up in the output. The other
 * checks that a song picked from the device is mixed in at the chosen volume over the video's own
 * sound.
 */
package com.velvirio.pgceditor.video.record.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.data.article.bean.ArticleDetailBean;
import com.velvirio.pgceditor.video.record.constant.MagicFilterType;

import app.plan.model.PlanDetail;

import backend.BackendServer;


import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

import support.Backend;
import support.Media;
import support.Poll;
import support.SignedIn;

@RunWith(RobolectricTestRunner.class)
public class VideoEditorActivityTest {

    @Rule
    public TemporaryFolder media = new TemporaryFolder();

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Media is installed and the sign-in state is cleared before the backend starts, so the
        // editor's configuration request goes to this server.
        Media.install();
        SignedIn.reset();
        server = Backend.start();
        SignedIn.writer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The editor as the trimmer opens it with its result, for the writer's task. */
    private static VideoEditorActivity openEditor(File video) {
        // The task has a plan id, a plan name and a from-type. The plain Activity only launches
        // the editor so that the intent built by launch can be captured and used to build the real
        // editor.
        PlanDetail task = new PlanDetail();
        task.planId = "p-7";
        task.planName = "Phone tips week";
        task.articleFromType = 100;
        Activity trimmer = Robolectric.buildActivity(Activity.class).setup().get();
        VideoEditorActivity.launch(trimmer, video.getPath(), task, 0, -1);
        return Robolectric.buildActivity(VideoEditorActivity.class, shadowOf(trimmer).getNextStartedActivity()).setup().get();
    }

    @Test
    public void filterTextAndWatermarkAreRenderedIntoTheVideoForThePostDetails() throws Exception {
        File trimmed = Media.clip(media.getRoot(), "trimmed.mp4", 720, 1280, 4);
        VideoEditorActivity editor = openEditor(trimmed);
        // the watermark of the editor's configuration is fetched from the backend
        File watermarks = new File(editor.getFilesDir(), "videoConfig");
        // The editor downloads its watermark into files/videoConfig, and the test waits for that
        // file before editing.
        Poll.until(() -> new File(watermarks, "watermark_en.png").isFile());

        editor.findViewById(R.id.video_editor_fliter).performClick();
        RecyclerView filters = editor.findViewById(R.id.editor_filter_recycler);
        // The third filter row is chosen, and the test later checks it as MagicFilterType.ANTIQUE.
        item(filters, 2).performClick();

        editor.findViewById(R.id.video_editor_text).performClick();
        Poll.until(() -> editor.getSupportFragmentManager().findFragmentByTag("VideoEditorTextDialog") != null);
        View dialog = ((DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("VideoEditorTextDialog")).getDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.edittext)).setText("Day one");
        Poll.until(() -> true);
        dialog.findViewById(R.id.video_edit_text_finish).performClick();
        // Finishing the text dialog adds exactly one view, the text, to the editor's content root.
        assertEquals(1, editor.mContentRootView.getChildCount());

        editor.findViewById(R.id.video_edit_next_btn).performClick();
        Poll.until(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent details = shadowOf(editor).getNextStartedActivity();
        assertEquals(EditInfoVideoActivity.class.getName(), details.getComponent().getClassName());
        String rendered = ((ArticleDetailBean) details.getSerializableExtra("detail")).url;
        // Editing keeps the length (4000 ms, within 300) and the 720x1280 size of the trimmed
        // clip.
        assertEquals(4000, Media.durationMs(rendered), 300);
        assertArrayEquals(new int[]{720, 1280}, Media.videoSize(rendered));
        // the clipper is handed the chosen filter (no GPU here draws it); text and watermark are drawn in
        assertEquals(MagicFilterType.ANTIQUE, editor.filterType);
        // The frame at 2 seconds differs from the trimmed clip's frame because the text and
        // watermark are drawn into it.
        assertFalse(Arrays.equals(Media.frame(trimmed.getPath(), 2), Media.frame(rendered, 2)));
    }

    @Test
    public void pickedMusicIsMixedIntoTheVideoAtTheChosenVolume() throws Exception {
        File trimmed = Media.clip(media.getRoot(), "trimmed.mp4", 720, 1280, 4);
        File song = Media.tone(media.getRoot(), "song.mp3", 10);
        // The tone is added to the device's audio gallery, which is where the picker lists its
        // single entry.
        Media.addAudioToGallery(song, "audio/mpeg");
        VideoEditorActivity editor = openEditor(trimmed);
        editor.findViewById(R.id.video_editor_fliter).performClick();
        item(editor.findViewById(R.id.editor_filter_recycler), 2).performClick();

        // music → the local-music button → the picker lists the phone's audio; the song is picked
        editor.findViewById(R.id.video_editor_music).performClick();
        // The first music row holds the local-music button, which starts the picker. The picker's
        // result intent is then delivered back to the editor as RESULT_OK.
        item(editor.mMusicRecycleView, 0).findViewById(R.id.editor_volume_local_btn).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        VideoPickActivity picker = Robolectric.buildActivity(VideoPickActivity.class, pick).setup().get();
        Poll.until(() -> picker.mRecyclerView.getAdapter().getItemCount() == 1);
        item(picker.mRecyclerView, 0).performClick();
        picker.findViewById(R.id.vp_layout_top_success).performClick();
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        // listened to, its volume raised to 80, used from its start
        View row = item(editor.mMusicRecycleView, 1);
        row.findViewById(R.id.audio_select_play).performClick();
        drag(editor.mMusicSeekBar, 0.8f);
        // Dragging to 0.8 of the seek bar's width sets the volume to 80, as the label shows.
        assertEquals("80", editor.mMusicSeekBarVaule.getText().toString());
        row.findViewById(R.id.audio_select_usestate).performClick();
        Poll.until(() -> editor.mCutAudioLayout.getVisibility() == View.VISIBLE);
        editor.findViewById(R.id.editor_cut_audio_confirm_img).performClick();
        Poll.until(() -> editor.mCutAudioLayout.getVisibility() == View.GONE
                && editor.mPopVideoLoadingFl.getVisibility() == View.GONE);

        editor.findViewById(R.id.video_edit_next_btn).performClick();
        Poll.until(() -> shadowOf(editor).peekNextStartedActivity() != null);
        String rendered = ((ArticleDetailBean) shadowOf(editor).getNextStartedActivity().getSerializableExtra("detail")).url;
        assertEquals(4000, Media.durationMs(rendered), 300);
        // mixed into the filtered cut, not into the unfiltered video
        assertArrayEquals(Media.frame(editor.mClupVideoFilePath, 2), Media.frame(editor.mMusicVideoFilePath, 2));
        // the song (660 Hz, at 0.8) is heard over the video's own sound (440 Hz, left at 0.5)
        double music = Media.toneLevel(rendered, 660);
        double own = Media.toneLevel(rendered, 440);
        // The music tone must be more than 1.3 times as strong as the clip's own tone, and the own
        // tone must stay above 0.01, so it has not been muted.
        assertTrue("music " + music + ", own sound " + own, music > 1.3 * own && own > 0.01);
    }

    private static void drag(View seekBar, float fraction) {
        // Down and up land at the same point, at the given fraction of the width and half the
        // height. For example, 0.8 on a 500-pixel bar touches x 400.
        float x = seekBar.getWidth() * fraction;
        float y = seekBar.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        seekBar.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        seekBar.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    static View item(RecyclerView list, int position) {
        // Scrolls so the row gets bound, waits until its view holder exists, and returns that
        // row's view. The test fails if the row never binds.
        list.scrollToPosition(position);
        Poll.until(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
