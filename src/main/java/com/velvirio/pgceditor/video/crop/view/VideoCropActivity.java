/*
 * Lets the user trim a video, optionally re-edit one clip from a horizontal strip, and apply a
 * playback speed before handing the result on. Intent extras supply the clip list, the path, the
 * speed index and whether to open the editor or return a result. Trimmer and speed-change
 * callbacks only post messages to VideoClipHandler, so UI updates and each next step run on that
 * handler's thread. A trim success leads to changePTS, and its success either launches the editor
 * or returns the new path. Re-edited clips come back through the view model, which replaces the
 * list entry, merges the list and reloads the trimmer.
 */
package com.velvirio.pgceditor.video.crop.view;

import VideoHandle.EpEditor;
import VideoHandle.OnEditorListener;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.velvirio.core.util.Check;
import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.video.crop.callback.VideoCropListener;
import com.velvirio.pgceditor.video.record.VideoBaseActivity;
import com.velvirio.pgceditor.video.record.adapter.VideoCropBottomAdapter;
import com.velvirio.pgceditor.video.record.adapter.decoration.VideoThumbSpaceItemDecoration;
import com.velvirio.pgceditor.video.helper.value.StaticFinalValues;
import com.velvirio.pgceditor.video.bean.file.VideoFile;
import com.velvirio.pgceditor.video.record.constant.VideoTimeType;
import com.velvirio.pgceditor.video.record.view.VideoEditorActivity;
import com.velvirio.pgceditor.video.record.viewmodel.VideoCropViewModel;
import com.velvirio.pgceditor.video.utils.DensityUtils;
import com.velvirio.pgceditor.video.utils.FileUtils;

import app.base.helper.fragment.FragmentHelper;
import com.velvirio.pgceditor.base.widget.toast.ToastUtil;
import app.plan.model.PlanDetail;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * VideoCropActivity Activity
 * 视频裁剪 activity
 */
public class VideoCropActivity extends VideoBaseActivity implements VideoCropListener, VideoCropBottomAdapter.SelectVideoItemListener {

  /**
   * Message codes read by VideoClipHandler; the crop codes come from the trimmer callbacks, the
   * speed codes from the EpEditor listener in changePTS.
   */
  public static final int VIDEO_CROP_SUCCESS = 1001;
  public static final int VIDEO_CROP_FAILUER = 1002;
  public static final int VIDEO_CROP_PROGRESS = 1003;
  public static final int VIDEO_SPEED_SUCCESS = 1004;
  public static final int VIDEO_SPEED_FAILUER = 1005;
  public static final int VIDEO_SPEED_PROGRESS = 1006;


  @BindView(R.id.video_crop_recycler_video) public RecyclerView mVideoRecycleView;

  @BindView(R.id.trimmer_view) public VideoCropView trimmerView;
  @BindView(R.id.pop_video_loading_fl) public FrameLayout mPopVideoLoadingFl; // 裁剪加载中

  @BindView(R.id.tv_hint) public TextView mHintLoading; // 小视频加载
  @BindView(R.id.pop_video_percent_tv) public TextView mVideoPercent; // 加载百分比


  public String TAG = VideoCropActivity.class.getSimpleName();
  public LinearLayoutManager mLinearLayoutManagerVideo;
  public VideoCropBottomAdapter mVideoFileAdapter;
  public ArrayList<VideoFile> videoFiles;
  /**
   * Index of the clip last opened from the strip; the view model's refreshed file replaces the
   * list entry at this index.
   */
  public int oldClickPosition;
  public VideoCropViewModel mViewModel;
  public String mVideoFilePath;
  /**
   * Created during construction, so the handler is tied to the looper of the thread building the
   * activity; it holds the activity only weakly.
   */
  public VideoClipHandler mVideoClipHandler = new VideoClipHandler(this);
  /**
   * Set just before the speed change starts and read when VIDEO_SPEED_SUCCESS arrives.
   */
  public String mOutSpeedVideoPath; // 切速之后的视频存储路径
  public int isLocalVideo; // 为 0 时进入编辑页，否则把结果返回给调用方
  public PlanDetail mTaskBean; //拍摄视频的任务bean

  @Override
  public int useLayoutId() {
    return R.layout.activity_video_trimmer;
  }

  @Override public void initViewModel() {

  }

  @Override public void start() {

  }

  @Override
  public void initView() {
    mViewModel = FragmentHelper.getViewModel(this, VideoCropViewModel.class);
    videoFiles = getIntent().getParcelableArrayListExtra("VideoFileList");
    mVideoFilePath = getIntent().getStringExtra("VideoFilePath");
    isLocalVideo = getIntent().getIntExtra("mIsNotComeLocal", 0);
    mTaskBean = (PlanDetail) getIntent().getSerializableExtra("task_detail_info_edit_video");
    videoTimeTypeSpeed = getIntent().getIntExtra("speedTypes", 2); //默认是原速

    trimmerView.setOnTrimVideoListener(this);
    trimmerView.initVideoByURI(Uri.parse(mVideoFilePath));
    trimmerView.setVideoTimeType(videoTimeTypeSpeed);
    // The thumbnail strip is only built when clips were passed; otherwise it is hidden and
    // mVideoFileAdapter stays unset.
    if (Check.hasData(videoFiles)) {
      mVideoRecycleView.setVisibility(View.VISIBLE);
      mLinearLayoutManagerVideo = new LinearLayoutManager(
          this, LinearLayoutManager.HORIZONTAL, false);
      mVideoFileAdapter = new VideoCropBottomAdapter(this, true);
      mVideoRecycleView.setLayoutManager(mLinearLayoutManagerVideo);
      mVideoRecycleView.addItemDecoration(new VideoThumbSpaceItemDecoration(DensityUtils.dp2px(20.0F),  DensityUtils.dp2px(10.0F)));
      mVideoRecycleView.setAdapter(mVideoFileAdapter);
      mVideoFileAdapter.setVideos(videoFiles);
      mVideoFileAdapter.setSelectVideoItemListener(this);
    } else {
      mVideoRecycleView.setVisibility(View.GONE);
    }
    // Observers are registered last, after the adapter exists.
    getViewModelValue();
  }


  private void getViewModelValue() {
    // Fires after refrashVideoFile(this, path) in onActivityResult: the edited clip replaces the
    // one at oldClickPosition, the strip is refreshed and the whole list is merged again; the
    // merged path then arrives through getVideoPath below and reloads the trimmer.
    mViewModel.refrashVideoFile().observe(this, videoFile -> {
      videoFiles.remove(oldClickPosition);
      videoFiles.add(oldClickPosition, videoFile);
      mVideoFileAdapter.setVideos(videoFiles);
      mViewModel.mergeVideo(videoFiles);
    });

    mViewModel.getVideoPath().observe(this, videoPath -> trimmerView.initVideoByURI(Uri.parse(videoPath)));
  }


  @Override public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // On an OK result with data, the edited path is refreshed through the view model; in every
    // other case the trimmer is simply reloaded from the current mVideoFilePath.
    if (requestCode == 517) {  // 已经编辑视频
      if (resultCode == RESULT_OK) {
        if (data != null) {
          mVideoFilePath = data.getStringExtra("VideoFilePath");
          mViewModel.refrashVideoFile(this, mVideoFilePath);
        } else {
          trimmerView.initVideoByURI(Uri.parse(mVideoFilePath));
        }
      } else {
        trimmerView.initVideoByURI(Uri.parse(mVideoFilePath));
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    trimmerView.onDestroy();
    // Drops queued messages so no handler step runs after the activity is gone.
    mVideoClipHandler.removeCallbacksAndMessages(null);
  }


  @Override
  public void onFinishTrim(String in) {
    // The trim result is posted rather than handled inline, so changePTS and the UI work run on
    // the handler's thread.
    Message message = new Message();
    message.what = VIDEO_CROP_SUCCESS;
    message.obj = in;
    mVideoClipHandler.sendMessage(message);
  }

  @Override
  public void onCancel() {
    trimmerView.onDestroy();
    // The shared temp folder is only cleared on the editor-bound flow (isLocalVideo 0); when
    // returning to a caller, files in it are left alone.
    if (isLocalVideo == 0) {
      FileUtils.delAllFile(StaticFinalValues.VIDEOTEMP_MORE_VIDEO_PATH);
    }
    finish();
  }

  @Override
  public void onPause() {
    super.onPause();
    trimmerView.onVideoPause();
    // Flags the trimmer to restore its state when the activity comes back.
    trimmerView.setRestoreState(true);
  }

  @Override
  public void onResume() {
    super.onResume();
  }


  /**
   * Speed index from 0 to 4 that is sent back as speedTypes; changePTS rewrites it from the
   * trimmer's chosen type.
   */
  public int videoTimeTypeSpeed = 2; //默认是原速


  /**
   * Maps the trimmer's speed type to a factor and an index, e.g. SPEED_P2 gives factor 2.0 and
   * index 3; an unmatched type keeps factor 1.0 and the old index.
   */
  private void changePTS(String path) {
    float value = 1.0f; // 默认为1倍 原速
    VideoTimeType timeType = trimmerView.getvideoTimeType();
    switch (timeType) {
      case SPEED_M4:
        value = 0.25f;
        videoTimeTypeSpeed = 0;
        break;
      case SPEED_M2:
        value = 0.5f;
        videoTimeTypeSpeed = 1;
        break;
      case SPEED_N1:
        value = 1.0f;
        videoTimeTypeSpeed = 2;
        break;
      case SPEED_P2:
        value = 2.0f;
        videoTimeTypeSpeed = 3;
        break;
      case SPEED_P4:
        value = 4.0f;
        videoTimeTypeSpeed = 4;
        break;
      default:
        break;
    }

    // Normal speed skips re-encoding: the trimmed path is used as is, either opened in the editor
    // or returned with RESULT_OK.
    if (timeType == VideoTimeType.SPEED_N1) {
      mPopVideoLoadingFl.setVisibility(View.GONE);
      if (isLocalVideo == 0) {
        VideoEditorActivity.launch(this, path, mTaskBean, 0, -1);
      } else {
        Intent intent = new Intent();
        intent.putExtra("VideoFilePath", path);
        intent.putExtra("speedTypes", videoTimeTypeSpeed);
        setResult(RESULT_OK, intent);
        finish();
      }
      return;
    }

    File file = new File(StaticFinalValues.VIDEOTEMP_MORE_VIDEO_PATH);
    if (!file.exists()) {
      file.mkdirs();
    }
    // The millisecond timestamp in the name gives each run its own file, as long as runs are at
    // least a millisecond apart.
    mOutSpeedVideoPath = StaticFinalValues.VIDEOTEMP_MORE_VIDEO_PATH + System.currentTimeMillis() + ".mp4";
    // EpEditor receives the factor for all streams (PTS.ALL); its callbacks only post messages, so
    // results are applied on the handler's thread.
    EpEditor.changePTS(path, mOutSpeedVideoPath, value, EpEditor.PTS.ALL, new OnEditorListener() {
      @Override
      public void onSuccess() {
        mVideoClipHandler.sendEmptyMessage(VIDEO_SPEED_SUCCESS);
      }

      @Override
      public void onFailure() {
        mVideoClipHandler.sendEmptyMessage(VIDEO_SPEED_FAILUER);
      }

      // Only progress above zero is posted, so the percentage keeps its last text until work is
      // reported.
      @Override
      public void onProgress(float progress) {
        //这里获取处理进度
        if (progress > 0) {
          Message message = new Message();
          message.what = VIDEO_SPEED_PROGRESS;
          message.obj = progress;
          mVideoClipHandler.sendMessage(message);
        }
      }
    });
  }

  @Override
  public void onFailure() {
    mVideoClipHandler.sendEmptyMessage(VIDEO_CROP_FAILUER);
  }

  @Override
  public void onStartTrim(float progress) {
    Message message = new Message();
    message.what = VIDEO_CROP_PROGRESS;
    message.obj = progress;
    mVideoClipHandler.sendMessage(message);
  }

  /**
   * Runs every follow-up step of trimming and speed change on its own looper; it does nothing once
   * the weak reference is cleared.
   */
  private class VideoClipHandler extends Handler {

    public WeakReference<VideoCropActivity> mActivity;

    public VideoClipHandler(VideoCropActivity activity) {
      mActivity = new WeakReference<VideoCropActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
      VideoCropActivity activity = mActivity.get();
      if (activity == null) {
        return;
      }

      switch (msg.what) {
        case VIDEO_CROP_SUCCESS:
          changePTS((String) msg.obj);
          break;

        case VIDEO_CROP_PROGRESS:
          mHintLoading.setText(getResources().getString(R.string.record_progress_exporting));
          mPopVideoLoadingFl.setVisibility(View.VISIBLE);
          // Progress is a fraction scaled to a whole percent: 0.456 shows 45%, 0.995 gives 99 and
          // shows 99%, and anything reaching 100 shows 100% and returns early; a value that
          // truncates to 0 leaves the text unchanged.
          if ((int) ((Float) msg.obj * 100) > 99) {
            mVideoPercent.setText("100%");
            return;
          }

          if ((int) ((Float) msg.obj * 100) > 0) {
            mVideoPercent.setText((int) ((Float) msg.obj * 100) + "%");
          }
          break;

        // The result goes to the editor or back to the caller exactly as in the normal-speed
        // branch of changePTS, but with the re-timed file.
        case VIDEO_SPEED_SUCCESS: {
          if (isLocalVideo == 0) {
            VideoEditorActivity.launch(VideoCropActivity.this, mOutSpeedVideoPath, mTaskBean, 0, -1);
          } else {
            Intent intent = new Intent();
            intent.putExtra("VideoFilePath", mOutSpeedVideoPath);
            intent.putExtra("speedTypes", videoTimeTypeSpeed);
            setResult(RESULT_OK, intent);
            finish();
          }
          mPopVideoLoadingFl.setVisibility(View.GONE);
          break;
        }

        // Both failures just hide the loading overlay and show a retry toast; the user stays on
        // the trimmer.
        case VIDEO_CROP_FAILUER:
        case VIDEO_SPEED_FAILUER: {
          mPopVideoLoadingFl.setVisibility(View.GONE);
          ToastUtil.show(VideoCropActivity.this, "视频截取失败,请重试!");
          break;
        }

        case VIDEO_SPEED_PROGRESS: {
          float p = (float) msg.obj;
          // Same percent rule as VIDEO_CROP_PROGRESS, but the overlay and hint text are not
          // touched here.
          if ((int) ((Float) msg.obj * 100) > 99) {
            mVideoPercent.setText("100%");
            return;
          }

          if ((int) ((Float) msg.obj * 100) > 0) {
            mVideoPercent.setText((int) ((Float) msg.obj * 100) + "%");
          }
          break;
        }

        default:
          break;
      }
    }
  }

  @Override
  public void onItemClick(int position) {
    // The trimmer is released before the editor opens the chosen clip in mode 1; the position is
    // kept so the edited clip can replace it later.
    trimmerView.onDestroy();
    oldClickPosition = position;
    VideoEditorActivity.launch(this, videoFiles.get(position).getPath(), mTaskBean, 1, -1);
  }

  @Override public void onRemoveClick(int position) {
  }
}
