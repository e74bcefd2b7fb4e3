/*
 * Lets the user pick a cover frame from the article's video. The video plays in a resized view,
 * ten evenly spaced thumbnails fill a horizontal strip, and a ThumbnailSelTimeView over the strip
 * chooses a start time. Dragging the selector turns its left edge into mSelStartTime, and
 * SelectHandler keeps seeking back to that time once a second so the preview loops there. Saving
 * posts THUMBS_FRAME_BY_TIME, the view model writes that frame to a PNG, and its saveToSD result
 * hands the path and selector edges back to EditInfoVideoFragment before popping. left, right and
 * mSelStartTime arrive through newInstance arguments so that a previous choice can be restored.
 */
package com.velvirio.pgceditor.video.crop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvirio.core.util.DeviceUtil;
import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.video.view.widget.MyVideoView;
import com.velvirio.pgceditor.data.article.bean.ArticleDetailBean;
import com.velvirio.pgceditor.edit.editinfo.EditInfoVideoFragment;
import com.velvirio.pgceditor.video.crop.adapter.SelectCoverAdapter;
import com.velvirio.pgceditor.video.helper.thread.BackgroundExecutor;
import com.velvirio.pgceditor.video.crop.callback.SingleCallback;
import com.velvirio.pgceditor.video.helper.thread.UiThreadExecutor;
import com.velvirio.pgceditor.video.helper.value.StaticFinalValues;
import com.velvirio.pgceditor.video.utils.DensityUtils;

import app.base.BaseFragment;
import app.base.helper.fragment.FragmentHelper;
import com.velvirio.pgceditor.base.widget.toast.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 选取封面页面
 */

public class SelectCoverFragment extends BaseFragment {

    /**
     * Bundle key for the serialized article; initView reads it back and takes the video path from
     * its url field.
     */
    public static final String ARTICLE_DETAIL_BEAN = "articleDetailBean";
    /**
     * Attached to the thumbnail strip in initView; both callbacks are empty, so scrolling the
     * strip changes nothing here.
     */
    public final RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

        }
    };
    @BindView(R.id.select_cover_back)
    public ImageView mCoverBack;
    @BindView(R.id.select_cover_btn)
    public Button mCoverSave;
    @BindView(R.id.select_cover_recycle)
    public RecyclerView mRecyclerView;
    // 视频相关
    @BindView(R.id.select_cover_video)
    public MyVideoView mVideoView;
    @BindView(R.id.select_cover_thumbselect)
    public ThumbnailSelTimeView mChoiceCover;
    // 封面生成loading
    @BindView(R.id.pop_video_loading_fl)
    public FrameLayout mPopVideoLoadingFl;
    @BindView(R.id.tv_hint)
    public TextView mHintLoading;
    @BindView(R.id.pop_video_percent_tv)
    public TextView mVideoPercent;
    /**
     * Created at field initialization, so it posts to the looper of the thread that constructs the
     * fragment; it holds the fragment only weakly.
     */
    public Handler mSelectHandler = new SelectHandler(this);
    public Context mContext;
    public SelectCoverAdapter mSelectCoverAdapter;
    // 数据
    public ArticleDetailBean mArticleDetailBean;
    public SelectCoverViewModel mViewModel;

    /**
     * Counts delivered thumbnails starting from 1; startShootVideoThumbs resets it and shows the
     * selector once the count reaches 10.
     */
    public int position = 1;
    // 视频时长
    public int mVideoDuration;
    // 开始的起点
    public int mSelStartTime;
    // 截图保存路径
    public String thumbBitmapPath;
    // 视频路径
    public String mVideoPath;
    // 选择开区间位置
    public float left;
    // 选择闭区间位置
    public float right;

    /**
     * Message codes for SelectHandler: SEL_TIME drives the looping preview, and
     * THUMBS_FRAME_BY_TIME saves the chosen frame.
     */
    public static final int SEL_TIME = 0;
    public static final int THUMBS_FRAME_BY_TIME = 1;

    /**
     * Messages may arrive after the fragment is gone, so each message first checks the weak
     * reference and is dropped if the reference has been cleared.
     */
    private static class SelectHandler extends Handler {
        public WeakReference<SelectCoverFragment> mActivityWeakReference;

        public SelectHandler(SelectCoverFragment activity) {
            mActivityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            SelectCoverFragment activity = mActivityWeakReference.get();
            if (activity == null) {
                return;
            }
            switch (msg.what){
                // Seeks to mSelStartTime, plays, and re-posts itself one second later, so the
                // preview repeats the first second after the selected start until SEL_TIME
                // messages are removed; callers remove pending ones before sending a new one so
                // that only one loop runs.
                case SEL_TIME:
                    // 定位到选取的时间，每秒重新定位一次
                    activity.mVideoView.seekTo(activity.mSelStartTime);
                    activity.mVideoView.start();
                    this.sendEmptyMessageDelayed(SEL_TIME,1000);
                    break;
                // Builds a fresh PNG path from the current time so each save writes a new file;
                // the path is kept on the fragment because the saveToSD observer passes it on.
                case THUMBS_FRAME_BY_TIME:
                    activity.thumbBitmapPath = StaticFinalValues.VIDEOTEMP_BITMAP_PATH + System.currentTimeMillis() + ".png";
                    // Runs on the handler's thread, and the view model publishes its result with
                    // LiveData.setValue, which must be called on the main thread.
                    activity.mViewModel.getThumbsByTime(activity.mContext,activity.mVideoPath,activity.thumbBitmapPath,activity.mSelStartTime);
                default:
                    break;
            }
        }
    }

    /**
     * Any failure, such as no activity or no focused view, is caught and only printed.
     */
    private void hideSoftKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            //隐藏软键盘
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Each border move cancels the running preview loop, stores both edges, and restarts the loop
     * from the new start.
     */
    private void initListener() {
        //监听选择条滑动
        mChoiceCover.setOnScrollBorderListener(new ThumbnailSelTimeView.OnScrollBorderListener() {
            @Override
            public void OnScrollBorder(float left, float right) {
                mSelectHandler.removeMessages(SEL_TIME);
                SelectCoverFragment.this.left = left;
                SelectCoverFragment.this.right = right;
                // The start time is the left edge's fraction of the selector width times the
                // duration. For example, left 270.6, width 1080 and duration 60000 ms give 270 /
                // 1080 = 0.25 and a start of 15000 ms; truncating to int first drops the
                // fractional pixel.
                int _left = (int) left;
                float d = (float) _left / mChoiceCover.getWidth();
                mSelStartTime = (int) (mVideoDuration * d);
                String.valueOf(left);
                mVideoView.seekTo(mSelStartTime);
                mSelectHandler.sendEmptyMessage(SEL_TIME);
            }

            @Override
            public void onScrollStateChange() {

            }
        });
    }

    /**
     * These key strings must match the ones read in initView; left and right are selector edges,
     * and selStartTime is in milliseconds.
     */
    public static SelectCoverFragment newInstance(ArticleDetailBean articleDetailBean,float left,float right,int selStartTime) {
        SelectCoverFragment fragment = new SelectCoverFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARTICLE_DETAIL_BEAN, articleDetailBean);
        args.putFloat("RectFLeft",left);
        args.putFloat("RectRight",right);
        args.putInt("SelectTime",selStartTime);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Landscape videos take the full screen width, and the height follows from scaleRatio used as
     * a height-per-width factor.
     */
    private void setLandScapeParam(double scaleRatio) {
        ViewGroup.LayoutParams lp = mVideoView.getLayoutParams();
        DeviceUtil.initScreenArgs();
        lp.width = DeviceUtil.sScreenWidth;
        lp.height = (int) (lp.width * scaleRatio);
        mVideoView.setLayoutParams(lp);
        mVideoView.requestLayout();
    }

    /**
     * The URI is set here and the view waits for preparation; videoPrepared runs only once the
     * player knows the size and duration.
     */
    private void setMpListeners() {
        mVideoView.setVideoURI(Uri.parse(mVideoPath));
        mVideoView.requestFocus();
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
                videoPrepared(mp);
            }
        });
    }

    /**
     * Portrait videos get two thirds of the screen width; for example, a 1080 px screen and a
     * ratio of 1.7778 give 720 by 1280.
     */
    private void setPortraitParam(double scaleRatio) {
        ViewGroup.LayoutParams lp = mVideoView.getLayoutParams();
        DeviceUtil.initScreenArgs();
        lp.width = DeviceUtil.sScreenWidth * 2 / 3;
        lp.height = (int) (lp.width * scaleRatio);
        mVideoView.setLayoutParams(lp);
        mVideoView.requestLayout();
    }

    /**
     * 开始截取指定视频帧缩略图
     *
     * @param context
     * @param videoPath     需截取的视频文件路径
     * @param ThumbCount    截取数量
     * @param startPosition 开始位置 ms
     * @param endPosition   结束位置 ms
     */
    private void startShootVideoThumbs(final Context context, final Uri videoPath, int ThumbCount, long startPosition, long endPosition) {
        // Drops pending background and UI tasks queued by an earlier run under the same id before
        // a new adapter replaces the strip contents.
        BackgroundExecutor.cancelAll("", true);
        UiThreadExecutor.cancelAll("");
        position = 1;
        mSelectCoverAdapter = new SelectCoverAdapter(getActivity());
        mRecyclerView.setAdapter(mSelectCoverAdapter);
        mViewModel.shootVideoThumbInBackground(context, videoPath, ThumbCount, startPosition, endPosition, new SingleCallback<Bitmap, Integer>() {
            // Called on the background worker thread, so adding to the adapter and touching views
            // are posted to the UI thread.
            @Override
            public void onSingleCallback(final Bitmap bitmap, Integer interval) {
                if (bitmap != null) {
                    UiThreadExecutor.runTask("", new Runnable() {
                        @Override
                        public void run() {
                            position++;
                            mSelectCoverAdapter.addBitmaps(bitmap);
                            // position starts at 1 and rises once per bitmap, so this branch runs
                            // when the ninth thumbnail arrives; if fewer arrive, the selector
                            // stays invisible.
                            if(position==10) {
                                mChoiceCover.setVisibility(View.VISIBLE);
                                // A start of 0 means no saved choice, so the loop runs from the
                                // beginning. Otherwise a nonzero right edge restores the earlier
                                // selector rectangle, and the loop itself seeks to mSelStartTime.
                                // When the start is set but right is 0, nothing is started.
                                if(mSelStartTime==0){
                                    mSelectHandler.removeMessages(SEL_TIME);
                                    mVideoView.seekTo(0);
                                    mSelectHandler.sendEmptyMessage(SEL_TIME);
                                }else if(right!=0){
                                    mSelectHandler.removeMessages(SEL_TIME);
                                    mChoiceCover.setRectPonit(left,right);
                                    mVideoView.seekTo(0);
                                    mSelectHandler.sendEmptyMessage(SEL_TIME);
                                }
                            }
                        }
                    }, 0L);
                }
            }
        });
    }

    /**
     * Sizes the view by the video's orientation, records the duration in ms, starts playback and
     * requests 10 thumbnails spread across the whole video.
     */
    private void videoPrepared(MediaPlayer mp) {
        ViewGroup.LayoutParams lp = mVideoView.getLayoutParams();
        int videoWidth = mp.getVideoWidth();
        int videoHeight = mp.getVideoHeight();

        double scaleRatio = DensityUtils.scale(videoHeight, videoWidth);
        if (videoWidth < videoHeight) {
            //是竖屏视频
            setPortraitParam(scaleRatio);
        } else {
            //横屏视频
            setLandScapeParam(scaleRatio);
        }
        mVideoView.setLayoutParams(lp);
        mVideoView.requestLayout();
        // mVideoDuration must be set before the selector is dragged, because OnScrollBorder scales
        // the left edge by it.
        mVideoDuration = mVideoView.getDuration();
        Uri pathUri = Uri.parse(mVideoPath);
        mVideoView.start();
        startShootVideoThumbs(getActivity(), pathUri, 10, 0, mVideoDuration);
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_select_cover;
    }

    @Override
    public void initView() {
        // Hidden until enough thumbnails have loaded; see startShootVideoThumbs.
        mChoiceCover.setVisibility(View.INVISIBLE);
        mArticleDetailBean = (ArticleDetailBean) getArguments().getSerializable(ARTICLE_DETAIL_BEAN);
        left = getArguments().getFloat("RectFLeft");
        right = getArguments().getFloat("RectRight");
        mSelStartTime = getArguments().getInt("SelectTime");
        mVideoPath = mArticleDetailBean.url;
        mSelectCoverAdapter = new SelectCoverAdapter(getActivity());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        mRecyclerView.setAdapter(mSelectCoverAdapter);
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        setMpListeners();
        initListener();
    }

    @Override
    public void initViewModel() {
        mContext = getActivity();
        hideSoftKeyboard();
        mViewModel = FragmentHelper.createViewModel(this, SelectCoverViewModel.class);
        mViewModel.getBitmaps().observe(this, new Observer<List<Bitmap>>() {
            @Override
            public void onChanged(@Nullable List<Bitmap> bitmaps) {

            }
        });
        // Receives the result of getThumbsByTime: true means the PNG was written.
        mViewModel.getSaveToSD().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                if(aBoolean){
                    //加载出封面 得到路径
                    EditInfoVideoFragment fragment = findFragment(EditInfoVideoFragment.class);
                    if(fragment!=null){
                        // Passes the saved file path together with the selector edges and start
                        // time, so opening this page again through newInstance can restore them.
                        fragment.setCoverImage(thumbBitmapPath,left,right,mSelStartTime);
                    }
                    pop();
                    mPopVideoLoadingFl.setVisibility(View.GONE);
                }else {
                    //失败
                    ToastUtil.show(getActivity(),"选取封面图失败");
                    mPopVideoLoadingFl.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void start() {

    }

    @OnClick(R.id.select_cover_back)
    public void onBackClick() {
        backButtonPressed();
    }

    @Override
    public boolean onBackPressedSupport() {
        backButtonPressed();
        return true;
    }

    /**
     * Without an attached activity there is nothing to pop.
     */
    public void backButtonPressed() {
        if (getActivity() == null) {
            return;
        }
        pop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the one-second SEL_TIME loop, which would otherwise keep re-posting itself.
        mSelectHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 从视频中截取封面图片
     */
    @OnClick(R.id.select_cover_btn)
    public void onSaveCoverClick() {
        // The loading overlay stays visible until the saveToSD observer hides it.
        FragmentHelper.setText(this, R.string.record_progress_intercept_cover, mHintLoading);
        mPopVideoLoadingFl.setVisibility(View.VISIBLE);
        // Saving goes through the handler, so the frame is taken at whatever mSelStartTime holds
        // when the message is handled.
        mSelectHandler.sendEmptyMessage(THUMBS_FRAME_BY_TIME);
    }
}
