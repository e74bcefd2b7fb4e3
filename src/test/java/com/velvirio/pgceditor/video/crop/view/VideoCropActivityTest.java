/*
 * Robolectric tests of the trimming screen. Each test opens it with the same intent extras the
 * picker uses, drives its controls, and checks the editor intent it starts and the durations Media
 * measures on the resulting files. Media.install runs before each test. The first test cuts and
 * speeds up a single long clip. The second edits one of two picked clips and checks that the
 * merged video is rebuilt.
 */
package com.velvirio.pgceditor.video.crop.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.video.bean.file.VideoFile;
import com.velvirio.pgceditor.video.record.view.VideoEditorActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

import support.Media;
import support.Poll;

@RunWith(RobolectricTestRunner.class)
public class VideoCropActivityTest {

    @Rule
    public TemporaryFolder media = new TemporaryFolder();

    @Before
    public void setUp() {
        Media.install();
    }

    /** The trimmer as the picker opens it with the picked (and merged) video. */
    private static VideoCropActivity openTrimmer(File video, ArrayList<VideoFile> picked) {
        // The picked list may be null, as the single-video test passes it. The value of
        // mIsNotComeLocal is passed as it stands.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoCropActivity.class);
        intent.putExtra("VideoFilePath", video.getPath());
        intent.putParcelableArrayListExtra("VideoFileList", picked);
        intent.putExtra("mIsNotComeLocal", 0);
        return Robolectric.buildActivity(VideoCropActivity.class, intent).setup().get();
    }

    private static VideoFile picked(File file) {
        // A picked entry holds only the file's path and the duration Media measures from that
        // file.
        VideoFile video = new VideoFile();
        video.setPath(file.getPath());
        video.setDuration(Media.durationMs(file.getPath()));
        return video;
    }

    @Test
    public void theFirst15SecondsAreCutAndPlayedTwiceAsFastForTheEditor() throws Exception {
        // The 20-second clip is longer than the selection, which opens at 15 seconds, as the first
        // assertion checks.
        VideoCropActivity trimmer = openTrimmer(Media.clip(media.getRoot(), "long.mp4", 640, 360, 20), null);
        assertEquals("15s", trimmer.trimmerView.mTrimmerSelectTime.getText().toString());
        trimmer.trimmerView.mSpeedLevelControllerView.getChildAt(3).performClick(); // 2x
        trimmer.findViewById(R.id.vp_layout_top_success).performClick();

        Poll.until(() -> shadowOf(trimmer).peekNextStartedActivity() != null);
        Intent editor = shadowOf(trimmer).getNextStartedActivity();
        assertEquals(VideoEditorActivity.class.getName(), editor.getComponent().getClassName());
        // Fifteen seconds played at 2x last 7500 ms, and the measured duration of the video handed
        // to the editor may differ by up to 300 ms.
        assertEquals(7500, Media.durationMs(editor.getStringExtra("VideoFilePath")), 300);
    }

    @Test
    public void aClipEditedOnItsOwnIsMergedBackWithTheOthers() throws Exception {
        File first = Media.clip(media.getRoot(), "a.mp4", 720, 1280, 2);
        File second = Media.clip(media.getRoot(), "b.mp4", 720, 1280, 3);
        ArrayList<VideoFile> picked = new ArrayList<>();
        picked.add(picked(first));
        picked.add(picked(second));
        // The merged video lasts 5 seconds, the sum of the 2-second and 3-second picked clips.
        VideoCropActivity trimmer = openTrimmer(Media.clip(media.getRoot(), "merged.mp4", 720, 1280, 5), picked);

        trimmer.mVideoRecycleView.scrollToPosition(0);
        Poll.until(() -> trimmer.mVideoRecycleView.findViewHolderForAdapterPosition(0) != null);
        trimmer.mVideoRecycleView.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping the first clip's row opens the editor for that clip alone; its intent is read
        // from the shadow without waiting.
        Intent editing = shadowOf(trimmer).getNextStartedActivity();
        assertEquals(VideoEditorActivity.class.getName(), editing.getComponent().getClassName());
        File edited = Media.clip(media.getRoot(), "edited.mp4", 720, 1280, 4);
        // The editor's result is delivered as RESULT_OK with a new 4-second file in place of the
        // 2-second first clip.
        shadowOf(trimmer).receiveResult(editing, Activity.RESULT_OK, new Intent().putExtra("VideoFilePath", edited.getPath()));

        Poll.until(() -> trimmer.mViewModel.getVideoPath().getValue() != null);
        String merged = trimmer.mViewModel.getVideoPath().getValue();
        // After the result, the merge runs again: 4 s plus the untouched 3 s gives 7000 ms, within
        // 300 ms. The first list entry now points at the edited file.
        assertEquals(7000, Media.durationMs(merged), 300);
        assertEquals(edited.getPath(), trimmer.videoFiles.get(0).getPath());
    }
}
