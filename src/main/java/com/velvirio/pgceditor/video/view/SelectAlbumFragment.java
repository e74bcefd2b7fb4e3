/*
 * Shows the device's videos in a four-column grid, lets the user pick up to mMaxNumber of them,
 * transcodes each pick to a fixed-size mp4, and hands the ordered result to EditClipVideoFragment.
 * On every resume the ViewModel reloads the video directories, and refreshVideoData flattens them
 * into the grid and re-marks the current picks. A tick in the grid goes through
 * handleSelectStateChange into transcoderVideo, which runs VskitTranscoder and posts progress and
 * success to TranscoderHandler on the main looper. Success appends the cropped clip to the
 * horizontal strip, which can be dragged to reorder. mSelectedVideoList, mCurrentNumber and
 * mTotalSelectDuration are shared state changed by the selection, removal, drag and transcoding
 * paths.
 */
package com.velvirio.pgceditor.video.view;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvirio.core.util.Check;
import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.video.adapter.SelectAlbumAdapter;
import com.velvirio.pgceditor.video.adapter.VideoCropBottomAdapter;
import com.velvirio.pgceditor.video.bean.file.Directory;
import com.velvirio.pgceditor.video.bean.file.VideoFile;
import com.velvirio.pgceditor.video.record.adapter.decoration.VideoThumbSpaceItemDecoration;
import com.velvirio.pgceditor.video.helper.VibrateHelper;
import com.velvirio.pgceditor.video.helper.callback.OnRecyclerItemClickListener;
import com.velvirio.pgceditor.video.helper.callback.RecyclerViewItemTouchCallback;
import com.velvirio.pgceditor.video.helper.value.StaticFinalValues;
import com.velvirio.pgceditor.video.utils.DensityUtils;
import com.velvirio.pgceditor.video.utils.FileUtils;
import com.velvirio.pgceditor.video.view.widget.dialog.TranscoderDialog;
import com.velvirio.pgceditor.video.viewmodel.SelectAlbumViewModel;
import com.galviza.VskitTranscoder;
import com.galviza.mobileffmpeg.Statistics;

import com.velvirio.core.app.AppContext;
import app.ui.click.SafeClickListener;
import app.ui.binding.SelectAlbumBinding;
import app.base.BaseLoadingFragment;
import com.velvirio.pgceditor.base.widget.dialog.ConfirmDialog;
import com.velvirio.pgceditor.base.widget.toast.ToastUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SelectAlbumFragment extends BaseLoadingFragment implements VideoCropBottomAdapter.SelectVideoItemListener, SelectAlbumAdapter.OnItemViewClickListener, RecyclerViewItemTouchCallback.ItemTounchOverListener {

    /**
     * Message codes for TranscoderHandler: a progress message carries a percent string in obj, and
     * a success message carries the source path that may need deleting.
     */
    private static final int CROP_VIDEO_PROGRESS = 1;
    private static final int CROP_VIDEO_SUCCESS = 2;
    /**
     * Selection cap passed to SelectAlbumAdapter; reaching it or dropping below it triggers a full
     * grid redraw.
     */
    private final int mMaxNumber = 50;
    public LinearLayoutManager mLinearLayoutManagerSelectVideo;
    public VideoCropBottomAdapter mVideoSelectAdapter;
    private SelectAlbumViewModel mViewModel;
    private SelectAlbumBinding mFragmentSelectAlbumBinding;
    private SelectAlbumAdapter mVideoAdapter;
    /**
     * Created in the constructor, so it exists before any transcoder callback can post to it.
     */
    private final Handler mTranscoderHandler;
    /**
     * Raised as soon as a grid item is ticked, before transcoding finishes, and lowered on
     * transcoding failure or removal; updateBottomView reads it.
     */
    private int mCurrentNumber = 0;
    /**
     * Ordered list handed to the editor; a video enters it only after its transcode succeeds, when
     * its path already points at the cropped file.
     */
    private final ArrayList<VideoFile> mSelectedVideoList = new ArrayList<>();
    /**
     * Below this total, the next button asks for confirmation instead of moving straight on.
     */
    private final long minSelectDuration = 15000L;
    /**
     * Sum of getDuration() over the selection, added on transcode success and subtracted on
     * removal.
     */
    private long mTotalSelectDuration = 0;
    private TranscoderDialog mTranscoderDialog;
    /**
     * When true, the list goes to an EditClipVideoFragment already on the stack instead of to a
     * new editor.
     */
    private boolean isAddVideo;

    @Override
    public void OnSelectPreView(VideoFile river) {
        // Opens the picked clip in PreviewVideoFragment; the two flags are passed as they stand.
        start(PreviewVideoFragment.newInstance(river.getPath(), true, false));
    }

    public SelectAlbumFragment() {
        mTranscoderHandler = new TranscoderHandler(this);
    }

    @Override
    public void initView() {
        // Both keys are written by newInstance; getArguments() is assumed non-null, so a fragment
        // created any other way would throw here.
        String taskBeanStr = getArguments().getString("task_detail_info_edit_video");
        isAddVideo = getArguments().getBoolean("isAddVideo");
        // Must run before anything else touches mVideoAdapter or the strip adapter.
        setVideoView();
        mFragmentSelectAlbumBinding.navigationBar.setOnLeftClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                backPressedSupport();
            }
        });
        mFragmentSelectAlbumBinding.nextButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Too short a total selection asks the user whether to go on anyway
                if (mTotalSelectDuration < minSelectDuration) {
                    // Falls back to the application context when the fragment is detached. The
                    // dialog's cancel callback goes on with the short selection, while submit only
                    // closes the dialog so the user can keep picking.
                    ConfirmDialog confirmDialog = new ConfirmDialog(getContext() == null ? AppContext.getContext() : getContext(), getString(R.string.select_video_min_duration_low_title), getString(R.string.permission_check_open_setting_content), getString(R.string.select_video_min_duration_low_addnow), getString(R.string.select_video_min_duration_low_edit), new ConfirmDialog.Callback() {
                        @Override
                        public void cancel(ConfirmDialog dialog) {
                            dialog.dismiss();
                            // Repeats the normal path below, so accepting a short selection
                            // behaves exactly like one that is long enough.
                            if (isAddVideo) {
                                EditClipVideoFragment editClipVideoFragment = findFragment(EditClipVideoFragment.class);
                                if (editClipVideoFragment != null) {
                                    editClipVideoFragment.addVideoSource(mSelectedVideoList);
                                }
                                pop();
                            } else {
                                replaceFragment(EditClipVideoFragment.newInstance(mSelectedVideoList, 1, taskBeanStr), false);
                            }
                        }

                        @Override
                        public void submit(ConfirmDialog dialog) {
                            dialog.dismiss();
                        }
                    });
                    confirmDialog.show();
                } else {
                    // Add mode hands the list to the editor already on the stack and closes this
                    // screen; if no editor is found, the screen still closes.
                    if (isAddVideo) {
                        EditClipVideoFragment editClipVideoFragment = findFragment(EditClipVideoFragment.class);
                        if (editClipVideoFragment != null) {
                            editClipVideoFragment.addVideoSource(mSelectedVideoList);
                        }
                        pop();
                    } else {
                        // Otherwise this screen is replaced by a new editor built from the list
                        // and the task string read above.
                        replaceFragment(EditClipVideoFragment.newInstance(mSelectedVideoList, 1, taskBeanStr), false);
                    }
                }
            }
        });
    }

    @Override
    public void initViewModel() {
        // Scoped to this fragment; the observer follows the fragment's lifecycle and receives
        // every list that loadVideoData publishes.
        mViewModel = new ViewModelProvider(this).get(SelectAlbumViewModel.class);
        mViewModel.getVideoList().observe(this, this::refreshVideoData);
    }

    @Override
    public View useLayoutView() {
        mFragmentSelectAlbumBinding = SelectAlbumBinding.inflate(LayoutInflater.from(getContext()));
        return mFragmentSelectAlbumBinding.getRoot();
    }

    /**
     * Runs on each LiveData emission, and onResume triggers one through loadVideoData.
     */
    private void refreshVideoData(List<Directory<VideoFile>> videoBeans) {
        mFragmentSelectAlbumBinding.progressBar.setVisibility(View.GONE);
        boolean needFind = true;
        // The adapter's mVideoPath names a video to pre-select. It is searched for only when set,
        // when the cap is not reached, and when the file still exists.
        if (!TextUtils.isEmpty(mVideoAdapter.mVideoPath)) {
            File tempFile = new File(mVideoAdapter.mVideoPath);
            needFind = !mVideoAdapter.isUpToMax() && tempFile.exists();
        }
        List<VideoFile> list = new ArrayList<>();
        for (Directory<VideoFile> videoBean : videoBeans) {
            list.addAll(videoBean.getFiles());
            // Stops searching after the first match, so one refresh adds that video at most once.
            if (needFind)
                needFind = !findAndAddVideoTaken(videoBean.getFiles());
        }
        // Re-marks picks by equality with the kept selection, because the reloaded list may hold
        // other instances; a pick missing from the reload stays unmarked.
        for (VideoFile videoLocal : mSelectedVideoList) {
            int index = list.indexOf(videoLocal);
            if (index != -1)
                list.get(index).setSelected(true);
        }
        mVideoAdapter.refresh(list);
    }

    private void setVideoView() {
        mFragmentSelectAlbumBinding.nextButton.setText(getResources().getString(R.string.action_next));
        // Alpha 100 of 255 dims the disabled button; updateBottomView sets it back to 255 once
        // something is picked.
        mFragmentSelectAlbumBinding.nextButton.getBackground().setAlpha(100);
        mFragmentSelectAlbumBinding.nextButton.setEnabled(false);
        mFragmentSelectAlbumBinding.unselectTipsLayout.setVisibility(View.VISIBLE);
        mFragmentSelectAlbumBinding.selectTipsLayout.setVisibility(View.GONE);
        mFragmentSelectAlbumBinding.unselectTipsTwo.setText(1+"");
        // Four columns, matching the span count of 4 given to SelectAlbumAdapter.
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(getContext(), 4);
        mFragmentSelectAlbumBinding.videoRecyclerView.setLayoutManager(mGridLayoutManager);
        int space = 1;
        mFragmentSelectAlbumBinding.videoRecyclerView.addItemDecoration(new VideoThumbSpaceItemDecoration(DensityUtils.dp2px(space), DensityUtils.dp2px(space), true));
        // mMaxNumber caps the selection and this fragment receives item view clicks; the other
        // arguments are passed as they stand.
        mVideoAdapter = new SelectAlbumAdapter(getContext(), false, mMaxNumber, 4, this);
        mFragmentSelectAlbumBinding.videoRecyclerView.setAdapter(mVideoAdapter);
        mLinearLayoutManagerSelectVideo = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mVideoSelectAdapter = new VideoCropBottomAdapter(getContext(), false);
        mFragmentSelectAlbumBinding.selectedVideoRecyclerView.setLayoutManager(mLinearLayoutManagerSelectVideo);
        mFragmentSelectAlbumBinding.selectedVideoRecyclerView.addItemDecoration(new VideoThumbSpaceItemDecoration(DensityUtils.dp2px(10), DensityUtils.dp2px(10), false));
        mFragmentSelectAlbumBinding.selectedVideoRecyclerView.setAdapter(mVideoSelectAdapter);
        mVideoSelectAdapter.setSelectVideoItemListener(this);
        // Drag to reorder the selected videos
        RecyclerViewItemTouchCallback callback = new RecyclerViewItemTouchCallback(mVideoSelectAdapter, this);
        // Edit status on both the touch callback and the click listener enables dragging; after a
        // drop, onItemTounchOverListener copies the new order back.
        callback.setEditStatus(true);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(mFragmentSelectAlbumBinding.selectedVideoRecyclerView);
        OnRecyclerItemClickListener touchListener = new OnRecyclerItemClickListener(mFragmentSelectAlbumBinding.selectedVideoRecyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
            }

            @Override
            public void onLongClick(RecyclerView.ViewHolder vh) {
                // A long press only vibrates, and item clicks in the strip do nothing.
                VibrateHelper.Vibrate(500);
            }
        };
        touchListener.setEditStatus(true);
        mFragmentSelectAlbumBinding.selectedVideoRecyclerView.addOnItemTouchListener(touchListener);
        // Every tick or untick in the grid goes through handleSelectStateChange.
        mVideoAdapter.setOnSelectStateListener((isSelect, videoFile) -> {
            handleSelectStateChange(isSelect, videoFile);
        });
    }

    /**
     * Counts the change and redraws the whole grid when the count reaches the cap, or on any
     * deselection, then starts or undoes transcoding. For example, with 49 picked, one more makes
     * mCurrentNumber 50 == mMaxNumber, so every item is re-rendered against the cap.
     */
    private void handleSelectStateChange(boolean isSelect, VideoFile videoFile) {
        if (isSelect) {
            ++mCurrentNumber;
            if (mCurrentNumber == mMaxNumber) {
                mVideoAdapter.notifyDataSetChanged();
            }
        } else {
            mVideoAdapter.notifyDataSetChanged();
            --mCurrentNumber;
        }
        transcoderVideo(videoFile, isSelect);
    }

    /**
     * Transcodes a newly selected video, or drops a deselected one from the selection.
     */
    private void transcoderVideo(VideoFile videoFile, boolean isSelected) {
        // Deselection removes the video by equality and subtracts its duration, unless the count
        // is already zero, in which case the total is reset to 0.
        if (!isSelected) {
            mSelectedVideoList.remove(videoFile);
            if (mCurrentNumber > 0) {
                mTotalSelectDuration -= videoFile.getDuration();
            } else {
                mTotalSelectDuration = 0;
            }
            updateBottomView();
            return;
        }
        // The crop folder is created on demand; the result of mkdirs is not checked.
        String cropVideoPath = StaticFinalValues.VIDEO_SELECT_CROP;
        File tempCropFile = new File(cropVideoPath);
        if (!tempCropFile.exists()) {
            tempCropFile.mkdirs();
        }
        // A timestamp names the output, giving "<crop folder><millis>.mp4".
        String cropVideoFileName = cropVideoPath + System.currentTimeMillis() + ".mp4";
        int reWidth;
        int reHeight;
        // The size depends only on the stored width and height: 960x540 for landscape, 540x960 for
        // portrait and 540x540 for square. For example, a 1920x1080 clip becomes 960x540.
        if (videoFile.getWidth() > videoFile.getHeight()) {
            reWidth = 960;
            reHeight = 540;
        } else if (videoFile.getWidth() < videoFile.getHeight()) {
            reWidth = 540;
            reHeight = 960;
        } else {
            reWidth = 540;
            reHeight = 540;
        }
        // The dialog is shown before copying starts; without an activity, no dialog exists and the
        // progress messages change nothing.
        createTranscoderDialog();

        String videoPath;
        // Above API 28 the gallery uri is first copied into the crop folder
        if (android.os.Build.VERSION.SDK_INT > 28) {
            String fileName = videoFile.getName() + ".mp4";
            // The path is parsed as a uri and copied into the crop folder as name plus ".mp4". If
            // the copy fails, the user sees a toast, the dialog closes, and nothing is transcoded.
            if (FileUtils.copyVideoGalleryFile(Uri.parse(videoFile.getPath()), cropVideoPath, fileName)) {
                videoPath = cropVideoPath + fileName;
            } else {
                ToastUtil.show(getContext(), getResources().getString(R.string.error_not_found));
                if (mTranscoderDialog != null && mTranscoderDialog.isShowing()) {
                    mTranscoderDialog.dismiss();
                }
                return;
            }
        } else {
            videoPath = videoFile.getPath();
        }

        // Crops the whole clip, from 0 to getDuration()/1000, into the new file; the other numeric
        // arguments are passed as they stand. UI work from both callbacks goes through
        // mTranscoderHandler, which runs it on the main looper.
        VskitTranscoder.getInstance().cropVideo(videoPath, reWidth, reHeight, 0, 1, 0, (int) (videoFile.getDuration() / 1000), cropVideoFileName, statistics -> {
            // Progress is the statistics time over the clip duration: for example, 3000 of 12000
            // gives 0.25, shown as "25.0%". Locale.ENGLISH keeps the decimal separator a dot.
            float originPercent = ((float) statistics.getTime() / videoFile.getDuration());
            String originPercentStr = String.format(Locale.ENGLISH, "%.1f", originPercent * 100) + "%";
            Message message = new Message();
            message.what = CROP_VIDEO_PROGRESS;
            message.obj = originPercentStr;
            mTranscoderHandler.sendMessage(message);
        }, (result, message) -> {
            // A zero result posts 100% and rewrites videoFile to point at the cropped output at
            // its new size before the video joins the selection and its duration is added.
            if (result == 0) {
                Message mess = new Message();
                mess.what = CROP_VIDEO_PROGRESS;
                mess.obj = "100%";
                mTranscoderHandler.sendMessage(mess);
                videoFile.setWidth(reWidth);
                videoFile.setHeight(reHeight);
                videoFile.setPath(cropVideoFileName);
                mSelectedVideoList.add(videoFile);
                mTotalSelectDuration += videoFile.getDuration();
                Message messtwo = new Message();
                messtwo.what = CROP_VIDEO_SUCCESS;
                // The source path is sent so the handler can delete the copy made above API 28;
                // the one-second delay keeps "100%" visible before the dialog closes.
                messtwo.obj = videoPath;
                mTranscoderHandler.sendMessageDelayed(messtwo, 1000);
            } else {
                // On a non-zero result the item is unticked, the adapter refreshes the last entry
                // of its selected positions, and the early count increase is undone.
                videoFile.setSelected(false);
                int vpos = mVideoAdapter.getSelectPosition().size() - 1;
                mVideoAdapter.refreshSelectVideoStatus(vpos);
                --mCurrentNumber;
            }

        });
    }

    /**
     * Redraws the strip, tips and next button from mSelectedVideoList, mCurrentNumber and
     * mTotalSelectDuration; it runs after removals and after each successful transcode.
     */
    public void updateBottomView() {
        mVideoSelectAdapter.setVideos(mSelectedVideoList);
        mFragmentSelectAlbumBinding.selectedVideoRecyclerView.setVisibility(mCurrentNumber > 0 ? View.VISIBLE : View.GONE);
        mFragmentSelectAlbumBinding.unselectTipsLayout.setVisibility(mCurrentNumber > 0 ? View.GONE : View.VISIBLE);
        mFragmentSelectAlbumBinding.selectTipsLayout.setVisibility(mCurrentNumber > 0 ? View.VISIBLE : View.GONE);
        mFragmentSelectAlbumBinding.nextButton.setEnabled(mCurrentNumber > 0);
        mFragmentSelectAlbumBinding.nextButton.getBackground().setAlpha(mCurrentNumber > 0 ? 255 : 100);
        // With picks, the count is formatted into the button text; with none, the plain "next"
        // label returns.
        mFragmentSelectAlbumBinding.nextButton.setText(mCurrentNumber > 0 ? getResources().getString(R.string.select_video_next_button_text, mCurrentNumber) : getResources().getString(R.string.action_next));
        mFragmentSelectAlbumBinding.selectTipsTwo.setText(DensityUtils.getDurationString(mTotalSelectDuration));
        // Above 480000 of total duration, the third tip switches to its error text and its first
        // colour.
        mFragmentSelectAlbumBinding.selectTipsThree.setText(getResources().getString(mTotalSelectDuration > 480000L ? R.string.select_video_tips_text_three_error : R.string.select_video_tips_text_three_normal));
        mFragmentSelectAlbumBinding.selectTipsThree.setTextColor(Color.parseColor(mTotalSelectDuration > 480000L ? "#FFFD3131" : "#FFBDBDBD"));

    }

    private void createTranscoderDialog() {
        if (getActivity() != null) {
            // Cancelling the dialog stops the running transcode through the shared VskitTranscoder
            // instance.
            mTranscoderDialog = new TranscoderDialog(getActivity(), dialog -> {
                VskitTranscoder.getInstance().cancel();
                dialog.dismiss();
            });
            mTranscoderDialog.show();
        }
    }

    /**
     * Adds the video taken beforehand to the selection when it is in the given list.
     *
     * @return whether the video was found
     */
    private boolean findAndAddVideoTaken(List<VideoFile> videoBeans) {
        // Matches by exact path string. The first match is added, and the raised count is pushed
        // to the adapter so its cap check stays current.
        for (VideoFile videoFileLocal : videoBeans) {
            if (videoFileLocal.getPath().equals(mVideoAdapter.mVideoPath)) {
                mSelectedVideoList.add(videoFileLocal);
                mCurrentNumber++;
                mVideoAdapter.setCurrentNumber(mCurrentNumber);
                return true;
            }
        }
        return false;
    }

    /**
     * Writes both arguments that initView reads, so it is the way to build this fragment.
     */
    public static SelectAlbumFragment newInstance(String taskDetailInfo, boolean isAddVideo) {
        SelectAlbumFragment fragmentSelectVideo = new SelectAlbumFragment();
        Bundle bundle = new Bundle();
        bundle.putString("task_detail_info_edit_video", taskDetailInfo);
        bundle.putBoolean("isAddVideo", isAddVideo);
        fragmentSelectVideo.setArguments(bundle);
        return fragmentSelectVideo;
    }

    private void backPressedSupport() {
        if (getActivity() != null) {
            // Pops when another back-stack entry remains, and otherwise finishes the host
            // activity, for example when this screen is the only entry.
            if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 1) {
                pop();
            } else {
                getActivity().finish();
            }
        } else {
            pop();
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        backPressedSupport();
        // Returning true marks back as handled, so no other back handling runs as well.
        return true;
    }

    @Override
    public void onItemTounchOverListener(RecyclerView.ViewHolder trgViewHolder, int startPosition, int targetPosition) {
        // Rebuilds the selection in the strip's new drag order.
        if (Check.hasData(mSelectedVideoList)) {
            mSelectedVideoList.clear();
        }
        mSelectedVideoList.addAll(mVideoSelectAdapter.getVideoFiles());
        mVideoSelectAdapter.setVideos(mSelectedVideoList);
        // Moves that start at position 0 are not forwarded to the grid; other moves are forwarded
        // with the start index lowered by one.
        if (startPosition > 0) {
            mVideoAdapter.refreshSelectVideo(startPosition - 1, targetPosition);
        }
    }

    @Override
    public void onRemoveClick(int position) {
        // Unticks the clip in the grid; leaving the cap redraws the whole grid.
        mSelectedVideoList.get(position).setSelected(false);
        if (mCurrentNumber == mMaxNumber) {
            mVideoAdapter.notifyDataSetChanged();
        }
        --mCurrentNumber;
        // With clips left, transcoderVideo(false) removes the clip and subtracts its duration;
        // removing the last clip removes it here and resets the total to 0.
        if (mCurrentNumber > 0) {
            transcoderVideo(mSelectedVideoList.get(position), false);
        } else {
            mTotalSelectDuration = 0L;
            mSelectedVideoList.remove(position);
            updateBottomView();
        }

        // The strip position is passed to the grid as a selection index after the removal.
        mVideoAdapter.refreshSelectVideoStatus(position);
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void notifyItemByMovedPosition(int position) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so videos recorded in the meantime appear; each load ends in
        // refreshVideoData.
        mViewModel.loadVideoData(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Flags the ViewModel as paused; onDestroy clears the flag again.
        mViewModel.setOnPause(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mViewModel.setOnPause(false);
        // Drops queued progress and success messages so none of them runs after destruction;
        // removeCallbacksAndMessages(null) also covers both codes.
        if (mTranscoderHandler != null) {
            mTranscoderHandler.removeMessages(CROP_VIDEO_PROGRESS);
            mTranscoderHandler.removeMessages(CROP_VIDEO_SUCCESS);
            mTranscoderHandler.removeCallbacksAndMessages(null);
        }

    }

    @Override
    public void start() {

    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep a destroyed
     * fragment reachable; messages that arrive after the fragment is collected are ignored.
     */
    public static class TranscoderHandler extends Handler {
        private final WeakReference<SelectAlbumFragment> mFragmentWeakReference;

        public TranscoderHandler(SelectAlbumFragment fragmentSelectVideo) {
            // Bound to the main looper, so handleMessage can touch views whichever thread sent the
            // message.
            super(Looper.getMainLooper());
            mFragmentWeakReference = new WeakReference<>(fragmentSelectVideo);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            SelectAlbumFragment fragmentSelectVideo = mFragmentWeakReference.get();
            if (fragmentSelectVideo != null) {
                switch (msg.what) {
                    case CROP_VIDEO_PROGRESS:
                        if (fragmentSelectVideo.mTranscoderDialog != null) {
                            // Progress only updates the dialog; when no dialog exists, the
                            // progress is not shown.
                            fragmentSelectVideo.mTranscoderDialog.setProgress((String) msg.obj);
                        }
                        break;
                    case CROP_VIDEO_SUCCESS:
                        // Removes the copy made before transcoding above API 28
                        String videoPath = (String) msg.obj;
                        // Uses the same API check as the copy step in transcoderVideo, so only a
                        // copied file is deleted.
                        if (android.os.Build.VERSION.SDK_INT > 28 && !TextUtils.isEmpty(videoPath)) {
                            FileUtils.deleteFile(videoPath);
                        }
                        if (fragmentSelectVideo.mTranscoderDialog != null) {
                            fragmentSelectVideo.mTranscoderDialog.dismiss();
                        }
                        // Shows the newly added clip in the strip; the count was already raised
                        // when the item was ticked.
                        fragmentSelectVideo.updateBottomView();
                        break;
                }
            }
        }
    }
}
