/*
 * Runs a segmented video recorder: each press of the round record button starts a new part in
 * mMediaObject, with the camera writing to its own timestamped mp4, and each release stops it.
 * BreakProgressView measures the parts against VIDEO_MAX_TIME, which the 15/30/120/300/480 s
 * selector sets. The finish button asks MediaObject to merge the parts, then FunctionHandler polls
 * every second until the merged file reports a video height. At normal speed it then opens the
 * editor on that file; at any other speed it first re-times the file with EpEditor.changePTS. The
 * optional 3/6/9 s countdown, the merge and speed-change progress, and the auto-hiding of the
 * countdown picker all run through messages on the same FunctionHandler, which reads and writes
 * the activity's shared fields directly.
 */
package com.velvirio.pgceditor.video.record.view;

import VideoHandle.EpEditor;
import VideoHandle.OnEditorListener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvirio.core.util.Check;
import com.velvirio.core.util.DeviceUtil;
import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.video.camera.CameraController;
import com.velvirio.pgceditor.video.camera.CameraView;
import com.velvirio.pgceditor.video.crop.SingleMediaScanner;
import com.velvirio.pgceditor.video.record.VideoBaseActivity;
import com.velvirio.pgceditor.video.record.adapter.RecordFilterAdapter;
import com.velvirio.pgceditor.video.record.bean.MediaObject;
import com.velvirio.pgceditor.video.helper.value.StaticFinalValues;
import com.velvirio.pgceditor.video.record.constant.MagicFilterType;
import com.velvirio.pgceditor.video.record.constant.RecordTimeType;
import com.velvirio.pgceditor.video.record.constant.TidalPatFilterType;
import com.velvirio.pgceditor.video.record.constant.VideoTimeType;
import com.velvirio.pgceditor.video.record.helper.MagicFilterFactory;
import com.velvirio.pgceditor.video.record.ui.SlideGpuFilterGroup;
import com.velvirio.pgceditor.video.record.view.widget.BreakProgressView;
import com.velvirio.pgceditor.video.record.view.widget.CircleRecordView;
import com.velvirio.pgceditor.video.record.view.widget.CountDownTextView;
import com.velvirio.pgceditor.video.record.view.widget.FocusImageView;
import com.velvirio.pgceditor.video.record.view.widget.NewSpeedLevelControllerView;
import com.velvirio.pgceditor.video.record.viewmodel.RecordVideoViewModel;
import com.velvirio.pgceditor.video.utils.FileUtils;

import external.media.app.core.EditorApplication;
import app.plan.model.PlanDetail;
import com.velvirio.pgceditor.base.widget.dialog.ConfirmDialog;
import app.base.helper.fragment.FragmentHelper;
import com.velvirio.core.storage.prefs.SharedPrefsUtil;
import com.velvirio.pgceditor.base.widget.toast.ToastUtil;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Acts as its own touch listener on the camera preview, which gives tap-to-focus. onFilterChange
 * is an empty implementation.
 */
public class RecordVideoActivity extends VideoBaseActivity implements
    SlideGpuFilterGroup.OnFilterChangeListener, View.OnTouchListener {
  /**
   * Static so that the static updateMedia can reach a Context. It is set in initView, so
   * updateMedia only has a context after initView has run.
   */
  public static Context mContext;
  @BindView(R.id.record_video_beauty_img) public ImageView mBeautyImg;
  @BindView(R.id.record_video_beauty_title) public TextView mBeautyTitle;
  /**
   * Hint dots under the duration options; the chosen one gets the red circle background and the
   * rest are made transparent in refreshRecordTimeStatus.
   */
  @BindView(R.id.item_record_time_selector_hint_view_15) public View mHintView15;
  @BindView(R.id.item_record_time_selector_hint_view_30) public View mHintView30;
  @BindView(R.id.item_record_time_selector_hint_view_120) public View mHintView120;
  @BindView(R.id.item_record_time_selector_hint_view_300) public View mHintView300;
  @BindView(R.id.item_record_time_selector_hint_view_480) public View mHintView480;
  @BindView(R.id.record_video_count_down_layout) public ConstraintLayout mCountDownLayout;
  /**
   * The three countdown choices are shown and hidden together; the visibility of the 3 s choice is
   * what the click handler checks to decide whether to open or close the picker.
   */
  @BindView(R.id.record_video_count_down_img_3) public TextView mCountDownThree;
  @BindView(R.id.record_video_count_down_img_6) public TextView mCountDownSix;
  @BindView(R.id.record_video_count_down_img_9) public TextView mCountDownNine;
  @BindView(R.id.record_video_count_down_img) public ImageView mCountDownTv;
  @BindView(R.id.matching_back) public ImageView mMatchingBack;
  @BindView(R.id.record_camera_view) public CameraView mRecordCameraView;
  @BindView(R.id.custom_record_image_view) public CircleRecordView mCustomRecordImageView;
  /**
   * Tracks the recorded parts against the current maximum and reports over-time and countdown
   * events through OverTimeClickListener; it also supplies the duration of each finished part.
   */
  @BindView(R.id.video_record_progress_view) public BreakProgressView mVideoRecordProgressView;
  @BindView(R.id.video_record_finish_iv) public ImageView mVideoRecordFinishIv;
  @BindView(R.id.index_album) public ImageView mIndexAlbum;
  @BindView(R.id.index_album_layout) public LinearLayout mIndexAlbumLayout;
  @BindView(R.id.record_delete_view) public ImageView mIndexDelete;

  @BindView(R.id.item_record_time_selector_layout) public HorizontalScrollView mRecordTimeSelectorLayout;
  @BindView(R.id.item_record_time_selector_layout_15) public LinearLayout mRecordTimeLayout15;
  @BindView(R.id.item_record_time_selector_layout_30) public LinearLayout mRecordTimeLayout30;
  @BindView(R.id.item_record_time_selector_layout_120) public LinearLayout mRecordTimeLayout120;
  @BindView(R.id.item_record_time_selector_layout_300) public LinearLayout mRecordTimeLayout300;
  @BindView(R.id.item_record_time_selector_layout_480) public LinearLayout mRecordTimeLayout480;
  @BindView(R.id.item_record_time_selector_txt_15) public TextView mRecordTimeText15;
  @BindView(R.id.item_record_time_selector_txt_30) public TextView mRecordTimeText30;
  @BindView(R.id.item_record_time_selector_txt_120) public TextView mRecordTimeText120;
  @BindView(R.id.item_record_time_selector_txt_300) public TextView mRecordTimeText300;
  @BindView(R.id.item_record_time_selector_txt_480) public TextView mRecordTimeText480;
  @BindView(R.id.tv_hint) public TextView mTvHint;
  @BindView(R.id.switch_camera) public ImageView mMeetCamera;
  @BindView(R.id.record_speed_controller_view) public NewSpeedLevelControllerView
      mSpeedLevelControllerView;
  @BindView(R.id.record_filter_recycler) public RecyclerView mFilterRecyclerView;
  @BindView(R.id.recorder_focus_iv) public FocusImageView mRecorderFocusIv;
  @BindView(R.id.record_filter_layout) public RelativeLayout mFilterLayout;
  @BindView(R.id.record_function_layout) public ConstraintLayout mFunctionLayout;
  /**
   * Loading overlay that stays up from the finish click until the editor opens or a merge or speed
   * change fails.
   */
  @BindView(R.id.pop_video_loading_fl) public FrameLayout mPopVideoLoadingFl;
  @BindView(R.id.pop_video_percent_tv) public TextView mPopVideoPercentTv;
  @BindView(R.id.pb_loading) public ProgressBar mPbLoading;
  @BindView(R.id.record_video_filter_img) public ImageView mVideoFilter;
  @BindView(R.id.record_video_filter_title) public TextView mVideoFilterTitle;
  @BindView(R.id.record_video_flash_img) public ImageView mVideoFlash;
  @BindView(R.id.record_video_count_down_txt) public CountDownTextView mCountDownTxt;
  /**
   * Obtained in initView; it holds beauty and filter state that the observers in getViewModelVaule
   * apply to the camera.
   */
  public RecordVideoViewModel mViewModel;
  //最大录制时间：15s,30s,120s,480s,300s
  public int VIDEO_MAX_TIME = 15000;
  //最小录制时间：5000毫秒
  public static final int RECORD_MIN_TIME = 5000;
  public RecordTimeType mRecordTimeType = RecordTimeType.RECORD_TIME_15;
  /**
   * These three flags record which of the album, delete and finish buttons were visible before the
   * filter panel opened, so hideFilterRecycler can restore exactly those.
   */
  public boolean deleteShow;
  public boolean albmShow;
  public boolean finishIvShow;
  /**
   * True between onStop and onStart; when a countdown ends while this is true, the handler
   * restores the controls instead of starting the record animation.
   */
  public boolean isWindowGone;
  /**
   * Mode keys for changeAllBtnStatus, each with its own set of views to show or hide.
   */
  public final int RECORD_STATUS = 1001;
  public final int FILTER_SHOW_STATUS = 1002;
  public final int RECORD_COUNT_DOWN = 1004;
  /**
   * Message codes for FunctionHandler; the merge codes below are public static, so they can be
   * referenced without an activity instance.
   */
  public final int VIDEO_COUNT_DOWN_HANDLER_HIDE = 100;
  public final int VIDEO_COUNT_DOWN_HANDLER_WHAT = 101;
  public final int VIDEO_HANDLE_PROGRESS_SUCCESS = 102;
  public final int VIDEO_HANDLE_PROGRESS_LOADING = 103;
  public final int VIDEO_HANDLE_PROGRESS_FAILURE = 104;
  public static final int VIDEO_MERGE_SUCCESS = 105;
  public static final int VIDEO_MERGE_FAILUER = 106;
  public static final int VIDEO_MERGE_PROGRESS = 107;
  public final int VIDEO_HANDLER_RELEASE = 108;
  /**
   * Countdown lengths in seconds; 0 means close the picker without starting a countdown.
   */
  public final int VIDEO_COUNT_DOWN_TIME_0 = 0;
  public final int VIDEO_COUNT_DOWN_TIME_3 = 3;
  public final int VIDEO_COUNT_DOWN_TIME_6 = 6;
  public final int VIDEO_COUNT_DOWN_TIME_9 = 9;
  /**
   * Compared with the stored "ttf_version" preference; a stored value below this makes initView
   * ask the view model to copy the fonts again.
   */
  public int ttfVersion = 100001;
  //是否正在拍摄录制
  public boolean isRecording;
  /**
   * Set by startCountDown and cleared by the handler when the count reaches zero; while it is set,
   * back presses are ignored.
   */
  public boolean isCountDowing;
  /**
   * Holds the recorded parts and performs the merge; it is created once in initView if absent and
   * reused for the activity's lifetime.
   */
  public MediaObject mMediaObject;

  /**
   * Built when the activity object is constructed, on the main thread, so its messages run on the
   * UI thread.
   */
  public FunctionHandler mFunctionHandler = new FunctionHandler(this);
  /**
   * Time of the last accepted click, used by onViewClicked's 500 ms debounce.
   */
  public long mLastTime = 0;
  /**
   * Path returned by mergeVideo; cleared on each finish click, and the release poll keeps waiting
   * while it is empty.
   */
  public String videoFileName;
  /**
   * Output path for the speed-changed copy; read by the success message to open the editor.
   */
  public String mOutVideoPath;
  /**
   * Speed level chosen in the speed controller; pts is derived from it only when changePTS runs at
   * finish.
   */
  public VideoTimeType mVideoTimeType = VideoTimeType.SPEED_N1;
  public float pts = 1;
  /**
   * Plan detail taken from the launch intent and forwarded unchanged to the picker and the editor.
   */
  public PlanDetail mTaskBean;

  /**
   * Press-down starts a part only when nothing is recording; a press-down during recording only
   * resets the button's look. Release always restores the controls and stops recording.
   */
  public CircleRecordView.OnRecordChangeListener mOnRecordChangeListener =
      new CircleRecordView.OnRecordChangeListener() {
        @Override
        public void onEventDown() {
          if (!isRecording) {
            mCustomRecordImageView.setRecording(true);
            changeAllBtnStatus(RECORD_STATUS, false);
            onStartRecording();
          } else {
            mCustomRecordImageView.setRecording(false);
          }
        }

        // onStopRecording runs on every release, including when the down event did not start
        // recording.
        @Override public void onEventUp() {
          changeAllBtnStatus(RECORD_STATUS, true);
          onStopRecording();
        }

        @Override public void onDontTouch() {

        }
      };

  /**
   * Sets pts from the speed level and schedules the first merge poll. For example, ordinal 3 gives
   * pts 2. It is called from the finish click and again from VIDEO_MERGE_SUCCESS, and each call
   * queues its own poll.
   */
  private void changePTS() {
    // Maps the speed level, by ordinal, to the PTS factor; ordinal 2 keeps the current value
    switch (mVideoTimeType.ordinal()) {
      case 0:
        pts = (float) 0.25;
        break;
      case 1:
        pts = (float) 0.5;
        break;
      case 3:
        pts = 2;
        break;
      case 4:
        pts = 4;
        break;
      default:
    }
    // The first poll runs 3000 ms after the call; VIDEO_HANDLER_RELEASE then reschedules itself
    // every 1000 ms until the file is ready or the merge fails.
    mFunctionHandler.sendEmptyMessageDelayed(VIDEO_HANDLER_RELEASE, 3000);
  }

  /**
   * 当倍数选择发生变化时
   */
  public NewSpeedLevelControllerView.OnSpeedLevelChangeListener
      mSpeedLevelChangeListener = new NewSpeedLevelControllerView.OnSpeedLevelChangeListener() {
    // Only stores and displays the level; pts keeps its old value until changePTS runs.
    @Override public void onChange(VideoTimeType videoTimeType) {
      mVideoTimeType = videoTimeType;
      mSpeedLevelControllerView.setSpeedLevel(mVideoTimeType);
    }
  };

  @Override public int useLayoutId() {
    return R.layout.activity_record_video;
  }

  /**
   * Sets mContext first, because the static updateMedia relies on it.
   */
  @SuppressLint("ClickableViewAccessibility") @Override public void initView() {
    mContext = this;
    mViewModel = FragmentHelper.getViewModel(this, RecordVideoViewModel.class);
    mViewModel.createSDFile();
    // True when the stored version is older; for example, a fresh install stores nothing, so 0 <
    // 100001 and the fonts are copied.
    boolean update =
        SharedPrefsUtil.getInt("pgceditor_SharedPreferences_file", "ttf_version", 0)
            < ttfVersion;
    mViewModel.copyTtf(this, update, ttfVersion);

    // Keeps an existing MediaObject, so parts already recorded are not lost if this runs again.
    if (mMediaObject == null) mMediaObject = new MediaObject();
    mTaskBean = (PlanDetail) getIntent().getSerializableExtra("task_detail_info_edit_video");

    mRecordCameraView.setOnFilterChangeListener(this);
    mRecordCameraView.setOnTouchListener(this);
    // Writes false just before the two reads below, so those reads see false rather than their
    // default true. The title then shows beauty off and the beauty level starts at 0.
    SharedPrefsUtil.putBoolean("pgceditor_SharedPreferences_file", "beauty_status",
        false);
    mBeautyTitle.setText(getString(SharedPrefsUtil.getBoolean("pgceditor_SharedPreferences_file",
        "beauty_status", true) ? R.string.editor_beauty_on : R.string.editor_beauty_off));
    mRecordCameraView.changeBeautyLevel(
        SharedPrefsUtil.getBoolean("pgceditor_SharedPreferences_file", "beauty_status",
            true) ? 5 : 0);
    mFilterRecyclerView.setLayoutManager(
        new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    RecordFilterAdapter adapter = new RecordFilterAdapter(mViewModel, this);
    // Resets the global filter factory to the original filter so that each session starts
    // unfiltered.
    MagicFilterFactory.getInstance().setFilterType(TidalPatFilterType.original);
    mFilterRecyclerView.setAdapter(adapter);
    mSpeedLevelControllerView.setOnSpeedLevelChangeListener(mSpeedLevelChangeListener);
    // Restates the 15 s defaults and highlights the 15 s option, so the selector, the field and
    // the progress view agree at start.
    mRecordTimeType = RecordTimeType.RECORD_TIME_15;
    VIDEO_MAX_TIME = 15000;
    mVideoRecordProgressView.setMaxDuration(VIDEO_MAX_TIME);
    mHintView15.setBackgroundResource(R.drawable.bg_record_time_red_cricle);
    FragmentHelper.setColorRes(this, R.color.theme_pink, mRecordTimeText15);
    mVideoRecordProgressView.setOverTimeClickListener(
        new BreakProgressView.OverTimeClickListener() {

          // When the limit is reached, recording stops, the button is locked and the finish
          // button's click is replayed, which is then subject to the same 500 ms debounce as a
          // tap.
          @Override public void overTime() {
            onStopRecording();
            mCustomRecordImageView.setCanTouch(false);
            mVideoRecordFinishIv.performClick();
          }

          @Override public void noEnoughTime() {
            mVideoRecordFinishIv.setImageResource(R.drawable.record_finish_enable);
          }

          // Clicking the record view forwards the countdown event to CircleRecordView's own click
          // handling.
          @Override public void isArriveCountDown() {
            mCustomRecordImageView.performClick();
          }
        });
    mCustomRecordImageView.setOnRecordChangeListener(mOnRecordChangeListener);
    mCustomRecordImageView.setCanTouch(true);
    getViewModelVaule();
  }

  /**
   * Subscribes to the three view-model values with this activity as lifecycle owner, so the
   * callbacks run only while the activity is active.
   */
  private void getViewModelVaule() {
    mViewModel.getBeautyStatus().observe(this, new Observer<Boolean>() {
      @Override public void onChanged(@Nullable Boolean beautyOn) {
        mBeautyTitle.setText(
            getResources().getString(beautyOn ? R.string.editor_beauty_on : R.string.editor_beauty_off));
        // Beauty on maps to level 5 and off to level 0, the same mapping initView uses.
        mRecordCameraView.changeBeautyLevel(beautyOn ? 5 : 0);
        // The new state is saved so the beauty_status preference follows the toggle.
        SharedPrefsUtil.putBoolean("pgceditor_SharedPreferences_file",
            "beauty_status", beautyOn);
        ToastUtil.showToast(EditorApplication.getInstance(),
            beautyOn ? R.string.tidal_pat_beauty_open : R.string.tidal_pat_beauty_close);
      }
    });
    mViewModel.getFilterType().observe(this, new Observer<TidalPatFilterType>() {
      @Override public void onChanged(@Nullable TidalPatFilterType filterType) {
        // The filter type goes to the shared MagicFilterFactory singleton, while the position
        // below drives the camera view's own filter change.
        MagicFilterFactory.getInstance().setFilterType(filterType);
      }
    });
    mViewModel.getFilterTypePosition().observe(this, new Observer<Integer>() {
      @Override public void onChanged(@Nullable Integer position) {
        mRecordCameraView.changeFilter(position);
      }
    });
  }

  @Override public void initViewModel() {

  }

  @Override public void start() {

  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Back is handled in priority order: ignored during a countdown, then it closes an open filter
   * panel, then it stops recording and asks for confirmation if anything was recorded, and
   * otherwise it just finishes.
   */
  @Override public void onBackPressedSupport() {
    if (isCountDowing) return;
    if (mFilterLayout.getVisibility() == View.VISIBLE) {
      changeAllBtnStatus(FILTER_SHOW_STATUS, true);
    } else if (isRecording || Check.hasData(mMediaObject.getMedaParts())) {
      changeAllBtnStatus(RECORD_STATUS, true);
      // Recording is stopped before the dialog appears, so the current part is closed whether the
      // user confirms or cancels.
      onStopRecording();
      ConfirmDialog backDialog = new ConfirmDialog(this, getString(R.string.edit_pop_title),
          getString(R.string.record_editor_back_message),
          getString(R.string.record_editor_back_exit), getString(R.string.edit_pop_negative),
          new ConfirmDialog.Callback() {
            @Override public void submit(ConfirmDialog dialog) {
              dialog.dismiss();
              finish();
            }

            @Override public void cancel(ConfirmDialog dialog) {
              dialog.dismiss();
            }
          });
      backDialog.highlight = true;
      backDialog.show();
      // The button color is set after show(), once the dialog's submit button is available.
      int textColor = getResources().getColor(R.color.black);
      backDialog.submitButton.setTextColor(textColor);
    } else {
      finish();
    }
  }

  /**
   * Releases the camera view, then removes every pending message, which ends any countdown or
   * merge polling, before FileUtils.delAllVideoFile runs.
   */
  @Override public void onDestroy() {
    super.onDestroy();
    if (mRecordCameraView != null) {
      mRecordCameraView.onDestroy();
      mRecordCameraView.closeAutoFocus();
    }
    mFunctionHandler.removeCallbacksAndMessages(null);
    FileUtils.delAllVideoFile();
  }

  /**
   * Rebinds the part list to the progress view, so its segments match mMediaObject after returning
   * from another screen, then rescans DCIM.
   */
  @Override public void onResume() {
    super.onResume();
    mVideoRecordProgressView.setData(mMediaObject);
    updateMedia();
  }

  @Override public void onStart() {
    super.onStart();
    isWindowGone = false;
  }

  @Override public void onStop() {
    super.onStop();
    isWindowGone = true;
  }

  @Override
  public void onFilterChange(MagicFilterType type) {
  }

  /**
   * Every event goes to the camera view first. With camera id 1 the method returns false and does
   * no focusing; otherwise a lift starts autofocus and the event is consumed.
   */
  @Override public boolean onTouch(View v, MotionEvent event) {
    mRecordCameraView.onTouch(event);
    if (mRecordCameraView.getCameraId() == 1) return false;
    switch (event.getAction()) {
      case MotionEvent.ACTION_UP:
        float x = event.getRawX();
        float y = event.getRawY();
        float tapX;
        float tapY;
        DeviceUtil.initScreenArgs();
        // Maps the screen tap into a frame turned by 90 degrees and scaled to the screen. For
        // example, on a 1080×1920 screen a tap at (270, 960) gives tapX = 960·1080/1920 = 540 and
        // tapY = (1080−270)·1920/1080 = 1440.
        tapX = (y * DeviceUtil.sScreenWidth) / DeviceUtil.sScreenHeight;
        DeviceUtil.initScreenArgs();
        tapY = ((DeviceUtil.sScreenWidth - x) * DeviceUtil.sScreenHeight) / DeviceUtil.sScreenWidth;
        Point point = new Point((int) tapX, (int) tapY);
        mRecordCameraView.onFocus(point, new Camera.AutoFocusCallback() {
          @Override public void onAutoFocus(boolean success, Camera camera) {
            if (success) {
              mRecorderFocusIv.onFocusSuccess();
            } else {
              mRecorderFocusIv.onFocusFailed();
            }
            // Cancels autofocus once the result is in, so the next tap can start a new focus.
            camera.cancelAutoFocus();
          }
        });
        // The focus ring is drawn at the raw screen position, not at the mapped point.
        mRecorderFocusIv.startFocus(new Point((int) x, (int) y));
        break;
    }
    return true;
  }

  /**
   * One handler serves every button. Clicks less than 500 ms after the last accepted one are
   * dropped; for example, taps at 0 ms and 300 ms count once. mLastTime only moves forward on
   * accepted clicks.
   */
  @OnClick({
      R.id.record_video_count_down_img, R.id.record_video_count_down_title,
      R.id.record_video_filter_img, R.id.record_video_filter_title, R.id.record_video_count_down_img_3,
      R.id.record_video_count_down_img_6, R.id.record_video_count_down_img_9,
      R.id.item_record_time_selector_layout_15, R.id.item_record_time_selector_layout_30,
      R.id.item_record_time_selector_layout_300, R.id.item_record_time_selector_layout_480,
      R.id.item_record_time_selector_layout_120, R.id.matching_back, R.id.switch_camera,
      R.id.index_album, R.id.index_album_layout, R.id.record_delete_view, R.id.video_record_finish_iv,
      R.id.record_filter_layout, R.id.record_video_beauty_img, R.id.record_video_beauty_title,
      R.id.record_video_flash_img
  }) public void onViewClicked(View view) {
    if (System.currentTimeMillis() - mLastTime < 500) {
      return;
    }
    mLastTime = System.currentTimeMillis();
    switch (view.getId()) {
      case R.id.item_record_time_selector_layout_15:
        // Choosing the duration already in use does nothing; otherwise refreshRecordTimeStatus
        // decides whether the switch is allowed.
        if (mRecordTimeType == RecordTimeType.RECORD_TIME_15) return;
        refreshRecordTimeStatus(RecordTimeType.RECORD_TIME_15);
        break;
      case R.id.item_record_time_selector_layout_30:
        if (mRecordTimeType == RecordTimeType.RECORD_TIME_30) return;
        refreshRecordTimeStatus(RecordTimeType.RECORD_TIME_30);
        break;
      case R.id.item_record_time_selector_layout_120:
        if (mRecordTimeType == RecordTimeType.RECORD_TIME_120) return;
        refreshRecordTimeStatus(RecordTimeType.RECORD_TIME_120);
        break;
      case R.id.item_record_time_selector_layout_300:
        if (mRecordTimeType == RecordTimeType.RECORD_TIME_300) return;
        refreshRecordTimeStatus(RecordTimeType.RECORD_TIME_300);
        break;
      case R.id.item_record_time_selector_layout_480:
        if (mRecordTimeType == RecordTimeType.RECORD_TIME_480) return;
        refreshRecordTimeStatus(RecordTimeType.RECORD_TIME_480);
        break;
      case R.id.record_video_filter_img:
      case R.id.record_video_filter_title:
        showFilterRecycler();
        break;
      case R.id.record_filter_layout:
        hideFilterRecycler();
        break;
      case R.id.record_video_beauty_title:
      case R.id.record_video_beauty_img:
        mViewModel.changeBeautyType();
        break;
      case R.id.record_video_flash_img:
        // Flash is ignored on the front camera, where switchCameraFinish also hides the button.
        if (CameraController.getCameraInfo().isFront) return;
        // The icon is chosen from the flash mode before changeFlashMode switches it.
        changeFlashModeFinish();
        mRecordCameraView.changeFlashMode();
        break;
      case R.id.record_video_count_down_img:
      case R.id.record_video_count_down_title:
        // Countdown choices are refused once the recorded duration has reached the current
        // maximum.
        if (mMediaObject.getDuration() >= VIDEO_MAX_TIME) return;
        // Opens the picker when the 3 s choice is hidden and closes it otherwise; an opened picker
        // also hides itself after 3 s through VIDEO_COUNT_DOWN_HANDLER_HIDE.
        if (mCountDownThree.getVisibility() == View.GONE) {
          mCountDownLayout.setBackgroundResource(R.drawable.record_video_count_down_layout_bg);
          showCountDownLayout();
        } else {
          mCountDownLayout.setBackground(null);
          hideCountDownLayout(VIDEO_COUNT_DOWN_TIME_0);
        }
        break;
      case R.id.record_video_count_down_img_3:
        if (mMediaObject.getDuration() >= VIDEO_MAX_TIME) return;
        hideCountDownLayout(VIDEO_COUNT_DOWN_TIME_3);
        break;
      case R.id.record_video_count_down_img_6:
        if (mMediaObject.getDuration() >= VIDEO_MAX_TIME) return;
        hideCountDownLayout(VIDEO_COUNT_DOWN_TIME_6);
        break;
      case R.id.record_video_count_down_img_9:
        if (mMediaObject.getDuration() >= VIDEO_MAX_TIME) return;
        hideCountDownLayout(VIDEO_COUNT_DOWN_TIME_9);
        break;

      case R.id.matching_back:
        onBackPressedSupport();
        break;
      case R.id.switch_camera:
        mRecordCameraView.switchCamera();
        switchCameraFinish();
        break;
      case R.id.index_album_layout:
      case R.id.index_album:
        Intent intent = new Intent(this, VideoPickActivity.class);
        // The picker gets a maximum of 9 items and pick type 1, plus the plan detail.
        intent.putExtra("MaxNumber", 9);
        intent.putExtra("local_pick_type", 1);
        intent.putExtra("task_detail_info_edit_video", mTaskBean);
        startActivity(intent);
        break;
      case R.id.record_delete_view:
        deleteBreakVideo();
        break;
      case R.id.video_record_finish_iv:
        // Both paths are cleared first, so the release poll waits for this merge's result and not
        // an earlier one.
        videoFileName = "";
        mOutVideoPath = "";
        if (!isRecording) onStopRecording();
        mTvHint.setText(getResources().getString(R.string.record_progress_rendering));
        mPopVideoLoadingFl.setVisibility(View.VISIBLE);
        if (mMediaObject != null) videoFileName = mMediaObject.mergeVideo();
        // With no merged path the method returns before changePTS, so no poll is scheduled.
        if (TextUtils.isEmpty(videoFileName)) return;
        changePTS();
        break;
      default:
        break;
    }
  }

  /**
   * Shows or hides whole groups of controls by mode. In RECORD_COUNT_DOWN, show=true hides the
   * controls and shows the countdown text. In RECORD_STATUS and FILTER_SHOW_STATUS, show=true
   * restores the normal controls.
   */
  public void changeAllBtnStatus(int status, boolean show) {
    switch (status) {
      case RECORD_COUNT_DOWN:
        mFunctionLayout.setVisibility(show ? View.GONE : View.VISIBLE);
        mRecordTimeSelectorLayout.setVisibility(show ? View.GONE : View.VISIBLE);
        mCustomRecordImageView.setVisibility(show ? View.GONE : View.VISIBLE);
        mSpeedLevelControllerView.setVisibility(show ? View.GONE : View.VISIBLE);
        mFilterLayout.setVisibility(show ? View.GONE : View.VISIBLE);
        mCountDownTxt.setVisibility(show ? View.VISIBLE : View.GONE);
        // During a countdown the album, delete and finish buttons are hidden, whichever way show
        // is set.
        mIndexAlbumLayout.setVisibility(View.GONE);
        mIndexDelete.setVisibility(View.GONE);
        mVideoRecordFinishIv.setVisibility(View.GONE);
        break;
      case RECORD_STATUS:
        mFunctionLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        mRecordTimeSelectorLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        mVideoRecordFinishIv.setVisibility(show ? View.VISIBLE : View.GONE);
        // In this mode the album entry and the filter panel end up GONE for both values of show.
        mIndexAlbumLayout.setVisibility(View.GONE);
        mIndexDelete.setVisibility(show ? View.VISIBLE : View.GONE);
        mSpeedLevelControllerView.setVisibility(show ? View.VISIBLE : View.GONE);
        mFilterLayout.setVisibility(show ? View.GONE : View.GONE);
        mCountDownTxt.setVisibility(show ? View.GONE : View.VISIBLE);
        break;
      case FILTER_SHOW_STATUS:
        mFunctionLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        mRecordTimeSelectorLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        mCustomRecordImageView.setVisibility(show ? View.VISIBLE : View.GONE);
        mSpeedLevelControllerView.setVisibility(show ? View.VISIBLE : View.GONE);
        mFilterLayout.setVisibility(show ? View.GONE : View.VISIBLE);
        break;
    }
  }

  /**
   * Shows all three choices and schedules their automatic hiding 3000 ms later.
   */
  public void showCountDownLayout() {
    mCountDownThree.setVisibility(View.VISIBLE);
    mCountDownSix.setVisibility(View.VISIBLE);
    mCountDownNine.setVisibility(View.VISIBLE);
    mFunctionHandler.sendEmptyMessageDelayed(VIDEO_COUNT_DOWN_HANDLER_HIDE, 3000);
  }

  /**
   * Hides the picker; any nonzero time then starts a countdown of that many seconds.
   */
  public void hideCountDownLayout(int time) {
    mCountDownThree.setVisibility(View.GONE);
    mCountDownSix.setVisibility(View.GONE);
    mCountDownNine.setVisibility(View.GONE);
    mCountDownLayout.setBackgroundResource(R.drawable.bg_tidal_pat_filter_unselected);
    if (time != 0) startCountDown(time);
  }

  /**
   * Stops the camera and the progress view before closing the part, whose length is taken from the
   * progress view's new-part duration.
   */
  private void onStopRecording() {
    isRecording = false;
    mCustomRecordImageView.setRecording(false);
    mRecordCameraView.stopRecord();
    mVideoRecordProgressView.stop();
    mMediaObject.stopRecord(this, mMediaObject, mVideoRecordProgressView.getNewPartDuration());
  }

  /**
   * The file name is the current time in milliseconds. The same path is registered as a new part
   * and given to the camera before recording starts, so the part and the file match.
   */
  private void onStartRecording() {
    isRecording = true;
    String roundoDnterPathName =
        FileUtils.getStorageMp4(String.valueOf(System.currentTimeMillis()));
    mMediaObject.buildMediaPart(roundoDnterPathName);
    mRecordCameraView.setSavePath(roundoDnterPathName);
    mRecordCameraView.startRecord();
    mVideoRecordProgressView.start();
  }

  // Rescans the DCIM folder
  public static void updateMedia() {
    int currentapiVersion = android.os.Build.VERSION.SDK_INT;
    File file = new File(Environment.getExternalStorageDirectory() + File.separator + "DCIM");
    SingleMediaScanner mediaScanner =
        new SingleMediaScanner(mContext, file, new SingleMediaScanner.ScanListener() {
          @Override public void onScanFinish() {
          }
        });
  }

  /**
   * 闪光灯模式改变时
   */
  public void changeFlashModeFinish() {
    if ("on".equals(CameraController.getCameraInfo().flashMode) || "torch".equals(CameraController.getCameraInfo().flashMode)) {
      mVideoFlash.setImageResource(R.drawable.record_flash_off);
    } else if ("off".equals(CameraController.getCameraInfo().flashMode)) {
      mVideoFlash.setImageResource(R.drawable.record_flash_open);
    }
  }

  /**
   * 切换摄像头完成后触发本方法
   */
  private void switchCameraFinish() {
    mVideoFlash.setVisibility(CameraController.getCameraInfo().isFront ? View.GONE : View.VISIBLE);
    mVideoFlash.setImageResource(R.drawable.record_flash_off);
  }

  /**
   * A new limit is accepted only if the progress already recorded is below it. For example, with
   * 20000 ms recorded, 15 s is refused and 30 s is applied. Each accepted branch sets the maximum,
   * highlights the chosen option, resets the other four, and re-enables the record button.
   */
  private void refreshRecordTimeStatus(RecordTimeType type) {
    int duration = mVideoRecordProgressView.getProgress();
    switch (type) {
      case RECORD_TIME_15:
        if (duration < 15000) {
          mRecordTimeType = RecordTimeType.RECORD_TIME_15;
          VIDEO_MAX_TIME = 15000;
          mVideoRecordProgressView.setMaxDuration(VIDEO_MAX_TIME);
          mHintView15.setBackgroundResource(R.drawable.bg_record_time_red_cricle);
          FragmentHelper.setColorRes(this, R.color.theme_pink, mRecordTimeText15);
          FragmentHelper.setColorRes(this, R.color.transparency, mHintView30);
          FragmentHelper.setColorRes(this, R.color.white, mRecordTimeText30);
          FragmentHelper.setColorRes(this, R.color.transparency, mHintView120);
          FragmentHelper.setColorRes(this, R.color.white, mRecordTimeText120);
          FragmentHelper.setColorRes(this, R.color.transparency, mHintView300);
          FragmentHelper.setColorRes(this, R.color.white, mRecordTimeText300);
          FragmentHelper.setColorRes(this, R.color.transparency, mHintView480);
          FragmentHelper.setColorRes(this, R.color.white, mRecordTimeText480);
          mVideoRecordProgressView.setNewRecordTimeType();
          mCustomRecordImageView.setCanTouch(true);
        }
        break;
      case RECORD_TIME_30:
        if (duration < 30000) {
          mRecordTimeType = RecordTimeType.RECORD_TIME_30;
          VIDEO_MAX_TIME = 30000;
          mVideoRecordProgressView.setMaxDuration(VIDEO_MAX_TIME);
          mHintView30.setBackgroundResource(R.drawable.bg_record_time_red_cricle);
          FragmentHelper.setColorRes(this, R.color.theme_pink, mRecordTimeText30);
          FragmentHelper.setColorRes(this, R.color.transparency, mHintView15);
          FragmentHelper.setColorRes(this, R.color.white, mRecordTimeText15);
          FragmentHelper.setColorRes(this, R.color.transparency, mHintView120);
          FragmentHelper.setColorRes(this, R.color.white, mRecordTimeText120);
          FragmentHelper.setColorRes(this, R.color.transparency, mHintView300);
          FragmentHelper.setColorRes(this, R.color.white, mRecordTimeText300);
          FragmentHelper.setColorRes(this, R.color.transparency, mHintView480);
          FragmentHelper.setColorRes(this, R.color.white, mRecordTimeText480);
          mVideoRecordProgressView.setNewRecordTimeType();
          mCustomRecordImageView.setCanTouch(true);
        }
        break;

      case RECORD_TIME_120:
        if (duration < 120000) {
          mRecordTimeType = RecordTimeType.RECORD_TIME_120;
          VIDEO_MAX_TIME = 120000;
          mVideoRecordProgressView.setMaxDuration(VIDEO_MAX_TIME);
          mHintView120.setBackgroundResource(R.drawable.bg_record_time_red_cricle);
          FragmentHelper.setColorRes(this, R.color.theme_pink, mRecordTimeText120);
          FragmentHelper.setColorRes(this, R.color.transparency, mHintView15);
          FragmentHelper.setColorRes(this, R.color.white, mRecordTimeText15);
          FragmentHelper.setColorRes(this, R.color.transparency, mHintView30);
          FragmentHelper.setColorRes(this, R.color.white, mRecordTimeText30);
          FragmentHelper.setColorRes(this, R.color.transparency, mHintView300);
          FragmentHelper.setColorRes(this, R.color.white, mRecordTimeText300);
          FragmentHelper.setColorRes(this, R.color.transparency, mHintView480);
          FragmentHelper.setColorRes(this, R.color.white, mRecordTimeText480);
          mVideoRecordProgressView.setNewRecordTimeType();
          mCustomRecordImageView.setCanTouch(true);
        }
        break;
      case RECORD_TIME_300:
        if (duration < 300000) {
          mRecordTimeType = RecordTimeType.RECORD_TIME_300;
          VIDEO_MAX_TIME = 300000;
          mVideoRecordProgressView.setMaxDuration(VIDEO_MAX_TIME);
          mHintView300.setBackgroundResource(R.drawable.bg_record_time_red_cricle);
          FragmentHelper.setColorRes(this, R.color.theme_pink, mRecordTimeText300);
          FragmentHelper.setColorRes(this, R.color.transparency, mHintView15);
          FragmentHelper.setColorRes(this, R.color.white, mRecordTimeText15);
          FragmentHelper.setColorRes(this, R.color.transparency, mHintView30);
          FragmentHelper.setColorRes(this, R.color.white, mRecordTimeText30);
          FragmentHelper.setColorRes(this, R.color.transparency, mHintView120);
          FragmentHelper.setColorRes(this, R.color.white, mRecordTimeText120);
          FragmentHelper.setColorRes(this, R.color.transparency, mHintView480);
          FragmentHelper.setColorRes(this, R.color.white, mRecordTimeText480);
          mVideoRecordProgressView.setNewRecordTimeType();
          mCustomRecordImageView.setCanTouch(true);
        }
        break;
      case RECORD_TIME_480:
        if (duration < 480000) {
          mRecordTimeType = RecordTimeType.RECORD_TIME_480;
          VIDEO_MAX_TIME = 480000;
          mVideoRecordProgressView.setMaxDuration(VIDEO_MAX_TIME);
          mHintView480.setBackgroundResource(R.drawable.bg_record_time_red_cricle);
          FragmentHelper.setColorRes(this, R.color.theme_pink, mRecordTimeText480);
          FragmentHelper.setColorRes(this, R.color.transparency, mHintView15);
          FragmentHelper.setColorRes(this, R.color.white, mRecordTimeText15);
          FragmentHelper.setColorRes(this, R.color.transparency, mHintView30);
          FragmentHelper.setColorRes(this, R.color.white, mRecordTimeText30);
          FragmentHelper.setColorRes(this, R.color.transparency, mHintView120);
          FragmentHelper.setColorRes(this, R.color.white, mRecordTimeText120);
          FragmentHelper.setColorRes(this, R.color.transparency, mHintView300);
          FragmentHelper.setColorRes(this, R.color.white, mRecordTimeText300);
          mVideoRecordProgressView.setNewRecordTimeType();
          mCustomRecordImageView.setCanTouch(true);
        }
        break;
    }
  }

  /**
   * 倒计时启动
   */
  public void startCountDown(int time) {
    isCountDowing = true;
    mCountDownTxt.setText(time + "");
    changeAllBtnStatus(RECORD_COUNT_DOWN, true);
    if (mFunctionHandler.hasMessages(VIDEO_COUNT_DOWN_HANDLER_WHAT)) return;
    Message message = mFunctionHandler.obtainMessage();
    message.what = VIDEO_COUNT_DOWN_HANDLER_WHAT;
    message.arg1 = time;//默认秒
    mFunctionHandler.sendMessage(message);
  }

  /**
   * After confirmation, removes the current part. When no parts remain, the delete and finish
   * buttons go away (finish stays INVISIBLE, keeping its space) and the album entry returns. The
   * record button is re-enabled and the progress view redrawn.
   */
  private void deleteBreakVideo() {
    ConfirmDialog confirmDialog = new ConfirmDialog(this, getString(R.string.edit_pop_title),
        getString(R.string.record_delete_breakvideo_message),
        getString(R.string.record_delete_breakvideo_delete), getString(R.string.edit_pop_negative),
        new ConfirmDialog.Callback() {
          @Override public void submit(ConfirmDialog dialog) {
            MediaObject.MediaPart part = mMediaObject.getCurrentPart();
            // The flag is set and then cleared around removePart, so the removal branch always
            // runs.
            part.remove = true;
            if (part.remove) {
              part.remove = false;
              mMediaObject.removePart(part, true);
              if (mMediaObject.getMedaParts().size() == 0) {
                mIndexDelete.setVisibility(View.GONE);
                mVideoRecordFinishIv.setVisibility(View.INVISIBLE);
                mIndexAlbumLayout.setVisibility(View.VISIBLE);
              }
              mCustomRecordImageView.setCanTouch(true);
            }
            if (mVideoRecordProgressView != null) {
              mVideoRecordProgressView.invalidate();
            }
            dialog.dismiss();
          }

          @Override public void cancel(ConfirmDialog dialog) {
            dialog.dismiss();
          }
        });
    confirmDialog.highlight = true;
    confirmDialog.show();
    int textColor = getResources().getColor(R.color.red);
    confirmDialog.submitButton.setTextColor(textColor);
  }

  /**
   * Keeps the activity only through a weak reference and skips every message once that reference
   * is cleared. The cases handle the countdown, the merge and speed-change progress, and the
   * polling for the merged file.
   */
  @SuppressLint("HandlerLeak")
  private class FunctionHandler extends Handler {
    public WeakReference<RecordVideoActivity> mVideoRecordActivity;

    public FunctionHandler(RecordVideoActivity mVideoRecordActivity) {
      this.mVideoRecordActivity = new WeakReference<>(mVideoRecordActivity);
    }

    @Override public void handleMessage(Message msg) {
      RecordVideoActivity videoRecordActivity = mVideoRecordActivity.get();
      if (videoRecordActivity != null) {
        switch (msg.what) {
          case VIDEO_COUNT_DOWN_HANDLER_HIDE://隐藏倒计时
            mCountDownLayout.setBackgroundResource(R.drawable.bg_tidal_pat_filter_unselected);
            mCountDownThree.setVisibility(View.GONE);
            mCountDownSix.setVisibility(View.GONE);
            mCountDownNine.setVisibility(View.GONE);
            break;
          // arg1 holds the seconds left. Each step shows it and reposts arg1−1 after 1000 ms. For
          // example, a countdown from 3 shows 3, 2 and 1, and at the fourth message arg1 is 0 and
          // the countdown ends.
          case VIDEO_COUNT_DOWN_HANDLER_WHAT:
            if (msg.arg1 <= 0) {
              isCountDowing = false;
              // If the screen was stopped, the controls come back and recording does not start by
              // itself.
              if (isWindowGone) {
                changeAllBtnStatus(RECORD_COUNT_DOWN, false);
                return;
              }
              mCountDownTxt.setVisibility(View.GONE);
              mCustomRecordImageView.setVisibility(View.VISIBLE);
              // Shows the record button again and starts its automatic animation; the countdown
              // layout change from startCountDown is not undone here.
              mCustomRecordImageView.autoAnimatorStart();
              return;
            }
            mCountDownTxt.setText(msg.arg1 + "");
            Message message = mFunctionHandler.obtainMessage();
            message.what = VIDEO_COUNT_DOWN_HANDLER_WHAT;
            message.arg1 = msg.arg1 - 1;
            mFunctionHandler.sendMessageDelayed(message, 1000);
            break;
          case VIDEO_HANDLE_PROGRESS_SUCCESS:
            // Opens the editor on the speed-changed file, then resets the overlay for the next
            // use.
            VideoEditorActivity.launch(RecordVideoActivity.this, mOutVideoPath, mTaskBean, 0, -1);
            mPopVideoLoadingFl.setVisibility(View.GONE);
            mPopVideoPercentTv.setText("0%");
            break;
          case VIDEO_HANDLE_PROGRESS_LOADING:
            int percent = msg.arg1;
            // Above 99 the label is pinned to 100%; 0 or less leaves the label unchanged.
            if (percent > 99) {
              mPopVideoPercentTv.setText("100%");
              return;
            }
            if (percent > 0) {
              mPopVideoPercentTv.setText(msg.arg1 + "%");
            }
            break;
          case VIDEO_HANDLE_PROGRESS_FAILURE:
            mPopVideoLoadingFl.setVisibility(View.GONE);
            ToastUtil.show(EditorApplication.getInstance(), "video handle faiuler");
            mPopVideoPercentTv.setText("0%");
            break;
          case VIDEO_MERGE_SUCCESS:
            mTvHint.setText(getResources().getString(R.string.record_progress_exporting));
            // Switches the label to exporting and calls changePTS, which schedules another poll 3
            // s later.
            videoRecordActivity.changePTS();
            break;
          case VIDEO_MERGE_FAILUER:
            mPopVideoLoadingFl.setVisibility(View.GONE);
            mPopVideoPercentTv.setText("0%");
            ToastUtil.show(RecordVideoActivity.this, "video handle faiuler");
            break;
          case VIDEO_MERGE_PROGRESS:
            // obj holds a fraction boxed as a Float. For example, 0.456 becomes (int) 45.6 = 45,
            // so the label shows 45%.
            int progress = (int) ((float) msg.obj * 100);
            if (progress > 99) {
              mPopVideoPercentTv.setText("100%");
              return;
            }
            if (progress > 0) {
              mPopVideoPercentTv.setText(progress + "%");
            }
            break;
          case VIDEO_HANDLER_RELEASE:
            // Polls until the merged file is readable, or the merge has failed
            if (mMediaObject.mergeFailed) {
              mFunctionHandler.sendEmptyMessage(VIDEO_MERGE_FAILUER);
            } else if (TextUtils.isEmpty(videoFileName)) {
              mFunctionHandler.sendEmptyMessageDelayed(VIDEO_HANDLER_RELEASE, 1000);
            } else {
              // A non-empty video height is taken as the sign that the merged file is readable;
              // without it the poll retries after one second.
              MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
              metadataRetriever.setDataSource(RecordVideoActivity.this, Uri.parse(videoFileName));
              if (!TextUtils.isEmpty(
                  metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT))) {
                // At normal speed the merged file goes straight to the editor with no re-timing.
                if (mVideoTimeType == VideoTimeType.SPEED_N1) {
                  VideoEditorActivity.launch(RecordVideoActivity.this, videoFileName, mTaskBean, 0, -1);
                  mPopVideoLoadingFl.setVisibility(View.GONE);
                  mPopVideoPercentTv.setText("0%");
                } else {
                  // The temp folder is created on demand, before the output path inside it is
                  // used.
                  File folder = new File(StaticFinalValues.VIDEOTEMP);
                  if (!folder.exists()) {
                    folder.mkdirs();
                  }
                  // The output name is a millisecond timestamp inside VIDEOTEMP, so each export
                  // gets its own file.
                  mOutVideoPath = StaticFinalValues.VIDEOTEMP + System.currentTimeMillis() + ".mp4";
                  // The callbacks only post messages, so all view changes happen in this handler.
                  EpEditor.changePTS(videoFileName, mOutVideoPath, pts, EpEditor.PTS.ALL,
                      new OnEditorListener() {
                        @Override public void onSuccess() {
                          mFunctionHandler.sendEmptyMessage(VIDEO_HANDLE_PROGRESS_SUCCESS);
                        }

                        @Override public void onFailure() {
                          mFunctionHandler.sendEmptyMessage(VIDEO_HANDLE_PROGRESS_FAILURE);
                        }

                        @Override public void onProgress(float v) {
                          // The progress fraction is scaled to a percentage; for example, 0.3
                          // becomes 30. Values of 0 or less are not posted.
                          if (v > 0) {
                            Message message = new Message();
                            message.what = VIDEO_HANDLE_PROGRESS_LOADING;
                            message.arg1 = (int) (v * 100);
                            mFunctionHandler.sendMessage(message);
                          }
                        }
                      });
                }
              } else {
                mFunctionHandler.sendEmptyMessageDelayed(VIDEO_HANDLER_RELEASE, 1000);
              }
            }
            break;
        }
      }
    }
  }

  /**
   * 显示滤镜列表
   */
  public void showFilterRecycler() {
    if (mIndexAlbumLayout.getVisibility() == View.VISIBLE) {
      albmShow = true;
      mIndexAlbumLayout.setVisibility(View.GONE);
    } else {
      albmShow = false;
    }
    if (mIndexDelete.getVisibility() == View.VISIBLE) {
      deleteShow = true;
      mIndexDelete.setVisibility(View.GONE);
    } else {
      deleteShow = false;
    }
    if (mVideoRecordFinishIv.getVisibility() == View.VISIBLE) {
      finishIvShow = true;
      mVideoRecordFinishIv.setVisibility(View.GONE);
    } else {
      finishIvShow = false;
    }
    changeAllBtnStatus(FILTER_SHOW_STATUS, false);
  }

  /**
   * 隐藏滤镜列表
   */
  public void hideFilterRecycler() {
    if (albmShow) {
      mIndexAlbumLayout.setVisibility(View.VISIBLE);
    }
    if (deleteShow) {
      mIndexDelete.setVisibility(View.VISIBLE);
    }
    if (finishIvShow) {
      mVideoRecordFinishIv.setVisibility(View.VISIBLE);
    }
    changeAllBtnStatus(FILTER_SHOW_STATUS, true);
  }
}
