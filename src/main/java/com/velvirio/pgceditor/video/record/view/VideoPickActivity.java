/*
 * Lets the user pick local videos (pick type 1) or audio files (type 2) from lists that
 * VideoPickViewModel loads, and keeps a running count against a maximum. For audio, confirming
 * returns the picked files as the activity result. For video, confirming with one clip opens
 * VideoCropActivity on that clip directly. With several clips, each one is re-encoded in turn
 * through EpEditor into a 720x1280 frame, the results are merged into one file, and
 * VideoCropActivity opens on that file. The steps are chained through VideoClipHandler: each
 * EpEditor callback posts a message, and the handler, on the main looper, updates the progress
 * overlay and starts the next step, so musicPosition, spVideoList, videoHandleProgress and
 * mergeVideoPath are shared between the callbacks and the handler.
 */
package com.velvirio.pgceditor.video.record.view;

import VideoHandle.CmdList;
import VideoHandle.EpEditor;
import VideoHandle.EpVideo;
import VideoHandle.OnEditorListener;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvirio.core.util.Check;
import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.video.crop.view.VideoCropActivity;
import com.velvirio.pgceditor.video.record.VideoBaseActivity;
import com.velvirio.pgceditor.video.record.adapter.AudioPickAdapter;
import com.velvirio.pgceditor.video.record.adapter.VideoCropBottomAdapter;
import com.velvirio.pgceditor.video.record.adapter.VideoPickAdapter;
import com.velvirio.pgceditor.video.record.adapter.decoration.VideoThumbSpaceItemDecoration;
import com.velvirio.pgceditor.video.record.bean.AudioFile;
import com.velvirio.pgceditor.video.bean.file.Directory;
import com.velvirio.pgceditor.video.helper.value.StaticFinalValues;
import com.velvirio.pgceditor.video.bean.file.VideoFile;
import com.velvirio.pgceditor.video.record.viewmodel.VideoPickViewModel;
import com.velvirio.pgceditor.video.utils.DensityUtils;
import com.velvirio.pgceditor.video.utils.FileUtils;

import ext.util.ListUtils;
import app.base.helper.fragment.FragmentHelper;
import com.velvirio.pgceditor.base.widget.toast.ToastUtil;
import app.plan.model.PlanDetail;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class VideoPickActivity extends VideoBaseActivity implements VideoCropBottomAdapter.SelectVideoItemListener {

	@BindView(R.id.video_pick_recycler)
	public RecyclerView mRecyclerView;
	@BindView(R.id.vp_layout_top_bar_background)
	public View mTopBarLayout;
	@BindView(R.id.vp_layout_top_back)
	public ImageView mTopBack;
	@BindView(R.id.vp_layout_top_success)
	public ImageView mSuccess;
	@BindView(R.id.vp_layout_top_count)
	public TextView mTopCount;
	@BindView(R.id.vp_layout_top_title)
	public TextView mTopTitle;
	@BindView(R.id.video_pick_parent_layout)
	public ConstraintLayout mParentLayout;
	@BindView(R.id.video_pick_progress)
	public ProgressBar mProgressBar;
	@BindView(R.id.video_select_recycler_video)
	public RecyclerView mVideoSelectRecycle;
	@BindView(R.id.tv_hint)
	public TextView mHintLoading;


	public VideoPickViewModel mViewModel;

	/**
	 * Name of the subfolder of the external cache directory whose existence decides, in initView,
	 * whether the loading spinner shows.
	 */
	public static final String THUMBNAIL_PATH = "FilePick";

	/**
	 * Message codes handled by VideoClipHandler; the background EpEditor callbacks send them so
	 * that the UI work runs on the main thread.
	 */
	public static final int VIDEO_MERGE_PROGRESS = 1001;
	public static final int VIDEO_MERGE_SUCCESS = 1002;
	public static final int VIDEO_MERGE_FAILURE = 1003;
	public static final int VIDEO_SP_MUSIC_SUCCESS = 1005;

	public static final int VIDEO_OVER_MERGE_MUSICANDVIDEO_SUCCESS = 1006;
	public static final int VIDEO_OVER_MERGE_MUSICANDVIDEO_PROGRESS = 1007;
	public static final int VIDEO_OVER_MERGE_MUSICANDVIDEO_FAILURE = 1008;
	public static final int VIDEO_MERGE_CANCLE = 1004;
	public static final int VIDEO_MERGE_MUSIC_SUCCESS = 1009;


	public static final int VIDEO_MERGE_MUSIC_PROGRESS = 10010;

	public static final int VIDEO_MERGE_MUSIC_FAILURE = 10011;

	/**
	 * Output paths of the re-encoded clips, in selection order; mergeVideo joins them in this
	 * order.
	 */
	public List<String> spVideoList = new ArrayList<>();

	public PlanDetail mTaskBean;

	@BindView(R.id.pop_video_loading_fl)
	public FrameLayout mPopVideoLoadingFl;
	@BindView(R.id.pop_video_percent_tv)
	public TextView mVideoPercent;

	/**
	 * Selection limit taken from the "MaxNumber" extra, 9 by default.
	 */
	public  int mMaxNumber ;

	/**
	 * Taken from "local_pick_type": 1 means video picking, 2 means audio picking, and any other
	 * value sets up neither list.
	 */
	public  int mLocalType ;

	public VideoCropBottomAdapter mVideoFileAdapter;

	public LinearLayoutManager mLinearLayoutManagerVideo;

	/**
	 * Target frame width and height that every clip is scaled and padded to before the merge.
	 */
	public final  int MERGER_VAULE_720 =720,MERGER_VAULE_1280= 1280;

	/**
	 * Index in mSelectedVideoList of the clip being re-encoded by separateVideo.
	 */
	public int musicPosition;

	/**
	 * Summed percentage across all clip conversions, so the overlay shows one bar for the whole
	 * batch.
	 */
	public int videoHandleProgress;

	public String overSuccessVideoPath;

	/**
	 * Output of the merge; it is also overwritten by the view model's video path observer and
	 * cleared by defaultAllPath on each resume.
	 */
	public String mergeVideoPath;

	/**
	 * Audio already chosen before this screen opened, read from the intent; it may be null, which
	 * isAudioPreselected allows for.
	 */
	public ArrayList<AudioFile> mAudioSelectedList = new ArrayList<>();

	public VideoPickAdapter mVideoAdapter;

	/**
	 * Number of items picked in this session; it drives the "n/max" counter and the alpha of the
	 * confirm button.
	 */
	public int mCurrentNumber = 0;

	public AudioPickAdapter mAudioAdapter;

	public final int REFRESH_SD_FILE = 0;

	public  ArrayList<VideoFile> mSelectedVideoList = new ArrayList<>();

	/**
	 * Audio files the user picks here; these are what the confirm button returns.
	 */
	public ArrayList<AudioFile> mSelectedAudioList = new ArrayList<>();

	public VideoClipHandler mVideoClipHandler = new VideoClipHandler(this);

	private static class VideoClipHandler extends Handler {

		/**
		 * Held weakly so that a queued message does not keep a finished activity alive; messages
		 * that arrive after the activity is collected are dropped.
		 */
		public WeakReference<VideoPickActivity> mActivity;

		public VideoClipHandler(VideoPickActivity activity) {
			mActivity = new WeakReference<>(activity);
		}

		@SuppressLint("SetTextI18n")
		@Override
		public void handleMessage(Message msg) {
			VideoPickActivity activity = mActivity.get();
			if (activity != null) {
				switch (msg.what) {
					case VIDEO_MERGE_PROGRESS:
					case VIDEO_OVER_MERGE_MUSICANDVIDEO_PROGRESS:
						// msg.obj is a Float fraction here, for example 0.456 gives 45 and shows
						// "45%"; a value of 0 or less leaves the text unchanged, and anything over
						// 0.99 shows "100%".
						int progressInt = (int) (((Float) msg.obj).floatValue() * (float) 100);
						if (progressInt > 99) {
							activity.mVideoPercent.setText("100%");

						} else if (progressInt > 0) {
							activity.mVideoPercent.setText(progressInt + "%");
						}
						break;
					case VIDEO_MERGE_SUCCESS:
						activity.mHintLoading.setText(activity.getResources().getString(R.string.record_progress_exporting));
						// Forwards to the final step, which deletes the temp clips and opens the
						// crop screen.
						activity.mVideoClipHandler.sendEmptyMessage(VIDEO_OVER_MERGE_MUSICANDVIDEO_SUCCESS);
						break;
					case VIDEO_MERGE_FAILURE:
						activity.mPopVideoLoadingFl.setVisibility(View.GONE);
						activity.mVideoPercent.setText("0%");
						ToastUtil.showToast(activity, "视频处理失败,请检查视频文件是否有效");
						break;
					case VIDEO_MERGE_MUSIC_SUCCESS:

						break;
					case VIDEO_MERGE_MUSIC_PROGRESS:
						// For this code, msg.obj is the Integer total built in separateVideo's
						// onProgress, capped at 99 for display.
						if ((int) msg.obj > 99) {
							activity.mVideoPercent.setText("99%");
						} else {
							activity.mVideoPercent.setText((int) msg.obj + "%");
						}
						break;

					case VIDEO_MERGE_MUSIC_FAILURE:
					case VIDEO_OVER_MERGE_MUSICANDVIDEO_FAILURE:
					case VIDEO_MERGE_CANCLE:
						ToastUtil.showToast(activity, "视频处理失败");
						activity.mPopVideoLoadingFl.setVisibility(View.GONE);
						activity.mVideoPercent.setText("0%");
						break;

					// Sent after each clip finishes. With 3 clips, positions 0 and 1 advance to
					// the next clip, and position 2 resets the index and starts the merge.
					case VIDEO_SP_MUSIC_SUCCESS:
						if (activity.musicPosition == activity.mSelectedVideoList.size() - 1) {
							activity.mVideoPercent.setText("100%");
							activity.musicPosition = 0;
							activity.mergeVideo();
						} else {
							activity.musicPosition++;
							activity.separateVideo();
						}
						break;

					case VIDEO_OVER_MERGE_MUSICANDVIDEO_SUCCESS:

						// The per-clip temp files are no longer needed once the merged file
						// exists.
						FileUtils.delAllFile(StaticFinalValues.VIDEOTEMP_SP_MUSIC);

						Intent intent = new Intent(activity, VideoCropActivity.class);
						intent.putExtra("VideoFilePath", activity.mergeVideoPath);
						// The crop screen gets both the merged file and the source clip list.
						intent.putParcelableArrayListExtra("VideoFileList", activity.mSelectedVideoList);
						intent.putExtra("mIsNotComeLocal", 0);
						intent.putExtra("task_detail_info_edit_video", activity.mTaskBean);
						activity.startActivity(intent );

						activity.mPopVideoLoadingFl.setVisibility(View.GONE);
						activity.mVideoPercent.setText("0%");
						activity.videoHandleProgress = 0;

						break;

					default:
						break;
				}
			}
		}

	}

	/**
	 * Lombok rethrows any checked exception from the body without declaring it.
	 */
	@lombok.SneakyThrows
	private void separateVideo() {
		// Past the end of the list, it reports success at once, so the handler decides what
		// happens next.
		if (musicPosition < mSelectedVideoList.size()) {
			StringBuffer filiterBuffer = new StringBuffer();
			MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
			mediaMetadataRetriever.setDataSource(this, Uri.parse(mSelectedVideoList.get(musicPosition).getPath()));
			// This can be null when the clip has no rotation tag; null is not "0" or "180", so it
			// falls through to the else branch.
			String rotation = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
			mediaMetadataRetriever.release();

			String spVideo = StaticFinalValues.VIDEOTEMP_SP_MUSIC + System.currentTimeMillis() + ".mp4";

			// Scale to 720 wide and pad with black bars to 720x1280
			if ("0".equals(rotation) || "180".equals(rotation)) {
				// Integer math. A 1920x1080 clip gives 1080*720/1920 = 405, and the pad offset is
				// (1280-405)/2 = 437, so the filter is "scale=720:405,pad=720:1280:0:437:black". A
				// width of 0 throws ArithmeticException.
				int scaleHeight = (mSelectedVideoList.get(musicPosition).getHeight() * MERGER_VAULE_720) / mSelectedVideoList.get(musicPosition).getWidth();
				filiterBuffer.append("scale=").append(MERGER_VAULE_720).append(":").append(scaleHeight).append(",pad=").append(MERGER_VAULE_720).append(":").append(MERGER_VAULE_1280).append(":").append(0).append(":").append((MERGER_VAULE_1280 - scaleHeight) / 2).append(":black");
			} else {
				if (mSelectedVideoList.get(musicPosition).getWidth() > mSelectedVideoList.get(musicPosition).getHeight()) {
					// Rotated and wider than tall: stretched straight to 720x1280 with no padding.
					filiterBuffer.append("scale=").append(MERGER_VAULE_720).append(":").append(MERGER_VAULE_1280);
				} else {
					int scaleHeight = (mSelectedVideoList.get(musicPosition).getHeight() * MERGER_VAULE_720) / mSelectedVideoList.get(musicPosition).getWidth();
					filiterBuffer.append("scale=").append(MERGER_VAULE_720).append(":").append(scaleHeight).append(",pad=").append(MERGER_VAULE_720).append(":").append(MERGER_VAULE_1280).append(":").append(0).append(":").append((MERGER_VAULE_1280 - scaleHeight) / 2).append(":black");
				}
			}

			CmdList cmd = new CmdList();
			cmd.append("-i").
							append(mSelectedVideoList.get(musicPosition).getPath()).append("-vf").append(filiterBuffer.toString()).append(spVideo).
					append("-hide_banner");

			// The argument list is flattened into one space-separated string, which is the form
			// EpEditor.execCmd takes here.
			String[] command = cmd.toArray(new String[cmd.size()]);
			StringBuffer cmdsBuffer = new StringBuffer();
			for (String aCommand : command) {
				cmdsBuffer.append(aCommand).append(" ");
			}

			EpEditor.execCmd(cmdsBuffer.toString(), mSelectedVideoList.get(musicPosition).getDuration() * 1000L, new OnEditorListener() {
				@Override
				public void onSuccess() {
					// Recorded before the message is posted, so the merge sees every finished
					// clip.
					VideoPickActivity.this.spVideoList.add(spVideo);
					VideoPickActivity.this.mVideoClipHandler.sendEmptyMessage(VIDEO_SP_MUSIC_SUCCESS);
				}

				@Override
				public void onFailure() {
					VideoPickActivity.this.mVideoClipHandler.sendEmptyMessage(VIDEO_MERGE_MUSIC_FAILURE);
				}

				@Override
				public void onProgress(float progress) {
					if (progress > 0) {
						if (progress == 1 || progress < 1) {
							// Each callback adds its share for one clip. With 3 clips, a callback
							// of 0.5 adds 100*0.5/3 = 16 to the running total.
							VideoPickActivity.this.videoHandleProgress += (int) ((float) 100 * progress / (float) VideoPickActivity.this.mSelectedVideoList.size());
							Message message = new Message();
							message.what = VIDEO_MERGE_MUSIC_PROGRESS;
							message.obj = VideoPickActivity.this.videoHandleProgress;
							VideoPickActivity.this.mVideoClipHandler.sendMessage(message);
						}
					}
				}
			});

		} else {
			mVideoClipHandler.sendEmptyMessage(VIDEO_SP_MUSIC_SUCCESS);
		}

	}

	private void mergeVideo() {
		ArrayList<EpVideo> epVideos = new ArrayList<>();
		// Each converted clip becomes one EpVideo, in the order the conversions finished.
		for (String videoPath : spVideoList) {
			EpVideo epVideo = new EpVideo(videoPath);
			epVideos.add(epVideo);
		}
		// A timestamp in the file name keeps each merge output separate from earlier ones.
		mergeVideoPath = StaticFinalValues.VIDEOTEMP_MORE_VIDEO_PATH + System.currentTimeMillis() + ".mp4";
		EpEditor.mergeByLc(this, epVideos, new EpEditor.OutputOption(mergeVideoPath), new OnEditorListener() {
			@Override
			public void onSuccess() {
				VideoPickActivity.this.mVideoClipHandler.sendEmptyMessage(VIDEO_OVER_MERGE_MUSICANDVIDEO_SUCCESS);
			}

			@Override
			public void onFailure() {
				VideoPickActivity.this.mVideoClipHandler.sendEmptyMessage(VIDEO_MERGE_FAILURE);
			}

			@Override
			public void onProgress(float progress) {
				if (progress > 0) {
					// Callbacks above 110% are not forwarded; values up to that are sent as raw
					// fractions and shown as "100%" once past 0.99.
					if ((int) (progress * 100) > 110) {
						return;
					}
					Message message = new Message();
					message.what = VIDEO_MERGE_PROGRESS;
					message.obj = progress;
					VideoPickActivity.this.mVideoClipHandler.sendMessage(message);
				}
			}
		});
	}


	@Override
	public void initView() {
		// The observers must be attached before onResume triggers the first load.
		mViewModel = FragmentHelper.getViewModel(this, VideoPickViewModel.class);
		getViewModelVaule();

		mMaxNumber = getIntent().getIntExtra("MaxNumber", 9);
		mLocalType = getIntent().getIntExtra("local_pick_type", 1);

		// Starts each setup with no video picked.
		mSelectedVideoList.clear();

		mSuccess.setVisibility(View.VISIBLE);
		// The dimmed confirm button stays tappable; goToVideoCropActivity does nothing for an
		// empty list.
		mSuccess.setAlpha(0.3f);

		mTopCount.setVisibility(View.GONE);
		if (mLocalType == 1) {
			// Type 1 clears leftover video temp files before anything new is written.
			FileUtils.delAllVideoFile();
			mTaskBean = (PlanDetail) getIntent().getSerializableExtra("task_detail_info_edit_video");
			setVideoView();

			// The horizontal strip of chosen clips; VideoCropBottomAdapter reports remove taps
			// back through onRemoveClick.
			mLinearLayoutManagerVideo = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
			mVideoFileAdapter = new VideoCropBottomAdapter(this, false);
			mVideoSelectRecycle.setLayoutManager(mLinearLayoutManagerVideo);
			mVideoSelectRecycle.addItemDecoration(new VideoThumbSpaceItemDecoration(DensityUtils.dp2px(10), DensityUtils.dp2px(10)));
			mVideoSelectRecycle.setAdapter(mVideoFileAdapter);
			mVideoFileAdapter.setSelectVideoItemListener(this);

		} else if (mLocalType == 2) {
			setAudioView();
		}

		// The spinner shows only while the thumbnail cache folder is missing; refreshVideoData and
		// refreshAudioData hide it once data arrives.
		if (!new File(FragmentHelper.joinPath(new StringBuilder().append(getExternalCacheDir().getAbsolutePath()), File.separator, THUMBNAIL_PATH)).exists()) {
			mProgressBar.setVisibility(View.VISIBLE);
		} else {
			mProgressBar.setVisibility(View.GONE);
		}
	}

	private void getViewModelVaule() {
		mViewModel.getVideoList().observe(this, this::refreshVideoData);
		mViewModel.getAudioList().observe(this, this::refreshAudioData);


		mViewModel.getPublishResponse().observe(this, publishFileStatus -> {
			int statusVaule = publishFileStatus.newsId;
		});

		// A path published by the view model replaces mergeVideoPath.
		mViewModel.getVideoPath().observe(this, filePath -> VideoPickActivity.this.mergeVideoPath = filePath);
	}

	/**
	 * Runs on each resume, so a batch that comes back from the crop screen starts with no leftover
	 * clip paths.
	 */
	private void defaultAllPath(){
		mergeVideoPath = "";
		if (Check.hasData(spVideoList)){
			spVideoList.clear();
		}
		overSuccessVideoPath = "";
	}



	private void setAudioView() {
		mAudioSelectedList = getIntent().getParcelableArrayListExtra("local_selected_audio_list");
		mParentLayout.setBackgroundResource(R.color.white);
		mTopTitle.setText(getResources().getString(R.string.volume_pick_audio_top_title));
		FragmentHelper.setTextColorRes(this, R.color.black, mTopTitle);
		mTopBack.setImageResource(R.drawable.page_back_icon);
		mTopBarLayout.setVisibility(View.GONE);

		LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(layoutManager);

		mAudioAdapter = new AudioPickAdapter(this, mMaxNumber);
		mRecyclerView.setAdapter(mAudioAdapter);
		// isAdd tells whether the tapped row was added or removed; the counter moves with it.
		mAudioAdapter.setOnSelectStateListener((isAdd, audio) -> {
			if (isAdd) {
				mSelectedAudioList.add(audio);
				mCurrentNumber++;
			} else {
				mSelectedAudioList.remove(audio);
				mCurrentNumber--;
			}

			StringBuffer stringBuffer = new StringBuffer();
			stringBuffer.append(mCurrentNumber).append("/").append(mMaxNumber);
			mTopCount.setText(stringBuffer);
			// Full opacity only while at least one item is picked.
			mSuccess.setAlpha(mCurrentNumber > 0 ? 1f : 0.3f);
		});
	}

	   private void setVideoView() {
	       mTopBarLayout.setVisibility(View.GONE);
		mParentLayout.setBackgroundResource(R.color.black);
		mTopTitle.setText(getResources().getString(R.string.volume_pick_video_top_title));
		FragmentHelper.setTextColorRes(this, R.color.white, mTopTitle);
		mTopBack.setImageResource(R.drawable.record_exit);


		GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
		mRecyclerView.setLayoutManager(gridLayoutManager);
		mRecyclerView.addItemDecoration(new VideoThumbSpaceItemDecoration(DensityUtils.dp2px(2), DensityUtils.dp2px(2)));
		mVideoAdapter = new VideoPickAdapter(this, false, mMaxNumber, 4);
		mRecyclerView.setAdapter(mVideoAdapter);
		// The grid is rebound in full only when the count reaches the limit or drops from it.
		// mVideoFileAdapter is assigned in initView after this method returns, which is before any
		// tap can reach this listener.
		mVideoAdapter.setOnSelectStateListener((isAdd, video) -> {
			if (isAdd){
				mSelectedVideoList.add(video);
				mCurrentNumber ++;
				if (mCurrentNumber == mMaxNumber) {
					mVideoAdapter.notifyDataSetChanged();
				}
				mVideoFileAdapter.setVideos(mSelectedVideoList);
			}else{
				mSelectedVideoList.remove(video);
				// This is checked before the decrement, so it catches the move from max to max-1.
				if (mCurrentNumber == mMaxNumber){
					mVideoAdapter.notifyDataSetChanged();
				}
				mCurrentNumber --;
				mVideoFileAdapter.setVideos(mSelectedVideoList);
			}
			StringBuffer stringBuffer = new StringBuffer();
			stringBuffer.append(mCurrentNumber).append("/").append(mMaxNumber);
			mTopCount.setText(stringBuffer);
			mSuccess.setAlpha(mCurrentNumber > 0 ? 1f : 0.3f);
		});
	}

	@Override
	public int useLayoutId() {
		return R.layout.activity_video_pick ;
	}

	@Override
	public void initViewModel() {
	}

	@OnClick({R.id.vp_layout_top_back, R.id.vp_layout_top_success })
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.vp_layout_top_back:
				onBackPressedSupport();
				break;
			case R.id.vp_layout_top_success:
				if (mLocalType == 1) {
					goToVideoCropActivity();
				} else if (mLocalType == 2) {
					Intent intent = new Intent();
					intent.putParcelableArrayListExtra("ResultPickVideo", mSelectedAudioList);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
				break;
		}
	}

	private void goToVideoCropActivity() {
		if (mSelectedVideoList.isEmpty()) {
			return;
		}
		if (mSelectedVideoList.size() > 1) {
			mVideoPercent.setText("0%");
			mHintLoading.setText(getResources().getString(R.string.record_progress_rendering));
			mPopVideoLoadingFl.setVisibility(View.VISIBLE);
			// each try starts from the first clip, with nothing left from a try that failed
			musicPosition = 0;
			videoHandleProgress = 0;
			spVideoList.clear();
			separateVideo();
		} else {
			// A single clip skips the conversion and the merge, and its source path goes straight
			// to the crop screen.
			Intent intent = new Intent(VideoPickActivity.this, VideoCropActivity.class);
			intent.putExtra("VideoFilePath", mSelectedVideoList.get(0).getPath());
			intent.putExtra("mIsNotComeLocal", 0);
			intent.putExtra("task_detail_info_edit_video", mTaskBean);
			startActivity(intent );
		}

	}

	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	private void refreshVideoData(List<Directory<VideoFile>> videoFiles) {
		mProgressBar.setVisibility(View.GONE);

		// This decides whether to search the loaded lists for the adapter's mVideoPath and add it
		// as picked. The search is skipped when the picker is already at its limit or the file no
		// longer exists.
		boolean isCache = true;
		if (!TextUtils.isEmpty(mVideoAdapter.mVideoPath)) {
			File file = new File(mVideoAdapter.mVideoPath);
			isCache = !mVideoAdapter.isUpToMax() && file.exists();
		}

		List<VideoFile> data = new ArrayList<>();
		for (Directory<VideoFile> videoFileDirectory : videoFiles) {
			data.addAll(videoFileDirectory.getFiles());
			if (isCache) {
				// A hit keeps the search going into the next directory; a miss in one directory
				// stops it for all later ones.
				isCache = findAndAddVideoTaken(videoFileDirectory.getFiles());
			}
		}

		// Re-marks earlier picks in the fresh data; matching uses VideoFile.equals through
		// indexOf.
		for (int i = 0; i < mSelectedVideoList.size(); i++) {
			VideoFile selectedVideoFile = mSelectedVideoList.get(i);
			int location = data.indexOf(selectedVideoFile);
			if (location != -1) {
				data.get(location).setSelected(true);
			}
		}

		mVideoAdapter.refresh(data);
	}

	private void refreshAudioData(List<Directory<AudioFile>> audioFiles) {
		mProgressBar.setVisibility(View.GONE);

		List<AudioFile> data = new ArrayList<>();
		for (Directory<AudioFile> audioFileDirectory : audioFiles) {
			data.addAll(audioFileDirectory.getFiles());
		}


		for (int i = 0; i < mSelectedAudioList.size(); i++) {
			AudioFile selectedAudioFile = mSelectedAudioList.get(i);
			int location = data.indexOf(selectedAudioFile);
			if (location != -1) {
				data.get(location).setSelected(true);
			}
		}

		// selectStatus 1 marks rows that were chosen before this screen opened, compared by id as
		// strings.
		for (int i = 0; i < data.size(); i++) {
			if (isAudioPreselected(data.get(i))) {
				data.get(i).setSelectStatus(1);
			} else {
				data.get(i).setSelectStatus(0);
			}
		}
		mAudioAdapter.refresh(data);
	}

	private boolean isAudioPreselected(AudioFile audio) {
		if (mAudioSelectedList == null) {
			return false;
		}
		String id = String.valueOf(audio.getId());
		for (AudioFile selected : mAudioSelectedList) {
			if (selected != null && id.equals(String.valueOf(selected.getId()))) {
				return true;
			}
		}
		return false;
	}

	private boolean findAndAddVideoTaken(List<VideoFile> videoFiles) {
		for (VideoFile videoFile : videoFiles) {
			// Adds the first file in this directory whose path equals the adapter's mVideoPath,
			// and updates the counter and the adapter's count.
			if (videoFile.getPath().equals(mVideoAdapter.mVideoPath)) {
				mSelectedVideoList.add(videoFile);
				mCurrentNumber ++;
				mVideoAdapter.setCurrentNumber(mCurrentNumber);
				StringBuffer stringBuffer = new StringBuffer();
				stringBuffer.append(mCurrentNumber).append("/").append(mMaxNumber);
				mTopCount.setText(stringBuffer);

				return true;
			}
		}
		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops queued steps so that no conversion message runs against a destroyed activity.
		mVideoClipHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Paths are reset before each reload; the chosen clip list is kept and re-marked by
		// refreshVideoData.
		defaultAllPath();

		if (mLocalType == 1) {
			mViewModel.loadVideoData(this);
		} else if (mLocalType == 2) {
			mViewModel.loadAudioDate(this);
		}
	}

	@Override
	public void start() {

	}

	@Override
	public void onRemoveClick(int position) {
		// Here position indexes mSelectedVideoList, not the grid; the flag is cleared before
		// removal so the grid item shows as unpicked.
		mSelectedVideoList.get(position).setSelected(false);
		mSelectedVideoList.remove(position);
		mVideoFileAdapter.setVideos(mSelectedVideoList);
		if (mCurrentNumber == mMaxNumber){
			mVideoAdapter.notifyDataSetChanged();
		}
		mCurrentNumber --;
		mVideoAdapter.refreshSelectVideoStatus(position);
	}

	@Override
	public void onItemClick(int position) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 513:
				if (resultCode == RESULT_OK) {
					// Asks the media scanner to index the file at the adapter's path, then reloads
					// so it can appear in the list.
					Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					Uri contentUri = Uri.fromFile(new File(mVideoAdapter.mVideoPath));
					mediaScanIntent.setData(contentUri);
					sendBroadcast(mediaScanIntent);

					mViewModel.loadVideoData(this);

				}
				break;
			case 515:
				if (resultCode == RESULT_OK) {
					mViewModel.loadAudioDate(this);
				}
				break;


			default:
				break;
		}
	}
}
