/*
 * Hosts a looping video preview, a horizontal strip of frame thumbnails, five maximum-duration
 * buttons from 15s to 480s and a speed selector, and turns the selection into a clip written with
 * EpEditor. Scrolling the thumbnail strip moves the start time proportionally within the part of
 * the video that lies beyond the selected length, and choosing a duration clamps that start time
 * again. initVideoByURI has to run before trimming, because it sets the video path and duration
 * that the scroll mapping, the duration label and trim() depend on. Progress, the output path,
 * failure and cancel all go to the VideoCropListener.
 */
package com.velvirio.pgceditor.video.crop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.video.crop.adapter.SelectCoverAdapter;
import com.velvirio.pgceditor.video.crop.callback.VideoCropListener;
import com.velvirio.pgceditor.video.helper.value.StaticFinalValues;
import com.velvirio.pgceditor.video.record.constant.VideoTimeType;
import com.velvirio.pgceditor.video.record.view.widget.NewSpeedLevelControllerView;
import com.velvirio.pgceditor.video.view.widget.MyVideoView;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import VideoHandle.EpEditor;
import VideoHandle.EpVideo;
import VideoHandle.OnEditorListener;
import butterknife.ButterKnife;

/**
 * 视频截取：预览视频，滑动帧缩略图选择开始位置，按最长时长（15s~480s）截取，并选择速度
 */
public class VideoCropView extends FrameLayout {
    /**
     * Number of frames sampled evenly across the video for the thumbnail strip.
     */
    private static final int THUMB_COUNT = 10;

    public ImageView mTopBack;
    public TextView mTopCount;
    public TextView mTopTitle;
    public ImageView mTopSuccess;
    public MyVideoView mVideoView;
    public LinearLayout mSeekBarLayout;
    public ImageView mRedProgressIcon;
    public RecyclerView mVideoThumbRecyclerView;
    public HorizontalScrollView mRecordTimeSelectorLayout;
    public LinearLayout mRecordTimeLayout15;
    public View mHintView15;
    public TextView mRecordTimeText15;
    public LinearLayout mRecordTimeLayout30;
    public View mHintView30;
    public TextView mRecordTimeText30;
    public LinearLayout mRecordTimeLayout120;
    public View mHintView120;
    public TextView mRecordTimeText120;
    public LinearLayout mRecordTimeLayout300;
    public View mHintView300;
    public TextView mRecordTimeText300;
    public LinearLayout mRecordTimeLayout480;
    public View mHintView480;
    public TextView mRecordTimeText480;
    public NewSpeedLevelControllerView mSpeedLevelControllerView;
    public TextView mTrimmerSelectTime;

    private VideoCropListener listener;
    private String videoPath;
    private long durationMs;
    /**
     * Maximum clip length in ms chosen by the duration buttons; 15s until the user picks another.
     */
    private long maxDurationMs = 15000;
    /**
     * Clip start in ms, derived from the thumbnail scroll position and kept within [0, durationMs
     * - selected length].
     */
    private long startMs;
    /**
     * When set, playback restarts the next time the window becomes visible; it is cleared after
     * one use.
     */
    private boolean restoreState;
    private SelectCoverAdapter thumbAdapter;

    public VideoCropView(Context context) {
        this(context, null);
    }

    public VideoCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.video_crop_view, this, true);
        ButterKnife.bind(this);
        mTopTitle.setText(R.string.video_crop_title);
        mVideoThumbRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mVideoThumbRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // The scrollable distance in px is turned into a fraction and applied to the
                // movable time: a 60s video with 15s selected has 45000 movable ms, so offset 300
                // of range 600 gives startMs 22500.
                int range = recyclerView.computeHorizontalScrollRange() - recyclerView.computeHorizontalScrollExtent();
                int offset = recyclerView.computeHorizontalScrollOffset();
                long movable = Math.max(0, durationMs - getSelectedDuration());
                // A strip that cannot scroll (range 0), or a video no longer than the selection
                // (movable 0), pins the start to 0.
                startMs = range <= 0 ? 0 : movable * offset / range;
                showSelectedTime();
            }
        });
        // Passes the tapped level back to the controller so that it records the new choice.
        mSpeedLevelControllerView.setOnSpeedLevelChangeListener(type -> mSpeedLevelControllerView.setSpeedLevel(type));
        // Starts with the 15s button highlighted, matching the default maxDurationMs.
        selectMaxDuration(15000, mHintView15, mRecordTimeText15);
    }

    public void setOnTrimVideoListener(VideoCropListener listener) {
        this.listener = listener;
    }

    public void initVideoByURI(Uri uri) {
        // The URI's path, not the URI itself, is what MediaMetadataRetriever and EpVideo read
        // later, so the path must point at a readable file.
        videoPath = uri.getPath();
        mVideoView.setVideoURI(uri);
        // Loops the preview and starts it once the player is ready.
        mVideoView.setOnPreparedListener(mp -> {
            mp.setLooping(true);
            mVideoView.start();
        });
        // Resets the start for the new video; the new adapter below begins with no thumbnails.
        startMs = 0;
        thumbAdapter = new SelectCoverAdapter(getContext());
        mVideoThumbRecyclerView.setAdapter(thumbAdapter);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A missing duration becomes 0, which makes getSelectedDuration fall back to
            // maxDurationMs and every frame request use time 0.
            durationMs = duration == null ? 0 : Long.parseLong(duration);
            for (int i = 0; i < THUMB_COUNT; i++) {
                // Timestamps are in microseconds: for a 20000ms video frame i is taken at
                // 20000*1000*i/10, i.e. every 2s from 0s to 18s, snapped to the nearest sync
                // frame; null frames are skipped.
                Bitmap frame = retriever.getFrameAtTime(durationMs * 1000 * i / THUMB_COUNT, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (frame != null) {
                    thumbAdapter.addBitmaps(frame);
                }
            }
        } catch (RuntimeException e) {
            // Runtime failures, such as an unreadable source, are only logged; thumbnails added
            // before the failure stay in the strip.
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (IOException ignored) {
            }
        }
        // Refreshes the label with the duration that is now known.
        showSelectedTime();
    }

    /**
     * @param speedLevel 速度档位序号（0:0.25x ... 2:1x ... 4:4x）
     */
    public void setVideoTimeType(int speedLevel) {
        VideoTimeType[] types = VideoTimeType.values();
        // Out-of-range levels are clamped to the first or last enum value, e.g. -1 selects the
        // first.
        mSpeedLevelControllerView.setSpeedLevel(types[Math.max(0, Math.min(types.length - 1, speedLevel))]);
    }

    public VideoTimeType getvideoTimeType() {
        return mSpeedLevelControllerView.getSpeedLevel();
    }

    public void setRestoreState(boolean restoreState) {
        this.restoreState = restoreState;
    }

    public void onVideoPause() {
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        }
    }

    public void onDestroy() {
        mVideoView.stopPlayback();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Resumes playback only once after setRestoreState(true).
        if (visibility == VISIBLE && restoreState) {
            restoreState = false;
            mVideoView.start();
        }
    }

    /**
     * Routes clicks by view id: back cancels, the check mark trims, and each duration layout
     * selects its maximum length.
     */
    public void onViewClick(View view) {
        int id = view.getId();
        if (id == R.id.vp_layout_top_back) {
            if (listener != null) {
                listener.onCancel();
            }
        } else if (id == R.id.vp_layout_top_success) {
            trim();
        } else if (id == R.id.item_record_time_selector_layout_15) {
            selectMaxDuration(15000, mHintView15, mRecordTimeText15);
        } else if (id == R.id.item_record_time_selector_layout_30) {
            selectMaxDuration(30000, mHintView30, mRecordTimeText30);
        } else if (id == R.id.item_record_time_selector_layout_120) {
            selectMaxDuration(120000, mHintView120, mRecordTimeText120);
        } else if (id == R.id.item_record_time_selector_layout_300) {
            selectMaxDuration(300000, mHintView300, mRecordTimeText300);
        } else if (id == R.id.item_record_time_selector_layout_480) {
            selectMaxDuration(480000, mHintView480, mRecordTimeText480);
        }
    }

    /**
     * Highlights only the button whose hint view matches by identity, recolours the others, then
     * clamps the start again so the clip still ends inside the video.
     */
    private void selectMaxDuration(long max, View hint, TextView text) {
        maxDurationMs = max;
        View[] hints = {mHintView15, mHintView30, mHintView120, mHintView300, mHintView480};
        TextView[] texts = {mRecordTimeText15, mRecordTimeText30, mRecordTimeText120, mRecordTimeText300, mRecordTimeText480};
        for (int i = 0; i < hints.length; i++) {
            boolean selected = hints[i] == hint;
            if (selected) {
                hints[i].setBackgroundResource(R.drawable.bg_record_time_red_cricle);
            } else {
                hints[i].setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparency));
            }
            texts[i].setTextColor(ContextCompat.getColor(getContext(), selected ? R.color.theme_pink : R.color.white));
        }
        // E.g. a 60s video with start 40000 switched to 30s: movable time is 30000, so the start
        // drops to 30000.
        startMs = Math.min(startMs, Math.max(0, durationMs - getSelectedDuration()));
        showSelectedTime();
    }

    private long getSelectedDuration() {
        // Selected length is the chosen maximum capped by the video length, e.g. a 20s video with
        // 30s chosen gives 20000; an unknown (0) duration uses the maximum unchanged.
        return durationMs <= 0 ? maxDurationMs : Math.min(durationMs, maxDurationMs);
    }

    private void showSelectedTime() {
        // Whole seconds rounded down: 14500ms shows as 14s.
        mTrimmerSelectTime.setText(String.format(Locale.ENGLISH, "%ds", getSelectedDuration() / 1000));
    }

    /**
     * 截取选中的部分，写到 VIDEOTEMP_MORE_VIDEO_PATH
     */
    private void trim() {
        // Nothing happens without a loaded video and a listener to report to.
        if (videoPath == null || listener == null) {
            return;
        }
        // Pauses the preview before encoding starts.
        onVideoPause();
        File folder = new File(StaticFinalValues.VIDEOTEMP_MORE_VIDEO_PATH);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // Current-millisecond timestamp in the file name gives successive trims distinct output
        // files.
        String output = StaticFinalValues.VIDEOTEMP_MORE_VIDEO_PATH + System.currentTimeMillis() + "_trim.mp4";
        // Start and length are passed in seconds, converted from ms: start 22500 and length 15000
        // become 22.5 and 15.0.
        EpVideo video = new EpVideo(videoPath).clip(startMs / 1000f, getSelectedDuration() / 1000f);
        // Reports 0 progress before encoding begins.
        listener.onStartTrim(0f);
        // EpEditor callbacks are forwarded as they arrive; this code does not switch threads, so
        // the listener runs on whichever thread EpEditor calls from.
        EpEditor.exec(video, new EpEditor.OutputOption(output), new OnEditorListener() {
            @Override
            public void onSuccess() {
                listener.onFinishTrim(output);
            }

            @Override
            public void onFailure() {
                listener.onFailure();
            }

            @Override
            public void onProgress(float progress) {
                listener.onStartTrim(progress);
            }
        });
    }
}
