/*
 * Runs the clip-editing screen. It turns a picked list of video files, or a saved draft, into
 * editor clips and shows a scrollable strip of thumbnails whose scroll offset maps to a play time.
 * The user can split, delete, reorder and add clips and change the output aspect ratio, and can
 * undo and redo each of those steps. The screen can also save a draft, or export an MP4 and open
 * the publish screen. initView builds the views, the clip list, the IEditor and the listeners in
 * that order, and onResume then applies the starting ratio by clicking its button. Thumbnails
 * arrive one video at a time from the view model; once anything has been edited they are stored
 * and filled in later as the strip scrolls. Export callbacks, play-end events and refreshed
 * bitmaps reach the views through ExportVideoHandler on the main looper.
 */
package com.velvirio.pgceditor.video.view;

import android.app.Dialog;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.velvirio.core.util.Check;
import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.video.adapter.EditClipThumbAdapter;
import com.velvirio.pgceditor.video.bean.BitmapBean;
import com.velvirio.pgceditor.video.bean.ThumbInfoBean;
import com.velvirio.pgceditor.video.bean.VideoDetailBean;
import com.velvirio.pgceditor.video.bean.file.VideoFile;
import com.velvirio.pgceditor.video.helper.VibrateHelper;
import com.velvirio.pgceditor.video.helper.callback.OnRecyclerItemClickListener;
import com.velvirio.pgceditor.video.helper.callback.RecyclerViewItemTouchCallback;
import com.velvirio.pgceditor.video.helper.thread.BackgroundExecutor;
import com.velvirio.pgceditor.video.helper.thread.UiThreadExecutor;
import com.velvirio.pgceditor.video.helper.value.StaticFinalValues;
import com.velvirio.pgceditor.video.utils.DensityUtils;
import com.velvirio.pgceditor.video.view.widget.SmoothScrollLayoutManager;
import com.velvirio.pgceditor.video.view.widget.dialog.TranscoderDialog;
import com.velvirio.pgceditor.video.viewmodel.EditClipVideoViewModel;
import com.galviza.Clip;
import com.galviza.IEditor;
import com.galviza.IEditorListener;
import com.galviza.VskitEditorFactory;
import com.galviza.VskitTranscoder;

import com.velvirio.core.app.AppContext;
import common.rx.AppSchedulers;
import app.base.BaseLoadingFragment;
import com.velvirio.pgceditor.base.widget.dialog.ConfirmDialog;
import com.velvirio.pgceditor.base.widget.toast.ToastUtil;
import app.comment.params.CommentRequest;
import app.plan.model.PlanDetail;
import app.ui.binding.EditClipVideoBinding;
import app.ui.click.AppUtils;
import app.ui.click.SafeClickListener;
import app.video.publish.PublishInfoFragment;
import common.json.util.JsonUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Implements the adapter's select callback and the drag callback's hooks, so taps, drag starts and
 * drag ends on the thumbnail strip come back here to be applied to the IEditor and recorded for
 * undo.
 */
public class EditClipVideoFragment extends BaseLoadingFragment implements EditClipThumbAdapter.EditThumbAdatperListener,
        RecyclerViewItemTouchCallback.ItemTounchOverListener {
    private static final String TAG = "EditClipVideoFragment";

    /**
     * Message codes handled by ExportVideoHandler. The progress message carries a percentage
     * string in obj, and the success message carries the exported file path.
     */
    private static final int EXPORT_VIDEO_PROGRESS = 1;

    private static final int EXPORT_VIDEO_SUCCESS = 2;

    private static final int VIDEO_PLAY_END_REQUEST_UI = 3;

    /**
     * This message carries the adapter row in arg1 and the bitmap slot inside that row in arg2.
     */
    private static final int REFRESH_BITMAP_BY_BACKGROUND = 4;

    /**
     * Subscription of the 500 interval started in startVideoPlayMonitor; it is disposed only in
     * onDestroy.
     */
    private Disposable mDisposable;

    /**
     * Leave-screen dialog, kept in a field so a repeated back press dismisses the old one before
     * showing a new one.
     */
    private ConfirmDialog mDraftDialog;

    private static final String FLAG_SELECT_LIST = "select_list";

    private static final String FLAG_SELECT_VIDEO_STATUS = "select_video_status";

    /**
     * Set in useLayoutView; initView and every click handler reach the views only through this
     * binding.
     */
    private EditClipVideoBinding mFragmentEditClipVideoBinding;

    /**
     * Horizontal layout manager of the thumbnail strip; it also holds the time-per-pixel factor
     * from setSpeedPerPixel that turns a scroll offset into a play time.
     */
    public SmoothScrollLayoutManager mLinearLayoutManager;

    private EditClipThumbAdapter mEditClipThumbAdapter;

    private EditClipVideoViewModel mEditClipVideoViewModel;

    private boolean isPrepared;

    private int firsttVisiblePosition;

    private int lastVisiblePosition;

    /**
     * Accumulator for getScollYDistance: summed there and reset to 0 before that method returns,
     * so it is 0 between calls.
     */
    private int scollorPosition;

    private int selectedPositionOldWidth;

    /**
     * Cleared while an edit changes the clip or row lists. The refresh loop checks it before each
     * step and stops, and onScrolled starts no refresh pass while it is false.
     */
    private boolean canRefreshBitmap;

    /**
     * Arguments for a fresh edit: the picked files as JSON, a status and task detail JSON.
     * initView reads the list and the task detail only when the status is 1; any other status
     * sends it down the draft path, which reads the draft key instead.
     */
    public static EditClipVideoFragment newInstance(ArrayList<VideoFile> list, int videoStatus, String taskDetailInfo) {
        EditClipVideoFragment fragment = new EditClipVideoFragment();
        Bundle args = new Bundle();
        args.putString(FLAG_SELECT_LIST, JsonUtil.toJson(list));
        args.putInt(FLAG_SELECT_VIDEO_STATUS, videoStatus);
        args.putString("task_detail_info_edit_video", taskDetailInfo);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Arguments for reopening a draft: the serialized VideoDetailBean JSON under the draft key.
     * With a status of 1, initView would take the fresh-edit path and ignore this JSON.
     */
    public static EditClipVideoFragment newInstance(String taskDetailInfo, int videoStatus) {
        EditClipVideoFragment fragment = new EditClipVideoFragment();
        Bundle args = new Bundle();
        args.putString("draft_detail_info_edit_video", taskDetailInfo);
        args.putInt(FLAG_SELECT_VIDEO_STATUS, videoStatus);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Drag-to-reorder callback; its edit status is switched together with
     * mOnRecyclerItemClickListener whenever an edit mode is entered or left.
     */
    private RecyclerViewItemTouchCallback itemTouchHelperCallback;

    /**
     * True while the delete or split panel is open; backButtonPressed uses it to leave that mode
     * before offering to exit.
     */
    private boolean isEditStatus;

    /**
     * Set when the user chooses to save on leaving; handleSaveLocalResponse then finishes the
     * activity after a successful save.
     */
    private boolean isExit;

    /**
     * Runs on the main looper and holds the fragment only weakly. Messages queued by export
     * callbacks, the play-end listener or the refresh loop therefore do nothing once the fragment
     * has been collected, rather than keeping it alive.
     */
    public static class ExportVideoHandler extends Handler {

        private final WeakReference<EditClipVideoFragment> mFragmentWeakReference;

        public ExportVideoHandler(EditClipVideoFragment fragment) {
            super(Looper.getMainLooper());
            mFragmentWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {

            EditClipVideoFragment fragment = mFragmentWeakReference.get();
            // The fragment is already gone, so there are no views left to update.
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                case EXPORT_VIDEO_PROGRESS:
                    // The dialog is only created while attached, so it can be null here.
                    if (fragment.mExportDialog != null) {
                        fragment.mExportDialog.setProgress((String) msg.obj);
                    }
                    break;
                case EXPORT_VIDEO_SUCCESS:
                    if (fragment.mExportDialog != null) {
                        fragment.mExportDialog.dismiss();
                    }
                    // Stores the exported path and the editor's current total duration on the
                    // shared bean before it is serialized, so the publish screen receives the
                    // final values.
                    fragment.mEditClipVideoViewModel.getVideoDetailBean().localUrl = (String) msg.obj;
                    fragment.mEditClipVideoViewModel.getVideoDetailBean().duration = fragment.mVideoEditor.getDuration();
                    fragment.start(PublishInfoFragment.newInstance(JsonUtil.toJson(fragment.mEditClipVideoViewModel.getVideoDetailBean())));
                    // Re-enables the export button that was disabled when the export began.
                    fragment.mFragmentEditClipVideoBinding.headerview.setRightButtonStatus(true);
                    break;
                case VIDEO_PLAY_END_REQUEST_UI:
                    // Playback reached its end: show the play icon and the full duration, and park
                    // the strip on its last row.
                    long newPlayDurtion = fragment.mVideoEditor.getDuration();
                    fragment.mFragmentEditClipVideoBinding.ib.setImageResource(R.drawable.clip_video_play);
                    fragment.mFragmentEditClipVideoBinding.tvPlayTime.setText(DensityUtils.getDurationString(newPlayDurtion));
                    fragment.mFragmentEditClipVideoBinding.rlvThumbs.scrollToPosition(fragment.mEditClipThumbAdapter.getItemCount() - 1);
                    break;
                case REFRESH_BITMAP_BY_BACKGROUND:
                    // A partial update with the payload "updateBitmaps,<slot>" rebinds only that
                    // slot's bitmap. The counter moves the start of the next refresh pass one
                    // entry further.
                    fragment.mEditClipThumbAdapter.notifyItemChanged(msg.arg1, "updateBitmaps," + msg.arg2);
                    fragment.refreshedBitmapPosition++;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Adapter row of the selected clip, or -1 for none. The clip's editor index is this value
     * minus 1, because row 0 of the adapter is not a clip.
     */
    private int editSelectPosition = -1;

    /**
     * JSON file the editor state is written to on a draft save. A fresh edit gets a new
     * timestamped path; a reopened draft keeps its existing path.
     */
    private String mVideoDraftExportJsonPath;

    /**
     * Index, within the list being processed, of the video whose thumbnails are being extracted;
     * callers reset it to 0 before each batch and handleBitmapResult advances it.
     */
    private int videoBitmapNumber;

    /**
     * True while a row is selected for deletion; delete, back and long press clear it.
     */
    private boolean isClipSelect;

    /**
     * Task tags that cancelAllExecutor uses to drop pending work. runTask delivers extracted
     * bitmaps, shootId covers background extraction and runTaskRefreshBitmap covers the refresh
     * pass.
     */
    private String runTask = "runTask";

    private String shootId = "shootID";

    private String runTaskRefreshBitmap = "runTaskRefresh";


    /**
     * While true, each extracted bitmap goes straight into the adapter. The first split, delete or
     * long press sets it false for the rest of the screen's life; after that, bitmaps are only
     * stored and then filled in by refreshBitmapByBackground.
     */
    private boolean autoRefreshBitmap = true;

    /**
     * Adapter slot used for thumbnails while added videos are processed; it is passed to the view
     * model with each extraction request.
     */
    private int addVideoPosition;

    /**
     * Index in originalBitmapBeans after which the next refresh pass begins. It is set from the
     * sign position of each auto-filled bitmap and advanced by one per REFRESH message.
     */
    private int refreshedBitmapPosition;

    /**
     * Observer of the view model's row list. Replacing the rows changes the strip's total width,
     * so the time-per-pixel factor is recomputed right after.
     */
    private void updateThumbInfoBeans(List<ThumbInfoBean> mThumbInfoBeanList) {
        mEditClipThumbAdapter.setThumbInfoBeans(mThumbInfoBeanList);
        setSpeedPerPixel();
    }

    /**
     * newsId serves as a status code here: -1 reports a failure with its text in content, and 0
     * means the draft was saved. Any other value is ignored and leaves the loading state as it is.
     */
    private void handleSaveLocalResponse(CommentRequest response) {
        if (response.newsId == -1) {
            hideLoading();
            ToastUtil.show(getActivity(), response.content);
        } else if (response.newsId == 0) {
            hideLoading();
            ToastUtil.show(getContext(), getResources().getString(R.string.edit_video_draft_success));
            // Finishes only when the save came from the leave-screen dialog.
            if (isExit && getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    /**
     * Runs on the UI executor for each extracted bitmap. duration is the current video's length
     * divided by 1000, so its last bitmap has position duration - 1; when that one arrives,
     * extraction moves on to the next video in list. Example: for videos of 5000 and 3000,
     * duration is 5, so after bitmap 4 of video 0 the three bitmaps of video 1 are requested.
     */
    private void handleBitmapResult(BitmapBean bitmpabean, int duration, List<VideoFile> list, boolean isAddVideo) {
        if (autoRefreshBitmap) {
            // Remembers how far the automatic fill got, so a later refresh pass starts after it.
            refreshedBitmapPosition = bitmpabean.getBitmapSignposition();
            mEditClipThumbAdapter.refreshThumbInfoBeans(bitmpabean);
        }
        originalBitmapBeans.add(bitmpabean);
        if (bitmpabean.getBitmpaPosition() == duration - 1) {
            videoBitmapNumber++;
            if (videoBitmapNumber < list.size()) {
                // For added videos, the insert slot advances by one row per finished video.
                if (isAddVideo) {
                    addVideoPosition++;
                }
                startShootVideoThumbs(list, videoBitmapNumber, isAddVideo);
            }
        }
    }

    private void postBitmapResult(int durationSeconds, List<VideoFile> list, boolean isAddVideo, BitmapBean bitmpabean) {
        // Null results are dropped: they neither fill a slot nor advance to the next video.
        if (bitmpabean == null) {
            return;
        }
        // Hops to the UI executor under the runTask tag, so cancelAllExecutor can drop results
        // that are still queued.
        UiThreadExecutor.runTask(runTask, () -> handleBitmapResult(bitmpabean, durationSeconds, list, isAddVideo), 0L);
    }

    /**
     * Drops queued extraction, delivery and refresh work by tag; called from onDestroy.
     */
    private void cancelAllExecutor() {
        BackgroundExecutor.cancelAll(shootId, true);
        UiThreadExecutor.cancelAll(runTask);
        UiThreadExecutor.cancelAll(runTaskRefreshBitmap);
    }

    /**
     * true gives the no-selection state (split usable, delete dimmed); false gives the selected
     * state (split dimmed, delete usable). The two are never enabled at the same time.
     */
    private void changeEditSplitStatusOrDeleteStatus(boolean status) {
        mFragmentEditClipVideoBinding.clipVideoEditSplitImg.setAlpha(status ? 1.0f : 0.3f);
        mFragmentEditClipVideoBinding.tvSplit.setEnabled(status);
        mFragmentEditClipVideoBinding.clipVideoEditDeleteLayout.setEnabled(!status);
        mFragmentEditClipVideoBinding.clipVideoEditDeleteImg.setAlpha(status ? 0.3f : 1.0f);
    }

    /**
     * Called with true after every new edit. A new edit also empties the redo list and disables
     * redo, so redo only ever replays steps undone since the last new edit.
     */
    private void changeRevokeStatus(boolean status) {
        mFragmentEditClipVideoBinding.revoke.setAlpha(status ? 1.0f : 0.3f);
        mFragmentEditClipVideoBinding.revoke.setEnabled(status);
        if (Check.hasData(mEditClipVideoViewModel.getNextVideoRevokeList())) {
            mEditClipVideoViewModel.getNextVideoRevokeList().clear();
            mFragmentEditClipVideoBinding.reRevoke.setAlpha(0.3f);
            mFragmentEditClipVideoBinding.reRevoke.setEnabled(false);
        }
    }

    private void changeTotalPlayTime() {

        // Also called from the 500 play monitor. getResources needs the fragment to be attached.
        if (!isAdded()) {
            return;
        }
        long mTotalDuration = mVideoEditor.getDuration();
        mFragmentEditClipVideoBinding.clipVideoPlayTotalDuration.setText(getResources()
                .getString(R.string.clip_video_play_total_duration_text, DensityUtils.getDurationString(mTotalDuration)));
    }

    /**
     * Zero-length item animations and no change crossfade, so the many partial updates (bitmaps,
     * selection, move state) redraw in place.
     */
    private void closeDefaultAnimator() {

        mFragmentEditClipVideoBinding.rlvThumbs.getItemAnimator().setAddDuration(0);

        mFragmentEditClipVideoBinding.rlvThumbs.getItemAnimator().setChangeDuration(0);

        mFragmentEditClipVideoBinding.rlvThumbs.getItemAnimator().setMoveDuration(0);

        mFragmentEditClipVideoBinding.rlvThumbs.getItemAnimator().setRemoveDuration(0);

        ((SimpleItemAnimator) mFragmentEditClipVideoBinding.rlvThumbs.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    private TranscoderDialog mExportDialog;

    /**
     * The dialog is created only while attached; its cancel action goes to cancelExportDialog.
     */
    private void createExportDialog() {
        if (getActivity() != null) {
            mExportDialog = new TranscoderDialog(getActivity(), this::cancelExportDialog);
            mExportDialog.show();
        }
    }

    /**
     * Starts the chained extraction at videoBitmapNumber, which callers set to 0 first.
     * addVideoPosition starts at the adapter's last index, and handleBitmapResult advances it for
     * added videos.
     */
    private void getThumbsByVideoPath(List<VideoFile> list, boolean isAddVideo) {
        int index = mEditClipThumbAdapter.getItemCount() - 1;
        addVideoPosition = index;
        startShootVideoThumbs(list, videoBitmapNumber, isAddVideo);
    }

    /**
     * Wires every control on the screen. The handlers use mVideoEditor, mGLSurfaceView and
     * mOnRecyclerItemClickListener, and initView calls this method only after all three are set.
     */
    private void initListener() {


        // Export: stop playback, check that the total length is in bounds, pick the output size
        // from outPutSize, and write the editor state as JSON. Half a second later, transcoding of
        // that JSON to an MP4 starts. The button stays disabled until one of the exit paths
        // re-enables it.
        mFragmentEditClipVideoBinding.headerview.setOnRightClickListener(new SafeClickListener() {

            @Override
            public void onNoDoubleClick(View view) {
                mFragmentEditClipVideoBinding.headerview.setRightButtonStatus(false);
                mVideoEditor.stop();
                isPlaying = false;
                isPause = false;
                stopVideoPlayMonitor();
                long videoTotalTime = mVideoEditor.getDuration();
                // Below MIX_VIDEO_DRUATION (15000) the user is offered more footage; submitting
                // opens the album picker by clicking bottomImage.
                if (videoTotalTime < MIX_VIDEO_DRUATION) {
                    ConfirmDialog dialog = new ConfirmDialog(getContext() == null ? AppContext.get() : getContext(), getString(R.string.clip_video_mix_druation_title), getString(R.string.clip_video_mix_druation_content), getString(R.string.select_video_min_duration_low_addnow), getString(R.string.clip_video_mix_druation_cancel), new ConfirmDialog.Callback() {
                        @Override
                        public void submit(ConfirmDialog dialog) {
                            mFragmentEditClipVideoBinding.headerview.setRightButtonStatus(true);
                            dialog.dismiss();
                            mFragmentEditClipVideoBinding.bottomImage.performClick();
                        }

                        @Override
                        public void cancel(ConfirmDialog dialog) {
                            mFragmentEditClipVideoBinding.headerview.setRightButtonStatus(true);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    return;
                }

                // Above MAX_VIDEO_DRUATION (480000) the export is refused; the dialog only
                // explains why.
                if (videoTotalTime > MAX_VIDEO_DRUATION) {
                    ConfirmDialog dialog = new ConfirmDialog(getContext() == null ? AppContext.get() : getContext(), getString(R.string.clip_video_max_druation_title), getString(R.string.clip_video_max_druation_content), getString(R.string.clip_video_max_druation_submit), new ConfirmDialog.Callback() {
                        @Override
                        public void submit(ConfirmDialog dialog) {
                            mFragmentEditClipVideoBinding.headerview.setRightButtonStatus(true);
                            dialog.dismiss();
                        }

                        @Override
                        public void cancel(ConfirmDialog dialog) {
                            mFragmentEditClipVideoBinding.headerview.setRightButtonStatus(true);
                        }
                    });
                    dialog.show();
                    return;
                }

                createExportDialog();

                // outPutSize is 0-based (VIDEO_RATION_* minus 1): 0 is 16:9 at 960x540, 1 is 1:1
                // at 540x540, 2 is 5:4 at 540x432, 3 is 4:5 at 540x675 and 4 is 9:16 at 540x960.
                // Any other value keeps the editor's sizes and the bean's old dimensions.
                int currentOutputSize = mEditClipVideoViewModel.getVideoDetailBean().outPutSize;

                switch (currentOutputSize) {
                    case 0:
                        mVideoEditor.setBackgroundSize(960, 540);
                        mVideoEditor.setOutputSize(960, 540);
                        mEditClipVideoViewModel.getVideoDetailBean().videoWidth = 960;
                        mEditClipVideoViewModel.getVideoDetailBean().videoHeigh = 540;
                        break;
                    case 1:
                        mVideoEditor.setBackgroundSize(540, 540);
                        mVideoEditor.setOutputSize(540, 540);
                        mEditClipVideoViewModel.getVideoDetailBean().videoWidth = 540;
                        mEditClipVideoViewModel.getVideoDetailBean().videoHeigh = 540;
                        break;
                    case 2:
                        mVideoEditor.setBackgroundSize(540, 432);
                        mVideoEditor.setOutputSize(540, 432);
                        mEditClipVideoViewModel.getVideoDetailBean().videoWidth = 540;
                        mEditClipVideoViewModel.getVideoDetailBean().videoHeigh = 432;
                        break;
                    case 3:
                        mVideoEditor.setBackgroundSize(540, 675);
                        mVideoEditor.setOutputSize(540, 675);
                        mEditClipVideoViewModel.getVideoDetailBean().videoWidth = 540;
                        mEditClipVideoViewModel.getVideoDetailBean().videoHeigh = 675;
                        break;
                    case 4:
                        mVideoEditor.setBackgroundSize(540, 960);
                        mVideoEditor.setOutputSize(540, 960);
                        mEditClipVideoViewModel.getVideoDetailBean().videoWidth = 540;
                        mEditClipVideoViewModel.getVideoDetailBean().videoHeigh = 960;
                        break;
                }
                // Both output directories are created if absent before anything is written into
                // them.
                File mExportFile = new File(StaticFinalValues.VIDEO_EXPORT_FILE);
                if (!mExportFile.exists()) {
                    mExportFile.mkdirs();
                }
                File mExportJsonFile = new File(StaticFinalValues.VIDEO_EXPORT_PUBLISH_EXPORT);
                if (!mExportJsonFile.exists()) {
                    mExportJsonFile.mkdirs();
                }
                // One timestamp names both the JSON and the MP4, so the pair from one export share
                // a number.
                long randomNumber = System.currentTimeMillis();
                // Blur, bitrate, format and fps are set here, the last three stored on the bean
                // that later goes to the publish screen.
                mVideoEditor.enableBackgroundBlur(true);
                mEditClipVideoViewModel.getVideoDetailBean().videoBitrate = "" + 10000;
                mEditClipVideoViewModel.getVideoDetailBean().videoFormat = "mp4";
                mEditClipVideoViewModel.getVideoDetailBean().videoFps = "" + 30;
                String mExportJsonPath = StaticFinalValues.VIDEO_EXPORT_PUBLISH_EXPORT + randomNumber + "_export.json";
                try {
                    // If writing the JSON fails, the dialog closes, the button is re-enabled and
                    // no transcode starts.
                    mVideoEditor.exportToJsonFile(mExportJsonPath);
                    mEditClipVideoViewModel.getVideoDetailBean().exportJsonPath = mExportJsonPath;
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtil.show(getContext(), e.getMessage());
                    mExportDialog.dismiss();
                    mFragmentEditClipVideoBinding.headerview.setRightButtonStatus(true);
                    return;
                }

                String mExportTargetPath = StaticFinalValues.VIDEO_EXPORT_FILE + File.separator + randomNumber + "_export.mp4";
                // The transcode is posted to the main looper 500 after the dialog has been shown.
                new Handler(Looper.getMainLooper()).postDelayed(() -> exportVideo(mExportJsonPath, mExportTargetPath), 500);
            }

            // Progress and result callbacks only build messages or posts for mExportVideoHandler,
            // so dialog and view changes happen on the main looper whichever thread the transcoder
            // calls back on.
            private void exportVideo(String jsonPath, String targetPath) {
                //需要剪辑的json文件地址、导出的视频地址、中间产物保存路径、导出进度回调、成功回调
                VskitTranscoder.getInstance().exportAll(jsonPath, true, targetPath, true,
                        StaticFinalValues.BASEVIDEO_CACHE_PATH, msg -> {
                            // Progress is the transcoded time over the editor's total duration:
                            // 4500 of 30000 gives 0.15, shown as "15.0%".
                            float playTime = (float) msg.getTime() / mVideoEditor.getDuration();
                            String currentProgress = String.format(Locale.ENGLISH, "%.1f", playTime * 100) + "%";
                            Message mMessage = new Message();
                            mMessage.what = EXPORT_VIDEO_PROGRESS;
                            mMessage.obj = currentProgress;
                            mExportVideoHandler.sendMessage(mMessage);
                        }, (resultCode, resultMsg) -> {
                            // resultCode 0 is success: the dialog is set to 100%, and one second
                            // later EXPORT_VIDEO_SUCCESS opens the publish screen.
                            if (resultCode == 0) {
                                Message mMessage = new Message();
                                mMessage.what = EXPORT_VIDEO_PROGRESS;
                                mMessage.obj = "100%";
                                mExportVideoHandler.sendMessage(mMessage);

                                Message mExportMessage = new Message();
                                mExportMessage.what = EXPORT_VIDEO_SUCCESS;
                                mExportMessage.obj = targetPath;
                                mExportVideoHandler.sendMessageDelayed(mExportMessage, 1000);
                            } else {
                                // Any other code is a failure and is handled on the main looper.
                                mExportVideoHandler.post(() -> {
                                    // a cancel has already closed the dialog and has nothing to report
                                    if (mExportDialog == null || !mExportDialog.isShowing()) {
                                        return;
                                    }
                                    mExportDialog.dismiss();
                                    mFragmentEditClipVideoBinding.headerview.setRightButtonStatus(true);
                                    // Falls back to a generic error text when the transcoder gives
                                    // no message.
                                    ToastUtil.show(getContext(), TextUtils.isEmpty(resultMsg) ? AppContext.get().getString(R.string.error_unknown) : resultMsg);
                                });
                            }
                        });
            }
        });

        mFragmentEditClipVideoBinding.headerview.setOnLeftClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                backButtonPressed();
            }
        });

        mFragmentEditClipVideoBinding.headerview.setOnDraftClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                saveDraftLocal();
            }
        });

        // isPlaying and isPause form three states: playing, paused (resume from the current spot)
        // and stopped (both false, after play end or an error), which restarts from the beginning.
        mFragmentEditClipVideoBinding.ib.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (isPlaying) {///点击暂停
                    pauseVideo();
                    return;
                }
                if (isPause) {///点击继续播放
                    mVideoEditor.resume();
                    // currentPlayIndex is an editor window index, so adding 1 gives that clip's
                    // adapter row.
                    mFragmentEditClipVideoBinding.rlvThumbs.smoothScrollToPosition(currentPlayIndex + 1);
                } else {///从头开始播放
                    mVideoEditor.play();
                    mLinearLayoutManager.scrollToPositionWithOffset(0, 0);
                }
                isPlaying = true;
                mFragmentEditClipVideoBinding.ib.setImageResource(R.drawable.clip_video_pause);
            }
        });

        // Enters clip-edit mode with the select hint and the add-video button shown, and with
        // split usable and delete dimmed until a clip is selected. Playback pauses, and the
        // adapter, drag helper and click listener switch to edit behaviour together.
        mFragmentEditClipVideoBinding.deleteVideo.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                isEditStatus = true;
                mFragmentEditClipVideoBinding.deleteVideo.setVisibility(View.GONE);
                mFragmentEditClipVideoBinding.splitVideo.setVisibility(View.GONE);
                mFragmentEditClipVideoBinding.ll.setVisibility(View.VISIBLE);
                mFragmentEditClipVideoBinding.ivSelectClip.setVisibility(View.VISIBLE);
                mFragmentEditClipVideoBinding.splitLayout.setVisibility(View.GONE);
                mFragmentEditClipVideoBinding.bottomImage.setVisibility(View.VISIBLE);
                changeEditSplitStatusOrDeleteStatus(true);
                pauseVideo();
                mEditClipThumbAdapter.setVideoIsEdit(true);
                itemTouchHelperCallback.setEditStatus(true);
                mOnRecyclerItemClickListener.setEditStatus(true);
            }
        });

        mFragmentEditClipVideoBinding.bottomImage.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                start(SelectAlbumFragment.newInstance("", true));
            }
        });

        // Enters split mode with the same switches as delete mode, but with the split panel shown
        // and neither the select hint nor the add button.
        mFragmentEditClipVideoBinding.splitVideo.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                isEditStatus = true;
                mFragmentEditClipVideoBinding.deleteVideo.setVisibility(View.GONE);
                mFragmentEditClipVideoBinding.splitVideo.setVisibility(View.GONE);
                mFragmentEditClipVideoBinding.ivSelectClip.setVisibility(View.GONE);
                mFragmentEditClipVideoBinding.ll.setVisibility(View.VISIBLE);
                mFragmentEditClipVideoBinding.splitLayout.setVisibility(View.VISIBLE);
                pauseVideo();
                mEditClipThumbAdapter.setVideoIsEdit(true);
                itemTouchHelperCallback.setEditStatus(true);
                mOnRecyclerItemClickListener.setEditStatus(true);
            }
        });

        // Leaves either edit mode, restores the top buttons and clears any selection with an
        // "updateSelectClip" partial update.
        mFragmentEditClipVideoBinding.clipOperationDetailCancel.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                isEditStatus = false;
                mFragmentEditClipVideoBinding.deleteVideo.setVisibility(View.VISIBLE);
                mFragmentEditClipVideoBinding.splitVideo.setVisibility(View.VISIBLE);
                mFragmentEditClipVideoBinding.ll.setVisibility(View.GONE);
                mFragmentEditClipVideoBinding.ivSelectClip.setVisibility(View.GONE);
                mFragmentEditClipVideoBinding.splitLayout.setVisibility(View.GONE);
                mFragmentEditClipVideoBinding.bottomImage.setVisibility(View.GONE);
                mEditClipThumbAdapter.setVideoIsEdit(false);
                if (editSelectPosition != -1) {
                    mEditClipThumbAdapter.getThumbInfoBeans().get(editSelectPosition).setSelect(false);
                    mEditClipThumbAdapter.notifyItemChanged(editSelectPosition, "updateSelectClip");
                    editSelectPosition = -1;
                }
                if (isEditStatus) {
                    mEditClipThumbAdapter.notifyDataSetChanged();
                }
                itemTouchHelperCallback.setEditStatus(false);
                mOnRecyclerItemClickListener.setEditStatus(false);
            }
        });

        mFragmentEditClipVideoBinding.tvSplit.setOnClickListener(new SafeClickListener() {
            // Re-enables split, undo and redo together.
            private void enableSplit() {
                changeSplitEnableStatus(true);
            }

            @Override
            public void onNoDoubleClick(View view) {
                // Split, undo and redo are blocked for the whole split, so a second tap cannot
                // start while this one runs; they return after 1000.
                changeSplitEnableStatus(false);
                pauseVideo();
                // The offset inside the current clip is the strip's time position minus the
                // lengths of all earlier clips. Example: with clips of 10000 and 8000, a scroll
                // giving 12500 at index 1 leaves an offset of 2500.
                int indexOfClip = mVideoEditor.getCurrentWindowIndex();
                long durationOfClip = mVideoEditor.getClipPlayDuration(indexOfClip);
                long currentClipPlayDurtaion = 0L;
                for (int i = 0; i < indexOfClip; i++) {
                    currentClipPlayDurtaion = currentClipPlayDurtaion + mVideoEditor.getAllClips()[i].getDuration();
                }
                long now_Y_distance = (long) (getScollYDistance() * mLinearLayoutManager.getSpeedPerPixel());
                long now_Y_distance_indexOfClip = now_Y_distance - currentClipPlayDurtaion;
                // Cuts closer than 100 to either end of the clip are refused, and the controls are
                // released again.
                if (now_Y_distance_indexOfClip < 100 || durationOfClip - now_Y_distance_indexOfClip < 100) {
                    ToastUtil.show(getContext(), getResources().getString(R.string.clip_split_too_short_tips));
                    changeSplitEnableStatus(true);
                } else {
                    autoRefreshBitmap = false;
                    setCanRefreshBitmap(false);
                    long splitPostionToRealPlayTime = 0L;
                    int position = 0;
                    List<ThumbInfoBean> mEditBeans = mEditClipThumbAdapter.getThumbInfoBeans();
                    // The clip's row in the adapter, one past its editor index.
                    int thumbPosition = indexOfClip + 1;
                    // A first thumbnail shorter than 1000 shifts the slot numbering. With a first
                    // thumbnail of 400 and an offset of 2500, the kept time is 2100 and the slot
                    // is 2100/1000 + 1 = 3. With a full first thumbnail the slot is 2500/1000 = 2
                    // and the time stays 2500. An offset inside a short first thumbnail stays in
                    // slot 0.
                    int targetLeavingSpacePlayDuration = mEditBeans.get(thumbPosition).getBitmaps().get(0).getScaleDruation();
                    if (targetLeavingSpacePlayDuration < 1000) {
                        if (now_Y_distance_indexOfClip >= targetLeavingSpacePlayDuration) {
                            splitPostionToRealPlayTime = now_Y_distance_indexOfClip - targetLeavingSpacePlayDuration;
                            position = (int) (splitPostionToRealPlayTime / 1000) + 1;
                        } else {
                            splitPostionToRealPlayTime = now_Y_distance_indexOfClip;
                        }
                    } else {
                        splitPostionToRealPlayTime = now_Y_distance_indexOfClip;
                        position = (int) (now_Y_distance_indexOfClip / 1000);
                    }
                    // Scaled duration of the thumbnail the cut falls in; it is stored for undo and
                    // redo and passed to the adapter.
                    int splitTotal = mEditClipThumbAdapter.getThumbInfoBeans().get(thumbPosition).getBitmaps().get(position).getScaleDruation();
                    // addSplit returns 0 on success. Only then are the undo entry (type 0, holding
                    // the unsplit row) and the adapter's split recorded.
                    boolean splitStatus = mVideoEditor.addSplit(indexOfClip, now_Y_distance_indexOfClip) == 0 ? true : false;
                    if (splitStatus) {
                        mEditClipVideoViewModel.addVideoSplitInfo(0, thumbPosition, position, splitTotal, splitPostionToRealPlayTime, mEditClipThumbAdapter.getThumbInfoBeans().get(thumbPosition));
                        mEditClipThumbAdapter.setSplitInfo(thumbPosition, position, splitPostionToRealPlayTime, splitTotal);
                    } else {
                        ToastUtil.show(getContext(), getResources().getString(R.string.clip_split_fail_tips));
                        changeSplitEnableStatus(true);
                    }
                    changeRevokeStatus(true);
                    setCanRefreshBitmap(true);
                    // The split controls come back 1000 after the cut.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> enableSplit(), 1000);
                }
            }
        });

        // Deletes the selected clip. The undo entry (type 1) is recorded first, while the Clip
        // object and its row can still be read. Then the editor clip at editSelectPosition - 1 and
        // the adapter row are removed, and playback goes back to the start.
        mFragmentEditClipVideoBinding.clipVideoEditDeleteLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                autoRefreshBitmap = false;
                setCanRefreshBitmap(false);
                isClipSelect = false;
                if (editSelectPosition != -1) {
                    Clip currentDeleteClip = mVideoEditor.getAllClips()[editSelectPosition - 1];
                    mEditClipVideoViewModel.deleteClip(1, currentDeleteClip, editSelectPosition, mEditClipThumbAdapter.getThumbInfoBeans().get(editSelectPosition));
                    mVideoEditor.removeClip(editSelectPosition - 1);
                    mEditClipThumbAdapter.getThumbInfoBeans().remove(editSelectPosition);
                    mEditClipThumbAdapter.notifyItemRemoved(editSelectPosition);
                    editSelectPosition = -1;
                    changeTotalPlayTime();
                    mFragmentEditClipVideoBinding.tvPlayTime.setText(DensityUtils.getDurationString(0L));
                    mLinearLayoutManager.scrollToPositionWithOffset(0, 0);
                    changeRevokeStatus(true);
                }
                // Returns to the no-selection button states whether or not anything was deleted.
                changeEditSplitStatusOrDeleteStatus(true);
                setCanRefreshBitmap(true);
            }
        });


        // Each ratio button records an undo entry (type 4) with the old and new 0-based index,
        // resizes the preview and gives the editor's background the same pixel size. Landscape and
        // square ratios span the screen width; 4:5 and 9:16 use the screen width as the height and
        // a narrower width.
        mFragmentEditClipVideoBinding.tvRadio169.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                mEditClipVideoViewModel.changeVideoRadio(4, mEditClipVideoViewModel.getVideoDetailBean().outPutSize, 0);
                // isChangeRevokeStatus is false only for the first ratio click, the one onResume
                // makes, so that click leaves undo disabled; every later click enables undo and
                // clears redo.
                changeRevokeStatus(isChangeRevokeStatus);
                isChangeRevokeStatus = true;
                setVideoRadioText(VIDEO_RATION_16_9);
                double radio = DensityUtils.scale(16, 9);
                int width = AppUtils.getDisplayMetrics(getContext()).widthPixels;
                int heigh = (int) (width / radio);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mGLSurfaceView.getLayoutParams();
                lp.width = width;
                lp.height = heigh;
                mGLSurfaceView.requestLayout();

                mVideoEditor.setBackgroundSize(width, heigh);
                // Stored 0-based: VIDEO_RATION_16_9 (1) minus 1 gives 0, the 960x540 case in
                // export.
                mEditClipVideoViewModel.getVideoDetailBean().outPutSize = VIDEO_RATION_16_9 - 1;
            }
        });

        // Square: the preview height equals the screen width.
        mFragmentEditClipVideoBinding.tvRadio11.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                mEditClipVideoViewModel.changeVideoRadio(4, mEditClipVideoViewModel.getVideoDetailBean().outPutSize, 1);
                changeRevokeStatus(isChangeRevokeStatus);
                isChangeRevokeStatus = true;
                setVideoRadioText(VIDEO_RATION_1_1);

                int width = AppUtils.getDisplayMetrics(getContext()).widthPixels;
                int heigh = width;
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mGLSurfaceView.getLayoutParams();
                lp.width = width;
                lp.height = heigh;
                mGLSurfaceView.requestLayout();

                mVideoEditor.setBackgroundSize(width, heigh);
                mEditClipVideoViewModel.getVideoDetailBean().outPutSize = VIDEO_RATION_1_1 - 1;
            }
        });

        // The height comes from the screen width and DensityUtils.scale(5, 4), as in the 16:9
        // case.
        mFragmentEditClipVideoBinding.tvRadio54.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                mEditClipVideoViewModel.changeVideoRadio(4, mEditClipVideoViewModel.getVideoDetailBean().outPutSize, 2);
                changeRevokeStatus(isChangeRevokeStatus);
                isChangeRevokeStatus = true;
                setVideoRadioText(VIDEO_RATION_5_4);
                double radio = DensityUtils.scale(5, 4);
                int width = AppUtils.getDisplayMetrics(getContext()).widthPixels;
                int heigh = (int) (width / radio);

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mGLSurfaceView.getLayoutParams();
                lp.width = width;
                lp.height = heigh;
                mGLSurfaceView.requestLayout();

                mVideoEditor.setBackgroundSize(width, heigh);
                mEditClipVideoViewModel.getVideoDetailBean().outPutSize = VIDEO_RATION_5_4 - 1;
            }
        });

        // Portrait: the screen width becomes the height, and the width is scaled by
        // DensityUtils.scale(4, 5).
        mFragmentEditClipVideoBinding.tvRadio45.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                mEditClipVideoViewModel.changeVideoRadio(4, mEditClipVideoViewModel.getVideoDetailBean().outPutSize, 3);
                changeRevokeStatus(isChangeRevokeStatus);
                isChangeRevokeStatus = true;
                setVideoRadioText(VIDEO_RATION_4_5);
                double radio = DensityUtils.scale(4, 5);
                int widthPixels = AppUtils.getDisplayMetrics(getContext()).widthPixels;
                int width = (int) (widthPixels * radio);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mGLSurfaceView.getLayoutParams();
                lp.width = width;
                lp.height = widthPixels;
                mGLSurfaceView.requestLayout();

                mVideoEditor.setBackgroundSize(width, widthPixels);
                mEditClipVideoViewModel.getVideoDetailBean().outPutSize = VIDEO_RATION_4_5 - 1;
            }
        });

        // Portrait like 4:5, with the width scaled by DensityUtils.scale(9, 16).
        mFragmentEditClipVideoBinding.tvRadio916.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                mEditClipVideoViewModel.changeVideoRadio(4, mEditClipVideoViewModel.getVideoDetailBean().outPutSize, 4);
                changeRevokeStatus(isChangeRevokeStatus);
                isChangeRevokeStatus = true;
                setVideoRadioText(VIDEO_RATION_9_16);
                double radio = DensityUtils.scale(9, 16);
                int widthPixels = AppUtils.getDisplayMetrics(getContext()).widthPixels;
                int width = (int) (widthPixels * radio);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mGLSurfaceView.getLayoutParams();
                lp.width = width;
                lp.height = widthPixels;
                mGLSurfaceView.requestLayout();
                mVideoEditor.setBackgroundSize(width, widthPixels);
                mEditClipVideoViewModel.getVideoDetailBean().outPutSize = VIDEO_RATION_9_16 - 1;
            }
        });
        // Undo takes the newest entry from the last list and reverses it by type: 0 split, 1
        // delete, 2 add videos, 3 move, 4 ratio. It then moves the entry onto the next list so
        // redo can replay it. Bitmap refresh is paused during the change.
        mFragmentEditClipVideoBinding.revoke.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (Check.hasData(mEditClipVideoViewModel.getLastVideoRevokeList())) {
                    setCanRefreshBitmap(false);
                    int listSize = mEditClipVideoViewModel.getLastVideoRevokeListSize() - 1;
                    int revokeType = mEditClipVideoViewModel.getLastVideoRevokeList().get(listSize).getRevokeType();
                    switch (revokeType) {
                        case 0:
                            ThumbInfoBean clipThumbInfoBean = mEditClipVideoViewModel.getLastVideoRevokeList().get(listSize).getClipThumbInfoBean();
                            int currentClipIndex = mEditClipVideoViewModel.getLastVideoRevokeList().get(listSize).getClipSplitPlayIndex();
                            // Rejoins the two editor clips, then swaps the two half rows for the
                            // saved unsplit row. The higher row is removed first so that removing
                            // it does not shift the lower one.
                            mVideoEditor.removeSplit(currentClipIndex - 1, currentClipIndex);
                            mEditClipThumbAdapter.getThumbInfoBeans().remove(currentClipIndex + 1);
                            mEditClipThumbAdapter.notifyItemRemoved(currentClipIndex + 1);
                            mEditClipThumbAdapter.getThumbInfoBeans().remove(currentClipIndex);
                            mEditClipThumbAdapter.notifyItemRemoved(currentClipIndex);
                            mEditClipThumbAdapter.getThumbInfoBeans().add(currentClipIndex, clipThumbInfoBean);
                            mEditClipThumbAdapter.notifyItemInserted(currentClipIndex);
                            mEditClipThumbAdapter.notifyItemChanged(currentClipIndex);
                            break;
                        case 1:
                            Clip currentdDeleteClip = mEditClipVideoViewModel.getLastVideoRevokeList().get(listSize).getDeleteClip();
                            int deletePosition = mEditClipVideoViewModel.getLastVideoRevokeList().get(listSize).getDeletePosition();
                            // Reinserts the deleted clip and its row at their old places; the two
                            // indices differ by one because row 0 is not a clip.
                            mVideoEditor.addClip(currentdDeleteClip, deletePosition - 1);
                            mEditClipThumbAdapter.getThumbInfoBeans().add(deletePosition, mEditClipVideoViewModel.getLastVideoRevokeList().get(listSize).getDeleteThumbInfoBean());
                            mEditClipThumbAdapter.notifyItemInserted(deletePosition);
                            mFragmentEditClipVideoBinding.tvPlayTime.setText(DensityUtils.getDurationString(0));
                            changeTotalPlayTime();
                            mLinearLayoutManager.scrollToPositionWithOffset(0, 0);
                            break;
                        case 2:
                            // Removes one editor clip and one row per added file, both from the
                            // end. Rows start at size - 2 because the last row is not a clip.
                            // Example: 3 clips plus 2 added make rows 0 to 6, so rows 5 and 4 are
                            // removed.
                            ArrayList<VideoFile> curentVideoFiles = mEditClipVideoViewModel.getLastVideoRevokeList().get(listSize).getAddVideoFile();
                            int mFrom = 0;
                            for (int index = mVideoEditor.getAllClips().length - 1; index >= 0; index--) {
                                mVideoEditor.removeClip(index);
                                mFrom++;
                                if (mFrom == curentVideoFiles.size()) {
                                    break;
                                }
                            }
                            int currentBitmapNumber = 0;
                            for (int index1 = mEditClipThumbAdapter.getThumbInfoBeans().size() - 2; index1 >= 0; index1--) {
                                mEditClipThumbAdapter.getThumbInfoBeans().remove(index1);
                                mEditClipThumbAdapter.notifyItemRemoved(index1);
                                currentBitmapNumber++;
                                if (currentBitmapNumber == curentVideoFiles.size()) {
                                    break;
                                }
                            }
                            changeTotalPlayTime();
                            break;
                        case 3:
                            int oldPositon = mEditClipVideoViewModel.getLastVideoRevokeList().get(listSize).getOldMovePosition();
                            int newPositon = mEditClipVideoViewModel.getLastVideoRevokeList().get(listSize).getNewMovePosition();
                            // Moves the clip back from its new slot to its old one in both the
                            // editor and the list; editor indices are rows minus 1.
                            mVideoEditor.moveClip(newPositon - 1, oldPositon - 1);
                            mEditClipThumbAdapter.getThumbInfoBeans().add(oldPositon, mEditClipThumbAdapter.getThumbInfoBeans().remove(newPositon));
                            mEditClipThumbAdapter.notifyItemMoved(newPositon, oldPositon);
                            break;
                        case 4:
                            // Reapplies the ratio in force before the change, with the same sizes
                            // as the ratio buttons but without recording a new entry.
                            int oldRadio = mEditClipVideoViewModel.getLastVideoRevokeList().get(listSize).getOldRadio();
                            int oldWidth = AppUtils.getDisplayMetrics(getContext()).widthPixels;
                            RelativeLayout.LayoutParams revokeLp = (RelativeLayout.LayoutParams) mGLSurfaceView.getLayoutParams();
                            switch (oldRadio) {
                                case 0:
                                    setVideoRadioText(VIDEO_RATION_16_9);
                                    double ration = DensityUtils.scale(16, 9);
                                    int oldHeigh = (int) (oldWidth / ration);
                                    revokeLp.width = oldWidth;
                                    revokeLp.height = oldHeigh;
                                    mGLSurfaceView.requestLayout();
                                    mVideoEditor.setBackgroundSize(oldWidth, oldHeigh);
                                    mEditClipVideoViewModel.getVideoDetailBean().outPutSize = VIDEO_RATION_16_9 - 1;
                                    break;
                                case 1:
                                    setVideoRadioText(VIDEO_RATION_1_1);
                                    revokeLp.width = oldWidth;
                                    revokeLp.height = oldWidth;
                                    mGLSurfaceView.requestLayout();
                                    mVideoEditor.setBackgroundSize(oldWidth, oldWidth);
                                    mEditClipVideoViewModel.getVideoDetailBean().outPutSize = VIDEO_RATION_1_1 - 1;
                                    break;
                                case 2:
                                    setVideoRadioText(VIDEO_RATION_5_4);
                                    double ration45 = DensityUtils.scale(5, 4);
                                    int oldHeigh45 = (int) (oldWidth / ration45);
                                    revokeLp.width = oldWidth;
                                    revokeLp.height = oldHeigh45;
                                    mGLSurfaceView.requestLayout();
                                    mVideoEditor.setBackgroundSize(oldWidth, oldHeigh45);
                                    mEditClipVideoViewModel.getVideoDetailBean().outPutSize = VIDEO_RATION_5_4 - 1;
                                    break;
                                case 3:
                                    setVideoRadioText(VIDEO_RATION_4_5);
                                    double nationo45 = DensityUtils.scale(4, 5);
                                    int oldw45 = (int) (oldWidth * nationo45);
                                    revokeLp.width = oldw45;
                                    revokeLp.height = oldWidth;
                                    mGLSurfaceView.requestLayout();
                                    mVideoEditor.setBackgroundSize(oldw45, oldWidth);
                                    mEditClipVideoViewModel.getVideoDetailBean().outPutSize = VIDEO_RATION_4_5 - 1;
                                    break;
                                case 4:
                                    setVideoRadioText(VIDEO_RATION_9_16);
                                    double nationo916 = DensityUtils.scale(9, 16);
                                    int oldw916 = (int) (oldWidth * nationo916);
                                    revokeLp.width = oldw916;
                                    revokeLp.height = oldWidth;
                                    mGLSurfaceView.requestLayout();
                                    mVideoEditor.setBackgroundSize(oldw916, oldWidth);
                                    mEditClipVideoViewModel.getVideoDetailBean().outPutSize = VIDEO_RATION_9_16 - 1;
                                    break;

                            }
                            break;
                    }
                    // Moves the entry onto the redo list, then sets both buttons from the lists'
                    // new sizes.
                    mEditClipVideoViewModel.getNextVideoRevokeList().add(mEditClipVideoViewModel.getLastVideoRevokeList().get(listSize));
                    mEditClipVideoViewModel.getLastVideoRevokeList().remove(listSize);
                    if (Check.noData(mEditClipVideoViewModel.getLastVideoRevokeList())) {
                        mFragmentEditClipVideoBinding.revoke.setAlpha(0.3f);
                        mFragmentEditClipVideoBinding.revoke.setEnabled(false);
                    }
                    if (Check.hasData(mEditClipVideoViewModel.getNextVideoRevokeList())) {
                        mFragmentEditClipVideoBinding.reRevoke.setAlpha(1f);
                        mFragmentEditClipVideoBinding.reRevoke.setEnabled(true);
                    }
                    setCanRefreshBitmap(true);
                }
            }
        });
        // Redo replays the newest entry of the next list with the values stored when it was first
        // done, then puts the entry back on the last list.
        mFragmentEditClipVideoBinding.reRevoke.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (Check.hasData(mEditClipVideoViewModel.getNextVideoRevokeList())) {
                    setCanRefreshBitmap(false);
                    int listSize = mEditClipVideoViewModel.getNextVideoRevokeListSize() - 1;
                    int revokeType = mEditClipVideoViewModel.getNextVideoRevokeList().get(listSize).getRevokeType();
                    switch (revokeType) {
                        case 0:
                            int thumInforPosition = mEditClipVideoViewModel.getNextVideoRevokeList().get(listSize).getClipSplitPlayIndex();
                            int im = mEditClipVideoViewModel.getNextVideoRevokeList().get(listSize).getClipSplitImgPosition();
                            int leavingSpacd = mEditClipVideoViewModel.getNextVideoRevokeList().get(listSize).getClipSplitImgTotal();
                            long pisitionToRealPlayTime = mEditClipVideoViewModel.getNextVideoRevokeList().get(listSize).getClipCurrentPlayTime();
                            // addSplit counts from the clip's start; past a first thumbnail shorter than 1 s the kept time counts from its end
                            int firstThumbDuration = mEditClipThumbAdapter.getThumbInfoBeans().get(thumInforPosition).getBitmaps().get(0).getScaleDruation();
                            // Example: a cut stored as slot 3 at time 2100, in a row whose first
                            // thumbnail is 400, is re-cut at 2500, the offset the original split
                            // used.
                            mVideoEditor.addSplit(thumInforPosition - 1, pisitionToRealPlayTime + (im > 0 && firstThumbDuration < 1000 ? firstThumbDuration : 0));
                            mEditClipThumbAdapter.setSplitInfo(thumInforPosition, im, pisitionToRealPlayTime, leavingSpacd);
                            break;
                        case 1:
                            int needDeletePosition = mEditClipVideoViewModel.getNextVideoRevokeList().get(listSize).getDeletePosition();
                            // Deletes again at the stored row; the editor index is one less.
                            mVideoEditor.removeClip(needDeletePosition - 1);
                            mEditClipThumbAdapter.getThumbInfoBeans().remove(needDeletePosition);
                            mEditClipThumbAdapter.notifyItemRemoved(needDeletePosition);
                            mFragmentEditClipVideoBinding.tvPlayTime.setText(DensityUtils.getDurationString(0));
                            changeTotalPlayTime();
                            mLinearLayoutManager.scrollToPositionWithOffset(0, 0);
                            break;
                        case 2:
                            // Re-adds each file as a new clip at the editor's end, then rebuilds
                            // placeholder rows and reruns extraction from the first of these
                            // files.
                            ArrayList<VideoFile> addVideoFile = mEditClipVideoViewModel.getNextVideoRevokeList().get(listSize).getAddVideoFile();
                            Clip mClip;
                            for (int index = 0; index < addVideoFile.size(); index++) {
                                mClip = new Clip(addVideoFile.get(index).getPath(), index);
                                mClip.setStartTime(0);
                                mClip.setDuration(addVideoFile.get(index).getDuration());
                                mClips.add(mClip);
                                mVideoEditor.addClip(mClip, mVideoEditor.getAllClips().length);
                            }

                            videoBitmapNumber = 0;
                            mEditClipVideoViewModel.setDefaultThumbInfoBean(addVideoFile, false);
                            getThumbsByVideoPath(addVideoFile, false);
                            break;
                        case 3:
                            // Repeats the move from the old slot to the new one in the editor and
                            // in the list.
                            int oldPositon = mEditClipVideoViewModel.getNextVideoRevokeList().get(listSize).getOldMovePosition();
                            int newPositon = mEditClipVideoViewModel.getNextVideoRevokeList().get(listSize).getNewMovePosition();
                            mVideoEditor.moveClip(oldPositon - 1, newPositon - 1);
                            mEditClipThumbAdapter.getThumbInfoBeans().add(newPositon, mEditClipThumbAdapter.getThumbInfoBeans().remove(oldPositon));
                            mEditClipThumbAdapter.notifyItemMoved(oldPositon, newPositon);
                            break;
                        case 4:
                            // Reapplies the ratio that the undone change had chosen.
                            int newRadio = mEditClipVideoViewModel.getNextVideoRevokeList().get(listSize).getNewRadio();
                            int widthPiexls = AppUtils.getDisplayMetrics(getContext()).widthPixels;
                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mGLSurfaceView.getLayoutParams();
                            switch (newRadio) {
                                case 0:
                                    setVideoRadioText(VIDEO_RATION_16_9);
                                    double radio = DensityUtils.scale(16, 9);
                                    int heigh = (int) (widthPiexls / radio);
                                    lp.width = widthPiexls;
                                    lp.height = heigh;
                                    mGLSurfaceView.requestLayout();

                                    mVideoEditor.setBackgroundSize(widthPiexls, heigh);
                                    mEditClipVideoViewModel.getVideoDetailBean().outPutSize = VIDEO_RATION_16_9 - 1;
                                    break;
                                case 1:
                                    setVideoRadioText(VIDEO_RATION_1_1);
                                    int width = widthPiexls;
                                    int widthHigh = width;
                                    lp.width = width;
                                    lp.height = widthHigh;
                                    mGLSurfaceView.requestLayout();

                                    mVideoEditor.setBackgroundSize(width, widthHigh);
                                    mEditClipVideoViewModel.getVideoDetailBean().outPutSize = VIDEO_RATION_1_1 - 1;
                                    break;
                                case 2:
                                    setVideoRadioText(VIDEO_RATION_5_4);
                                    double radio1 = DensityUtils.scale(5, 4);
                                    int heigh1 = (int) (widthPiexls / radio1);
                                    lp.width = widthPiexls;
                                    lp.height = heigh1;
                                    mGLSurfaceView.requestLayout();

                                    mVideoEditor.setBackgroundSize(widthPiexls, heigh1);
                                    mEditClipVideoViewModel.getVideoDetailBean().outPutSize = VIDEO_RATION_5_4 - 1;
                                    break;
                                case 3:
                                    setVideoRadioText(VIDEO_RATION_4_5);
                                    double radio4 = DensityUtils.scale(4, 5);
                                    int width4 = (int) (widthPiexls * radio4);
                                    lp.width = width4;
                                    lp.height = widthPiexls;
                                    mGLSurfaceView.requestLayout();
                                    mVideoEditor.setBackgroundSize(width4, widthPiexls);
                                    mEditClipVideoViewModel.getVideoDetailBean().outPutSize = VIDEO_RATION_4_5 - 1;
                                    break;
                                case 4:
                                    setVideoRadioText(VIDEO_RATION_9_16);
                                    double radio9 = DensityUtils.scale(9, 16);
                                    int width9 = (int) (widthPiexls * radio9);
                                    lp.width = width9;
                                    lp.height = widthPiexls;
                                    mGLSurfaceView.requestLayout();
                                    mVideoEditor.setBackgroundSize(width9, widthPiexls);
                                    mEditClipVideoViewModel.getVideoDetailBean().outPutSize = VIDEO_RATION_9_16 - 1;
                                    break;

                            }
                            break;
                    }
                    // Back onto the undo list; both buttons then follow the lists' sizes.
                    mEditClipVideoViewModel.getLastVideoRevokeList().add(mEditClipVideoViewModel.getNextVideoRevokeList().get(listSize));
                    mEditClipVideoViewModel.getNextVideoRevokeList().remove(listSize);
                    if (Check.noData(mEditClipVideoViewModel.getNextVideoRevokeList())) {
                        mFragmentEditClipVideoBinding.reRevoke.setAlpha(0.3f);
                        mFragmentEditClipVideoBinding.reRevoke.setEnabled(false);
                    }
                    if (Check.hasData(mEditClipVideoViewModel.getLastVideoRevokeList())) {
                        mFragmentEditClipVideoBinding.revoke.setAlpha(1f);
                        mFragmentEditClipVideoBinding.revoke.setEnabled(true);
                    }
                    setCanRefreshBitmap(true);
                }
            }
        });

    }

    /**
     * Cancels the transcode, re-enables export and closes the dialog without waiting for a result
     * callback.
     */
    private void cancelExportDialog(Dialog dialog) {
        VskitTranscoder.getInstance().cancelExport();
        mFragmentEditClipVideoBinding.headerview.setRightButtonStatus(true);
        dialog.dismiss();
    }

    /**
     * Takes a 1-based VIDEO_RATION_* value and marks exactly that button as selected, with the
     * selected text colour; all others get the unselected colour. A value outside 1 to 5 leaves
     * none selected.
     */
    private void setVideoRadioText(int outputsize) {
        mFragmentEditClipVideoBinding.tvRadio169.setSelected(outputsize == 1);
        mFragmentEditClipVideoBinding.clipVideoRadio169Text.setTextColor(outputsize == 1 ? Color.parseColor("#FF151515") : Color.parseColor("#FFBDBDBD"));
        mFragmentEditClipVideoBinding.tvRadio11.setSelected(outputsize == 2);
        mFragmentEditClipVideoBinding.clipVideoRadio11Text.setTextColor(outputsize == 2 ? Color.parseColor("#FF151515") : Color.parseColor("#FFBDBDBD"));
        mFragmentEditClipVideoBinding.tvRadio54.setSelected(outputsize == 3);
        mFragmentEditClipVideoBinding.clipVideoRadio54Text.setTextColor(outputsize == 3 ? Color.parseColor("#FF151515") : Color.parseColor("#FFBDBDBD"));
        mFragmentEditClipVideoBinding.tvRadio45.setSelected(outputsize == 4);
        mFragmentEditClipVideoBinding.clipVideoRadio45Text.setTextColor(outputsize == 4 ? Color.parseColor("#FF151515") : Color.parseColor("#FFBDBDBD"));
        mFragmentEditClipVideoBinding.tvRadio916.setSelected(outputsize == 5);
        mFragmentEditClipVideoBinding.clipVideoRadio916Text.setTextColor(outputsize == 5 ? Color.parseColor("#FF151515") : Color.parseColor("#FFBDBDBD"));

    }

    /**
     * Selection toggles on tap and works only with more than one clip, so a single remaining clip
     * cannot be selected and deleted. Tapping the selected row clears it; tapping another moves
     * the selection, each change sent as an "updateSelectClip" payload.
     */
    @Override
    public void OnItemSelectOnClickListener(int position) {
        if (mVideoEditor.getAllClips().length > 1) {
            if (editSelectPosition == position) {
                mEditClipThumbAdapter.getThumbInfoBeans().get(editSelectPosition).setSelect(false);
                mEditClipThumbAdapter.notifyItemChanged(editSelectPosition, "updateSelectClip");
                changeEditSplitStatusOrDeleteStatus(true);
                editSelectPosition = -1;
                return;
            }
            if (editSelectPosition != -1) {
                mEditClipThumbAdapter.getThumbInfoBeans().get(editSelectPosition).setSelect(false);
                mEditClipThumbAdapter.notifyItemChanged(editSelectPosition, "updateSelectClip");
            }
            mEditClipThumbAdapter.getThumbInfoBeans().get(position).setSelect(true);
            mEditClipThumbAdapter.notifyItemChanged(position, "updateSelectClip");
            editSelectPosition = position;
            isClipSelect = true;
            changeEditSplitStatusOrDeleteStatus(false);
        }
    }

    /**
     * Appends each picked file as a clip after the current last one. It asks the view model for
     * placeholder rows starting at the adapter's current count and records one undo entry (type 2)
     * holding all the files. Example: with 3 clips and 2 new files, the new clips get indices 3
     * and 4.
     */
    public void addVideoSource(ArrayList<VideoFile> result) {
        int index = mVideoEditor.getAllClips().length - 1;
        for (int i = 0; i < result.size(); i++) {
            index++;
            Clip mClip = new Clip(result.get(i).getPath(), index);
            mClip.setStartTime(0);
            mClip.setDuration(result.get(i).getDuration());
            mClips.add(mClip);
            mVideoEditor.addClip(mClip, index);
        }

        mEditClipVideoViewModel.getAddVideoThumbs(result, mEditClipThumbAdapter.getItemCount());
        changeTotalPlayTime();
        mEditClipVideoViewModel.addVideoRevokeBean(2, result);
        changeRevokeStatus(true);
        // Extraction of the new files starts from the first of them.
        videoBitmapNumber = 0;
        getThumbsByVideoPath(result, true);
    }

    /**
     * Back is handled in layers: a selected clip is deselected first, then edit mode is left, and
     * only then is the save-draft dialog shown.
     */
    public void backButtonPressed() {
        if (getActivity() == null) {
            return;
        }
        if (isClipSelect) {
            if (editSelectPosition != -1) {
                mEditClipThumbAdapter.getThumbInfoBeans().get(editSelectPosition).setSelect(false);
                mEditClipThumbAdapter.notifyItemChanged(editSelectPosition, "updateSelectClip");
                editSelectPosition = -1;
            }
            isClipSelect = false;
            changeEditSplitStatusOrDeleteStatus(true);
            return;
        }
        if (isEditStatus) {
            mFragmentEditClipVideoBinding.clipOperationDetailCancel.performClick();
            return;
        }
        // Any dialog still showing is dismissed so two never stack.
        if (mDraftDialog != null && mDraftDialog.isShowing()) {
            mDraftDialog.dismiss();
        }
        mDraftDialog = new ConfirmDialog(getActivity(), getString(R.string.edit_pop_title), getString(R.string.edit_pop_message), getString(R.string.edit_pop_positive), getString(R.string.edit_pop_negative), new ConfirmDialog.Callback() {
            @Override
            public void submit(ConfirmDialog dialog) {
                // With isExit set, the save response finishes the activity; declining finishes
                // right away without saving.
                saveDraftLocal();
                isExit = true;
                dialog.dismiss();
            }

            @Override
            public void cancel(ConfirmDialog dialog) {
                dialog.dismiss();
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        mDraftDialog.show();
    }

    /**
     * Source files behind the clips: parsed from the arguments for a fresh edit, or rebuilt from
     * the draft's clips, and then passed to thumbnail extraction.
     */
    private List<VideoFile> mVideoFile = new ArrayList<>();//只含素材具体信息

    /**
     * Export length bounds checked by the export button, in the editor's duration units.
     */
    private final int MIX_VIDEO_DRUATION = 15000;

    private final int MAX_VIDEO_DRUATION = 480000;

    /**
     * Clips handed to the editor when it is created; clips added later are appended here too.
     */
    private final List<Clip> mClips = new ArrayList<>();

    private IEditor mVideoEditor;

    /**
     * Mirror of the editor's play state, set both here and by the IEditorListener callbacks; the
     * monitor and onScrolled read it.
     */
    boolean isPlaying = false;

    boolean isPause = false;

    private GLSurfaceView mGLSurfaceView;

    /**
     * 1-based ratio ids taken by setVideoRadioText; outPutSize stores these values minus 1.
     */
    private final int VIDEO_RATION_16_9 = 1;

    private final int VIDEO_RATION_1_1 = 2;

    private final int VIDEO_RATION_5_4 = 3;

    private final int VIDEO_RATION_4_5 = 4;

    private final int VIDEO_RATION_9_16 = 5;

    /**
     * Editor window index found at the last manual scroll; -1 after play end.
     */
    private int currentPlayIndex = -1;

    /**
     * Moves to the paused state, so the next play tap resumes instead of restarting.
     */
    private void pauseVideo() {
        mVideoEditor.pause();
        isPlaying = false;
        isPause = true;
        stopVideoPlayMonitor();
        mFragmentEditClipVideoBinding.ib.setImageResource(R.drawable.clip_video_play);
    }


    /**
     * Created along with the fragment, so it exists before any listener or export callback posts
     * to it.
     */
    private final Handler mExportVideoHandler = new ExportVideoHandler(this);

    /**
     * Last time read by the play monitor.
     */
    private long currentPlayTime;

    /**
     * Adapter rows that have been the first visible row; getScollYDistance sums the widths of only
     * the rows recorded here.
     */
    private final Map<Integer, Integer> mMapList = new HashMap<>();

    /**
     * False until the first ratio click; once it is true, onResume no longer reapplies a ratio.
     */
    private boolean isChangeRevokeStatus;

    /**
     * Split, undo and redo are switched together while a split runs.
     */
    public void changeSplitEnableStatus(boolean enable) {
        mFragmentEditClipVideoBinding.tvSplit.setEnabled(enable);
        mFragmentEditClipVideoBinding.revoke.setEnabled(enable);
        mFragmentEditClipVideoBinding.reRevoke.setEnabled(enable);
    }

    /**
     * Fills thumbnail slots left empty after autoRefreshBitmap was turned off. For each stored
     * bitmap after refreshedBitmapPosition, it finds the first clip slot with the same sign
     * position and no bitmap, sets it there and sends a REFRESH message. Each stored bitmap fills
     * at most one slot, and the pass stops as soon as canRefreshBitmap is false.
     */
    private void refreshBitmapByBackground() {
        // Nothing is stored beyond the last refreshed entry.
        if (refreshedBitmapPosition + 1 > originalBitmapBeans.size()) {
            return;
        }
        UiThreadExecutor.runTask(runTaskRefreshBitmap, () -> {
                try {
                    for (int pos = refreshedBitmapPosition + 1; pos < originalBitmapBeans.size(); pos++) {
                        if (!canRefreshBitmap) {
                            break;
                        }
                        boolean needRefresh = false;
                        int position = originalBitmapBeans.get(pos).getBitmapSignposition();
                        // Rows 0 and the last row are not clips, so they are skipped.
                        for (int i = 1; i < mEditClipThumbAdapter.getItemCount() - 1; i++) {
                            if (!canRefreshBitmap) {
                                break;
                            }
                            ThumbInfoBean thumbInfoBean = mEditClipThumbAdapter.getThumbInfoBeans().get(i);
                            for (int b = 0; b < thumbInfoBean.getBitmaps().size(); b++) {
                                if (!canRefreshBitmap) {
                                    break;
                                }
                                if (position == thumbInfoBean.getBitmaps().get(b).getBitmapSignposition()
                                        && thumbInfoBean.getBitmaps().get(b).getBitmap() == null) {
                                    thumbInfoBean.getBitmaps().get(b).setBitmap(originalBitmapBeans.get(pos).getBitmap());
                                    Message message = new Message();
                                    message.what = REFRESH_BITMAP_BY_BACKGROUND;
                                    message.arg1 = i;
                                    message.arg2 = b;
                                    mExportVideoHandler.sendMessage(message);
                                    needRefresh = true;
                                    break;
                                }
                            }
                            if (needRefresh) {
                                break;
                            }
                        }
                    }
                } catch (Throwable e) {
                    // Errors go to the default uncaught-exception handler instead of staying
                    // inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
        }, 0L);
    }

    /**
     * Every extracted bitmap in arrival order, kept so that slots can still be filled after edits.
     */
    private List<BitmapBean> originalBitmapBeans = new ArrayList<>();

    /**
     * Saves a draft: a timestamped thumbnail path on the bean, a thumbnail from the first clip's
     * source, and the editor state as JSON at mVideoDraftExportJsonPath. Last comes the view
     * model's save, whose response handleSaveLocalResponse observes. An IOException shows its
     * message and skips the save.
     */
    private void saveDraftLocal() {
        File draft = new File(StaticFinalValues.VIDEO_VIDEO_DRAFT);
        if (!draft.exists()) {
            draft.mkdirs();
        }
        mEditClipVideoViewModel.getVideoDetailBean().localthumbnail = StaticFinalValues.VIDEO_VIDEO_DRAFT + System.currentTimeMillis() + ".png";
        String path = mVideoEditor.getAllClips()[0].getSource();
        mEditClipVideoViewModel.getFirstThumbs(getContext(), path);
        try {
            mVideoEditor.exportToJsonFile(mVideoDraftExportJsonPath);
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.show(getContext(), e.getMessage());
            return;
        }
        mEditClipVideoViewModel.saveVideoDraft();
    }

    /**
     * Time per pixel of the strip: total editor duration over the summed widths of the clip rows
     * (rows 0 and last excluded). Example: 30000 over 1500 px gives 20, so a 340 px scroll maps to
     * 6800.
     */
    private void setSpeedPerPixel() {
        int TotalVideoWidth = 0;
        for (int i = 1; i < mEditClipThumbAdapter.getThumbInfoBeans().size() - 1; i++) {
            TotalVideoWidth += mEditClipThumbAdapter.getThumbInfoBeans().get(i).getVideoTotalWidth();
        }
        float speed = mVideoEditor.getDuration() / (float) TotalVideoWidth;
        mLinearLayoutManager.setSpeedPerPixel(speed);
    }

    /**
     * Requests thumbnails for one video in the background under the shootId tag. Each result goes
     * through postBitmapResult with that video's length divided by 1000, the figure
     * handleBitmapResult compares against.
     */
    private void startShootVideoThumbs(List<VideoFile> list, int videoNumber, boolean isAddVideo) {
        int duration = (int) (list.get(videoNumber).getDuration() / 1000);
        // Added videos allow refresh passes again, which an earlier edit may have stopped.
        if (isAddVideo) {
            setCanRefreshBitmap(true);
        }

        mEditClipVideoViewModel.shootVideoThumbInBackground(shootId, getContext(), list.get(videoNumber), videoNumber, isAddVideo, addVideoPosition, (bitmpabean) -> postBitmapResult(duration, list, isAddVideo, bitmpabean));
    }

    /**
     * Inflates the binding that initView and every handler use.
     */
    @Override
    public View useLayoutView() {
        mFragmentEditClipVideoBinding = EditClipVideoBinding.inflate(LayoutInflater.from(getContext()));
        return mFragmentEditClipVideoBinding.getRoot();
    }

    /**
     * Builds the screen in this order: views and adapter, the clip list from the arguments,
     * placeholder rows and thumbnail extraction, then the editor with its GL surface, and last the
     * listeners and the play monitor.
     */
    @Override
    public void initView() {
        // Without arguments there is nothing to edit, so the activity closes.
        if (getArguments() == null) {
            if (getActivity() != null) {
                getActivity().finish();
            }
            return;
        }
        mFragmentEditClipVideoBinding.headerview.setRightTextBackground();
        // Undo and redo start disabled, matching their empty lists.
        mFragmentEditClipVideoBinding.revoke.setAlpha(0.3f);
        mFragmentEditClipVideoBinding.revoke.setEnabled(false);
        mFragmentEditClipVideoBinding.reRevoke.setAlpha(0.3f);
        mFragmentEditClipVideoBinding.reRevoke.setEnabled(false);
        mLinearLayoutManager = new SmoothScrollLayoutManager(getContext(), SmoothScrollLayoutManager.HORIZONTAL, false);
        mEditClipThumbAdapter = new EditClipThumbAdapter(getContext(), this);
        mFragmentEditClipVideoBinding.rlvThumbs.setLayoutManager(mLinearLayoutManager);

        closeDefaultAnimator();

        itemTouchHelperCallback = new RecyclerViewItemTouchCallback(mEditClipThumbAdapter, this);
        itemTouchHelperCallback.setEditStatus(false);
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(itemTouchHelperCallback);
        mItemTouchHelper.attachToRecyclerView(mFragmentEditClipVideoBinding.rlvThumbs);
        // Taps reach the adapter's select callback; this listener acts on long presses only. A
        // long press stops automatic bitmap fill, vibrates and clears any selection.
        mOnRecyclerItemClickListener = new OnRecyclerItemClickListener(mFragmentEditClipVideoBinding.rlvThumbs) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
            }

            @Override
            public void onLongClick(RecyclerView.ViewHolder vh) {
                autoRefreshBitmap = false;
                setCanRefreshBitmap(false);
                VibrateHelper.Vibrate(500);
                if (isClipSelect) {
                    if (editSelectPosition != -1) {
                        mEditClipThumbAdapter.getThumbInfoBeans().get(editSelectPosition).setSelect(false);
                        mEditClipThumbAdapter.notifyItemChanged(editSelectPosition, "updateSelectClip");
                        editSelectPosition = -1;
                    }
                    isClipSelect = false;
                    changeEditSplitStatusOrDeleteStatus(true);
                }
            }
        };
        mOnRecyclerItemClickListener.setEditStatus(false);
        mFragmentEditClipVideoBinding.rlvThumbs.addOnItemTouchListener(mOnRecyclerItemClickListener);
        mFragmentEditClipVideoBinding.rlvThumbs.setAdapter(mEditClipThumbAdapter);
        mFragmentEditClipVideoBinding.rlvThumbs.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // 1 is RecyclerView.SCROLL_STATE_DRAGGING: a finger drag on the strip pauses
                // playback, after which onScrolled seeks to the dragged position.
                if (newState == 1) {
                    mVideoEditor.pause();
                    mFragmentEditClipVideoBinding.ib.setImageResource(R.drawable.clip_video_play);
                    isPause = true;
                    isPlaying = false;
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // While not playing, the scroll offset is the play position: pixels times
                // time-per-pixel. It is shown, sought to, and its clip index is kept for resume.
                if (!isPlaying) {
                    long dns = (long) (getScollYDistance() * mLinearLayoutManager.getSpeedPerPixel());
                    mFragmentEditClipVideoBinding.tvPlayTime.setText(DensityUtils.getDurationString(dns));
                    mVideoEditor.seek(dns);
                    currentPlayIndex = mVideoEditor.getCurrentWindowIndex();
                }
                // After edits, scrolling drives the refresh of missing thumbnails.
                if (!autoRefreshBitmap && canRefreshBitmap) {
                    refreshBitmapByBackground();
                }
            }
        });
        mFragmentEditClipVideoBinding.tvPlayTime.setText("00:00");
        mFragmentEditClipVideoBinding.clipVideoPlayTotalDuration.setText("/00:00");
        // Status 1 is a fresh edit from picked files; anything else reopens a draft.
        int originStatus = getArguments().getInt(FLAG_SELECT_VIDEO_STATUS);
        if (originStatus == 1) {
            String planDetail = getArguments().getString("task_detail_info_edit_video");
            PlanDetail detail = JsonUtil.fromJson(planDetail, PlanDetail.class);
            if (detail != null) {
                mEditClipVideoViewModel.getVideoDetailBean().topicId = detail.topicId;
                mEditClipVideoViewModel.getVideoDetailBean().topicName = detail.topicName;
                mEditClipVideoViewModel.getVideoDetailBean().articleFromType = detail.articleFromType;
                mEditClipVideoViewModel.getVideoDetailBean().newsType = 8;
            }
            mEditClipVideoViewModel.getVideoDetailBean().videoType = originStatus;
            // A fresh edit gets a new timestamped draft JSON path, which is also stored on the
            // bean.
            mVideoDraftExportJsonPath = StaticFinalValues.VIDEO_VIDEO_DRAFT + System.currentTimeMillis() + "_export.json";
            mEditClipVideoViewModel.getVideoDetailBean().exportJsonPath = mVideoDraftExportJsonPath;
            String videoList = getArguments().getString(FLAG_SELECT_LIST);
            mVideoFile = JsonUtil.fromJsonList(videoList, VideoFile.class);
            // Each file becomes a clip covering the whole file from time 0.
            for (int index = 0; index < mVideoFile.size(); index++) {
                Clip clip = new Clip(mVideoFile.get(index).getPath(), index);
                clip.setStartTime(0);
                clip.setDuration(mVideoFile.get(index).getDuration());
                mClips.add(clip);
            }
        } else {
            String draftDetailInfo = getArguments().getString("draft_detail_info_edit_video");
            VideoDetailBean bean = JsonUtil.fromJson(draftDetailInfo, VideoDetailBean.class);
            mEditClipVideoViewModel.getVideoDetailBean().videoType = originStatus;
            // The draft's saved bean replaces the current one. Its JSON path supplies both the
            // clip list and the target of later draft saves.
            mEditClipVideoViewModel.setVideoDetailBean(bean);
            mVideoDraftExportJsonPath = mEditClipVideoViewModel.getVideoDetailBean().exportJsonPath;
            List<Clip> clipList = mEditClipVideoViewModel.getClipListByDraftJson(mVideoDraftExportJsonPath);
            mClips.addAll(clipList);
            // A draft with no clips cannot be edited, so the activity closes.
            if (Check.noData(mClips)) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
                return;
            }
            // Rebuilds VideoFile entries from the clips so extraction runs as for a fresh edit;
            // end time is start plus duration.
            for (int index = 0; index < mClips.size(); index++) {
                VideoFile mVideoFile1 = new VideoFile();
                mVideoFile1.setHeight(mClips.get(index).getHeight());
                mVideoFile1.setWidth(mClips.get(index).getWidth());
                mVideoFile1.setDuration(mClips.get(index).getDuration());
                mVideoFile1.setPath(mClips.get(index).getSource());
                mVideoFile1.setStartTime(mClips.get(index).getStartTime());
                mVideoFile1.setEndTime(mClips.get(index).getStartTime() + mClips.get(index).getDuration());
                mVideoFile.add(mVideoFile1);
            }
        }
        // Placeholder rows come first, then extraction from the first video.
        mEditClipVideoViewModel.setDefaultThumbInfoBean(mVideoFile, false);

        videoBitmapNumber = 0;
        getThumbsByVideoPath(mVideoFile, false);
        // The editor is created with every clip. Its listener keeps isPlaying and isPause in step
        // and starts playback as soon as the editor is prepared.
        mVideoEditor = VskitEditorFactory.createVskitEditor(mClips.toArray(new Clip[]{}), getContext(), new IEditorListener() {
            @Override
            public void onPlayEnd(int index) {
                isPlaying = false;
                isPause = false;
                currentPlayIndex = -1;
                stopVideoPlayMonitor();
                // Play end is reported through the handler, so the views change on the main
                // looper.
                mExportVideoHandler.sendEmptyMessage(VIDEO_PLAY_END_REQUEST_UI);
            }

            @Override
            public void onPlayError(int errcode) {
                isPlaying = false;
                isPause = false;
            }

            @Override
            public void onPlayPrepared() {
                isPrepared = true;
                mVideoEditor.play();
            }

            @Override
            public void onPlayStart(int index) {
                isPlaying = true;
                isPause = false;
            }

            @Override
            public void onPlayState(boolean isPlaying) {
            }

            @Override
            public void onPlayProgress(long currentPos, long totalPos) {
            }

            @Override
            public void onTransitionStart(Clip transition, int window) {
            }

            @Override
            public void onTransitionEnd(Clip transition, int window) {
            }

            @Override
            public void onSeekCompleted() {
            }
        });

        // The preview surface is kept in mGLSurfaceView so the ratio handlers can resize it.
        mVideoEditor.init(mGLSurfaceView = mFragmentEditClipVideoBinding.editClipVideoPlayerView);


        // The add-video button only shows in clip-edit mode.
        mFragmentEditClipVideoBinding.bottomImage.setVisibility(View.GONE);

        initListener();

        startVideoPlayMonitor();

    }

    private OnRecyclerItemClickListener mOnRecyclerItemClickListener;

    /**
     * The observers use the fragment as their owner. The bitmap LiveData gets an empty observer,
     * since bitmaps arrive through the extraction callback instead.
     */
    @Override
    public void initViewModel() {
        mEditClipVideoViewModel = new ViewModelProvider(this).get(EditClipVideoViewModel.class);
        mEditClipVideoViewModel.getThumbInfoBean().observe(this, this::updateThumbInfoBeans);
        mEditClipVideoViewModel.getBitmapBean().observe(this, bitmapBean -> {
        });
        mEditClipVideoViewModel.getSaveLocalResponseChange().observe(this, this::handleSaveLocalResponse);
    }

    @Override
    public void start() {

    }

    /**
     * Given the moving row, the adapter learns its position, and every clip row switches to its
     * move look through an "updateMoveClip" payload. The strip then scrolls to that row.
     */
    @Override
    public void notifyItemByMovedPosition(int currentMovePosistion) {
        mEditClipThumbAdapter.setSelectMovePosition(currentMovePosistion);
        for (int i = 1; i < mEditClipThumbAdapter.getItemCount() - 1; i++) {
            mEditClipThumbAdapter.getThumbInfoBeans().get(i).setMoveStatus(true);
            mEditClipThumbAdapter.notifyItemChanged(i, "updateMoveClip");
        }
        mLinearLayoutManager.scrollToPosition(currentMovePosistion);
    }

    /**
     * The back key goes through the same layered handling as the header's back button; returning
     * true consumes it.
     */
    @Override
    public boolean onBackPressedSupport() {
        backButtonPressed();
        return true;
    }

    /**
     * Tears down the monitor subscription, any strip scroll, the editor, the handler queue and the
     * tagged executor tasks. removeCallbacksAndMessages(null) on its own already clears every
     * message that the three removeMessages calls cover.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            mDisposable = null;
        }
        stopVideoPlayMonitor();
        if (mVideoEditor != null) {
            mVideoEditor.onDestroy();
        }
        currentPlayIndex = -1;
        mExportVideoHandler.removeMessages(EXPORT_VIDEO_PROGRESS);
        mExportVideoHandler.removeMessages(EXPORT_VIDEO_SUCCESS);
        mExportVideoHandler.removeMessages(VIDEO_PLAY_END_REQUEST_UI);
        mExportVideoHandler.removeCallbacksAndMessages(null);
        cancelAllExecutor();
    }

    /**
     * After a drag ends, applies the move to the editor (rows minus 1) and records an undo entry
     * (type 3) with both rows; the adapter list itself is not changed here.
     */
    @Override
    public void onItemTounchOverListener(RecyclerView.ViewHolder viewHolder, int startPosition, int endPosition) {
        mVideoEditor.moveClip(startPosition - 1, endPosition - 1);
        mEditClipVideoViewModel.moveClip(3, startPosition, endPosition);
        changeRevokeStatus(true);
        setCanRefreshBitmap(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // the first resume sets the ratio; later ones keep the one the user has chosen since
        if (isChangeRevokeStatus) {
            return;
        }
        // A fresh edit always starts at 16:9; a draft restores its saved outPutSize by clicking
        // the matching button.
        if (mEditClipVideoViewModel.getVideoDetailBean().videoType == 1) {
            mFragmentEditClipVideoBinding.tvRadio169.performClick();
        } else {
            int currentSelectRadio = mEditClipVideoViewModel.getVideoDetailBean().outPutSize;
            switch (currentSelectRadio) {
                case 0:
                    mFragmentEditClipVideoBinding.tvRadio169.performClick();
                    break;
                case 1:
                    mFragmentEditClipVideoBinding.tvRadio11.performClick();
                    break;
                case 2:
                    mFragmentEditClipVideoBinding.tvRadio54.performClick();
                    break;
                case 3:
                    mFragmentEditClipVideoBinding.tvRadio45.performClick();
                    break;
                case 4:
                    mFragmentEditClipVideoBinding.tvRadio916.performClick();
                    break;
            }
        }
    }

    /**
     * Plain setter; canRefreshBitmap describes who reads the flag.
     */
    public void setCanRefreshBitmap(boolean canRefreshBitmap) {
        this.canRefreshBitmap = canRefreshBitmap;
    }

    /**
     * Every 500 on the main thread, while playing, shows the editor's current time and total. Once
     * the time is past 0, it also smooth-scrolls the strip toward its last row.
     */
    public void startVideoPlayMonitor() {
        Observable.interval(500, TimeUnit.MILLISECONDS)
                .observeOn(AppSchedulers.mainThread())
                .subscribe(new Observer<Long>() {

                    @Override
                    public void onComplete() {
                        stopVideoPlayMonitor();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        stopVideoPlayMonitor();
                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        if (mVideoEditor != null && isPlaying) {
                            currentPlayTime = mVideoEditor.getCurrentPlayTime();
                            mFragmentEditClipVideoBinding.tvPlayTime.setText(DensityUtils.getDurationString(currentPlayTime));
                            changeTotalPlayTime();
                            if (currentPlayTime > 0) {
                                mFragmentEditClipVideoBinding.rlvThumbs.smoothScrollToPosition(mEditClipThumbAdapter.getThumbInfoBeans().size());
                            }
                        }
                    }
                });
    }

    /**
     * 计算出推撒视频的列表中一共有多少像素宽度
     */
    public int getScollYDistance() {

        // Horizontal scroll offset of the strip in pixels: the widths of recorded rows before the
        // first visible one, minus the part of that row not yet scrolled past. Example in LTR:
        // earlier rows 300 wide, and a first visible row 200 wide with its right edge at 160, give
        // 300 - 160 + 200 = 340. Returns 0 when there is no first view.
        int position = mLinearLayoutManager.findFirstVisibleItemPosition();
        int position_x = 0;

        View firstVisiabItemView = mLinearLayoutManager.findViewByPosition(position);
        if (firstVisiabItemView != null) {
            int itemWidth = firstVisiabItemView.getWidth();

            // Each row is recorded the first time it is the first visible row.
            if (mMapList.size() == 0) {
                mMapList.put(position, position);
            } else {
                //检测当前列表中是否存在该position，没有存在就记录保存
                if (!mMapList.containsKey(position)) {
                    mMapList.put(position, position);
                }
            }


            //开始遍历map中的信息，将之前记录下来的宽度进行累加
            if (!AppUtils.isRtlLayout()) {
                int itemLeft = firstVisiabItemView.getRight();
                for (int i = 0; i < position; i++) {
                    // mMapList.get(i) is null for rows never recorded; String.valueOf turns that
                    // into "null", which this test skips.
                    if (!TextUtils.isEmpty(String.valueOf(mMapList.get(i)))
                            && !"null".equals(String.valueOf(mMapList.get(i)))) {
                        scollorPosition += mEditClipThumbAdapter.getThumbInfoBeans().get(mMapList.get(i)).getVideoTotalWidth();
                    }
                }
                position_x = scollorPosition - itemLeft;
            } else {
                int itemLeft = firstVisiabItemView.getLeft();
                for (int i = 0; i < position; i++) {
                    if (!TextUtils.isEmpty(String.valueOf(mMapList.get(i)))
                            && !"null".equals(String.valueOf(mMapList.get(i)))) {
                        scollorPosition += mEditClipThumbAdapter.getThumbInfoBeans().get(mMapList.get(i)).getVideoTotalWidth();
                    }
                }
                // In RTL, the row's distance from the right screen edge takes the place of its
                // right edge.
                position_x = scollorPosition - (AppUtils.getDisplayMetrics(getContext()).widthPixels - itemLeft);
            }
            position_x += itemWidth;
            //滚动的距离=当前视频的长度+前面所有视频的长度
            scollorPosition = 0;
        }
        return position_x;
    }

    /**
     * Only stops a scroll in progress on the strip. The interval keeps ticking until onDestroy
     * disposes it, and it updates nothing while isPlaying is false.
     */
    public void stopVideoPlayMonitor() {
        mFragmentEditClipVideoBinding.rlvThumbs.stopScroll();
    }
}
