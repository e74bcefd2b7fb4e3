/*
 * Edits an article's title and rich-text body in an Aztec visual editor that is paired with an
 * HTML source view and a formatting toolbar, then hands the content to ArticleEditViewModel to
 * upload media, save a local draft or publish. initViewModel copies the newInstance arguments into
 * the view model and subscribes to its LiveData streams, which drive onPublishState,
 * onSaveLocalState, onMediaState and updateUploadHint. initView reads that view model, so
 * initViewModel must have run first. Upload callbacks only post Messages with codes 1, 2 and 3,
 * and ArticleHandler handles these on the main looper, so views are touched only there. Picked or
 * linked media becomes an AztecAttributes set with a bitmap thumbnail. Pending uploads are the
 * elements matched by the "local" filter but not by the "src" filter.
 */
package com.velvirio.pgceditor.edit.editarticle;

import lombok.SneakyThrows;
import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentationMagician;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gyf.immersionbar.ImmersionBar;
import com.velvirio.core.app.AppContext;
import com.velvirio.core.storage.prefs.SharedPrefsUtil;
import com.velvirio.core.util.Check;
import com.velvirio.core.util.DeviceUtil;
import com.velvirio.core.util.FlagUtil;
import com.velvirio.core.util.HandlePermission;
import com.velvirio.core.util.NetworkUtil;
import com.velvirio.core.util.PermissionHandler;
import com.velvirio.pgceditor.R;
import app.session.DeepLinkNavigator;
import app.session.UserSession;
import app.base.BaseFragment;
import app.article.publish.AddVideoDialog;
import app.article.publish.ArticleEditViewModel;
import com.velvirio.pgceditor.base.widget.dialog.ConfirmDialog;
import com.velvirio.pgceditor.base.widget.navigation.NavigationBar;
import com.velvirio.pgceditor.base.widget.toast.ToastUtil;
import com.velvirio.pgceditor.data.article.bean.ArticleDetailBean;
import app.media.MediaPicker;
import app.plan.model.PlanDetail;
import app.upload.UploadProgressObserver;
import app.comment.params.CommentRequest;
import app.article.list.DraftTabFragment;
import com.velvirio.pgceditor.edit.editinfo.EditInfoArticleFragment;
import app.topic.aztec.AztecTextHolder;
import app.topic.aztec.MediaAttributeFilter;
import com.velvirio.pgceditor.edit.media.MediaModel;
import app.sts.upload.UploadProgressListener;
import com.velvirio.pgceditor.home.HomeFragment;
import com.velvirio.pgceditor.stats.StatsManager;
import app.ui.click.AppNavigator;
import app.ui.click.AppUtils;
import app.ui.click.SafeClickListener;
import app.ui.click.StringUtils;
import com.velvirio.pgceditor.video.helper.value.StaticFinalValues;
import com.velvirio.pgceditor.video.utils.FileUtils;
import com.velvirio.pgceditor.video.view.PreviewVideoFragment;
import app.image.callback.ImageSelectCallback;
import app.image.callback.ResultCallback;

import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;
import org.wordpress.aztec.Aztec;
import org.wordpress.aztec.AztecAttributes;
import org.wordpress.aztec.AztecText;
import org.wordpress.aztec.Html;
import org.wordpress.aztec.IHistoryListener;
import org.wordpress.aztec.ITextFormat;
import org.wordpress.aztec.glideloader.GlideImageLoader;
import org.wordpress.aztec.glideloader.GlideVideoThumbnailLoader;
import org.wordpress.aztec.source.SourceViewEditText;
import org.wordpress.aztec.toolbar.AztecToolbar;
import org.wordpress.aztec.toolbar.IAztecToolbarClickListener;
import org.wordpress.aztec.util.AztecLog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * 编辑文章
 */
public class EditArticleFragment extends BaseFragment
        implements ActivityCompat.OnRequestPermissionsResultCallback, AztecText.OnImageTappedListener,
        AztecText.OnVideoTappedListener, AztecText.OnMediaDeletedListener, IAztecToolbarClickListener,
        IHistoryListener, ImageSelectCallback, ResultCallback,
        View.OnFocusChangeListener {

    /**
     * Title input. Publishing requires it to be non-blank after trimming and at most 200
     * characters. Its text is copied into the view model's article before every save or publish.
     */
    @BindView(R.id.et_article_title)
    public EditText editTextTitle;

    /**
     * HTML source view. Aztec.with pairs it with mAztecText, and initView and removeUnusedMedia
     * load the same content into both views.
     */
    @BindView(R.id.source)
    public SourceViewEditText mAztecSource;

    /**
     * Visual editor. Its toFormattedHtml output becomes the article content, and its media
     * elements are found by attribute filters to decide what still needs uploading.
     */
    @BindView(R.id.aztec)
    public AztecText mAztecText;

    @BindView(R.id.formatting_toolbar)
    public AztecToolbar mAztecToolbar;

    /**
     * Placeholder shown in place of mEditArticleParent when initView finds no network.
     */
    @BindView(R.id.edit_article_blank)
    public View mBlank;

    @BindView(R.id.formatting_edit_article_parent)
    public ConstraintLayout mEditArticleParent;

    @BindView(R.id.pb_loading)
    public ProgressBar mPbLoading;

    /**
     * Overlay shown during uploads. ArticleHandler makes it visible on the first progress message
     * and hides it on start or error.
     */
    @BindView(R.id.pop_video_loading_fl)
    public FrameLayout mPopVideoLoadingFl;

    @BindView(R.id.pop_video_percent_tv)
    public TextView mPopVideoPercentTv;

    @BindView(R.id.iv_reject)
    public ImageView mReject;

    /**
     * Upload hint text. updateUploadHint rewrites it from the view model's upload index and
     * imageCount.
     */
    @BindView(R.id.tv_hint)
    public TextView mTvHint;

    @BindView(R.id.navigation_bar)
    public NavigationBar navigationBar;

    /**
     * Bound to the main looper. Upload listeners and the background thumbnail thread reach the
     * views only through it, and onDestroy clears everything queued on it.
     */
    public final Handler handler = new ArticleHandler(this);
    public ArticleEditViewModel viewModel;
    /**
     * Created on the first link-button tap and reused after that. onMediaState drives its loading,
     * error and input states.
     */
    public AddVideoDialog linkDialog;//添加视频
    /**
     * Read from the arguments in initViewModel. A value of 5 skips the save-draft button and makes
     * back show the revision dialog. After a successful local save, a value of 5 or 3 calls
     * returnToHome instead of pop.
     */
    public int articleStatus;
    /**
     * Holds the System.nanoTime of the last accepted camera, gallery or video tap. The difference
     * is converted to milliseconds and must exceed SafeClickListener.MIN_CLICK_DELAY_TIME before
     * another tap is accepted.
     */
    public long lastClickTime;//记录上次点击时间
    /**
     * Holds the result of the most recent write-storage check. requestWriteStoragePermission reads
     * it, so callers refresh it just before calling.
     */
    public boolean writePermitted;//是否已获取写权限
    public boolean cameraPermitted;

    /**
     * Holds the Aztec instance built in initView, so insertMedia can reach the visual editor's
     * video thumbnail getter. It stays null if initView returned early.
     */
    public Aztec aztecHelper;//封装toolbar的辅助类
    /**
     * Counts the pending media elements found at the last publish or save. It is updated only when
     * that list is non-empty, so an empty list keeps the old count. updateUploadHint shows it as
     * the total.
     */
    public int imageCount;

    /**
     * Static and holding only a WeakReference, so queued messages do not keep the fragment alive.
     * Once the fragment is collected, incoming messages are dropped.
     */
    public static class ArticleHandler extends Handler {

        public final WeakReference<EditArticleFragment> fragmentRef;

        public ArticleHandler(EditArticleFragment fragment) {
            // Binding to the main looper makes handleMessage run on the UI thread whichever thread
            // sent the message.
            super(Looper.getMainLooper());
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {

            final EditArticleFragment fragment = fragmentRef.get();

            if (fragment != null) {
                switch (msg.what) {
                    // Code 1 carries an upload percentage in arg1. For example, arg1 = 42 shows
                    // the overlay if it was hidden and sets the text to "42%".
                    case 1:
                        if (fragment.mPopVideoPercentTv != null) {
                            if (fragment.mPopVideoLoadingFl.getVisibility() == View.GONE) {
                                fragment.mPopVideoLoadingFl.setVisibility(View.VISIBLE);
                            }
                            String percent = msg.arg1 + "%";
                            fragment.mPopVideoPercentTv.setText(percent);
                        }
                        break;
                    // Code 2 comes from the upload listener's onStart. It writes each uploaded
                    // media holder's attributes back into the editor element with the same
                    // data-id, and that must happen before the HTML is serialized below.
                    case 2:
                        for (AztecTextHolder aztecTextHolder : fragment.viewModel.getUploadedMedia()) {
                            // The filter matches the element whose "data-id" equals the holder's
                            // own data-id, so only that one element's attributes are replaced.
                            MediaAttributeFilter mediaAttributeFilter =
                                    new MediaAttributeFilter(aztecTextHolder.editor.getValue("data-id"), "data-id");
                            if (fragment.mAztecText != null) {
                                fragment.mAztecText.updateElementAttributes(mediaAttributeFilter, aztecTextHolder.editor);
                            }
                        }
                        if (fragment.mPopVideoLoadingFl != null) {
                            fragment.mPopVideoLoadingFl.setVisibility(View.GONE);
                        }
                        if (fragment.viewModel != null) {
                            if (fragment.editTextTitle != null) {
                                fragment.viewModel.getArticle().title = fragment.editTextTitle.getText().toString();
                            }
                            if (fragment.mAztecText != null) {
                                // Non-breaking space entities are turned into plain spaces in the
                                // stored content, so "a&nbsp;b" is saved as "a b".
                                fragment.viewModel.getArticle().content = fragment.mAztecText.toFormattedHtml().
                                        replaceAll("&nbsp;", " ");
                            }
                            // In direct-publish mode the view model publishes at once. Otherwise
                            // the next screen, EditInfoArticleFragment, receives the plan detail
                            // and the image ids collected in onRightClick.
                            if (fragment.viewModel.isDirectPublish()) {
                                fragment.viewModel.publish();
                            } else {
                                fragment.start(EditInfoArticleFragment.newInstance(fragment.viewModel.getPlanDetail(),
                                        fragment.viewModel.getImageIds()));
                            }
                        } else {
                            if (fragment.getActivity() != null) {
                                ToastUtil.show(fragment.getActivity(),
                                        fragment.getResources().getString(R.string.error_unknown));
                            }
                        }
                        break;
                    // Code 3 carries an error string in obj. Both branches hide the overlay and
                    // show the string as a toast. The direct-publish branch also hides the loading
                    // dialog.
                    case 3:
                        if (fragment.viewModel != null &&
                                fragment.viewModel.isDirectPublish()) {
                            fragment.hideLoading();
                            if (fragment.mPopVideoLoadingFl != null) {
                                fragment.mPopVideoLoadingFl.setVisibility(View.GONE);
                            }
                            if (fragment.getActivity() != null) {
                                ToastUtil.show(fragment.getActivity(), (String) msg.obj);
                            }
                        } else {
                            fragment.mPopVideoLoadingFl.setVisibility(View.GONE);
                            if (fragment.getActivity() != null) {
                                ToastUtil.show(fragment.getActivity(), (String) msg.obj);
                            }
                        }
                        break;
                }
            }
        }
    }

    /**
     * Stores the status as an int, and the article and plan as fastjson strings under
     * "articleDetail" and "task". initViewModel parses them back into objects.
     */
    public static EditArticleFragment newInstance(int articleStatus, ArticleDetailBean table,
                                                  PlanDetail planDetail) {
        EditArticleFragment fragment = new EditArticleFragment();
        Bundle args = new Bundle();
        args.putInt("articleStatus", articleStatus);
        args.putString("articleDetail", JSON.toJSONString(table));
        args.putString("task", JSON.toJSONString(planDetail));
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Overload used when there is no existing article. It passes a null article bean to the full
     * overload.
     */
    public static EditArticleFragment newInstance(int articleStatus, PlanDetail planDetail) {
        return newInstance(articleStatus, null, planDetail);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_edit_article;
    }

    @Override
    public void initView() {
        initStatusBar();
        navigationBar.setOnLeftClickListener(this::onLeftClick);
        navigationBar.setOnRightClickListener(this::onRightClick);
        navigationBar.setWordsLayoutVisibility();
        // The save-draft button is installed only when the status is not 5. It starts disabled,
        // and the title watcher or onUndoEnabled enables it after an edit.
        if (articleStatus != 5) {
            navigationBar.setRightSaveEnable(false);
            navigationBar.setOnRightSaveDraftClickListener(new SafeClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // Setting draftMode makes onSaveLocalState show the draft-saved toast instead
                    // of leaving, and makes backButtonPressed pop without asking.
                    draftMode = true;
                    ArticleDetailBean article = viewModel.getArticle();
                    article.title = (editTextTitle != null) ? editTextTitle.getText().toString() : "";
                    article.content = (mAztecText != null) ? mAztecText.toFormattedHtml() : "";
                    article.planId = viewModel.getPlanDetail().planId;
                    article.planName = viewModel.getPlanDetail().planName;
                    article.publishTime = viewModel.getPlanDetail().planDeadline;
                    article.topicName = viewModel.getPlanDetail().topicName;
                    article.articleFromType = viewModel.getPlanDetail().articleFromType;
                    // The postVersion is the current wall-clock time in milliseconds, so each save
                    // gets a newer stamp.
                    article.postVersion = System.currentTimeMillis();
                    // An empty category id is stored as "0". A non-empty one is kept unchanged.
                    article.newCategoryId = TextUtils.isEmpty(viewModel.getArticle().newCategoryId) ? "0" :
                            viewModel.getArticle().newCategoryId;
                    article.userId = (UserSession.getInstance().getUser() != null) ? UserSession.getInstance().getUser().userId : "";
                    // The save result comes back through getSaveLocalResponseChange into
                    // onSaveLocalState.
                    viewModel.saveLocal();
                    if (articleStatus != 5) {
                        // The button is disabled again after saving, so it re-enables only on the
                        // next title change or undoable edit.
                        if (navigationBar != null) {
                            navigationBar.setRightSaveEnable(false);
                        }
                    }
                }
            });
        }
        editTextTitle.setOnFocusChangeListener(this);
        // The stored title is restored only when the network is available. Offline, the whole
        // editor is hidden below anyway.
        if (!TextUtils.isEmpty(viewModel.getArticle().title) && NetworkUtil.isNetworkAvailable()) {
            editTextTitle.setText(viewModel.getArticle().title);
        }
        //Aztec日志记录器
        mAztecText.setExternalLogger(new AztecLog.ExternalLogger() {
            @Override
            public void log(@NonNull String message) {

            }

            @Override
            public void logException(@NonNull Throwable throwable, @NonNull String message) {

            }
        });
        mAztecText.setOnFocusChangeListener(this);
        // Tapping the editor shows the toolbar even when the editor already has focus and no focus
        // change fires.
        mAztecText.setOnClickListener(this::showFormattingToolbar);
        mAztecText.setCalypsoMode(false);
        mAztecSource.setCalypsoMode(false);
        mAztecSource.setOnFocusChangeListener(this);
        // Without an activity the method stops here. Aztec is then never set up, aztecHelper stays
        // null and no content is loaded.
        if (getActivity() == null) {
            return;
        }
        // The toolbar stays hidden until one of the editors gains focus or is tapped.
        mAztecToolbar.setVisibility(View.GONE);
        //Aztec辅助程序，以简化编辑器的使用
        Aztec aztec = Aztec.with(mAztecText, mAztecSource, mAztecToolbar, this);

        //自定义媒体图片获取程序
        aztec.setImageGetter(new GlideImageLoader(getActivity()));

        //自定义视频缩略图获取器
        aztec.setVideoThumbnailGetter(new GlideVideoThumbnailLoader(getActivity()));
        // Registers this fragment for history, image-tap, video-tap and media-deletion events, so
        // the undo/redo and tap overrides below receive them.
        aztec.setHistoryListener(this);
        aztec.setOnImageTappedListener(this);
        aztec.setOnVideoTappedListener(this);
        aztec.setOnMediaDeletedListener(this);
        aztecHelper = aztec;

        // The stored HTML is loaded into both the visual editor and the source view, so the two
        // start in the same state.
        if (!TextUtils.isEmpty(viewModel.getArticle().content) && NetworkUtil.isNetworkAvailable()) {
            mAztecText.fromHtml(viewModel.getArticle().content, true);
            mAztecSource.setText(viewModel.getArticle().content);
        }
        // Network availability decides the layout. Online, the editor is shown and the right
        // button is fully opaque (alpha 255) and enabled. Offline, the blank view replaces the
        // editor and the button is dimmed to alpha 100 and disabled.
        mEditArticleParent.setVisibility(NetworkUtil.isNetworkAvailable() ? View.VISIBLE : View.GONE);
        mBlank.setVisibility(NetworkUtil.isNetworkAvailable() ? View.GONE : View.VISIBLE);
        navigationBar.findViewById(R.id.navigation_right).
                getBackground().setAlpha(NetworkUtil.isNetworkAvailable() ? 255 : 100);
        navigationBar.findViewById(R.id.navigation_right).
                setEnabled(NetworkUtil.isNetworkAvailable());

        // Recounts the words over the editor's whole plain text after every change and shows the
        // count in the navigation bar.
        mAztecText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mAztecText != null && navigationBar != null) {
                    int finalCount1 = StringUtils.countWords(mAztecText.getText().toString());
                    // Clamps the count at zero, so a negative result from countWords is never
                    // displayed.
                    int finalCount = Math.max(finalCount1, 0);
                    navigationBar.setWordsNumber(finalCount);
                }
            }
        });
        // Any change to the title enables the save-draft button.
        editTextTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                enableRightSave();
            }
        });
    }

    private void onLeftClick(View v) {
        hideSoftInput();
        backButtonPressed();
    }

    /**
     * Checks run in this order: non-blank trimmed title, non-empty content (not trimmed), a
     * network type other than "UNKNOWN", then an untrimmed title of at most 200 characters. For
     * example, a 201-character title passes the first three checks and fails the fourth.
     */
    private void onRightClick(View v) {
        hideSoftInput();
        if (editTextTitle == null || TextUtils.isEmpty(editTextTitle.getText().toString().trim())) {
            ToastUtil.showRes(getActivity(), R.string.edit_title_check);
        } else if (mAztecText == null || TextUtils.isEmpty(mAztecText.getText().toString())) {
            ToastUtil.showRes(getActivity(), R.string.edit_content_check);
        } else if (TextUtils.equals(NetworkUtil.getNetworkType(), "UNKNOWN")) {
            ToastUtil.showRes(getActivity(), R.string.edit_need_network);
        } else if (editTextTitle != null && editTextTitle.getText().toString().length() > 200) {
            ToastUtil.showRes(getActivity(), R.string.edit_title_limit);
        } else {
            // Publishing needs write-storage permission. Without it the code only asks for
            // permission and does not start an upload.
            writePermitted = AppUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (writePermitted) {
                if (mAztecText != null) {
                    // An element goes into needUploadList when the "local" filter matches it but
                    // it is not found in the "src" list. Matching uses AztecAttributes equality
                    // through List.contains.
                    List<AztecAttributes> localList = mAztecText.getAllElementAttributes(new MediaAttributeFilter("local"));
                    MediaAttributeFilter mediaAttributeFilter = new MediaAttributeFilter("src");
                    List<AztecAttributes> uploadedList = mAztecText.getAllElementAttributes(mediaAttributeFilter);
                    List<AztecAttributes> needUploadList = new ArrayList<>();

                    for (AztecAttributes aztecAttributes1 : localList) {
                        if (!uploadedList.contains(aztecAttributes1)) {
                            needUploadList.add(aztecAttributes1);
                        }
                    }
                    if (Check.hasData(needUploadList)) {
                        imageCount = needUploadList.size();
                    }

                    // Collects the image ids. Of the elements carrying a "poster", each one whose
                    // src does not look like a video file has that src appended. For example,
                    // "img.jpg" is added and "clip.mp4" is skipped.
                    MediaAttributeFilter posterFilter = new MediaAttributeFilter("poster");
                    List<AztecAttributes> posterList = mAztecText.getAllElementAttributes(posterFilter);
                    // The ids are cleared first, so pressing publish again does not add the same
                    // ids twice.
                    viewModel.clearImageIds();
                    for (int i = 0; i < posterList.size(); i++) {
                        String thumbUrl = posterList.get(i).getValue("src");
                        if (isNotVideoUrl(thumbUrl)) {
                            viewModel.appendImageId(thumbUrl);
                        }
                    }

                    //上传视频和图片
                    viewModel.initEditMode(needUploadList, new UploadProgressListener() {

                        @Override
                        public void onProgress(int progress) {
                            Message message = new Message();
                            message.what = 1;
                            message.arg1 = progress;
                            handler.sendMessage(message);
                        }

                        @Override
                        public void onStart() {
                            Message message = new Message();
                            message.what = 2;
                            handler.sendMessage(message);
                        }

                        @Override
                        public void onError(String s) {
                            Message message = new Message();
                            message.what = 3;
                            message.obj = s;
                            handler.sendMessage(message);
                        }
                    }, new UploadProgressObserver<ResponseBody>() {

                        @Override
                        public void onProgressChanged(int percent) {
                            Message message = new Message();
                            message.what = 1;
                            message.arg1 = percent;
                            handler.sendMessage(message);
                        }

                        @Override
                        public void onFailure(Throwable e) {
                        }

                        @Override
                        public void onSuccess(ResponseBody apiResponse) {
                        }
                    });
                }
            } else {
                requestWriteStoragePermission();
            }
        }
    }

    /**
     * Shows the toolbar only if it is not already visible.
     */
    private void showFormattingToolbar(View v) {
        if (mAztecToolbar != null && mAztecToolbar.getVisibility() != View.VISIBLE) {
            mAztecToolbar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * newsId is used here as a state code. -2 shows the upload overlay, -1 hides it and shows
     * content as a toast, and 0 writes the uploaded attributes back, serializes, and then moves on
     * or publishes.
     */
    private void onPublishState(CommentRequest tCommentRequest) {

        switch (tCommentRequest.newsId) {
            case -2:
                mPopVideoLoadingFl.setVisibility(View.VISIBLE);
                break;
            case -1:

                mPopVideoLoadingFl.setVisibility(View.GONE);
                ToastUtil.show(getActivity(), tCommentRequest.content);
                break;
            case 0:
                for (AztecTextHolder aztecTextHolder : viewModel.getUploadedMedia()) {
                    MediaAttributeFilter mediaAttributeFilter = new MediaAttributeFilter(aztecTextHolder.editor.getValue("data-id"), "data-id");
                    if (mAztecText != null) {
                        mAztecText.updateElementAttributes(mediaAttributeFilter, aztecTextHolder.editor);
                    }
                }
                mPopVideoLoadingFl.setVisibility(View.GONE);
                // Unlike the handler path, this reads editTextTitle without a null check, so it
                // expects the view to still be bound.
                viewModel.getArticle().title = editTextTitle.getText().toString();
                if (mAztecText != null) {
                    viewModel.getArticle().content = mAztecText.toFormattedHtml().
                            replaceAll("&nbsp;", " ");
                }
                // When flag 5 is not set in rootId, the next screen opens. When it is set, the
                // article is published straight away.
                if (!FlagUtil.supportFlag(tCommentRequest.rootId, 5)) {
                    start(EditInfoArticleFragment.newInstance(viewModel.getPlanDetail(), viewModel.getImageIds()));
                } else {
                    viewModel.publish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Set by the save-draft button. onSaveLocalState clears it after the success toast, and
     * backButtonPressed checks it to pop without asking.
     */
    public boolean draftMode;

    /**
     * Handles local-save results. -2 shows a loading dialog with the save message, -1 hides it and
     * shows the error text, and 0 hides it and then either confirms the draft or leaves the
     * screen.
     */
    private void onSaveLocalState(CommentRequest tCommentRequest) {

        switch (tCommentRequest.newsId) {
            case -2:
                showLoading(getString(R.string.edit_save_content));
                break;
            case -1:
                hideLoading();
                ToastUtil.show(getActivity(), tCommentRequest.content);
                break;
            case 0:

                hideLoading();
                if (draftMode) {
                    draftMode = false;
                    ToastUtil.show(getActivity(), getResources().getString(R.string.edit_video_draft_success));
                } else {
                    // After a non-draft save, status 5 or 3 unwinds to home or the draft list
                    // through returnToHome. Any other status simply pops this fragment.
                    if (articleStatus == 5 || articleStatus == 3) {
                        returnToHome();
                    } else {
                        pop();
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * Handles results of a video link submitted from linkDialog. -2 and -1 are shown inside the
     * dialog. On 0, the link's video is inserted with an empty local path, the view model's video
     * URL as src and its thumbnail as poster.
     */
    private void onMediaState(CommentRequest tCommentRequest) {

        switch (tCommentRequest.newsId) {
            case -2:
                linkDialog.showLoading();
                break;
            case -1:
                linkDialog.showError(tCommentRequest.content);
                break;
            case 0:
                MediaModel mediaModel = MediaModel.newInstance();
                mediaModel.setLocal("");
                mediaModel.setSrc(viewModel.getVideoUrl());
                mediaModel.setPoster(viewModel.getVideoThumb());
                mediaModel.setType(2);
                // isVideoUploaded decides whether insertMedia loads the poster through Aztec's
                // thumbnail getter or pulls a frame from src with MediaMetadataRetriever.
                insertMedia(mediaModel, viewModel.isVideoUploaded());
                linkDialog.dismiss();
                // The dialog is put back into input state after dismissing, so the reused instance
                // opens ready for a new link.
                linkDialog.showInputState();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(final String mediaUrl) {
        ToastUtil.show(getActivity(), mediaUrl);
    }

    /**
     * A non-empty path is inserted as a type-2 (video) element with that local path and an empty
     * src, the same shape onSelectImage uses for a local image.
     */
    @Override
    public void onFailure(final String videoPath) {

        if (videoPath != null && !TextUtils.isEmpty(videoPath)) {
            MediaModel mediaModel = MediaModel.newInstance();
            mediaModel.setLocal(videoPath);
            mediaModel.setSrc("");
            mediaModel.setType(2);
            insertMedia(mediaModel, false);
        }
    }

    @Override
    public void onCanceled() {

    }

    /**
     * Repeat taps within SafeClickListener.MIN_CLICK_DELAY_TIME milliseconds of the last accepted
     * tap are ignored. Only accepted taps update lastClickTime.
     */
    @Override
    public void onToolbarCameraButtonClicked() {
        long cur = System.nanoTime();
        if (TimeUnit.NANOSECONDS.toMillis(cur - lastClickTime) > SafeClickListener.MIN_CLICK_DELAY_TIME) {
            lastClickTime = cur;
            if (getActivity() == null) {
                return;
            }

            // Both permissions are checked again on each accepted tap, because either one may have
            // changed in system settings.
            writePermitted = AppUtils.hasPermission(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            cameraPermitted = AppUtils.hasPermission(Manifest.permission.CAMERA);

            if (!writePermitted || !cameraPermitted) {

                // Below API 23 the rationale flag stays true. Since the platform also reports
                // false before anything has been asked, the stored first-request flag forces true,
                // so the first attempt asks instead of sending the user to settings.
                boolean shouldShowWritePermissionRationale = true;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    shouldShowWritePermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }

                boolean isFirstRequestWritePermission = SharedPrefsUtil
                        .getBoolean("pgceditor_SharedPreferences_file",
                                "app_first_request_writh_external_storage_permission", true);

                if (isFirstRequestWritePermission) {
                    shouldShowWritePermissionRationale = true;
                }

                boolean shouldShowCameraPermissionRationale = true;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    shouldShowCameraPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                            Manifest.permission.CAMERA);
                }

                boolean isFistRequestCameraRationale = SharedPrefsUtil
                        .getBoolean("pgceditor_SharedPreferences_file",
                                "app_first_request_camera_permission", true);


                if (isFistRequestCameraRationale) {
                    shouldShowCameraPermissionRationale = true;
                }

                // The request goes ahead unless a missing permission has a false rationale flag.
                // For example, if write is granted but camera is missing with a false camera flag
                // after an earlier request, the settings dialog is shown instead.
                if (!((!writePermitted && !shouldShowWritePermissionRationale)
                        || (!cameraPermitted && !shouldShowCameraPermissionRationale))) {
                    // Both first-request flags are cleared before asking, so any later false
                    // rationale is read as a lasting denial.
                    SharedPrefsUtil.putBoolean(
                            "pgceditor_SharedPreferences_file",
                            "app_first_request_writh_external_storage_permission",
                            false);
                    SharedPrefsUtil.putBoolean(
                            "pgceditor_SharedPreferences_file",
                            "app_first_request_camera_permission",
                            false);
                    // Request code 1001 matches the @HandlePermission tags on cameraProcessor and
                    // cameraProcessorFailed.
                    PermissionHandler.requestPermissions(this,
                            1001,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA);
                } else {
                    // Falls back to the application context when the fragment has none. Confirming
                    // opens the app's permission settings.
                    new ConfirmDialog(getContext() == null ?
                            AppContext.getContext() : getContext(),
                            getString(R.string.permission_check_open_setting_title),
                            getString(R.string.permission_check_open_setting_content),
                            getString(R.string.edit_pop_positive),
                            getString(R.string.edit_pop_negative), new ConfirmDialog.Callback() {
                        @Override
                        public void cancel(ConfirmDialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void submit(ConfirmDialog dialog) {
                            dialog.dismiss();
                            AppNavigator.openPermissionSettings(getActivity());
                        }
                    }).show();
                }
            } else {
                // With both permissions granted, the picker opens without a request.
                cameraProcessor();
            }
        }
    }

    /**
     * Opens a MediaPicker with free-style crop and compression. Picked images come back to this
     * fragment, and onSelectImage inserts them.
     */
    @HandlePermission(requestCode = 1001, type = 1)
    private void cameraProcessor() {
        MediaPicker mediaPicker = new MediaPicker();
        mediaPicker.setActivity(getActivity());
        mediaPicker.setErrorMessage(getString(R.string.edit_select_image_error));
        mediaPicker.setFreeStyle(Boolean.TRUE);
        mediaPicker.enableCrop();
        mediaPicker.enableCompress();
        mediaPicker.pickImage(this);
    }

    @HandlePermission(requestCode = 1001, type = 0)
    private void cameraProcessorFailed() {

    }

    /**
     * Same tap guard as the camera button, but only write-storage permission is needed. The
     * first-request flag is cleared as soon as it is read as true.
     */
    @Override
    public void onToolbarGalleryButtonClicked() {
        long cur = System.nanoTime();
        if (TimeUnit.NANOSECONDS.toMillis(cur - lastClickTime) > SafeClickListener.MIN_CLICK_DELAY_TIME) {
            lastClickTime = cur;
            writePermitted = AppUtils.hasPermission(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (writePermitted) {
                galleryProcessor();
            } else {
                if (getActivity() == null) {
                    return;
                }
                boolean shouldShowRationale = true;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }

                boolean isFirstRequestPermission = SharedPrefsUtil
                        .getBoolean("pgceditor_SharedPreferences_file",
                                "app_first_request_writh_external_storage_permission", true);

                if (isFirstRequestPermission) {
                    shouldShowRationale = true;
                    SharedPrefsUtil.putBoolean(
                            "pgceditor_SharedPreferences_file",
                            "app_first_request_writh_external_storage_permission",
                            false);
                }

                // A false rationale flag after the first request means the system will no longer
                // prompt, so the user is sent to settings instead.
                if (!shouldShowRationale && !writePermitted) {
                    new ConfirmDialog(getContext() == null ?
                            AppContext.getContext() : getContext(),
                            getString(R.string.permission_check_open_setting_title),
                            getString(R.string.permission_check_open_setting_content),
                            getString(R.string.edit_pop_positive),
                            getString(R.string.edit_pop_negative), new ConfirmDialog.Callback() {
                        @Override
                        public void cancel(ConfirmDialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void submit(ConfirmDialog dialog) {
                            dialog.dismiss();
                            AppNavigator.openPermissionSettings(getActivity());
                        }
                    }).show();
                } else {
                    SharedPrefsUtil.putBoolean(
                            "pgceditor_SharedPreferences_file",
                            "app_first_request_writh_external_storage_permission",
                            false);
                    // Request code 1002 matches the @HandlePermission tags on galleryProcessor and
                    // galleryProcessorFailed.
                    PermissionHandler.requestPermissions(this,
                            1002,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
        }
    }

    /**
     * Same picker set-up as the camera path, but it opens the gallery with a titled chooser.
     */
    @HandlePermission(requestCode = 1002, type = 1)
    private void galleryProcessor() {
        MediaPicker mediaPicker = new MediaPicker();
        mediaPicker.setActivity(getActivity());
        mediaPicker.setErrorMessage(getString(R.string.edit_select_image_error));
        mediaPicker.setFreeStyle(Boolean.TRUE);
        mediaPicker.enableCrop();
        mediaPicker.enableCompress();
        mediaPicker.pickImageWithTitle(getString(R.string.edit_select_gallery_image), this);
    }

    @HandlePermission(requestCode = 1002, type = 0)
    private void galleryProcessorFailed() {

    }

    /**
     * Same flow as the gallery button, using request code 1003 to reach videoProcessor.
     */
    @Override
    public void onToolbarVideoButtonClicked() {
        long cur = System.nanoTime();
        if (TimeUnit.NANOSECONDS.toMillis(cur - lastClickTime) > SafeClickListener.MIN_CLICK_DELAY_TIME) {
            lastClickTime = cur;
            writePermitted = AppUtils.hasPermission(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (writePermitted) {
                videoProcessor();
            } else {
                if (getActivity() == null) {
                    return;
                }
                boolean shouldShowRationale = true;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }

                boolean isFirstRequestPermission = SharedPrefsUtil
                        .getBoolean("pgceditor_SharedPreferences_file",
                                "app_first_request_writh_external_storage_permission", true);

                if (isFirstRequestPermission) {
                    shouldShowRationale = true;
                    SharedPrefsUtil.putBoolean(
                            "pgceditor_SharedPreferences_file",
                            "app_first_request_writh_external_storage_permission",
                            false);
                }

                if (!shouldShowRationale && !writePermitted) {
                    new ConfirmDialog(getContext() == null ?
                            AppContext.getContext() : getContext(),
                            getString(R.string.permission_check_open_setting_title),
                            getString(R.string.permission_check_open_setting_content),
                            getString(R.string.edit_pop_positive),
                            getString(R.string.edit_pop_negative), new ConfirmDialog.Callback() {
                        @Override
                        public void cancel(ConfirmDialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void submit(ConfirmDialog dialog) {
                            dialog.dismiss();
                            AppNavigator.openPermissionSettings(getActivity());
                        }
                    }).show();
                } else {
                    SharedPrefsUtil.putBoolean(
                            "pgceditor_SharedPreferences_file",
                            "app_first_request_writh_external_storage_permission",
                            false);
                    PermissionHandler.requestPermissions(this,
                            1003,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
        }
    }

    /**
     * Adds a too-long message to the picker set-up, then picks a video instead of an image.
     */
    @HandlePermission(requestCode = 1003, type = 1)
    private void videoProcessor() {
        MediaPicker mediaPicker = new MediaPicker();
        mediaPicker.setActivity(getActivity());
        mediaPicker.setErrorMessage(getString(R.string.edit_select_image_error));
        mediaPicker.setTooLongMessage(getString(R.string.edit_select_video_duration_error));
        mediaPicker.setFreeStyle(Boolean.TRUE);
        mediaPicker.enableCrop();
        mediaPicker.enableCompress();
        mediaPicker.pickVideoWithTitle(getString(R.string.edit_select_gallery_video), this);
    }

    @HandlePermission(requestCode = 1003, type = 0)
    private void videoProcessorFailed() {

    }

    /**
     * A picked image is inserted with its local path and an empty src. Its src is filled in after
     * upload.
     */
    @Override
    public void onSelectImage(final String path) {

        if (path != null && !TextUtils.isEmpty(path)) {
            MediaModel mediaModel = MediaModel.newInstance();
            mediaModel.setLocal(path);//本地资源路径
            mediaModel.setSrc(""); //初始为空,等待网络资源的插入
            mediaModel.setType(1);
            insertMedia(mediaModel, false);

            //android pie版本以上删除裁剪生成的临时图片
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                FileUtils.deleteFile(StaticFinalValues.VIDEO_EXPORT_CROPIMAGE +
                        "temp.jpg");
            }
        }
    }

    @Override
    public void onSelectImageError(final String errorMessage) {
        ToastUtil.show(getActivity(), errorMessage);
    }

    /**
     * The view model is scoped to this fragment. The arguments are copied into it, and its
     * LiveData streams are observed with this fragment as lifecycle owner, so updates stop when
     * the fragment is destroyed.
     */
    @Override
    public void initViewModel() {
        viewModel = new ViewModelProvider(this).get(ArticleEditViewModel.class);
        if (getArguments() != null) {
            articleStatus = getArguments().getInt("articleStatus");
            ArticleDetailBean detail = JSON.parseObject(getArguments().
                    getString("articleDetail"), ArticleDetailBean.class);
            PlanDetail task = JSON.parseObject(getArguments().
                    getString("task"), PlanDetail.class);
            viewModel.setPublishType(articleStatus);
            viewModel.setArticle(detail);
            viewModel.setPlanDetail(task);
        }
        viewModel.getSaveResponseChange().observe(this, this::onPublishState);
        viewModel.getSaveLocalResponseChange().observe(this, this::onSaveLocalState);
        viewModel.getPublishResponse().observe(this, this::onMediaState);
        viewModel.getUploadIndex().observe(this, this::updateUploadHint);
    }

    /**
     * Sends the compose-view tracking event with the article status and the current network type.
     */
    @Override
    public void start() {
        StatsManager statsManager = StatsManager.getInstance();
        StatsManager.Event.EventBuilder eventBuilder = new StatsManager.Event.EventBuilder();
        eventBuilder.setEventName("article_create_compose_1_view");
        eventBuilder.putInt("articleStatus", articleStatus);
        eventBuilder.putString("network_type", NetworkUtil.getNetworkType());
        statsManager.track(eventBuilder.build());
    }

    /**
     * 将媒体插入到aztec text中
     *
     * @param mediaModel  媒体model
     * @param videoUpload 视频是否已有网络缩略图
     */
    @SneakyThrows
    public final void insertMedia(MediaModel mediaModel, boolean videoUpload) {
        final AztecAttributes aztecAttributes = buildMediaAttributes(mediaModel, videoUpload);
        if (mediaModel.type == 1) {
            if (getContext() == null) {
                return;
            }

            RequestBuilder<Bitmap> builder = Glide.with(getContext())
                    .asBitmap();
            // An image with no local path is loaded from its src URL. Otherwise it is loaded from
            // the local file through a file Uri.
            if (TextUtils.isEmpty(mediaModel.local)) {
                //本地路径为空时加载网络地址
                builder.load(mediaModel.src);
            } else {
                builder.load(Uri.fromFile(new File(mediaModel.local)));
            }

            builder.into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<?
                        super Bitmap> transition) {

                    // The Glide callback can arrive after the fragment is detached, so
                    // getResources and the editor are used only while it is added.
                    if (isAdded()) {
                        // Marks the bitmap as 160 dpi, so BitmapDrawable scales it to the screen
                        // density. For example, a 300-pixel-wide bitmap draws 900 pixels wide on a
                        // 480 dpi screen.
                        resource.setDensity(160);
                        if (mAztecText != null) {
                            mAztecText.insertImage(new BitmapDrawable(getResources(),
                                    resource), aztecAttributes);
                        }
                    }
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }
            });
        } else if (mediaModel.type == 2) {
            // An uploaded video's poster is fetched through Aztec's thumbnail getter, limited to
            // the screen width. If the helper or getter is missing, nothing is inserted.
            if (videoUpload) {
                if (aztecHelper != null && aztecHelper.getVisualEditor() != null
                        && aztecHelper.getVisualEditor().getVideoThumbnailGetter() != null) {

                    aztecHelper.getVisualEditor().getVideoThumbnailGetter().loadVideoThumbnail(mediaModel.poster,
                            new Html.VideoThumbnailGetter.Callbacks() {
                                @Override
                                public void onThumbnailFailed() {
                                    //如果图片加载失败更换为规定的加载失败缩略图
                                    if (isAdded()) {
                                        // When the poster fails to load, the video is still
                                        // inserted, using the bundled load-failure image as its
                                        // thumbnail.
                                        Bitmap failBitmap = BitmapFactory.decodeResource(getResources(),
                                                R.drawable.edit_third_link_load_fail);
                                        if (mAztecText != null) {
                                            mAztecText.insertVideo(new BitmapDrawable(getResources(),
                                                    failBitmap), aztecAttributes);
                                        }
                                    }
                                }

                                @Override
                                public void onThumbnailLoaded(Drawable placeHolderDrawable) {
                                    if (isAdded()) {
                                        // The loaded drawable is drawn into an ARGB_8888 bitmap at
                                        // its intrinsic size, because insertVideo is given a
                                        // BitmapDrawable.
                                        Bitmap translationBitmap = Bitmap.createBitmap(
                                                placeHolderDrawable.getIntrinsicWidth(),
                                                placeHolderDrawable.getIntrinsicHeight(),
                                                Bitmap.Config.ARGB_8888);
                                        Canvas canvas = new Canvas(translationBitmap);
                                        placeHolderDrawable.setBounds(0, 0, canvas.getWidth(),
                                                canvas.getHeight());
                                        placeHolderDrawable.draw(canvas);
                                        if (mAztecText != null) {
                                            mAztecText.insertVideo(new BitmapDrawable(getResources(),
                                                    translationBitmap), aztecAttributes);
                                        }
                                    }
                                }

                                @Override
                                public void onThumbnailLoading(Drawable placeHolderDrawable) {

                                }
                            }, DeviceUtil.getScreenWidth());
                }
            } else {
                // A video with no uploaded poster gets its first frame on a new thread, because
                // MediaMetadataRetriever reads the file or stream synchronously.
                new Thread(() -> {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    try {
                        if (TextUtils.isEmpty(mediaModel.local)) {
                            // With no local path, the frame is read from the src URL with an empty
                            // header map. Otherwise it is read from the local file.
                            retriever.setDataSource(mediaModel.src, new HashMap<>());
                        } else {
                            retriever.setDataSource(mediaModel.local);
                        }
                        // Takes the sync frame closest to time 0, which is the video's first key
                        // frame.
                        Bitmap videoThumbnail = retriever.getFrameAtTime(0,
                                MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                        // Insertion is posted back to the main-looper handler. onDestroy removes
                        // anything still queued there.
                        handler.post(() -> {
                            if (isAdded() && mAztecText != null) {
                                mAztecText.insertVideo(new BitmapDrawable(getResources(),
                                        videoThumbnail), aztecAttributes);
                            }
                        });
                    } catch (Exception ex) {
                        // Any failure while reading the video shows a load-error toast on the main
                        // thread, and nothing is inserted.
                        handler.post(() -> ToastUtil.showRes(getActivity(), R.string.media_load_error));
                    } finally {
                        // The retriever is always released, and exceptions from release are
                        // swallowed so they cannot replace the original error.
                        try {
                            retriever.release();
                        } catch (Exception ignored) {
                        }
                    }
                }).start();
            }
        }
    }

    /**
     * 激活右上侧保存按钮
     */
    public void enableRightSave() {
        if (articleStatus != 5) {
            if (navigationBar != null) {
                navigationBar.setRightSaveEnable(true);
            }
        }
    }

    /**
     * 按照源图片链接、本地路径和媒体类型设置Aztec Editor参数
     *
     * @param mediaModel  媒体model
     * @param videoUpload 视频是否已有网络缩略图
     * @return 返回Aztec Editor参数
     */
    public final AztecAttributes buildMediaAttributes(MediaModel mediaModel, boolean videoUpload) {
        AztecAttributes aztecAttributes = new AztecAttributes();
        aztecAttributes.setValue("data-id", mediaModel.dataId);
        aztecAttributes.setValue("local", mediaModel.local);
        aztecAttributes.setValue("src", mediaModel.src);
        aztecAttributes.setValue("type", String.valueOf(mediaModel.type));
        if (mediaModel.type == 2) {
            aztecAttributes.setValue("controls", "controls");
            if (videoUpload) {
                aztecAttributes.setValue("poster", mediaModel.poster);
            }
        }

        return aztecAttributes;
    }

    /**
     * Takes the elements that appear in both the "local" and the "src" lists. For each one whose
     * src equals an entry of thumbArray, it deletes every occurrence of that src string and of its
     * local string from the stored content.
     */
    public void removeUnusedMedia(String[] thumbArray) {

        if (mAztecText != null && mAztecSource != null) {
            List<AztecAttributes> localList = mAztecText.getAllElementAttributes(new MediaAttributeFilter("local"));
            MediaAttributeFilter mediaAttributeFilter = new MediaAttributeFilter("src");
            List<AztecAttributes> uploadedList = mAztecText.getAllElementAttributes(mediaAttributeFilter);
            List<AztecAttributes> needRemoveList = new ArrayList<>();
            for (AztecAttributes aztecAttributes1 : localList) {
                if (uploadedList.contains(aztecAttributes1)) {
                    needRemoveList.add(aztecAttributes1);
                }
            }
            for (int i = 0; i < needRemoveList.size(); i++) {
                AztecTextHolder mediaView = new AztecTextHolder();
                mediaView.editor = needRemoveList.get(i);
                for (int j = 0; j < thumbArray.length; j++) {
                    if (mediaView.editor.getValue("src").equals(thumbArray[j])) {
                        //找到需要删除的视频地址
                        String videoUrl = mediaView.editor.getValue("src");
                        String localUrl = mediaView.editor.getValue("local");
                        viewModel.getArticle().content = viewModel.getArticle().content.replace(videoUrl, "");
                        viewModel.getArticle().content = viewModel.getArticle().content.replace(localUrl, "");
                    }
                }
            }
            // Both editors are rebuilt from the view model's content, so afterwards they show that
            // stored text rather than any newer editor state.
            mAztecText.fromHtml(viewModel.getArticle().content, true);
            mAztecSource.setText(viewModel.getArticle().content);
        }
    }

    /**
     * The toolbar's redo button follows whether the editor can currently redo.
     */
    @Override
    public void onRedoEnabled() {
        if (mAztecToolbar != null && mAztecText != null) {
            mAztecToolbar.setRedoEnabled(mAztecText.canRedo());
        }
    }

    @Override
    public void onUndo() {

    }

    /**
     * Any change that can be undone counts as an edit, so it also enables the save-draft button.
     */
    @Override
    public void onUndoEnabled() {
        //激活右上侧保存按钮
        enableRightSave();

        if (mAztecToolbar != null && mAztecText != null) {
            mAztecToolbar.setUndoEnabled(mAztecText.canUndo());
        }
    }

    /**
     * Closing the toolbar also hides the keyboard. The toolbar comes back on the next editor focus
     * or tap.
     */
    @Override
    public void onToolbarCloseButtonClicked() {
        hideSoftInput();
        if (mAztecToolbar != null) {
            mAztecToolbar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMediaDeleted(@NonNull AztecAttributes attributes) {

    }

    @Override
    public void onToolbarFormatButtonClicked(@NonNull ITextFormat format, boolean isKeyboardShortcut) {

    }

    /**
     * Returns true so back navigation always goes through backButtonPressed, which may ask to save
     * before leaving.
     */
    @Override
    public boolean onBackPressedSupport() {
        backButtonPressed();
        return true;
    }

    /**
     * Holds the last tapped video, so previewVideo can still use it after a permission prompt.
     */
    public AztecAttributes pendingMediaAttributes;

    /**
     * A src that does not look like a video file, such as a web page link, opens in the browser. A
     * src such as "v.mp4" needs write permission before it is previewed.
     */
    @Override
    public void onVideoTapped(@NotNull AztecAttributes tag) {
        pendingMediaAttributes = tag;
        String url = tag.getValue("src");
        if (isNotVideoUrl(url)) {
            DeepLinkNavigator.openBrowser(getActivity(), url);
        } else {
            writePermitted = AppUtils.hasPermission(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (writePermitted) {
                //预览视频，优先使用本地文件
                previewVideo();
            } else {
                requestWriteStoragePermission();
            }
        }
    }

    /**
     * Clearing editor focus also hides the toolbar through onFocusChange. Then an existing local
     * file is preferred, with the src URL as fallback. For example, if local points to a deleted
     * file and src is set, the src is played.
     */
    public final void previewVideo() {
        if (mAztecText != null) {
            mAztecText.clearFocus();
        }
        if (mAztecSource != null) {
            mAztecSource.clearFocus();
        }
        if (pendingMediaAttributes == null) {
            return;
        }
        String locate = pendingMediaAttributes.getValue("local");
        String src = pendingMediaAttributes.getValue("src");

        if (TextUtils.isEmpty(locate)
                && TextUtils.isEmpty(src)) {
            //无效的视频播放地址
            return;
        }

        if (TextUtils.isEmpty(locate)) {
            if (!TextUtils.isEmpty(src)) {
                start(PreviewVideoFragment.newInstance(src, false, true));
            }
        } else {
            if (FileUtils.checkFileExits(locate)) {
                // The second argument is true for the local-file path and false for the src URL.
                start(PreviewVideoFragment.newInstance(locate, true, true));
            } else {
                if (!TextUtils.isEmpty(src)) {
                    start(PreviewVideoFragment.newInstance(src, false, true));
                }
            }
        }
    }

    @Override
    public void onToolbarUndoButtonClicked() {
        if (mAztecText != null) {
            mAztecText.undo();
        }
    }

    @Override
    public void onToolbarExpandButtonClicked() {

    }

    /**
     * Results go to the superclass and then to PermissionHandler together with this fragment and
     * the request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHandler.onRequestPermissionsResult(this, requestCode,
                permissions, grantResults);
    }

    /**
     * Drops every queued message and posted runnable, including pending thumbnail insertions,
     * before releasing the view model.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeMessages(1);
        handler.removeMessages(2);
        handler.removeMessages(3);
        handler.removeCallbacksAndMessages(null);
        if (viewModel != null) {
            viewModel.release();
        }
    }

    /**
     * 请求写存储权限
     */
    public final void requestWriteStoragePermission() {
        if (getActivity() == null) {
            return;
        }

        boolean shouldShowRationale = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        boolean isFirstRequestPermission = SharedPrefsUtil
                .getBoolean("pgceditor_SharedPreferences_file",
                        "app_first_request_writh_external_storage_permission", true);

        if (isFirstRequestPermission) {
            shouldShowRationale = true;
            SharedPrefsUtil.putBoolean(
                    "pgceditor_SharedPreferences_file",
                    "app_first_request_writh_external_storage_permission",
                    false);
        }

        if (!shouldShowRationale && !writePermitted) {
            new ConfirmDialog(getContext() == null ?
                    AppContext.getContext() : getContext(),
                    getString(R.string.permission_check_open_setting_title),
                    getString(R.string.permission_check_open_setting_content),
                    getString(R.string.edit_pop_positive),
                    getString(R.string.edit_pop_negative), new ConfirmDialog.Callback() {
                @Override
                public void cancel(ConfirmDialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void submit(ConfirmDialog dialog) {
                    dialog.dismiss();
                    AppNavigator.openPermissionSettings(getActivity());
                }
            }).show();
        } else {
            SharedPrefsUtil.putBoolean(
                    "pgceditor_SharedPreferences_file",
                    "app_first_request_writh_external_storage_permission",
                    false);
            PermissionHandler.requestPermissions(this,
                    1004,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * 初始化状态栏
     */
    public final void initStatusBar() {
        ImmersionBar mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarColor(R.color.white);
        mImmersionBar.statusBarDarkFont(true);
        mImmersionBar.init();
    }

    /**
     * 处理点击返回事件
     */
    public final void backButtonPressed() {
        if (editTextTitle == null || TextUtils.isEmpty(editTextTitle.getText().toString())) {
            if (mAztecText == null || TextUtils.isEmpty(mAztecText.getText().toString())) {
                pop();
                return;
            }
        }
        if (getActivity() == null) {
            return;
        }

        if (getArguments() != null) {
            if (articleStatus == 5) {
                new ConfirmDialog(getActivity(), getString(R.string.edit_pop_title),
                        getString(R.string.edit_back_revision_message),
                        getString(R.string.edit_back_submit),
                        getString(R.string.edit_back_leave), new ConfirmDialog.Callback() {
                    @Override
                    public void cancel(ConfirmDialog dialog) {
                        pop();
                    }

                    @Override
                    public void submit(ConfirmDialog dialog) {
                        // Permission is checked again when the user confirms, because it may have
                        // changed while the dialog was open.
                        writePermitted = AppUtils.hasPermission(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (writePermitted) {
                            viewModel.getArticle().title = editTextTitle != null ? editTextTitle.getText().toString() : "";
                            viewModel.getArticle().content = mAztecText != null ? mAztecText.toFormattedHtml() : "";
                            viewModel.getArticle().planId = viewModel.getPlanDetail().planId;
                            viewModel.getArticle().planName = viewModel.getPlanDetail().planName;
                            viewModel.getArticle().publishTime = viewModel.getPlanDetail().planDeadline;
                            viewModel.getArticle().topicName = viewModel.getPlanDetail().topicName;
                            viewModel.getArticle().articleFromType = viewModel.getPlanDetail().articleFromType;
                            viewModel.getArticle().userId = (UserSession.getInstance().getUser() != null) ? UserSession.getInstance().getUser().userId : "";
                            if (mAztecText != null) {
                                // Finds the pending media the same way onRightClick does, then
                                // starts a publish upload whose callbacks go through the same
                                // handler codes 1 to 3.
                                List<AztecAttributes> localList = mAztecText.getAllElementAttributes(new MediaAttributeFilter("local"));
                                MediaAttributeFilter mediaAttributeFilter = new MediaAttributeFilter("src");
                                List<AztecAttributes> uploadedList = mAztecText.getAllElementAttributes(mediaAttributeFilter);
                                List<AztecAttributes> needUploadList = new ArrayList<>();
                                for (AztecAttributes aztecAttributes1 : localList) {
                                    if (!uploadedList.contains(aztecAttributes1)) {
                                        needUploadList.add(aztecAttributes1);
                                    }
                                }
                                if (Check.hasData(needUploadList)) {
                                    imageCount = needUploadList.size();
                                }
                                viewModel.initForPublish(needUploadList, new UploadProgressListener() {

                                    @Override
                                    public void onProgress(int progress) {
                                        Message message = new Message();
                                        message.what = 1;
                                        message.arg1 = progress;
                                        handler.sendMessage(message);
                                    }

                                    @Override
                                    public void onStart() {
                                        Message message = new Message();
                                        message.what = 2;
                                        handler.sendMessage(message);
                                    }

                                    @Override
                                    public void onError(String s) {
                                        Message message = new Message();
                                        message.what = 3;
                                        message.obj = s;
                                        handler.sendMessage(message);
                                    }
                                }, new UploadProgressObserver<ResponseBody>() {

                                    @Override
                                    public void onProgressChanged(int percent) {
                                        Message message = new Message();
                                        message.what = 1;
                                        message.arg1 = percent;
                                        handler.sendMessage(message);
                                    }

                                    @Override
                                    public void onFailure(Throwable e) {
                                    }

                                    @Override
                                    public void onSuccess(ResponseBody apiResponse) {
                                    }
                                });
                                dialog.dismiss();
                            }
                        } else {
                            requestWriteStoragePermission();
                        }
                    }
                }).show();
            } else if (draftMode) {
                pop();
            } else {
                new ConfirmDialog(getActivity(), getString(R.string.edit_pop_title),
                        getString(R.string.edit_back_save_message),
                        getString(R.string.edit_back_save),
                        getString(R.string.edit_back_leave), new ConfirmDialog.Callback() {
                    @Override
                    public void cancel(ConfirmDialog dialog) {
                        pop();
                    }

                    @Override
                    public void submit(ConfirmDialog dialog) {
                        writePermitted = AppUtils.hasPermission(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (writePermitted) {
                            viewModel.getArticle().title = editTextTitle != null ? editTextTitle.getText().toString() : "";
                            viewModel.getArticle().content = mAztecText != null ? mAztecText.toFormattedHtml() : "";
                            viewModel.getArticle().planId = viewModel.getPlanDetail().planId;
                            viewModel.getArticle().planName = viewModel.getPlanDetail().planName;
                            viewModel.getArticle().publishTime = viewModel.getPlanDetail().planDeadline;
                            viewModel.getArticle().topicName = viewModel.getPlanDetail().topicName;
                            viewModel.getArticle().articleFromType = viewModel.getPlanDetail().articleFromType;
                            // Unlike the revision path, saving a draft also stamps postVersion and
                            // defaults an empty category id to "0".
                            viewModel.getArticle().postVersion = System.currentTimeMillis();
                            viewModel.getArticle().newCategoryId = TextUtils.isEmpty(
                                    viewModel.getArticle().newCategoryId) ? "0" :
                                    viewModel.getArticle().newCategoryId;
                            viewModel.getArticle().userId = (UserSession.getInstance().getUser() != null) ? UserSession.getInstance().getUser().userId : "";
                            // Online, pending media is uploaded through initForSaveDraft. Offline,
                            // the article is only saved locally.
                            if (NetworkUtil.isNetworkAvailable()) {
                                List<AztecAttributes> localList = mAztecText != null ?
                                        mAztecText.getAllElementAttributes(new MediaAttributeFilter("local")) : new ArrayList<>();
                                MediaAttributeFilter mediaAttributeFilter = new MediaAttributeFilter("src");
                                List<AztecAttributes> uploadedList = mAztecText != null ? mAztecText.getAllElementAttributes(mediaAttributeFilter) :
                                        new ArrayList<>();
                                List<AztecAttributes> needUploadList = new ArrayList<>();
                                for (AztecAttributes aztecAttributes1 : localList) {
                                    if (!uploadedList.contains(aztecAttributes1)) {
                                        needUploadList.add(aztecAttributes1);
                                    }
                                }
                                if (Check.hasData(needUploadList)) {
                                    imageCount = needUploadList.size();
                                }
                                viewModel.initForSaveDraft(needUploadList, new UploadProgressListener() {

                                    @Override
                                    public void onProgress(int progress) {
                                        Message message = new Message();
                                        message.what = 1;
                                        message.arg1 = progress;
                                        handler.sendMessage(message);
                                    }

                                    @Override
                                    public void onStart() {
                                        Message message = new Message();
                                        message.what = 2;
                                        handler.sendMessage(message);
                                    }

                                    @Override
                                    public void onError(String s) {
                                        Message message = new Message();
                                        message.what = 3;
                                        message.obj = s;
                                        handler.sendMessage(message);
                                    }
                                }, new UploadProgressObserver<ResponseBody>() {

                                    @Override
                                    public void onProgressChanged(int percent) {
                                        Message message = new Message();
                                        message.what = 1;
                                        message.arg1 = percent;
                                        handler.sendMessage(message);
                                    }

                                    @Override
                                    public void onFailure(Throwable e) {
                                    }

                                    @Override
                                    public void onSuccess(ResponseBody apiResponse) {
                                    }
                                });
                            } else {
                                viewModel.saveLocal();
                            }
                            dialog.dismiss();
                        } else {
                            requestWriteStoragePermission();
                        }
                    }
                }).show();
            }
        }
    }

    //返回到首页或草稿箱
    public final void returnToHome() {
        HomeFragment homeFragment = findFragment(HomeFragment.class);
        DraftTabFragment draftTabFragment = findFragment(DraftTabFragment.class);
        FragmentManager fragmentManager = getParentFragmentManager();
        {
            // pop过栈回退首页或者草稿箱
            List<Fragment> fragmentList = FragmentationMagician.getActiveFragments(fragmentManager);
            for (int i = 0; i < fragmentList.size(); i++) {
                if (homeFragment == null || fragmentList.get(i) != homeFragment) {
                    if (draftTabFragment == null || fragmentList.get(i) != draftTabFragment) {
                        fragmentManager.popBackStack(fragmentList.get(i).getTag(),
                                FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }
                }
            }
            // When no draft list was found, a new DraftTabFragment is started with true.
            if (draftTabFragment == null) {
                start(DraftTabFragment.newInstance(true));
            }
        }
    }

    @Override
    public void onToolbarCollapseButtonClicked() {

    }

    @Override
    public void onRedo() {

    }

    @Override
    public void onImageTapped(@NonNull AztecAttributes attr, int naturalWidth, int naturalHeight) {

    }

    /**
     * The toolbar is visible only while the visual editor or the source view has focus. Focus on
     * any other view, such as the title, hides it.
     */
    @Override
    public void onFocusChange(View view, boolean inFocus) {
        if (mAztecToolbar == null) {
            return;
        }
        if ((view instanceof AztecText)
                || (view instanceof SourceViewEditText)) {
            if (inFocus) {
                mAztecToolbar.setVisibility(View.VISIBLE);
            } else {
                mAztecToolbar.setVisibility(View.GONE);
            }
        } else {
            mAztecToolbar.setVisibility(View.GONE);
        }
    }

    /**
     * Opens a dialog for adding a video by link. A non-empty link is passed to
     * viewModel.uploadVideo, and the result arrives through getPublishResponse in onMediaState. An
     * empty link leaves the dialog open.
     */
    @Override
    public void onToolbarLinkButtonClicked() {
        final Context context = getContext();
        if (context == null) {
            return;
        }
        if (linkDialog == null) {
            linkDialog = new AddVideoDialog(context, new AddVideoDialog.AddVideoListener() {

                @Override
                public void onSubmit(AddVideoDialog dialog,
                                     String link) {
                    if (!TextUtils.isEmpty(link)) {
                        viewModel.uploadVideo(link);
                    }
                }

                @Override
                public void onCancel(AddVideoDialog dialog) {
                    dialog.dismiss();
                }
            });
            linkDialog.setImmersive(true);
        }
        linkDialog.show();
    }

    public final boolean isNotVideoUrl(String url) {

        Pattern pattern = Pattern.compile("(\\.mp4|\\.3gp|\\.mov|\\.flv|\\.avi|\\.rm|\\.rmvb|\\.wmv)");

        return !pattern.matcher(url).find();
    }

    @Override
    public void onToolbarRedoButtonClicked() {
        if (mAztecText != null) {
            mAztecText.redo();
        }
    }

    /**
     * Joins the base hint with the numbers string, formatted with the current upload index and
     * imageCount. For example, progress 2 with imageCount 5 passes 2 and 5 as the format
     * arguments.
     */
    private void updateUploadHint(Integer progress) {
        String hideHint = getString(R.string.edit_upload_content_image) +
                getString(R.string.edit_upload_content_numbers, progress, Integer.valueOf(imageCount));
        mTvHint.setText(hideHint);
    }
}
