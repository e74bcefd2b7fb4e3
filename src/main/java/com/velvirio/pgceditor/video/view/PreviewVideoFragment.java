/*
 * Plays a video from a given path and lets the user take a thumbnail at the current playback time.
 * The arguments set by newInstance are read in start() and initView(). onResume then hands the
 * path to the video view, registers this fragment as its completion, prepared, info and error
 * listener, and starts playback. Player info events hide the spinning loading view and enable the
 * title bar's right button, which asks the view model for thumbnails at the current second; the
 * view model's responses drive loading and toasts through handleCropState. While the video plays,
 * a handler message re-posts itself every half second to refresh the seek bar and the time labels.
 */
package com.velvirio.pgceditor.video.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.video.view.widget.MyVideoView;
import com.velvirio.pgceditor.video.viewmodel.PreVideoViewModel;

import app.base.BaseLoadingFragment;
import com.velvirio.pgceditor.base.widget.toast.ToastUtil;
import app.comment.params.CommentRequest;
import app.ui.binding.FragmentVideoPreviewBinding;
import app.ui.click.SafeClickListener;
import app.util.date.DateFormatter;

import java.lang.ref.WeakReference;

/**
 * 预览和截视频
 */
public class PreviewVideoFragment extends BaseLoadingFragment implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnInfoListener, MediaPlayer.OnErrorListener {

    /**
     * View binding created in useLayoutView; every view access in this class goes through it, so
     * any method that touches a view depends on the layout already being inflated.
     */
    private FragmentVideoPreviewBinding mFragmentVideoPreviewBinding;
    /**
     * Argument keys shared by newInstance and the readers in start() and initView().
     */
    private static final String VIDEO_PATH = "video_path";
    private static final String IS_LOCAL_PATH = "is_local_path";
    private static final String CAN_CROP_THUMB = "can_crop_thumb";
    /**
     * Filled in start() from the arguments; an empty or null value makes onResume pop the fragment
     * instead of playing.
     */
    private String videoPath;
    private boolean isLocalPath;
    /**
     * Picks the title bar style in initView: white with the crop variant when true, black with the
     * non-crop variant otherwise.
     */
    private boolean canCropThumb;
    private PreVideoViewModel mPreVideoViewModel;

    //进度条回调
    private static final int MSG_UPDATA_PROGRESS = 0x10000;
    //间隔
    private static final int MSG_UPDATA_DELAY = 500;
    /**
     * Drives the progress refresh loop; each handled update posts the next one, so the loop runs
     * until a removeMessages or removeCallbacksAndMessages call clears it.
     */
    private final Handler mMyVideoHandler = new MyVideoHandler(this);
    /**
     * Spins the loading view; created in initView, cancelled once rendering starts or buffering
     * ends, and restarted when buffering begins again.
     */
    private ObjectAnimator animator;

    public PreviewVideoFragment() {
        super();
    }

    @SuppressLint("HandlerLeak")
    public class MyVideoHandler extends Handler {
        /**
         * Held weakly so that a message still queued does not keep the fragment alive; once the
         * reference is cleared, handleMessage does nothing.
         */
        private final WeakReference<PreviewVideoFragment> mFragmentWeakReference;

        public MyVideoHandler(PreviewVideoFragment fragment) {
            mFragmentWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            PreviewVideoFragment fragment = mFragmentWeakReference.get();
            if (fragment == null) {
                return;
            }
            if (msg.what == MSG_UPDATA_PROGRESS) {
                // Position and duration are in milliseconds and are turned into a 0–100 percent
                // for the seek bar: 30000 of 120000 gives 30000*100/120000 = 25, with the
                // multiplication done on long values.
                long cureentProgress = mFragmentVideoPreviewBinding.videoView.getCurrentPosition();
                long maxProgress = mFragmentVideoPreviewBinding.videoView.getDuration();
                int process = (int) ((cureentProgress * 100) / maxProgress);
                mFragmentVideoPreviewBinding.controlBar.seekBar.setProgress(process);
                mFragmentVideoPreviewBinding.controlBar.currentDuration.setText(DateFormatter.formatDuration(cureentProgress));
                mFragmentVideoPreviewBinding.controlBar.totalDuration.setText(DateFormatter.formatDuration(maxProgress));
                // Re-posting here keeps the refresh running every 500 ms; the pause and touch
                // handlers remove the pending message to stop it.
                mMyVideoHandler.sendEmptyMessageDelayed(MSG_UPDATA_PROGRESS, MSG_UPDATA_DELAY);
            }
        }
    }

    /**
     * Packs the three values into the argument bundle, so they stay with the fragment instead of
     * being passed through a constructor.
     */
    public static PreviewVideoFragment newInstance(String videoPath, boolean isLocalPath, boolean canCropThumb) {
        PreviewVideoFragment fragment = new PreviewVideoFragment();
        Bundle args = new Bundle();
        args.putString(VIDEO_PATH, videoPath);
        args.putBoolean(IS_LOCAL_PATH, isLocalPath);
        args.putBoolean(CAN_CROP_THUMB, canCropThumb);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stops the progress loop and the spinner, then suspends the video view; called before popping
     * on a back press.
     */
    private void relase() {
        mMyVideoHandler.removeCallbacksAndMessages(null);
        if (animator.isRunning()) {
            animator.cancel();
        }
        mFragmentVideoPreviewBinding.videoView.suspend();
    }

    /**
     * Reads newsId of the view model's response as a status code: 0 hides loading and shows the
     * saved-crop message, -1 hides loading and shows the response's content, -2 shows loading, and
     * other values are ignored.
     */
    private void handleCropState(CommentRequest commentRequest) {
        switch (commentRequest.newsId) {
            case 0:
                hideLoading();
                ToastUtil.showToast(getContext(), getResources().getString(R.string.edit_article_add_video_save_crop));
                break;
            case -1:
                hideLoading();
                ToastUtil.showToast(getContext(), commentRequest.content);
                break;
            case -2:
                showLoading();
                break;
            default:
                break;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initView() {
        if (getActivity() == null)
            return;
        // Hides any open soft keyboard, using the decor view's window token, before the preview is
        // shown.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
        }
        if (getArguments() != null) {
            canCropThumb = getArguments().getBoolean(CAN_CROP_THUMB);
        }
        if (canCropThumb) {
            mFragmentVideoPreviewBinding.titleBar.setBackgroundColor(Color.parseColor("#ffffff"));
            mFragmentVideoPreviewBinding.titleBar.setCanCropThumbViewForPreView();
        } else {
            mFragmentVideoPreviewBinding.titleBar.setBackgroundColor(Color.parseColor("#000000"));
            mFragmentVideoPreviewBinding.titleBar.setCannotCropThumbViewForPreView();
        }
        mFragmentVideoPreviewBinding.titleBar.setOnLeftClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                pop();
            }
        });
        // The right button stays disabled until onInfo reports rendering start or buffering end,
        // so no thumbnail request is made before the video is showing.
        mFragmentVideoPreviewBinding.titleBar.setRightButtonStatus(false);
        mFragmentVideoPreviewBinding.titleBar.setOnRightClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // getCurrentPosition is in milliseconds, and integer division gives whole seconds,
                // so 12345 ms requests the thumbnail at second 12.
                int progress = mFragmentVideoPreviewBinding.videoView.getCurrentPosition();
                mPreVideoViewModel.getThumbsByTime(getContext(), isLocalPath, videoPath, progress / 1000);
            }
        });
        mFragmentVideoPreviewBinding.playButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Hides the centre play button, which onCompletion shows again when playback ends.
                mFragmentVideoPreviewBinding.playButton.setVisibility(View.GONE);
                mFragmentVideoPreviewBinding.videoView.start();
            }
        });
        mFragmentVideoPreviewBinding.controlBar.playPause.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (mFragmentVideoPreviewBinding.videoView.isPlaying()) {
                    mFragmentVideoPreviewBinding.videoView.pause();
                } else {
                    mFragmentVideoPreviewBinding.videoView.start();
                }
            }
        });
        mFragmentVideoPreviewBinding.controlBar.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Only user drags seek. The percent maps back to milliseconds, so 25 on a
                    // 120000 ms video seeks to 25*120000/100 = 30000. The handler's own
                    // setProgress calls arrive with fromUser false and so do not seek.
                    mFragmentVideoPreviewBinding.videoView.seekTo(progress * mFragmentVideoPreviewBinding.videoView.getDuration() / 100);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops the refresh while the user drags, so the handler does not overwrite the
                // thumb position; onStopTrackingTouch restarts it.
                mMyVideoHandler.removeMessages(MSG_UPDATA_PROGRESS);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mMyVideoHandler.sendEmptyMessageDelayed(MSG_UPDATA_PROGRESS, MSG_UPDATA_DELAY);
            }
        });
        // One full turn every 500 ms, repeated until cancelled.
        animator = ObjectAnimator.ofFloat(mFragmentVideoPreviewBinding.loadingView, "rotation", 0f, 360f);
        animator.setDuration(500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }

    @Override
    public void initViewModel() {
        mPreVideoViewModel = new ViewModelProvider(PreviewVideoFragment.this).get(PreVideoViewModel.class);
        // Each response the view model emits is routed to handleCropState.
        mPreVideoViewModel.getResponseChange().observe(this, r -> handleCropState(r));
    }

    @Override
    public boolean onBackPressedSupport() {
        // Releasing before pop stops the refresh loop and the spinner; returning true marks the
        // back press as consumed.
        relase();
        pop();
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mFragmentVideoPreviewBinding.playButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMyVideoHandler.removeCallbacksAndMessages(null);
        // Pending refresh messages are cleared before playback stops, so no update runs against
        // the stopped view.
        mFragmentVideoPreviewBinding.videoView.stopPlayback();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returns false, which reports the error as not handled by this listener.
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // The first rendered frame, or a subtitle timeout, counts as the video being ready: the
        // view is centred at its natural size and shown, the spinner stops, and thumbnail taking
        // is enabled.
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START || what == MediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            mFragmentVideoPreviewBinding.videoView.setLayoutParams(lp);
            mFragmentVideoPreviewBinding.videoView.setVisibility(View.VISIBLE);
            mFragmentVideoPreviewBinding.loadingView.setVisibility(View.GONE);
            if (animator.isRunning()) {
                animator.cancel();
            }
            mFragmentVideoPreviewBinding.titleBar.setRightButtonStatus(true);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            //视频慢等等操作时，缓冲开始
            mFragmentVideoPreviewBinding.loadingView.setVisibility(View.VISIBLE);
            // Starts the spinner only when it is idle, so repeated buffering events do not restart
            // the animation from zero.
            if (!animator.isRunning()) {
                animator.start();
            }
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            //缓冲结束，隐藏进度条
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Runs the same ready-state handling as on render start, once buffering finishes.
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            mFragmentVideoPreviewBinding.videoView.setLayoutParams(lp);
            mFragmentVideoPreviewBinding.videoView.setVisibility(View.VISIBLE);
            mFragmentVideoPreviewBinding.loadingView.setVisibility(View.GONE);
            if (animator.isRunning()) {
                animator.cancel();
            }
            mFragmentVideoPreviewBinding.titleBar.setRightButtonStatus(true);
        }
        return false;
    }

    /**
     * percent is the buffered share of the media, shown as the secondary progress on the same
     * 0–100 scale used for the playback position.
     */
    private void updateSecondaryProgress(MediaPlayer mp, int percent) {
        mFragmentVideoPreviewBinding.controlBar.seekBar.setSecondaryProgress(percent);
    }

    /**
     * Buffering updates are hooked here because this is where the MediaPlayer instance is handed
     * over, once the player is prepared.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        //缓冲监听接口
        mp.setOnBufferingUpdateListener((mp1, percent) -> updateSecondaryProgress(mp1, percent));
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so returning to the fragment sets the URI and listeners again
        // and restarts playback.
        if (TextUtils.isEmpty(videoPath)) {
            pop();
            return;
        }
        Uri uri = Uri.parse(videoPath);
        mFragmentVideoPreviewBinding.videoView.setVideoURI(uri);
        mFragmentVideoPreviewBinding.videoView.setOnCompletionListener(this);
        mFragmentVideoPreviewBinding.videoView.setOnPreparedListener(this);
        mFragmentVideoPreviewBinding.videoView.setOnInfoListener(this);
        mFragmentVideoPreviewBinding.videoView.setOnErrorListener(this);
        // The view's play-state callback keeps the refresh loop and the play/pause icon in step
        // with playback; start removes any pending update first, so only one loop runs at a time.
        mFragmentVideoPreviewBinding.videoView.setmIMediaPlayState(new MyVideoView.IMediaPlayState() {
            @Override
            public void pause() {
                mMyVideoHandler.removeMessages(MSG_UPDATA_PROGRESS);
                mFragmentVideoPreviewBinding.controlBar.playPause.setImageResource(R.drawable.video_bottom_play);
            }

            @Override
            public void start() {
                mMyVideoHandler.removeMessages(MSG_UPDATA_PROGRESS);
                mMyVideoHandler.sendEmptyMessageDelayed(MSG_UPDATA_PROGRESS, MSG_UPDATA_DELAY);
                mFragmentVideoPreviewBinding.controlBar.playPause.setImageResource(R.drawable.video_bottom_pause);
            }
        });
        mFragmentVideoPreviewBinding.videoView.start();
    }

    @Override
    public void start() {
        mFragmentVideoPreviewBinding.loadingView.setVisibility(View.VISIBLE);
        // Reads the path and the local flag used by onResume and by the thumbnail request; the
        // spinner shown here stays until onInfo hides it.
        videoPath = getArguments() == null ? "" : getArguments().getString(VIDEO_PATH);
        isLocalPath = getArguments().getBoolean(IS_LOCAL_PATH);
    }

    @Override
    public View useLayoutView() {
        // Inflates without a parent; the root is returned to the base class as the fragment's
        // layout.
        mFragmentVideoPreviewBinding = FragmentVideoPreviewBinding.inflate(LayoutInflater.from(getContext()));
        return mFragmentVideoPreviewBinding.getRoot();
    }
}
