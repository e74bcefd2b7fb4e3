/*
 * Drives the info screen shown before a video article is saved. It reads the article, preview mode
 * and viewpoint from the fragment arguments into an EditInfoViewModel, sizes and fills the cover
 * preview, and reacts to the view model's save and default-cover results. Cover choice goes out to
 * SelectCoverFragment with the stored ratios and mode, and comes back through setCoverImage, which
 * updates thumbPath. save writes thumbPath into the view model before validating, so the saved
 * cover is whatever the last cover update left. A successful save copies files and then finishes
 * the chain of video editing activities.
 */
package com.velvirio.pgceditor.edit.editinfo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvirio.core.util.HandlePermission;
import com.velvirio.core.util.PermissionHandler;
import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.data.article.bean.ArticleDetailBean;
import com.velvirio.pgceditor.main.MainActivity;
import com.velvirio.pgceditor.video.crop.view.SelectCoverFragment;
import com.velvirio.pgceditor.video.crop.view.VideoCropActivity;
import com.velvirio.pgceditor.video.helper.value.StaticFinalValues;
import com.velvirio.pgceditor.video.record.view.EditInfoVideoActivity;
import com.velvirio.pgceditor.video.record.view.RecordVideoActivity;
import com.velvirio.pgceditor.video.record.view.VideoEditorActivity;
import com.velvirio.pgceditor.video.record.view.VideoPickActivity;
import com.velvirio.pgceditor.video.utils.DensityUtils;
import com.velvirio.pgceditor.video.utils.FileUtils;

import app.editor.common.widget.picker.ImagePickerDialog;
import app.session.ActivityStack;
import com.velvirio.pgceditor.base.widget.dialog.ConfirmDialog;
import app.plan.model.PlanDetail;
import app.editor.module.edit.info.DelayedFinishTask;
import app.editor.module.edit.info.EditInfoViewModel;
import app.editor.module.edit.info.ExitConfirmListener;
import app.editor.module.edit.info.GalleryCallback;
import app.editor.module.edit.info.PublishObserver;
import app.editor.module.edit.info.SaveCallback;
import com.velvirio.pgceditor.base.widget.toast.ToastUtil;

import java.io.File;
import java.lang.ref.WeakReference;

public class EditInfoVideoFragment extends BaseEditInfoFragment {
    @BindView(R.id.et_video_title) public EditText mTitleEditView;
    @BindView(R.id.iv_thumb) public ImageView mThumbImg;
    @BindView(R.id.iv_thumb_layout) public RelativeLayout mThumbLayout;
    @BindView(R.id.tv_hint) public TextView mTvHint;
    @BindView(R.id.pop_video_percent_tv) public TextView mPopVideoPercentTv;
    @BindView(R.id.pop_video_loading_fl) public FrameLayout mPopVideoLoadingFl;
    public EditInfoViewModel viewModel;

    /**
     * Carries progress updates to the loading overlay; the handler holds the fragment only weakly,
     * so queued messages do not keep a closed fragment alive.
     */
    public Handler uiHandler = new FragmentHandler(this);

    private static class FragmentHandler extends Handler {
        public WeakReference<EditInfoVideoFragment> fragmentRef;

        public FragmentHandler(EditInfoVideoFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // A cleared reference means the fragment is gone, and the message is dropped.
            EditInfoVideoFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }

            // Only what == 0 is handled, with arg1 as a percentage: arg1 = 42 shows "42%". Other
            // codes are ignored.
            switch (msg.what) {
                case 0:
                    fragment.mPopVideoPercentTv.setText(msg.arg1 + "%");
                    break;
            }
        }
    }

    /**
     * Cover crop ratios and mode from the last setCoverImage call. They are passed back into
     * SelectCoverFragment, so the selector reopens with the same settings.
     */
    public float coverRatioX;
    public float coverRatioY;
    public int coverMode;
    public String videoUrl;
    public String thumbUrl;
    /**
     * Paths used when a save succeeds: the file at videoPath is copied into videoDir, and
     * thumbPath into thumbDir. initViewModel resets videoDir and thumbPath to empty strings.
     */
    public String videoPath;
    public String videoDir;
    public String thumbDir;
    public String thumbPath;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_edit_video;
    }

    @Override
    public void initViewModel() {
        videoDir = "";
        thumbPath = "";
        viewModel = new ViewModelProvider(this).get(EditInfoViewModel.class);
        Bundle args = getArguments();
        // Without arguments none of the article, preview or default-cover setup below runs; only
        // the observers are registered.
        if (args != null) {
            // 记录文章状态
            int articleStatus = getArguments().getInt("articleStatus");
            viewModel.setArticleStatus(articleStatus);
            ArticleDetailBean detail = (ArticleDetailBean) getArguments().getSerializable("detail");
            // 设置默认视频封面和参数
            int mode = getArguments().getInt("scapeStatus");
            // Preview height is fixed at 100 dp and the width follows the mode: 0 gives 3:4, 1
            // gives 4:3, 2 is square. At a density of 3 the height is 300 px and the width becomes
            // 225, 400 or 300 px. Any other mode keeps the layout's own size.
            LinearLayout.LayoutParams thumbLp = (LinearLayout.LayoutParams) mThumbLayout.getLayoutParams();
            switch (mode) {
                case 0:
                    thumbLp.height = DensityUtils.dp2px(100);
                    thumbLp.width = thumbLp.height * 3 / 4;
                    break;
                case 1:
                    thumbLp.height = DensityUtils.dp2px(100);
                    thumbLp.width = thumbLp.height * 4 / 3;
                    break;
                case 2:
                    thumbLp.height = DensityUtils.dp2px(100);
                    thumbLp.width = thumbLp.height;
                    break;
                default:
                    break;
            }

            mThumbLayout.setLayoutParams(thumbLp);
            // A timestamped name gives each screen its own default cover file; the bitmap arrives
            // later through getDefaultThumb.
            thumbPath = StaticFinalValues.VIDEOTEMP_BITMAP_PATH + System.currentTimeMillis() + ".png";
            viewModel.createDefaultThumb(getActivity(), thumbPath);

            int editVideoStatus = getArguments().getInt("editVideoStatus");
            // Status 2 takes the video and the first cover URL from the article detail, so detail
            // must be non-null and hold at least one thumb entry.
            if (editVideoStatus == 2) {
                videoUrl = detail.url;
                thumbUrl = detail.thumb[0];
            }

            viewModel.setArticleDetail(detail);

            PlanDetail viewpoint = com.alibaba.fastjson.JSON.parseObject(getArguments().getString("viewpoint"), PlanDetail.class);
            viewModel.setViewpoint(viewpoint);
        }

        viewModel.getPublishResponse().observe(this, new PublishObserver(this));

        // Status -1 is a failure with a message, 0 is success and -2 means saving has started;
        // other values are ignored.
        viewModel.getSaveStatus().observe(this, result -> {
            switch (result.status) {
            case -1:
                mPopVideoLoadingFl.setVisibility(View.GONE);
                ToastUtil.showMessage(getActivity(), result.message);
                break;
            case 0:
                // 将视频和封面复制到目标文件夹
                FileUtils.copyFileToDir(videoPath, videoDir);
                FileUtils.copyFileToDir(thumbPath, thumbDir);
                // 结束本界面
                finishEditActivities(false);
                break;
            case -2:
                // 显示正在保存信息
                showLoading(getString(R.string.edit_save_content));
                break;
            }
        });

        viewModel.getDefaultThumb().observe(this, bitmap -> {
            // 获取默认封面图
            mThumbImg.setImageBitmap(bitmap);
            // Once the default cover exists, its path becomes the article's only thumb and
            // replaces any thumbs the detail carried.
            viewModel.getArticleDetail().thumb = new String[]{thumbPath};
        });

        // viewModel订阅基类
        setEditInfo(viewModel);

        // The base class runs last, so its setup comes after setEditInfo has registered this view
        // model.
        super.initViewModel();
    }

    /**
     * Finishes every activity of the video editing flow, then after 500 ms runs a
     * DelayedFinishTask with the chosen activity and the result flag.
     */
    public final void finishEditActivities(boolean activityResult) {
        // 删除这一篇文章佔有的全部activity
        ActivityStack.getInstance().finishActivity(VideoEditorActivity.class);
        ActivityStack.getInstance().finishActivity(VideoCropActivity.class);
        ActivityStack.getInstance().finishActivity(VideoPickActivity.class);
        ActivityStack.getInstance().finishActivity(RecordVideoActivity.class);
        ActivityStack.getInstance().finishActivity(EditInfoVideoActivity.class);

        // 在activity栈中查找MainActivity
        ActivityStack stack = ActivityStack.getInstance();
        int size = stack.activities.size();
        Activity activity = null;
        // The loop stops on the first MainActivity. If none matches, activity is left holding the
        // last stack entry; it is null only when the stack is empty, and then nothing is posted.
        for (int i = 0; i < size; i++) {
            activity = stack.activities.get(i);
            if (activity.getClass().getCanonicalName().equals(MainActivity.class.getCanonicalName())) {
                break;
            }
        }
        if (activity != null) {
            new Handler().postDelayed(new DelayedFinishTask(this, activityResult, activity),500);
        }
    }

    @Override
    public void initView() {
        super.initView();
        // Prefills the title only when the article already has a non-empty one; otherwise the
        // field stays as laid out.
        if (!TextUtils.isEmpty(viewModel.getArticleDetail().title)) {
            mTitleEditView.setText(viewModel.getArticleDetail().title);
        }
    }

    @Override
    public void start() {

    }

    @OnClick(R.id.iv_thumb)
    public void selectImage(ImageView view) {
        // Passes the ratios and mode from the last setCoverImage call; before any such call they
        // are 0, 0 and 0.
        start(SelectCoverFragment.newInstance(viewModel.getArticleDetail(), coverRatioX, coverRatioY, coverMode));
    }

    /**
     * Registered with PermissionHandler under request code 1002; galleryProcessorFailed carries
     * the same code with type 0.
     */
    @HandlePermission(requestCode = 1002, type = 1)
    private void galleryProcessor(){
        ImagePickerDialog imagePickerDialog = new ImagePickerDialog();
        imagePickerDialog.activity = getActivity();
        imagePickerDialog.errorMessage = getString(R.string.edit_select_image_error);
        imagePickerDialog.lowerLimit = 70;
        imagePickerDialog.upperLimit = 93;
        imagePickerDialog.prepare();
        imagePickerDialog.configure();
        // The picked image comes back through GalleryCallback, which is given this fragment.
        imagePickerDialog.show(getString(R.string.edit_select_gallery_image), new GalleryCallback(this));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionHandler.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @HandlePermission(requestCode = 1002, type = 0)
    private void galleryProcessorFailed(){
    }

    @Override
    public void save() {
        // 检查 title thumb category
        viewModel.setThumbPath(thumbPath);
        viewModel.getArticleDetail().thumb = new String[]{thumbPath};
        // Checks run in order and only the first failure is shown: empty title, then missing
        // thumb, then missing category.
        if (mTitleEditView.getText().toString().length() == 0) {
            ToastUtil.showToast(getActivity(), R.string.edit_info_title);
        } else if (viewModel.getThumb() == null) {
            ToastUtil.showToast(getActivity(), R.string.edit_info_thumb);
        } else if (viewModel.getCategory() == null){
            ToastUtil.showToast(getActivity(), R.string.edit_info_category);
        } else {
            // The title is copied into the article only after every check passes.
            viewModel.getArticleDetail().title = mTitleEditView.getText().toString();
            // 保存
            viewModel.save(new SaveCallback(this));
        }
    }

    @Override
    public void backButtonPressed() {
        // Without a host activity no dialog can be built, so the back press is dropped.
        if (getActivity() == null) {
            return;
        }

        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), getString(R.string.edit_pop_title),
                getString(R.string.edit_pop_message), getString(R.string.edit_pop_positive)
                , getString(R.string.edit_pop_negative), new ExitConfirmListener(this));
        confirmDialog.show();
    }

    @Override
    public boolean onBackPressedSupport() {
        backButtonPressed();
        // Returns true after showing the confirm dialog, so the back press counts as handled here.
        return true;
    }

    /**
     * If the file does not exist, thumbPath and the preview stay unchanged, but the ratios and
     * mode are still stored. The null check covers calls made while the views are unbound.
     */
    public void setCoverImage(String path, float coverRatioX, float coverRatioY, int coverMode) {
        File file = new File(path);
        if (file.exists()) {
            this.thumbPath = path;
            Uri uri = Uri.fromFile(file);
            if (mThumbImg != null) {
                mThumbImg.setImageURI(uri);
            }
        }
        this.coverMode = coverMode;
        this.coverRatioX = coverRatioX;
        this.coverRatioY = coverRatioY;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    }
}
