/*
 * Lets the user preview one video, change its filter, rotation, beauty mode, text overlays and
 * background music, and then export it through a chain of asynchronous EpEditor and VideoClipper
 * jobs. Every job reports back by posting a message code to VideoClipHandler, and the handler's
 * switch on the main thread starts the next step: an optional filtered re-encode, then a music
 * mix, then an export that burns in rotation, text images and the watermark, then compression, and
 * last a hand-off to EditInfoVideoActivity or a result for the caller. Music trimming runs as a
 * separate chain started from the clip panel. It goes through clipMusic, then
 * MUSIC_FIRST_CLOP_FINISH and MUSIC_MERGE_FINISH when the track has to be looped, and ends at
 * MUSIC_CLIP_FINISH. The steps share state through the path fields, the volumes and fromStatus,
 * which decides both where the source video comes from and how the chain ends.
 */
package com.velvirio.pgceditor.video.record.view;

import VideoHandle.CmdList;
import VideoHandle.EpDraw;
import VideoHandle.EpEditor;
import VideoHandle.EpVideo;
import VideoHandle.OnEditorListener;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvirio.core.util.DeviceUtil;
import com.velvirio.kernel.network.resource.Resource;
import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.data.article.bean.ArticleDetailBean;
import com.velvirio.pgceditor.video.crop.view.VideoCropActivity;
import com.velvirio.pgceditor.video.record.VideoBaseActivity;
import com.velvirio.pgceditor.video.record.adapter.MusicSelectAdapter;
import com.velvirio.pgceditor.video.record.adapter.RecordFilterAdapter;
import com.velvirio.pgceditor.video.record.adapter.decoration.VideoThumbSpaceItemDecoration;
import com.velvirio.pgceditor.video.record.bean.AudioFile;
import com.velvirio.pgceditor.video.helper.value.StaticFinalValues;
import com.velvirio.pgceditor.video.record.constant.MagicFilterType;
import com.velvirio.pgceditor.video.record.constant.TidalPatFilterType;
import com.velvirio.pgceditor.video.record.dialog.VideoEditorTextDialog;
import com.velvirio.pgceditor.video.record.edit.bean.VideoInfo;
import com.velvirio.pgceditor.video.record.edit.mediacodec.VideoClipper;
import com.velvirio.pgceditor.video.record.edit.music.view.TidalPatAdjustSeekBar;
import com.velvirio.pgceditor.video.record.edit.view.MediaPlayerWrapper;
import com.velvirio.pgceditor.video.record.edit.view.VideoPreviewView;
import com.velvirio.pgceditor.video.record.helper.MagicFilterFactory;
import com.velvirio.pgceditor.video.record.ui.SlideGpuFilterGroup;
import com.velvirio.pgceditor.video.record.view.widget.BaseImageView;
import com.velvirio.pgceditor.video.record.view.widget.MoveTextView;
import com.velvirio.pgceditor.video.record.view.widget.ScaleRoundRectView;
import com.velvirio.pgceditor.video.record.viewmodel.VideoEditorViewModel;
import com.velvirio.pgceditor.video.utils.DensityUtils;
import com.velvirio.pgceditor.video.utils.FileUtils;
import com.velvirio.pgceditor.video.utils.StringUtil;

import com.velvirio.pgceditor.base.widget.toast.ToastUtil;
import com.velvirio.core.app.AppContext;
import app.session.UserSession;
import app.module.data.remote.editor.bean.VideoEditorConfigBean;
import app.plan.model.PlanDetail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Screen controller for the video editor. Of the listener callbacks it implements, onCompletion
 * loops playback and sendContent places a new text overlay; the other callbacks shown have empty
 * bodies.
 */
public class VideoEditorActivity extends VideoBaseActivity implements SlideGpuFilterGroup.OnFilterChangeListener,
        MediaPlayerWrapper.IMediaCallback, VideoEditorTextDialog.SendEditorTextListener{

    public static final int VIDEO_EDITOR_TEXT_REUQESTCODE = 1;

    /**
     * Intent extra key for the ArticleDetailBean that launchFromPublish passes in when an existing
     * article is re-edited.
     */
    public static final String ARTICLE_DETAIL_BEAN = "articleDetailBean";

    /**
     * Intent extra key for the article status. It is read with a default of -1 and is forwarded
     * unchanged to EditInfoVideoActivity.
     */
    public static final String ARG_ARTICLE_STATUS = "articleStatus";

    /**
     * Message codes for VideoClipHandler. Each asynchronous job posts one of these when it
     * finishes, fails or reports progress, and the handler's switch picks the next step of the
     * export or music pipeline.
     */
    public static final int VIDEO_CUT_FINISH = 1001;
    public static final int CLIP_VIDEO_PERCENT = 1002;
    public static final int VIDEO_MERGE_PROGRESS = 1003;
    public static final int VIDEO_MERGE_SUCCESS = 1004;
    public static final int VIDEO_MERGE_FAILURE = 1005;
    public static final int MUSIC_CLIP_FINISH = 1006;
    public static final int MUSIC_CLIP_FAILUER = 1007;
    public static final int MUSIC_VIDEO_SUCCESS = 1008;
    public static final int MUSIC_VIDEO_FAILUER = 1009;
    public static final int MUSIC_VIDEO_PROGRESS = 1010;
    public static final int MUSIC_FIRST_CLOP_FINISH = 1011;
    public static final int MUSIC_MERGE_FINISH = 1012;
    public static final int VIDEO_PARSER_SUCCESS = 1013;
    public static final int VIDEO_PARSER_PRGORESS = 1014;
    public static final int VIDEO_PARSER_FAILURE = 1015;
    public static final int MUSIC_VIDEO_HY = 1016;

    /**
     * Tag for changeAllBtnStatus. It has the same value as VIDEO_CUT_FINISH, but it is only
     * compared inside changeAllBtnStatus, so the two never meet in the same switch.
     */
    public final int FILTER_SHOW_STATUS = 1001;

    @BindView(R.id.video_editor_preview)
    public VideoPreviewView mVideoPreview;

    @BindView(R.id.tv_hint)
    public TextView mHintLoading;

    @BindView(R.id.rl_content_root)
    public FrameLayout mContentRootView;

    @BindView(R.id.video_edit_back_iv)
    public ImageView mBackIv;

    @BindView(R.id.video_editor_fragment_pgcname)
    public TextView mPGCName;

    @BindView(R.id.video_editor_function_layout)
    public ConstraintLayout mFunctionLayout;

    @BindView(R.id.editor_text_drop_delete_text)
    public TextView mDeleteText;

    @BindView(R.id.editor_text_drop_delete_layout)
    public ConstraintLayout mDeleteLayout;

    @BindView(R.id.pop_video_loading_fl)
    public FrameLayout mPopVideoLoadingFl;

    @BindView(R.id.pop_video_percent_tv)
    public TextView mVideoPercent;

    public String TAG = "VideoEditorActivity";

    public VideoEditorViewModel mViewModel;
    /**
     * Video width and height in stored pixels, before any rotation, read by initThumbs. Watermark
     * placement and the overlay coordinate mapping both depend on them, and they stay 0 if the
     * metadata is missing.
     */
    public int mVideoWidth;
    public int mVideoHeight;
    /**
     * Duration read from metadata. It is passed to EpEditor.execCmd so that the ffmpeg commands
     * can report progress.
     */
    public int mVideoDuration;
    /**
     * Speed type given to the crop screen. It starts at 2 and is replaced by the crop result,
     * which also falls back to 2.
     */
    public int mVideoTimeType = 2;

    /**
     * Current preview source. It is first taken from the intent or the article, and is replaced by
     * the cropped path when the crop screen returns.
     */
    public String mVideoFilePath;

    /**
     * Output of the overlay, rotation and watermark export. When fromStatus is 1 this path is
     * returned to the caller, and a non-empty value tells the 516 result handler that an export
     * has happened.
     */
    public String mVideoSuccessPath;

    /**
     * Output of the compression step in videoParser. It becomes the article's url and is the file
     * whose duration decides newsType.
     */
    public String mVideoParserSuccessPath;

    public ArticleDetailBean mArticleDetailBean;

    /**
     * Entry mode read from the intent. 0 and 1 take the path from the "VideoFilePath" extra, and 2
     * re-edits an article's video. The mode also decides which export steps run and where the
     * result goes.
     */
    public int fromStatus;
    public int articleStatus;
    public PlanDetail mTaskBean;
    /**
     * User rotation in degrees, cycled through 0, 90, 180 and 270 by the rotate button. It is
     * applied to the preview right away and to the exported file in MUSIC_VIDEO_SUCCESS.
     */
    public int rotate;
    /**
     * Extra 90 degrees set by initSetParam for some metadata and size combinations. The rotate
     * button adds it to rotate to decide whether the preview uses landscape or portrait sizing.
     */
    public int mInitRotation;
    /**
     * Path as first opened. It is kept so that the crop screen always starts from the uncropped
     * source, and it is reloaded into the preview after the info screen or after returning from
     * the browser.
     */
    public String mVideOoriginalPath;

    public Context mContext;

    /**
     * Filter chosen in the filter list. isChangeFilter turns true on the first choice, and from
     * then on the next button re-encodes the video through VideoClipper with filterType instead of
     * using the file as it is.
     */
    public MagicFilterType filterType;
    public boolean isChangeFilter;


    @BindView(R.id.video_editor_whirl)
    public ImageView mWhirl;

    @BindView(R.id.video_editor_whirl_text)
    public TextView mWhirlText;

    @BindView(R.id.video_editor_beauty)
    public ImageView mBeauty;

    @BindView(R.id.video_editor_beauty_text)
    public TextView mBeautyTitle;

    @BindView(R.id.video_edit_next_btn)
    public Button mVideoNext;

    @BindView(R.id.video_editor_text)
    public ImageView mEditorText;

    @BindView(R.id.video_editor_text_text)
    public TextView mEditorTextText;

    public VideoEditorTextDialog mVideoEditorDialog;

    public ArrayList<BaseImageView> mViews = new ArrayList<>();

    @BindView(R.id.video_editor_crop)
    public ImageView mEditorCrop;

    @BindView(R.id.video_editor_crop_text)
    public TextView mEditorCropText;

    @BindView(R.id.video_editor_fliter)
    public ImageView mFilter;

    @BindView(R.id.video_editor_fliter_text)
    public TextView mFilterText;

    @BindView(R.id.video_editor_music)
    public ImageView mMusic;

    @BindView(R.id.video_editor_music_text)
    public TextView mMusicText;

    @BindView(R.id.video_editor_volume)
    public ImageView mVolume;

    @BindView(R.id.editor_volume_layout)
    public RelativeLayout mVolumeLayout;

    @BindView(R.id.volume_layout_original_seekbar)
    public TidalPatAdjustSeekBar mOriginalSeekBar;

    @BindView(R.id.volume_layout_original_seekbar_text)
    public TextView mOriginalSeekBarVaule;

    @BindView(R.id.volume_layout_music_text)
    public TextView mVolumeMusicText;

    @BindView(R.id.volume_layout_music_text_seekbar)
    public TidalPatAdjustSeekBar mMusicSeekBar;

    @BindView(R.id.volume_layout_music_text_seekbar_text)
    public TextView mMusicSeekBarVaule;

    @BindView(R.id.editor_filter_layout)
    public RelativeLayout mFilterLayout;

    @BindView(R.id.editor_filter_recycler)
    public RecyclerView mFilterRecycler;

    @BindView(R.id.editor_volume_local_music)
    public RecyclerView mMusicRecycleView;

    @BindView(R.id.editor_cut_audio_layout)
    public LinearLayout mCutAudioLayout;

    @BindView(R.id.editor_cut_audio_scale_view)
    public ScaleRoundRectView mCutAudioScaleRoundRectView;

    @BindView(R.id.editor_cut_audio_current_time_txt)
    public TextView mCutAudioCurrentTxt;

    @BindView(R.id.editor_cut_audio_max_time_txt)
    public TextView mCutAudioMaxTxt;

    @BindView(R.id.editor_cut_audio_confirm_img)
    public ImageView mAudioConfirm;

    /**
     * Created while the activity's fields are initialised, which happens on the main thread, so
     * background job callbacks can post here and all view updates run on the UI thread.
     */
    public VideoClipHandler mVideoClipHandler = new VideoClipHandler(this);

    /**
     * Track currently chosen in the music list. clipMusic trims from this file, and it is cleared
     * by unUseAudio.
     */
    public String mMusicPath;

    /**
     * Latest playable music file: the source, the clipped file or the merged file. It is updated
     * at each music step, and after the info screen the music player is reset to it.
     */
    public String originaMusicPath;

    /**
     * Music trimmed from musicStartTime. It is used for the mix when no looped version exists.
     */
    public String mMusicClipPath;

    /**
     * Looped version made by concatenating several copies of mMusicClipPath, used when the
     * remaining track is shorter than the video.
     */
    public String mMusicMergePath;

    /**
     * Looped music trimmed to the video's length. The mix prefers it over mMusicClipPath whenever
     * it is non-empty.
     */
    public String mMusicMergeClipPath;

    /**
     * Start of the music in whole seconds, set by dragging the clip scale and reset to 0 when a
     * track is chosen with useAudio.
     */
    public int musicStartTime;

    /**
     * Seconds of track left after musicStartTime, computed in clipMusic as the scale maximum minus
     * the start.
     */
    public int musicEndStartTime;

    /**
     * Video that goes into the music step. It is either the filtered re-encode or the source
     * itself.
     */
    public String mClupVideoFilePath;

    public MusicSelectAdapter mMusicSelectAdapter;

    public LinearLayoutManager mLinearLayoutManagerMusic;

    /**
     * Playback volumes on a 0 to 1 scale. The original sound starts at 0.5, which matches the
     * seekbar default of 50. The music volume starts at 0 until a track is played.
     */
    public float originaVolume = 0.5f;

    public float musicVolume = 0.0f;

    /**
     * Set in VIDEO_CUT_FINISH. It decides whether MUSIC_VIDEO_SUCCESS exports the music-mixed file
     * or the cut video.
     */
    public boolean hasMusic = false;

    /**
     * Output of the music mix. If the mix fails, the partial file is deleted and the same path is
     * rebuilt by videoMusicMerger.
     */
    public String mMusicVideoFilePath;


    /**
     * Server config loaded by queryEditorConfigInfo. It holds the music search site, the watermark
     * image URLs per language and the watermark corner. The music search and the watermark are
     * both skipped while it is null.
     */
    public VideoEditorConfigBean mVideoEditorConfigBean;

    /**
     * Set when the browser is opened to search for music. onResume acts on it to reload the
     * preview and the music.
     */
    public boolean isSearchAudioClick;

    /**
     * Original-sound slider: the number label follows the drag, and the new volume is applied to
     * the preview only when the finger lifts.
     */
    public TidalPatAdjustSeekBar.OnAdjustSeekBarScrollListener mOnAdjustSeekBarOriginalListener = new TidalPatAdjustSeekBar.OnAdjustSeekBarScrollListener() {
        @Override
        public void onEventUp(int progress) {
            originaVolume = progress / mOriginalSeekBar.getMax();
            mVideoPreview.setVolume(originaVolume);
        }

        @Override
        public void onProgress(int progress) {
            mOriginalSeekBarVaule.setText(String.valueOf(progress));
        }

        @Override
        public void onEventDown() {

        }
    };

    /**
     * Background-music slider. The label updates while dragging, and on release the volume is
     * stored and passed to the ViewModel's music player.
     */
    public TidalPatAdjustSeekBar.OnAdjustSeekBarScrollListener mOnAdjustSeekBarBackgroundListener = new TidalPatAdjustSeekBar.OnAdjustSeekBarScrollListener() {
        @Override
        public void onEventUp(int progress) {
            musicVolume = progress / mMusicSeekBar.getMax();
            mViewModel.setMusicVolume(musicVolume);
        }

        @Override
        public void onProgress(int progress) {
            mMusicSeekBarVaule.setText(String.valueOf(progress));
        }

        @Override
        public void onEventDown() {

        }
    };

    /**
     * Drag handler for the music clip scale, whose positions are whole seconds of the track.
     */
    public ScaleRoundRectView.OnDragListener mOnDragListener = new ScaleRoundRectView.OnDragListener() {
        @Override
        public void onPositionChange(int scale) {
            // Converts seconds to milliseconds for the time formatter, so a scale of 75 shows the
            // time for 75000 ms. Music pauses while dragging.
            mCutAudioCurrentTxt.setText(StringUtil.generateTimeFromSymbol(scale * 1000L));

            mViewModel.pausePlayer();

        }

        @Override
        public void onChangeUp(float scale) {

            // On release the start second is kept (the cast truncates) for clipMusic, and the
            // music player seeks there so the user hears the new start.
            musicStartTime = (int) scale;
            mViewModel.seekToAudio(scale);

        }
    };

    /**
     * Step counter shown as compression progress. It is advanced per progress callback in
     * videoParser and does not follow the real percent.
     */
    public int parserProgress = 0;

    /**
     * Filter order indexed by the position the filter list reports. The observer reads
     * types[position], so a position outside these eleven entries would throw
     * ArrayIndexOutOfBoundsException.
     */
    public MagicFilterType[] types = {
            MagicFilterType.NONE,
            MagicFilterType.WARM,
            MagicFilterType.ANTIQUE,
            MagicFilterType.INKWELL,
            MagicFilterType.BRANNAN,
            MagicFilterType.N1977,
            MagicFilterType.FREUD,
            MagicFilterType.HEFE,
            MagicFilterType.HUDSON,
            MagicFilterType.NASHVILLE,
            MagicFilterType.COOL,
    };

    @Override
    public int useLayoutId() {
        return R.layout.activity_video_editor;
    }

    @Override
    public void initViewModel() {

    }

    @Override
    public void initView() {
        isSearchAudioClick = false;
        // The context must be set before initData, because initThumbs passes mContext to
        // MediaMetadataRetriever.setDataSource.
        mContext = VideoEditorActivity.this;
        // initData must run first because it creates mViewModel, which getViewModelVaule
        // subscribes to.
        initData();
        getViewModelVaule();
    }

    @Override
    public void start() {
    }

    private void initData() {
        mViewModel = new ViewModelProvider(this).get(VideoEditorViewModel.class);
        // The task detail is read later without a check when building the article in
        // VIDEO_PARSER_SUCCESS for modes 0 and 2.
        mTaskBean = (PlanDetail) getIntent().getSerializableExtra("task_detail_info_edit_video");
        mArticleDetailBean = (ArticleDetailBean) getIntent().getSerializableExtra(ARTICLE_DETAIL_BEAN);
        // fromStatus 0 and 1 take the video path from the intent, 2 takes it from the article detail
        fromStatus = getIntent().getIntExtra("local_itemclick_video_editor", 0);
        // Mode 2 reads the article bean's url, so that bean must be present. launchFromPublish
        // always puts it in the intent for mode 2.
        switch (fromStatus) {
            case 0:
            case 1:
                mVideoFilePath = getIntent().getStringExtra("VideoFilePath");
                break;
            case 2:
                mVideoFilePath = mArticleDetailBean.url;
                break;
            default:
                break;
        }
        articleStatus = getIntent().getIntExtra(ARG_ARTICLE_STATUS,-1);
        // Without a source path the screen closes and setup stops here. initView still goes on to
        // register the observers afterwards.
        if (TextUtils.isEmpty(mVideoFilePath)) {
            finish();
            return;
        } else {
            // Keeps the path before any crop result replaces mVideoFilePath.
            mVideOoriginalPath = mVideoFilePath;
            // Reads rotation, size and duration. This has to happen before setVideoPath, whose
            // initSetParam sizes the preview from these values.
            initThumbs(mVideoFilePath);
        }
        // The PGC name shown here is later rasterised from this TextView as the caption under the
        // watermark.
        if(UserSession.getInstance().user != null){
            mPGCName.setText(TextUtils.isEmpty(UserSession.getInstance().user.pgcName)?
                    "":UserSession.getInstance().user.pgcName );
        }


        // Asynchronous request; the result arrives through the getEditorConfig observer.
        mViewModel.queryEditorConfigInfo();

        mFilterRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Resets the shared filter factory to the original look before the preview starts.
        MagicFilterFactory.getInstance().setFilterType(TidalPatFilterType.original);

        RecordFilterAdapter mFilterAdapter = new RecordFilterAdapter(mViewModel, this);
        mFilterRecycler.setAdapter(mFilterAdapter);

        // Both listeners are attached before setVideoPath starts playback, so the preview's first
        // callbacks reach this activity.
        mVideoPreview.setOnFilterChangeListener(this);
        mVideoPreview.setIMediaCallback(this);
        setVideoPath();

        mOriginalSeekBar.setOnAdjustSeekBarScrollListener(mOnAdjustSeekBarOriginalListener);
        // The label and the default position of 50 match originaVolume's starting 0.5.
        mOriginalSeekBarVaule.setText("50");
        mOriginalSeekBar.setDefaultProgress(50);

        mMusicSeekBar.setOnAdjustSeekBarScrollListener(mOnAdjustSeekBarBackgroundListener);
        // The music slider stays disabled at 0 until playAudio or useAudio enables it through
        // setMusicSeekBarCanScroll.
        mMusicSeekBarVaule.setText("0");
        mMusicSeekBar.setCanScroll(false, musicVolume);
        setMusicSeekBarCanScroll(false);

        // Provisional maximum. checkMusicLength replaces it with the chosen track's length in
        // seconds.
        mCutAudioScaleRoundRectView.setMax(50);
        mCutAudioScaleRoundRectView.setOnDragListener(mOnDragListener);


        mLinearLayoutManagerMusic = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        mMusicSelectAdapter = new MusicSelectAdapter(this);
        mMusicRecycleView.setLayoutManager(mLinearLayoutManagerMusic);
        mMusicRecycleView.addItemDecoration(new VideoThumbSpaceItemDecoration(DensityUtils.dp2px(8f), DensityUtils.dp2px(16f)));
        mMusicRecycleView.setAdapter(mMusicSelectAdapter);

        mMusicSelectAdapter.setAudioItemClickListener(new MusicSelectAdapter.AudioItemClickListener() {
            @Override
            public void playAudio(String path) {

                File file = new File(path);
                if (file.exists()) {
                    mMusicPath = path;
                    originaMusicPath = mMusicPath;

                    if (musicVolume == 0){
                        musicVolume = 0.5f;
                    }
                    setMusicSeekBarCanScroll(true);

                    mViewModel.resetPlayer(mMusicPath, musicVolume);
                } else {
                    // A path that no longer exists on disk only shows a toast; the previous
                    // selection is kept.
                    ToastUtil.show(mContext, getResources().getString(R.string.video_editor_music_miss));
                }

            }

            @Override
            public void stopAudio() {
                    mViewModel.stopPlayer();
            }

            @Override
            public void useAudio(String path) {

                File file = new File(path);
                if (file.exists()) {
                    mMusicPath = path;
                    originaMusicPath = mMusicPath;

                    mViewModel.getMusicInfo(mMusicPath);

                } else {
                    ToastUtil.show(mContext, getResources().getString(R.string.video_editor_music_miss));
                }
                // The start is reset even when the file is missing, so a later clip starts from 0
                // seconds.
                musicStartTime = 0;
            }

            @Override
            public void unUseAudio() {

                mMusicPath = "";

                originaMusicPath ="";

                mMusicClipPath = "";

                mMusicMergeClipPath = "";

                mMusicMergePath = "";

                musicVolume = 0;
                mViewModel.releasePlayer();

                setMusicSeekBarCanScroll(false);
            }

            @Override
            public void localAudio(ArrayList<AudioFile> audioFiles) {
                Intent intent = new Intent(VideoEditorActivity.this, VideoPickActivity.class);
                intent.putExtra("MaxNumber", 100);
                intent.putExtra("local_pick_type", 2);
                intent.putExtra("local_selected_audio_list", audioFiles);
                VideoEditorActivity.this.startActivityForResult(intent, 515);

            }

            @Override
            public void searchAudio() {
                if(mVideoEditorConfigBean == null){
                    ToastUtil.show(AppContext.getContext(), getResources().getString(R.string.editor_music_search_nodata));
                    return;
                }

                if(TextUtils.isEmpty(mVideoEditorConfigBean.musicSite)){
                    ToastUtil.show(AppContext.getContext(), getResources().getString(R.string.editor_music_search_nodata));
                    return;
                }

                // Marks the browser trip so that onResume reloads the preview and the music when
                // the user comes back.
                isSearchAudioClick = true;

                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(mVideoEditorConfigBean.musicSite);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(content_url);
                startActivity(intent);

            }
        });
        // Seeds the list with default tracks; they arrive through the getMusicFiles observer.
        mViewModel.addDefaultAudio(mContext);
    }

    private void getViewModelVaule() {
        // The filter type feeds the shared MagicFilterFactory; the position observer below drives
        // the preview and the export filter.
        mViewModel.getFilterType().observe(this, type ->
                MagicFilterFactory.getInstance().setFilterType(type)
        );

        mViewModel.getFilterTypePosition().observe(this, position -> {
            mVideoPreview.setFilter(position);

            // Remembers the filter for the export and marks it changed, which makes the next
            // button re-encode through VideoClipper.
            filterType = types[position];
            isChangeFilter = true;
        });

        // Length of a track chosen with useAudio. It opens the clip panel, sets the scale to the
        // track's seconds, and replays the track at the current music volume.
        mViewModel.getMusicLength().observe(this, length -> {
            showClipMusicLayout();
            checkMusicLength(length);
            mViewModel.resetPlayer(mMusicPath, musicVolume);

        });

        mViewModel.getMusicFiles().observe(this, files -> mMusicSelectAdapter.setAudios(files));

        // Turns the Resource status into callback calls. Only success does anything: it stores the
        // config and saves the watermark image for the user's language, using "en" when no user is
        // signed in.
        mViewModel.getEditorConfig().observe(this, new Observer<Resource<VideoEditorConfigBean>>() {
            @Override
            public void onChanged(@Nullable Resource<VideoEditorConfigBean> videoEditorConfigBeanResource) {
                if(videoEditorConfigBeanResource == null){
                    return;
                }
                Resource.ResourceCallback<VideoEditorConfigBean> callback = new Resource.ResourceCallback<VideoEditorConfigBean>() {
                    @Override
                    public void onSuccess(VideoEditorConfigBean data) {
                        mVideoEditorConfigBean = data;
                        String lang =UserSession.getInstance().user == null ?
                                "en":UserSession.getInstance().user.language;
                        // English and French share watermarkEn and Arabic uses watermarkAr. Any
                        // other language saves no watermark here.
                        switch (lang) {
                            case "en":
                            case "fr":

                                mViewModel.saveWatermarkImg(mVideoEditorConfigBean.watermarkEn);


                                break;
                            case "ar":

                                mViewModel.saveWatermarkImg(mVideoEditorConfigBean.watermarkAr);


                                break;
                        }
                    }

                    @Override
                    public void onError(String message) {

                    }

                    @Override
                    public void onLoading() {

                    }
                };
                switch (videoEditorConfigBeanResource.status) {
                    case Resource.Status.LOADING:
                        callback.onLoading();
                        break;
                    case Resource.Status.SUCCESS:
                        callback.onSuccess(videoEditorConfigBeanResource.data);
                        break;
                    case Resource.Status.ERROR:
                        callback.onError(videoEditorConfigBeanResource.message);
                        break;
                    default:
                        break;
                }

            }
        });

    }

    /**
     * Set by textMove while a dragged text overlaps the delete zone, and read by textUp to decide
     * whether to remove the text.
     */
    public boolean canDrop = false;

    /**
     * Hides the main controls while the text dialog is open. showDismissView brings them back.
     */
    private void hideAllView() {
        mFunctionLayout.setVisibility(View.GONE);
        mVideoNext.setVisibility(View.GONE);
        mBackIv.setVisibility(View.GONE);
    }

    @Override
    public void showDismissView() {
        showAllView();
    }

    private void showAllView() {
        mFunctionLayout.setVisibility(View.VISIBLE);
        mVideoNext.setVisibility(View.VISIBLE);
        mBackIv.setVisibility(View.VISIBLE);
    }

    /**
     * With isShow true the controls come back and the filter panel hides; with false the reverse.
     * The volume panel is hidden in both cases.
     */
    public void changeAllBtnStatus(int tag, boolean isShow) {
        switch (tag) {
            case FILTER_SHOW_STATUS:
                mFunctionLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
                mVideoNext.setVisibility(isShow ? View.VISIBLE : View.GONE);
                mVolumeLayout.setVisibility(View.GONE);
                mFilterLayout.setVisibility(isShow ? View.GONE : View.VISIBLE);
                break;
        }
    }

    /**
     * Runs every step of the export and music pipelines. Messages are dropped once the weak
     * reference to the activity has been cleared.
     */
    @SuppressLint("HandlerLeak")
    private class VideoClipHandler extends Handler {
        public WeakReference<VideoEditorActivity> mActivity;

        public VideoClipHandler(VideoEditorActivity videoClipActivity) {
            mActivity = new WeakReference<>(videoClipActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoEditorActivity videoClipActivity = mActivity.get();
            if (videoClipActivity == null) {
                return;
            }
            int p;
            switch (msg.what) {
                case VIDEO_CUT_FINISH:

                    // No clipped music means nothing to mix, so the chain jumps straight to the
                    // export step with hasMusic false.
                    if (TextUtils.isEmpty(mMusicClipPath) && TextUtils.isEmpty(mMusicMergeClipPath)) {
                        hasMusic = false;
                        mVideoClipHandler.sendEmptyMessage(MUSIC_VIDEO_SUCCESS);
                    } else {
                        hasMusic = true;
                        mMusicVideoFilePath = StaticFinalValues.VIDEOTEMP + System.currentTimeMillis() + "_music.mp4";

                        mHintLoading.setText(getResources().getString(R.string.record_progress_cutmusic));
                        mVideoPercent.setText("0%");

                        // Mixes the cut video with the looped-and-trimmed music if it exists, or
                        // else with the plain clip, at the two slider volumes. A failure is
                        // retried through videoMusicMerger by way of MUSIC_VIDEO_HY.
                        EpEditor.music(mClupVideoFilePath, TextUtils.isEmpty(mMusicMergeClipPath) ? mMusicClipPath : mMusicMergeClipPath, mMusicVideoFilePath, originaVolume, musicVolume, new OnEditorListener() {
                            @Override
                            public void onSuccess() {
                                mVideoClipHandler.sendEmptyMessage(MUSIC_VIDEO_SUCCESS);
                            }

                            @Override
                            public void onFailure() {

                                mVideoClipHandler.sendEmptyMessage(MUSIC_VIDEO_HY);
                            }

                            @Override
                            public void onProgress(float percent) {

                                // Zero progress is not posted, so the label never falls back to 0%
                                // during the mix.
                                if (percent > 0) {
                                    Message msg = new Message();
                                    msg.what = MUSIC_VIDEO_PROGRESS;
                                    msg.obj = percent;
                                    mVideoClipHandler.sendMessage(msg);
                                }
                            }
                        });
                    }


                    break;
                case CLIP_VIDEO_PERCENT:
                    // Fraction to percent. For example 0.5 gives 50%, anything above 0.99 shows
                    // 100%, and 0 leaves the label unchanged.
                    int clipPercent = (int) (((float) msg.obj) * 100);
                    if (clipPercent > 99) {
                        mVideoPercent.setText("100%");
                    } else if (clipPercent > 0) {
                        mVideoPercent.setText(clipPercent + "%");
                    }
                    break;
                case VIDEO_MERGE_PROGRESS:
                case MUSIC_VIDEO_PROGRESS:

                    // Progress is capped at 99% here. For example 0.996 gives 99 and 1.0 gives
                    // 100, and both show 99%, so 100% appears only when the whole chain has
                    // finished.
                    p = (int) (((float) msg.obj) * 100);
                    if (p > 99) {
                        mVideoPercent.setText("99%");
                    } else if (p > 0) {
                        mVideoPercent.setText(p + "%");
                    }
                    break;
                case VIDEO_MERGE_SUCCESS:

                    // Modes 0 and 2 compress the export before the hand-off. Mode 1 skips
                    // compression and goes straight to VIDEO_PARSER_SUCCESS, which returns
                    // mVideoSuccessPath.
                    switch (fromStatus) {
                        case 0:
                            videoParser();
                            break;
                        case 1:
                            mVideoClipHandler.sendEmptyMessage(VIDEO_PARSER_SUCCESS);
                            break;
                        case 2:
                            videoParser();
                            break;
                        default:
                            break;
                    }

                    break;
                case VIDEO_MERGE_FAILURE:

                    // Resets the progress overlay, which also lets touches through again, and
                    // resumes the preview so the user can try again.
                    mVideoPercent.setText("0%");
                    mPopVideoLoadingFl.setVisibility(View.GONE);
                    reStartVideo();
                    ToastUtil.show(AppContext.getContext(), "video handle failure");
                    break;

                case MUSIC_VIDEO_SUCCESS:

                    mHintLoading.setText(getResources().getString(R.string.record_progress_exporting));

                    // Export input: the music-mixed file if VIDEO_CUT_FINISH made one, or else the
                    // cut video.
                    EpVideo epVideo = hasMusic ? new EpVideo(mMusicVideoFilePath) : new EpVideo(mClupVideoFilePath);
                    // Rotation is burned in only after the user has pressed rotate. 90 and 270 are
                    // swapped before being passed to EpVideo.rotation, so rotate = 90 is passed as
                    // 270; 180 is passed unchanged.
                    if (isClickRotate && rotate != 0) {
                        if (rotate == 90) {
                            epVideo.rotation(270, false);
                        } else if (rotate == 270) {
                            epVideo.rotation(90, false);
                        } else {
                            epVideo.rotation(rotate, false);
                        }
                    }

                    // Every child of the content root is cast to MoveTextView. sendContent is what
                    // adds children here, and each child is saved as a PNG and drawn onto the
                    // video.
                    for (int index = 0; index < mContentRootView.getChildCount(); index++) {
                        MoveTextView textView = (MoveTextView) mContentRootView.getChildAt(index);
                        videoClipActivity.viewSaveToImage(textView, epVideo);
                    }
                    //添加水印
                    if (fromStatus != 2 && 5 != articleStatus && null != mVideoEditorConfigBean) {
                        String lang =UserSession.getInstance().user == null ?
                                "en":UserSession.getInstance().user.language;
                        String watermarkPath;
                        switch (lang) {
                            case "en":
                            case "fr":
                                // The watermark file is looked up under files/videoConfig, named
                                // by FileUtils.getFileNameBySuffix of the language's URL. If the
                                // file is absent, no watermark is drawn.
                                watermarkPath = AppContext.getContext().getFilesDir() + File.separator + "videoConfig" + File.separator
                                        + FileUtils.getFileNameBySuffix(mVideoEditorConfigBean.watermarkEn);

                                break;
                            case "ar":
                                watermarkPath = AppContext.getContext().getFilesDir() + File.separator + "videoConfig" + File.separator
                                        + FileUtils.getFileNameBySuffix(mVideoEditorConfigBean.watermarkAr);

                                break;

                            default:
                                // Languages other than en, fr and ar throw here, inside the
                                // handler.
                                throw new IllegalStateException("Unexpected value: " + lang);
                        }
                        if (new File(watermarkPath).exists()) {
                            // A bounds-only decode reads the watermark's pixel size without
                            // loading the image.
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(watermarkPath, options);
                            int picWidth = options.outWidth;
                            int picHeight = options.outHeight;
                            // The watermark and the caption are drawn only when a PGC name is
                            // shown. The name is copied from the TextView's drawing cache and
                            // written as a PNG to the text-image folder.
                            if (!TextUtils.isEmpty(mPGCName.getText().toString())) {
                                mPGCName.setDrawingCacheEnabled(true);
                                Bitmap bitmap = Bitmap.createBitmap(mPGCName.getDrawingCache());
                                mPGCName.destroyDrawingCache();
                                String filePath = "";
                                try {
                                    File seletorVideoMaxMinPath;
                                    File resultFile;
                                    String fileName;
                                    FileOutputStream fos;

                                    fileName = Calendar.getInstance().getTimeInMillis() + ".png";
                                    seletorVideoMaxMinPath = new File(StaticFinalValues.VIDEOTEMP_TEXTTOIMG);
                                    if (!seletorVideoMaxMinPath.exists()) {
                                        seletorVideoMaxMinPath.mkdirs();
                                    }
                                    resultFile = new File(StaticFinalValues.VIDEOTEMP_TEXTTOIMG + File.separator + fileName);
                                    fos = new FileOutputStream(resultFile);
                                    filePath = resultFile.getAbsolutePath();
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                                    fos.flush();
                                    fos.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Worked sizes: for a 1080-wide video the logo is 1080/6 = 180
                                // wide. A 300x100 logo then gets 100*180/300 = 60 high, the
                                // caption is 45 high, and a 200x50 name view gives a caption
                                // 200*45/50 = 180 wide.
                                int x, y, w, h;

                                x = 20;
                                y = 20;
                                int dwH = mVideoWidth / 6;
                                w = dwH;
                                h = picHeight * dwH / picWidth;
                                int textHeight = h * 3 / 4;
                                int textWidth = mPGCName.getWidth() * textHeight / mPGCName.getHeight();

                                // Position 1 is top-left, 2 top-right, 3 bottom-left and 4
                                // bottom-right, each 20 px from the edges. In the top corners the
                                // caption sits 5 px below the logo; in the bottom corners it
                                // starts 5 px below the logo's top. Other values draw nothing.
                                switch (mVideoEditorConfigBean.watermarkPos) {
                                    case 1:
                                        epVideo.addDraw(new EpDraw(watermarkPath, x, y, w, h, false));
                                        epVideo.addDraw(new EpDraw(filePath, x + 5, y + h + 5, textWidth, textHeight, false));
                                        break;
                                    case 2:
                                        x = mVideoWidth - w - 20;
                                        y = 20;
                                        epVideo.addDraw(new EpDraw(watermarkPath, x, y, w, h, false));
                                        epVideo.addDraw(new EpDraw(filePath, x - 5, y + h + 5, textWidth, textHeight, false));
                                        break;
                                    case 3:
                                        x = 20;
                                        y = mVideoHeight - h - 20;
                                        epVideo.addDraw(new EpDraw(watermarkPath, x, y, w, h, false));
                                        epVideo.addDraw(new EpDraw(filePath, x + 5, y + 5, textWidth, textHeight, false));
                                        break;
                                    case 4:
                                        x = mVideoWidth - w - 20;
                                        y = mVideoHeight - h - 20;
                                        epVideo.addDraw(new EpDraw(watermarkPath, x, y, w, h, false));
                                        epVideo.addDraw(new EpDraw(filePath, x - 5, y + 5, textWidth, textHeight, false));
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }

                    // Final export with a frame rate of 30 and EpEditor's bitRate of 2. Success
                    // continues at VIDEO_MERGE_SUCCESS.
                    mVideoSuccessPath = StaticFinalValues.VIDEOTEMP_PATH + "success_" + System.currentTimeMillis() + ".mp4";

                    EpEditor.OutputOption outputOption = new EpEditor.OutputOption(mVideoSuccessPath);
                    outputOption.frameRate = 30;
                    outputOption.bitRate = 2;

                    EpEditor.exec(epVideo, outputOption, new OnEditorListener() {
                        @Override
                        public void onSuccess() {
                            mVideoClipHandler.sendEmptyMessage(VIDEO_MERGE_SUCCESS);
                        }

                        @Override
                        public void onFailure() {

                            mVideoClipHandler.sendEmptyMessage(VIDEO_MERGE_FAILURE);
                        }

                        @Override
                        public void onProgress(float percent) {

                            if (percent > 0) {
                                Message msg = new Message();
                                msg.what = VIDEO_MERGE_PROGRESS;
                                msg.obj = percent;
                                mVideoClipHandler.sendMessage(msg);
                            }
                        }
                    });
                    break;

                // Music or mix failure: the loading overlay is cleared, and hideClipMusicLayout
                // returns to the main controls and restarts the preview.
                case MUSIC_CLIP_FAILUER:

                case MUSIC_VIDEO_FAILUER:
                    mVideoPercent.setText("0%");
                    mPopVideoLoadingFl.setVisibility(View.GONE);
                    hideClipMusicLayout();
                    reStartVideo();
                    break;
                // Fallback after EpEditor.music fails: the partial output is deleted and the mix
                // is rebuilt with an explicit ffmpeg command to the same path.
                case MUSIC_VIDEO_HY:
                    mVideoPercent.setText("99%");
                    new File(mMusicVideoFilePath).delete();
                    videoMusicMerger();
                    break;

                // Music is ready: the loading overlay and the clip panel close. The clipped paths
                // stay set for the next export.
                case MUSIC_CLIP_FINISH:
                    mHintLoading.setText(getResources().getString(R.string.record_progress_cutmusic));
                    mPopVideoLoadingFl.setVisibility(View.GONE);
                    hideClipMusicLayout();
                    break;

                case VIDEO_PARSER_PRGORESS:

                    // The synthetic counter can pass 100, so anything above 95 is shown as 99%.
                    if ((Integer) msg.obj > 95) {

                        mVideoPercent.setText("99%");
                    } else {

                        mVideoPercent.setText(msg.obj + "%");
                    }

                    break;
                // The remaining track is shorter than the video, so copies are repeated to cover
                // it. For a 25 s video and a 10 s clip the loop runs while index < 3.5, which
                // gives 4 copies, 40 s in all.
                case MUSIC_FIRST_CLOP_FINISH:

                    ArrayList<EpVideo> epVideos = new ArrayList<>();

                    for (int index = 0; index < mVideoPreview.getVideoDuration() / 1000.0f / musicEndStartTime + 1.0f; index++) {
                        EpVideo ve = new EpVideo(mMusicClipPath);
                        epVideos.add(ve);
                    }

                    // Merged file name built from the source track name and the current time.
                    // originaMusicPath follows it so that later playback uses the newest file.
                    mMusicMergePath = StaticFinalValues.VIDEOTEMP_MUSIC + FileUtils.getFileName(mMusicPath) + "_" + System.currentTimeMillis() + ".mp3";

                    originaMusicPath = mMusicMergePath;

                    // Concatenates the copies. On success the result is trimmed to the video's
                    // length at MUSIC_MERGE_FINISH.
                    EpEditor.mergeByLc(mContext, epVideos, new EpEditor.OutputOption(mMusicMergePath), new OnEditorListener() {
                        @Override
                        public void onSuccess() {
                            mVideoClipHandler.sendEmptyMessage(MUSIC_MERGE_FINISH);
                        }

                        @Override
                        public void onFailure() {
                            mVideoClipHandler.sendEmptyMessage(MUSIC_CLIP_FAILUER);
                        }

                        @Override
                        public void onProgress(float percent) {

                        }
                    });
                    break;
                case MUSIC_MERGE_FINISH:


                    EpVideo epVideo1 = new EpVideo(mMusicMergePath);
                    // Trims the looped track to the video's duration in seconds, so the music
                    // never runs past the picture.
                    epVideo1.clip(musicStartTime, mVideoPreview.getVideoDuration() / 1000.0f);
                    mMusicMergeClipPath = StaticFinalValues.VIDEOTEMP_MUSIC + FileUtils.getFileName(mMusicPath) + "_" + System.currentTimeMillis() + ".mp3";

                    originaMusicPath = mMusicMergeClipPath;

                    EpEditor.exec(epVideo1, new EpEditor.OutputOption(mMusicMergeClipPath), new OnEditorListener() {
                        @Override
                        public void onSuccess() {
                            mVideoClipHandler.sendEmptyMessage(MUSIC_CLIP_FINISH);
                        }

                        @Override
                        public void onFailure() {
                            mVideoClipHandler.sendEmptyMessage(MUSIC_CLIP_FAILUER);
                        }

                        @Override
                        public void onProgress(float percent) {

                        }
                    });

                    break;

                case VIDEO_PARSER_SUCCESS:


                    mVideoPercent.setText("100%");

                    // The text-overlay PNGs are no longer needed once the video has been
                    // compressed.
                    FileUtils.delAllFile(StaticFinalValues.VIDEOTEMP_TEXTTOIMG);
                    hasMusic = false;
                    switch (fromStatus) {
                        case 0:
                        case 2:
                            if(mArticleDetailBean == null){
                                mArticleDetailBean = new ArticleDetailBean();
                            }
                            int width = 0;
                            // Reads the compressed file's duration in milliseconds. For example
                            // 29999 ms gives 29 s, which is under 30, so newsType is 8; 30000 ms
                            // and above give 2.
                            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                            mediaMetadataRetriever.setDataSource(mContext, Uri.parse(mVideoParserSuccessPath));
                            String duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                            int temp = Integer.parseInt(duration);

                            if(temp / 1000 < 30){
                                mArticleDetailBean.newsType = 8;
                            }else {
                                mArticleDetailBean.newsType = 2;
                            }

                            // Copies the task's plan, topic and category fields into the article
                            // before it is handed on.
                            mArticleDetailBean.planId = mTaskBean.planId;
                            mArticleDetailBean.topicId = mTaskBean.topicId;
                            mArticleDetailBean.oldCategory = mTaskBean.category;
                            mArticleDetailBean.topicName = mTaskBean.topicName;
                            mArticleDetailBean.articleFromType = mTaskBean.articleFromType;
                            mArticleDetailBean.url = mVideoParserSuccessPath;
                            // Orientation flag for the info screen. Portrait stored with 0 or 180
                            // gives 0, and landscape with 90 or 270 also gives 0. Landscape with 0
                            // or 180 gives 1, and portrait with 90 or 270 also gives 1. Equal
                            // width and height give 2. For example 1920x1080 with rotate 0 gives
                            // 1.
                            if (mVideoHeight > mVideoWidth && (rotate == 0 || rotate == 180)) {
                                width = 0;
                            } else if (mVideoHeight > mVideoWidth && (rotate == 90 || rotate == 270)) {
                                width = 1;
                            } else if (mVideoHeight < mVideoWidth && (rotate == 0 || rotate == 180)) {
                                width = 1;
                            } else if (mVideoHeight < mVideoWidth && (rotate == 90 || rotate == 270)) {
                                width = 0;
                            } else {
                                width = 2;
                            }
                            Intent intent = new Intent(VideoEditorActivity.this, EditInfoVideoActivity.class);
                            intent.putExtra(ARG_ARTICLE_STATUS,articleStatus);
                            intent.putExtra("detail", mArticleDetailBean);
                            intent.putExtra("scapeStatus", width);
                            intent.putExtra("task_detail_info_edit_video", mTaskBean);
                            // The result comes back as request 516, which restores the preview and
                            // the music.
                            startActivityForResult(intent, 516);
                            break;
                        case 1:
                            // Mode 1 returns the uncompressed export path to the launcher, which
                            // used request 517, and closes.
                            Intent data = new Intent();
                            data.putExtra("VideoFilePath", mVideoSuccessPath);
                            VideoEditorActivity.this.setResult(RESULT_OK, data);
                            VideoEditorActivity.this.finish();
                            break;

                    }

                    // Resets the overlay after the hand-off so that the screen is usable when the
                    // user comes back.
                    mVideoPercent.setText("0%");
                    mPopVideoLoadingFl.setVisibility(View.GONE);
                    break;
                case VIDEO_PARSER_FAILURE:
                    mVideoPercent.setText("0%");
                    mPopVideoLoadingFl.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Alternative music mix through an ffmpeg command. The video stream is copied, and both audio
     * streams are converted to 44100 Hz stereo float. The original audio is padded with silence so
     * it does not end the mix early, the music is raised to 1.5x, and the two are merged and
     * downmixed to 2 channels.
     */
    private void videoMusicMerger() {
        CmdList cps = new CmdList();

        cps.append("-i");
        cps.append(mClupVideoFilePath);
        cps.append("-i");
        if (TextUtils.isEmpty(mMusicMergeClipPath)) {
            cps.append(mMusicClipPath);
        } else {
            cps.append(mMusicMergeClipPath);
        }
        cps.append("-c:v");
        cps.append("copy");
        cps.append("-filter_complex");
        cps.append("[0:a]aformat=fltp:44100:stereo,apad[0a];[1]aformat=fltp:44100:stereo,volume=1.5[1a];[0a][1a]amerge[a]");
        cps.append("-map");
        cps.append("0:v");
        cps.append("-map");
        cps.append("[a]");
        cps.append("-ac");
        cps.append("2");
        cps.append(mMusicVideoFilePath);

        // The arguments are joined with spaces into the single command string that
        // EpEditor.execCmd takes. mVideoDuration is passed along for progress.
        String[] command = cps.toArray(new String[cps.size()]);

        StringBuffer stringBuffer = new StringBuffer();

        for (String item : command) {
            stringBuffer.append(item);
            stringBuffer.append(" ");
        }

        EpEditor.execCmd(stringBuffer.toString(), mVideoDuration, new OnEditorListener() {
            @Override
            public void onSuccess() {
                mVideoClipHandler.sendEmptyMessage(MUSIC_VIDEO_SUCCESS);
            }

            @Override
            public void onFailure() {
                mVideoClipHandler.sendEmptyMessage(MUSIC_VIDEO_FAILUER);
            }

            @Override
            public void onProgress(float percent) {

            }
        });
    }

    /**
     * Compresses the export with libx264 at CRF 35, the superfast preset and 4 threads. The audio
     * is copied, and a keyframe is forced every 3 seconds of output.
     */
    private void videoParser() {

        // The counter is reset for each run because it is cumulative across callbacks.
        parserProgress = 0;
        mHintLoading.setText(getResources().getString(R.string.record_progress_compressed_video));

        mVideoParserSuccessPath = StaticFinalValues.VIDEOTEMP_PATH + "parser_" + System.currentTimeMillis() + ".mp4";

        CmdList cps1 = new CmdList();

        cps1.append("-threads");
        cps1.append("4");
        cps1.append("-i");
        cps1.append(mVideoSuccessPath);
        cps1.append("-c:v");
        cps1.append("libx264");
        cps1.append("-crf");
        cps1.append("35");
        cps1.append("-preset");
        cps1.append("superfast");
        cps1.append("-c:a");
        cps1.append("copy");
        cps1.append("-force_key_frames");
        cps1.append("expr:gte(t,n_forced*3)");
        cps1.append(mVideoParserSuccessPath);
        String[] commands = cps1.toArray(new String[cps1.size()]);

        StringBuffer stringBuffer = new StringBuffer();

        for (String item : commands) {
            stringBuffer.append(item);
            stringBuffer.append(" ");
        }

        EpEditor.execCmd(stringBuffer.toString(), mVideoDuration, new OnEditorListener() {
            @Override
            public void onSuccess() {
                mVideoClipHandler.sendEmptyMessage(VIDEO_PARSER_SUCCESS);

            }

            @Override
            public void onFailure() {
                mVideoClipHandler.sendEmptyMessage(VIDEO_PARSER_FAILURE);
            }

            @Override
            public void onProgress(float percent) {
                // Fake progress: it steps by 2 while below 5 and by 1 after that, giving 2, 4, 6,
                // 7, 8 and so on. It is posted only for positive percents.
                if (parserProgress / 5 == 0) {
                    parserProgress += 2;
                } else {
                    parserProgress++;
                }
                if (percent > 0) {
                    Message msg = new Message();
                    msg.what = VIDEO_PARSER_PRGORESS;
                    msg.obj = parserProgress;
                    mVideoClipHandler.sendMessage(msg);
                }
            }
        });
    }

    public void hideFilterRecycler() {
        changeAllBtnStatus(FILTER_SHOW_STATUS, true);
    }

    public void showFilterRecycler() {
        changeAllBtnStatus(FILTER_SHOW_STATUS, false);
    }

    /**
     * Closes the volume panel and brings back the main controls that showVolumeLayout hid.
     */
    public void hideVolumeLayout() {
        mVolumeLayout.setVisibility(View.GONE);

        mFunctionLayout.setVisibility(View.VISIBLE);
        mVideoNext.setVisibility(View.VISIBLE);
        mBackIv.setVisibility(View.VISIBLE);
    }

    private void showVolumeLayout() {
        mVolumeLayout.setVisibility(View.VISIBLE);

        mFunctionLayout.setVisibility(View.GONE);
        mVideoNext.setVisibility(View.GONE);
        mBackIv.setVisibility(View.GONE);

    }

    /**
     * Also resumes the preview, which was paused during clipping or export.
     */
    public void hideClipMusicLayout() {
        reStartVideo();
        mCutAudioLayout.setVisibility(View.GONE);
        mVolumeLayout.setVisibility(View.GONE);

        mFunctionLayout.setVisibility(View.VISIBLE);
        mVideoNext.setVisibility(View.VISIBLE);
        mBackIv.setVisibility(View.VISIBLE);

    }

    /**
     * Shows the music clip panel alone and hides the volume panel and the main controls. The back
     * button reverses this into the volume panel.
     */
    public void showClipMusicLayout() {
        mCutAudioLayout.setVisibility(View.VISIBLE);
        mVolumeLayout.setVisibility(View.GONE);

        mFunctionLayout.setVisibility(View.GONE);
        mVideoNext.setVisibility(View.GONE);
        mBackIv.setVisibility(View.GONE);

    }

    @Override
    public void onFilterChange(MagicFilterType type) {

    }

    /**
     * While the loading overlay is visible every touch is swallowed, so no button can start
     * another job during an export or a clip.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (mPopVideoLoadingFl != null && mPopVideoLoadingFl.getVisibility() == View.VISIBLE) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onVideoPrepare() {
    }

    @Override
    public void onVideoStart() {
    }

    @Override
    public void onVideoPause() {
    }

    @Override
    public void onVideoCurrentPosition(int msec, int duration) {

    }

    /**
     * Loops the preview by seeking to the start whenever playback ends.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.seekTo(0);
        mp.start();
    }

    private void reStartVideo() {
        if (!mVideoPreview.isPlaying()) {
            mVideoPreview.start();
        }
    }


    /**
     * Reads the rotation string, width, height and duration from the source. Any value that is
     * missing leaves its field at 0, or null for the rotation.
     */
    private void initThumbs(String videoFile) {


        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        mediaMetadataRetriever.setDataSource(mContext, Uri.parse(videoFile));
        mVideoRotation = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        if (!TextUtils.isEmpty(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH))) {
            mVideoWidth = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        }
        if (!TextUtils.isEmpty(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT))) {
            mVideoHeight = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        }
        if (!TextUtils.isEmpty(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT))) {
            mVideoDuration = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        }
    }

    /**
     * Metadata rotation string such as "0" or "90", or null when the file has none.
     */
    public String mVideoRotation;

    /**
     * Starts the preview on the single current path, then sizes it from the metadata.
     */
    private void setVideoPath() {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(mVideoFilePath);
        mVideoPreview.setVideoPath(paths);
        initSetParam();

    }

    /**
     * "0" with either landscape or portrait, and "90" with landscape, get portrait sizing, and
     * "90" also records mInitRotation = 90. "180" with landscape keeps the inflated layout. Every
     * other case, including null, "270" and square sizes, sets mInitRotation to 90 with portrait
     * sizing.
     */
    private void initSetParam() {
        if ("0".equals(mVideoRotation) && mVideoWidth > mVideoHeight) {
            setPortraitParam();
        } else if ("90".equals(mVideoRotation) && mVideoWidth > mVideoHeight) {

            mInitRotation = 90;
            setPortraitParam();
        } else if ("0".equals(mVideoRotation) && mVideoWidth < mVideoHeight) {
            setPortraitParam();
        } else if ("180".equals(mVideoRotation) && mVideoWidth > mVideoHeight) {
            // no layout change
        } else {
            mInitRotation = 90;
            setPortraitParam();
        }
    }

    /**
     * Sizes the preview to the screen width minus one pixel, with the height set by
     * DensityUtils.scale of the video's height and width.
     */
    private void setPortraitParam() {
        double scale = DensityUtils.scale(mVideoHeight, mVideoWidth);
        ViewGroup.LayoutParams layoutParams = mVideoPreview.getLayoutParams();

        DeviceUtil.initScreenArgs();
        layoutParams.width = DeviceUtil.sScreenWidth -1;
        layoutParams.height = (int) (layoutParams.width * scale);

        mVideoPreview.setLayoutParams(layoutParams);
        mVideoPreview.requestLayout();
    }

    /**
     * Used when the total rotation is 90 or 270. It divides the full screen width by the same
     * scale, because the axes swap, and takes one pixel off the height.
     */
    private void setLandScapeParam() {
        double scale = DensityUtils.scale(mVideoHeight, mVideoWidth);
        ViewGroup.LayoutParams layoutParams = mVideoPreview.getLayoutParams();

        DeviceUtil.initScreenArgs();
        layoutParams.width = DeviceUtil.sScreenWidth;
        layoutParams.height = (int) (layoutParams.width / scale) - 1;

        mVideoPreview.setLayoutParams(layoutParams);
        mVideoPreview.requestLayout();
    }

    /**
     * Mode 0 starts the editor without waiting for a result. Mode 1 uses request 517 so that the
     * exported path comes back. Any other mode starts nothing.
     */
    public static void launch(Activity activity, String videoFilePath, PlanDetail viewpointBean, int fromStatus, int articleStatus) {
        Intent intent = new Intent(activity, VideoEditorActivity.class);
        intent.putExtra("VideoFilePath", videoFilePath);
        intent.putExtra("task_detail_info_edit_video", viewpointBean);
        intent.putExtra("local_itemclick_video_editor", fromStatus);
        intent.putExtra(ARG_ARTICLE_STATUS,articleStatus);
        switch (fromStatus) {
            case 0:
                activity.startActivity(intent);
                break;
            case 1:
                activity.startActivityForResult(intent, 517);
                break;
        }
    }

    /**
     * Status 3 re-edits the file at bean.url. Status 5 takes playUrl from the JSON content and
     * points bean.url at the DCIM temp copy of that name. The editor opens in mode 2 only if the
     * local file exists; otherwise a toast is shown.
     */
    public static void launchFromPublish(Activity activity, ArticleDetailBean bean, PlanDetail viewpointBean, int articleStatus) {

        File file = null;
        if (3 == articleStatus) {

            file = new File(bean.url);

        } else if (5 == articleStatus) {
            JSONObject json = null;

            if (!TextUtils.isEmpty(bean.content)) {
                json = JSON.parseObject(bean.content);

                String iocurl = json.getString("playUrl");
                bean.url = StaticFinalValues.VIDEOTEMP_DCIM + FileUtils.getFileNameBySuffix(iocurl);
                file = new File(StaticFinalValues.VIDEOTEMP_DCIM + FileUtils.getFileNameBySuffix(iocurl));
            }
        }

        if (file != null && file.exists()) {
            Intent intent = new Intent(activity, VideoEditorActivity.class);
            intent.putExtra(ARTICLE_DETAIL_BEAN, bean);
            intent.putExtra("task_detail_info_edit_video", viewpointBean);
            intent.putExtra("local_itemclick_video_editor", 2);
            intent.putExtra(ARG_ARTICLE_STATUS,articleStatus);
            activity.startActivity(intent);
        } else {
            ToastUtil.show(activity, activity.getResources().getString(R.string.video_editor_again_no_video_file));
        }


    }

    public boolean isClickRotate = false;

    @OnClick({R.id.video_edit_back_iv, R.id.video_editor_whirl, R.id.video_editor_beauty, R.id.video_edit_next_btn,
            R.id.video_editor_whirl_text, R.id.video_editor_beauty_text,
            R.id.video_editor_text, R.id.video_editor_text_text, R.id.video_editor_crop, R.id.video_editor_crop_text,
            R.id.video_editor_fliter, R.id.video_editor_music, R.id.video_editor_music_text, R.id.video_editor_volume,
            R.id.video_editor_fliter_text, R.id.editor_filter_layout,
            R.id.editor_volume_layout, R.id.editor_cut_audio_confirm_img})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            // Confirm on the clip panel trims the chosen track from musicStartTime.
            case R.id.editor_cut_audio_confirm_img:
                clipMusic();
                break;
            case R.id.video_editor_crop_text:
            // Pauses the preview and crops from the original path with the current speed type. The
            // result comes back as request 1.
            case R.id.video_editor_crop: {
                if (mVideoPreview != null) {
                    mVideoPreview.pause();
                }
                intent = new Intent(this, VideoCropActivity.class);
                intent.putExtra("VideoFilePath", mVideOoriginalPath);
                intent.putExtra("speedTypes", mVideoTimeType);
                intent.putExtra("mIsNotComeLocal", 1);
                VideoEditorActivity.this.startActivityForResult(intent, 1);

            }
            break;
            case R.id.video_editor_music:
            case R.id.video_editor_music_text:
            case R.id.video_editor_volume:
                // The music temp folder must exist before clipMusic or the merge steps write into
                // it.
                String path2 = StaticFinalValues.VIDEOTEMP_MUSIC;
                File file2 = new File(path2);
                if (!file2.exists()) {
                    file2.mkdirs();
                }
                showVolumeLayout();
                break;
            case R.id.video_editor_beauty:
            case R.id.video_editor_beauty_text:
                // Toggles beauty mode on the preview and sets the label from the new state.
                mVideoPreview.switchBeauty();
                if (mVideoPreview.isOpenBeauty()) {
                    mBeautyTitle.setText(getResources().getString(R.string.editor_beauty_on));
                }else {
                    mBeautyTitle.setText(getResources().getString(R.string.editor_beauty_off));
                }
                break;
            case R.id.video_editor_whirl:
            case R.id.video_editor_whirl_text:
                isClickRotate = true;
                // Cycles 0, 90, 180, 270 and back to 0. The sum with mInitRotation picks the
                // sizing: with mInitRotation 0 and rotate 90 the sum is 90, which gives landscape
                // sizing, and with mInitRotation 90 it is 180, which gives portrait sizing.
                if (rotate < 270) {
                    rotate += 90;
                } else {
                    rotate = 0;
                }
                int allRotate = mInitRotation + rotate;

                if (mInitRotation == 90) {

                    mVideoPreview.setRotate(rotate);
                } else {

                    mVideoPreview.setRotate(rotate);
                }

                if (allRotate == 90 || allRotate == 270) {
                    setLandScapeParam();
                } else {
                    setPortraitParam();
                }

                break;
            case R.id.video_editor_text:
            case R.id.video_editor_text_text:
                hideAllView();
                showReplyBox();
                break;
            case R.id.video_edit_next_btn: {
                // Pauses both players and shows the overlay, which blocks touches, before the
                // chain starts. The temp folders are created because every output below is written
                // into them.
                mViewModel.pausePlayer();
                mVideoPreview.pause();
                mHintLoading.setText(getResources().getString(R.string.record_progress_rendering));

                mPopVideoLoadingFl.setVisibility(View.VISIBLE);
                File file = new File(StaticFinalValues.VIDEOTEMP);
                if (!file.exists()) {
                    file.mkdirs();
                }
                File file1 = new File(StaticFinalValues.VIDEOTEMP_PATH);
                if (!file1.exists()) {
                    file1.mkdirs();
                }
                // Mode 2 uses the article's file as it is. Other modes re-encode through
                // VideoClipper only once a filter has been picked; otherwise the source goes
                // straight to the music step.
                switch (fromStatus) {
                    case 2:
                        mClupVideoFilePath = mVideoFilePath;
                        mVideoClipHandler.sendEmptyMessage(VIDEO_CUT_FINISH);
                        break;
                    default:
                            if(isChangeFilter) {

                                VideoClipper cut = new VideoClipper();
                                cut.setInputVideoPath(mVideoFilePath);
                                mClupVideoFilePath = StaticFinalValues.VIDEOTEMP + System.currentTimeMillis() + ".mp4";
                                cut.setFilterType(filterType);
                                cut.setOutputVideoPath(mClupVideoFilePath);
                                cut.setOnVideoCutFinishListener(new VideoClipper.OnVideoCutFinishListener() {
                                    @Override
                                    public void onFinish() {
                                        mVideoClipHandler.sendEmptyMessage(VIDEO_CUT_FINISH);
                                    }

                                    @Override
                                    public void onProgress(float percent) {

                                        // Clip progress is posted as a fraction and turned into a
                                        // percent by the CLIP_VIDEO_PERCENT case.
                                        Message msg = new Message();
                                        msg.what = CLIP_VIDEO_PERCENT;
                                        msg.obj = percent;
                                        mVideoClipHandler.sendMessage(msg);
                                    }
                                });
                                try {
                                    cut.clipVideo(0, mVideoPreview.getVideoDuration() * 1000);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    // A clipper I/O error reuses the merge-failure path to reset
                                    // the overlay and restart the preview.
                                    mVideoClipHandler.sendEmptyMessage(VIDEO_MERGE_FAILURE);
                                }
                            }else {
                                mClupVideoFilePath = mVideoFilePath;
                                mVideoClipHandler.sendEmptyMessage(VIDEO_CUT_FINISH);
                            }
                        break;
                }
            }
            break;
            case R.id.video_edit_back_iv:
                onBackPressedSupport();
                break;
            case R.id.video_editor_fliter:
            case R.id.video_editor_fliter_text:
                showFilterRecycler();
                break;
            case R.id.editor_filter_layout:
                hideFilterRecycler();
                break;

            case R.id.editor_volume_layout:
                hideVolumeLayout();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the music player and the preview, and drops queued handler messages so no
        // pipeline step runs on a destroyed screen.
        mViewModel.releasePlayer();
        mVideoPreview.onDestroy();
        mVideoClipHandler.removeCallbacksAndMessages(null);
    }

    public void showReplyBox() {

        // The dialog is added once under its tag; later calls show the same instance again.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (fm.findFragmentByTag("VideoEditorTextDialog") == null){
            mVideoEditorDialog = new VideoEditorTextDialog.Builder()
                    .setDialog(true)
                    .setSendEditorTextListener(this)
                    .build();
            transaction.add(mVideoEditorDialog, "VideoEditorTextDialog");
        }else {
            transaction.show(mVideoEditorDialog);
        }

        transaction.commit();
    }


    @Override
    public void onBackPressedSupport() {


        // Back first leaves the clip panel for the volume panel.
        if(mCutAudioLayout != null &&  mCutAudioLayout.getVisibility() == View.VISIBLE){
            mCutAudioLayout.setVisibility(View.GONE);
            showVolumeLayout();
            return;
        }


        // While an export shows the loading overlay, back is ignored. Otherwise every temp folder
        // is emptied before the screen closes.
        if (mPopVideoLoadingFl != null && mPopVideoLoadingFl.getVisibility() != View.VISIBLE) {
            FileUtils.delAllFile(StaticFinalValues.VIDEOTEMP_TEXTTOIMG);
            FileUtils.delAllFile(StaticFinalValues.VIDEOTEMP_MUSIC);
            FileUtils.delAllFile(StaticFinalValues.VIDEOTEMP_PATH);
            FileUtils.delAllFile(StaticFinalValues.VIDEOTEMP);
            super.onBackPressedSupport();
        }

    }

    @Override
    public void sendContent(int position, String code, String content, String hexCode, int colorType,
                            final float size, boolean isStroke, int paintWidth) {
        // Builds a draggable text overlay with the dialog's style. A non-empty code loads the font
        // from assets/fonts/<code>.ttf. The overlay is centered in the content root with
        // paintWidth as its width.
        final MoveTextView mTextView = new MoveTextView(this);

        mTextView.setText(content);
        mTextView.setBackgroundResource(R.color.transparency);
        mTextView.setTextSize(size);
        mTextView.setColorType(position, hexCode, colorType, isStroke, code, paintWidth);
        mTextView.setContentRootView(mContentRootView);

        if (!TextUtils.isEmpty(code)) {
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/" + code + ".ttf");

            mTextView.setTypeface(typeface);
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        lp.width = paintWidth;

        mTextView.setLayoutParams(lp);
        mContentRootView.addView(mTextView);

        mTextView.setEditorTextListener(new MoveTextView.EditorTextListener() {
            @Override
            public void textDown() {

                // Pressing a text shows the delete zone and hides the controls while it is
                // dragged.
                mVideoNext.setVisibility(View.INVISIBLE);
                mDeleteLayout.setVisibility(View.VISIBLE);
                mFunctionLayout.setVisibility(View.GONE);

                mBackIv.setVisibility(View.GONE);

            }

            @Override
            public void textMove() {


                // The text counts as over the zone when its bottom is below the zone's top and,
                // horizontally, its left edge or right edge lies inside the zone or it spans the
                // whole zone.
                if ((mTextView.getLeft() > mDeleteLayout.getLeft() && mTextView.getLeft() < mDeleteLayout.getRight()
                        && mTextView.getBottom() > mDeleteLayout.getTop()) ||
                        (mTextView.getRight() > mDeleteLayout.getLeft() && mTextView.getRight() < mDeleteLayout.getRight()
                                && mTextView.getBottom() > mDeleteLayout.getTop()) ||
                        (mTextView.getLeft() < mDeleteLayout.getLeft() && mTextView.getRight() > mDeleteLayout.getRight()
                                && mTextView.getBottom() > mDeleteLayout.getTop())) {

                    // The zone grows from 160x100 dp to 180x120 dp and changes its look and label
                    // while the text is over it. The cast requires the zone's parent to be a
                    // RelativeLayout.
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mDeleteLayout.getLayoutParams();


                    lp.width = DensityUtils.dp2px(180f);
                    lp.height = DensityUtils.dp2px(120f);
                    mDeleteLayout.setLayoutParams(lp);

                    mDeleteLayout.setBackgroundResource(R.drawable.editor_drop_delete);
                    mDeleteText.setText(getResources().getString(R.string.editor_drop_delete_text));
                    canDrop = true;
                } else {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mDeleteLayout.getLayoutParams();
                    lp.width = DensityUtils.dp2px(160f);
                    lp.height = DensityUtils.dp2px(100f);
                    mDeleteLayout.setLayoutParams(lp);

                    mDeleteLayout.setBackgroundResource(R.drawable.editor_drop_undelete);
                    mDeleteText.setText(getResources().getString(R.string.editor_drop_undelete_text));
                    canDrop = false;
                }

                mFunctionLayout.setVisibility(View.GONE);

                mBackIv.setVisibility(View.GONE);
            }

            @Override
            public void textClick() {
                hideAllView();
                mDeleteLayout.setVisibility(View.GONE);
                showReplyBox();

                if (null != mVideoEditorDialog) {
                    mVideoEditorDialog.setClickInfo(position, code, content, colorType, size, isStroke, paintWidth);
                }
            }

            @Override
            public void textUp() {

                mFunctionLayout.setVisibility(View.VISIBLE);
                mVideoNext.setVisibility(View.VISIBLE);
                mBackIv.setVisibility(View.VISIBLE);
                mDeleteLayout.setVisibility(View.GONE);
                if (canDrop) {

                    mContentRootView.removeView(mTextView);

                    canDrop = false;
                }
                mFunctionLayout.setVisibility(View.VISIBLE);
                mBackIv.setVisibility(View.VISIBLE);

            }
        });

    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of the view's current size, so it keeps
     * transparency around the text.
     */
    private Bitmap loadBitmapFromView(View v) {

        //注意这里用的包是 android.graphics.Bitmap，作为缓冲和画布的Bitmap
        Bitmap screenshot = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(screenshot);//创建画布
        v.draw(c);
        return screenshot;
    }

    /**
     * Saves a text overlay as a PNG named by the current time in milliseconds, then adds it to the
     * export at the view's position scaled from screen to video pixels.
     */
    private void viewSaveToImage(View view, EpVideo epVideo) {
        view.setDrawingCacheEnabled(true);

        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        Bitmap bitmap = loadBitmapFromView(view);

        String filePath = "";
        try {
            // 判断sdcard上的空间
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

                Exception e = new Exception("创建文件失败!");
                throw e;
            }
            File seletorVideoMaxMinPath;
            File resultFile;
            String fileName;
            FileOutputStream fos;

            fileName = Calendar.getInstance().getTimeInMillis() + ".png";
            seletorVideoMaxMinPath = new File(StaticFinalValues.VIDEOTEMP_TEXTTOIMG);
            if (!seletorVideoMaxMinPath.exists()) {
                seletorVideoMaxMinPath.mkdirs();
            }
            resultFile = new File(StaticFinalValues.VIDEOTEMP_TEXTTOIMG + File.separator + fileName);
            fos = new FileOutputStream(resultFile);
            filePath = resultFile.getAbsolutePath();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            int x, y, w, h;
            DeviceUtil.initScreenArgs();
            // Scales screen coordinates to video pixels. For example, left 540 on a 1080-wide
            // screen with a 720-wide video gives x = 360. The vertical values are scaled by the
            // full screen height.
            x = view.getLeft() * mVideoWidth / DeviceUtil.sScreenWidth;
            DeviceUtil.initScreenArgs();
            y = view.getTop() * mVideoHeight / DeviceUtil.sScreenHeight;

            DeviceUtil.initScreenArgs();
            w = view.getWidth() * mVideoWidth / DeviceUtil.sScreenWidth;
            DeviceUtil.initScreenArgs();
            h = view.getHeight() * mVideoHeight / DeviceUtil.sScreenHeight;
            epVideo.addDraw(new EpDraw(filePath, x, y, w, h, false));
        }
        view.destroyDrawingCache();

    }

    /**
     * Trims the chosen track from musicStartTime. If the rest of the track outlasts the video, it
     * is cut to the video's length and is finished. Otherwise the rest is clipped and then looped
     * through MUSIC_FIRST_CLOP_FINISH.
     */
    private void clipMusic() {
        mHintLoading.setText(getResources().getString(R.string.record_progress_cutmusic));
        mPopVideoLoadingFl.setVisibility(View.VISIBLE);

        // Remaining seconds. For example, a 60 s track started at 20 leaves 40, so a 30 s video
        // takes the first branch and a 50 s video is looped.
        musicEndStartTime = mCutAudioScaleRoundRectView.getMax() - musicStartTime;

        mMusicClipPath = StaticFinalValues.VIDEOTEMP_MUSIC + FileUtils.getFileName(mMusicPath) + "_" + System.currentTimeMillis() + ".mp3";
        originaMusicPath = mMusicClipPath;
        EpVideo video = new EpVideo(mMusicPath);
        if (musicEndStartTime > mVideoPreview.getVideoDuration() / 1000.0f) {

            video.clip(musicStartTime, mVideoPreview.getVideoDuration() / 1000.0f);
            EpEditor.exec(video, new EpEditor.OutputOption(mMusicClipPath), new OnEditorListener() {
                @Override
                public void onSuccess() {
                    mVideoClipHandler.sendEmptyMessage(MUSIC_CLIP_FINISH);
                }

                @Override
                public void onFailure() {
                    mVideoClipHandler.sendEmptyMessage(MUSIC_CLIP_FAILUER);
                }

                @Override
                public void onProgress(float percent) {

                }
            });

        } else {

            video.clip(musicStartTime, musicEndStartTime);

            EpEditor.exec(video, new EpEditor.OutputOption(mMusicClipPath), new OnEditorListener() {
                @Override
                public void onSuccess() {
                    mVideoClipHandler.sendEmptyMessage(MUSIC_FIRST_CLOP_FINISH);
                }

                @Override
                public void onFailure() {
                    mVideoClipHandler.sendEmptyMessage(MUSIC_CLIP_FAILUER);
                }

                @Override
                public void onProgress(float percent) {

                }
            });
        }

    }

    /**
     * The duration is in milliseconds and the scale counts whole seconds, so 65400 ms gives a
     * maximum of 65. Progress and the current-time label return to 0.
     */
    private void checkMusicLength(int duration) {
        mCutAudioScaleRoundRectView.setMax((int) (duration / 1000.0f));
        mCutAudioScaleRoundRectView.setProgress(0);
        mCutAudioCurrentTxt.setText(StringUtil.generateTimeFromSymbol(0));

        mCutAudioMaxTxt.setText(StringUtil.generateTimeFromSymbol(duration));
    }

    /**
     * The label shows the volume as a percent, so 0.5 shows 50. The texts are drawn at full alpha
     * when the slider is enabled and at alpha 100 when it is disabled.
     */
    private void setMusicSeekBarCanScroll(boolean canScroll) {
        mMusicSeekBarVaule.setText(String.valueOf((int) (musicVolume * 100)));
        mVolumeMusicText.setTextColor(canScroll ? Color.argb(255, 21, 21, 1) : Color.argb(100, 21, 21, 1));
        mMusicSeekBarVaule.setTextColor(canScroll ? Color.argb(255, 115, 115, 115) : Color.argb(100, 115, 115, 115));

        mMusicSeekBar.setCanScroll(canScroll, musicVolume * 100);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Crop result. OK with data switches the preview to the cropped path and speed type.
            // In every other case the preview is restarted only if it had stopped. After that,
            // selected music is replayed at the current volume.
            case 1:
                if (resultCode == RESULT_OK) {
                    if (null != data) {
                        mVideoFilePath = data.getStringExtra("VideoFilePath");
                        mVideoTimeType = data.getIntExtra("speedTypes", 2);

                        ArrayList<String> paths = new ArrayList<>();
                        paths.add(mVideoFilePath);
                        mVideoPreview.setVideoPath(paths);
                        mVideoPreview.reStart();

                    } else {
                        if (!mVideoPreview.isPlaying()) {
                            ArrayList<String> paths = new ArrayList<>();
                            paths.add(mVideoFilePath);
                            mVideoPreview.setVideoPath(paths);
                            mVideoPreview.reStart();
                        }
                    }
                } else {
                    if (!mVideoPreview.isPlaying()) {
                        ArrayList<String> paths = new ArrayList<>();
                        paths.add(mVideoFilePath);
                        mVideoPreview.setVideoPath(paths);
                        mVideoPreview.reStart();
                    }
                }

                if (TextUtils.isEmpty(mMusicPath)) {
                    return;
                }
                mViewModel.resetPlayer(mMusicPath, musicVolume);
                break;
            // Releases the music player and makes sure the preview is playing again.
            case 514:
                mViewModel.releasePlayer();
                if (!mVideoPreview.isPlaying()) {
                    ArrayList<String> paths = new ArrayList<>();
                    paths.add(mVideoFilePath);
                    mVideoPreview.setVideoPath(paths);
                    mVideoPreview.reStart();
                }
                break;
            // Audio picker result. The picked files are added to the list, and both players resume
            // whether or not anything was picked.
            case 515:
                if (RESULT_OK == resultCode) {
                    if (null != data) {
                        ArrayList<AudioFile> files = data.getParcelableArrayListExtra("ResultPickVideo");
                        mViewModel.addMusicFiles(files);
                    }
                }

                if (!TextUtils.isEmpty(mMusicPath)) {
                    mViewModel.resetPlayer(mMusicPath, musicVolume);
                }

                if (!mVideoPreview.isPlaying()) {
                    ArrayList<String> paths = new ArrayList<>();
                    paths.add(mVideoFilePath);
                    mVideoPreview.setVideoPath(paths);
                    mVideoPreview.reStart();
                }
                break;
            // Back from the info screen. With no export yet, only the preview restarts. Otherwise
            // the preview reloads the original path with the user rotation and sizing (here from
            // rotate alone), and the latest music file plays again.
            case 516: {
                if (TextUtils.isEmpty(mVideoSuccessPath)) {
                    if (!mVideoPreview.isPlaying()) {
                        ArrayList<String> paths = new ArrayList<>();
                        paths.add(mVideoFilePath);
                        mVideoPreview.setVideoPath(paths);
                        mVideoPreview.reStart();
                    }
                    break;
                }
                ArrayList<String> paths = new ArrayList<>();
                paths.add(mVideOoriginalPath);
                mVideoPreview.setVideoPath(paths);
                mVideoPreview.reStart();
                mVideoPreview.setRotate(rotate);
                if (rotate == 90 || rotate == 270) {
                    setLandScapeParam();
                } else {
                    setPortraitParam();
                }
                if (!TextUtils.isEmpty(originaMusicPath)) {
                    mViewModel.resetPlayer(originaMusicPath, musicVolume);
                }
                break;
            }
            default:
                break;

        }

    }

    @Override
    public void onVideoChanged(VideoInfo videoInfo) {

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Only after the browser trip for music search does the preview reload the original path
        // and the chosen music resume.
        if(isSearchAudioClick && mVideoPreview != null){
            ArrayList<String> paths = new ArrayList<>();
            paths.add(mVideOoriginalPath);
            mVideoPreview.setVideoPath(paths);
            mVideoPreview.reStart();

            if (TextUtils.isEmpty(mMusicPath)) {
                return;
            }
            mViewModel.resetPlayer(mMusicPath, musicVolume);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses both players when the screen leaves the foreground. Exceptions are caught and
        // printed.
        try {
            mViewModel.pausePlayer();
            if (mVideoPreview!=null){
                mVideoPreview.pause();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
