/*
 * A Robolectric test that records three segments on shadowed cameras and checks the single video
 * handed to the editor. Two segments are made by holding the record button, and the third starts
 * after the three-second countdown and is stopped by a tap. The joined file's duration must be
 * close to the sum of the segments, and its size must be 720x1280.
 */
package com.velvirio.pgceditor.video.record.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.velvirio.pgceditor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import support.Media;
import support.Poll;
import support.Screens;

@RunWith(RobolectricTestRunner.class)
public class RecordVideoActivityTest {

    @Before
    public void setUp() {
        Media.install();
        Media.installCameras();
    }

    /** Holds the record button down for {@code millis} (the camera records meanwhile). */
    static void holdRecord(View button, long millis) {
        // The down event and the up event share a down time. The main looper is idled for the
        // given time in between, so scheduled work such as the recording timer runs as it would
        // during a real press.
        long down = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        button.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        Poll.until(() -> true);
    }

    @Test
    public void recordedSegmentsAreJoinedIntoOneVideoForTheEditor() throws Exception {
        RecordVideoActivity recorder = Robolectric.buildActivity(RecordVideoActivity.class).setup().get();
        holdRecord(recorder.mCustomRecordImageView, 2000);
        holdRecord(recorder.mCustomRecordImageView, 1500);
        // the third starts after a 3 s countdown and runs 1 s, until a tap
        recorder.findViewById(R.id.record_video_count_down_img).performClick();
        Screens.pause();
        recorder.mCountDownThree.performClick();
        // Idling 4000 ms covers the 3-second countdown and lets the third segment record for about
        // 1 second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        // A zero-length press acts as the tap that stops the countdown segment, so recording has
        // ended before the finish button is pressed.
        holdRecord(recorder.mCustomRecordImageView, 0);
        assertFalse(recorder.isRecording);
        Screens.pause();
        recorder.findViewById(R.id.video_record_finish_iv).performClick();

        Poll.until(() -> shadowOf(recorder).peekNextStartedActivity() != null);
        Intent editor = shadowOf(recorder).getNextStartedActivity();
        assertEquals(VideoEditorActivity.class.getName(), editor.getComponent().getClassName());
        String video = editor.getStringExtra("VideoFilePath");
        // 2000 + 1500 + 1000 ms gives 4500 ms, and the joined video may differ by up to 300 ms.
        assertEquals(4500, Media.durationMs(video), 300);
        assertArrayEquals(new int[]{720, 1280}, Media.videoSize(video));
    }
}
