/*
 * Collects cover settings for an article before it is published: a single cover image or three
 * thumbnails, chosen from the gallery, plus checks on category and topic. initViewModel must run
 * before initView, because it builds the publish view model from the article editor's view model
 * and subscribes to its publish and save states. A tap on a thumbnail goes through a
 * storage-permission check, then the image picker, then writes the chosen path into a slot of the
 * view model. save() validates and starts publishing, and the observed states drive the loading
 * overlay, error dialogs and navigation. Going back writes the current cover paths into the
 * article's thumb array.
 */
package com.velvirio.pgceditor.edit.editinfo;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import app.image.callback.ImageSelectCallback;
import com.velvirio.core.app.AppContext;
import com.velvirio.core.storage.prefs.SharedPrefsUtil;
import app.image.ImageLoader;
import app.session.UserSession;
import com.velvirio.pgceditor.base.widget.dialog.ConfirmDialog;
import com.velvirio.pgceditor.base.widget.toast.ToastUtil;
import app.media.MediaPicker;
import app.plan.model.PlanDetail;
import app.comment.params.CommentRequest;
import app.ui.click.AppNavigator;
import app.ui.click.AppUtils;
import app.article.publish.ArticleEditViewModel;
import app.video.publish.ArticlePublishViewModel;
import com.velvirio.core.util.HandlePermission;
import com.velvirio.core.util.NetworkUtil;
import com.velvirio.core.util.PermissionHandler;
import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.data.article.bean.ArticleDetailBean;
import com.velvirio.pgceditor.data.article.bean.TranscodeFailBean;
import com.velvirio.pgceditor.edit.editarticle.EditArticleFragment;
import com.velvirio.pgceditor.edit.editresult.EditResultFragment;
import com.velvirio.pgceditor.stats.StatsManager;
import com.velvirio.pgceditor.video.helper.value.StaticFinalValues;
import com.velvirio.pgceditor.video.utils.FileUtils;

/**
 * Fragment for the second step of article creation; the views below are bound by
 * EditInfoArticleFragment_ViewBinding.
 */
public class EditInfoArticleFragment extends BaseEditInfoFragment {

    @BindView(R.id.rg_image_type)
    public RadioGroup mImageTypeRg;

    @BindView(R.id.ll_thumb_one)
    public ConstraintLayout mThumbOne;

    @BindView(R.id.thumb_one_title)
    public TextView mThumbOneTitle;

    @BindView(R.id.ll_thumb_three)
    public ConstraintLayout mThumbThree;
    @BindView(R.id.thumb_three_title)
    public TextView mThumbThreeTitle;

    @BindView(R.id.thumb_one_image)
    public ImageView mThumbOneImage;
    @BindView(R.id.thumb_three_image_one)
    public ImageView mThumbThreeImageOne;
    @BindView(R.id.thumb_three_image_two)
    public ImageView mThumbThreeImageTwo;
    @BindView(R.id.thumb_three_image_three)
    public ImageView mThumbThreeImageThree;

    /**
     * Publish-side view model. It holds the image type, the local and remote cover slots, the
     * category and the plan, and it emits publish and save states.
     */
    public ArticlePublishViewModel editInfoViewModel;
    /**
     * View model of the EditArticleFragment in the back stack, looked up in initViewModel; it
     * supplies the article and its publish type.
     */
    public ArticleEditViewModel editArticleViewModel;

    /**
     * Thumbnail last tapped in selectImage. The picker callback compares it with the bound views
     * to decide which slot receives the picked file.
     */
    public ImageView selectedImageView;

    /**
     * Result of the last storage-permission check in selectImage.
     */
    public boolean hasStoragePermission;

    /**
     * Static accessor that the anonymous dialog and picker callbacks use to reach the view model.
     */
    public static ArticlePublishViewModel getViewModel(EditInfoArticleFragment editInfoFragment) {
        return editInfoFragment.editInfoViewModel;
    }

    public static ImageView getSelectedImageView(EditInfoArticleFragment editInfoFragment) {
        return editInfoFragment.selectedImageView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_edit_info;
    }

    /**
     * Called for every checked-radio change, including the programmatic check in initView. It
     * records the chosen image type in the view model, shows the matching preview container and
     * logs a stats event with the network type.
     */
    private void onAreaChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.radio_one_image:
                StatsManager.getInstance().track(new StatsManager.Event
                        .EventBuilder()
                        .setName("single_image_status_update")
                        .addParam("network_type", NetworkUtil.getNetworkType())
                        .build());
                editInfoViewModel.setImgType(ArticleDetailBean.IMG_TYPE.ONE);
                mThumbOne.setVisibility(View.VISIBLE);
                mThumbThree.setVisibility(View.GONE);
                break;
            case R.id.radio_three_image:
                StatsManager.getInstance().track(new StatsManager.Event
                        .EventBuilder()
                        .setName("three_image_status_update")
                        .addParam("network_type", NetworkUtil.getNetworkType())
                        .build());
                editInfoViewModel.setImgType(ArticleDetailBean.IMG_TYPE.THREE);
                mThumbOne.setVisibility(View.GONE);
                mThumbThree.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Checks run in order and the first failure shows a toast. The cover is checked first, then
     * the category (missing, or id 0), then the topic for plans whose articleFromType is 101. The
     * right nav button is disabled before publish() and handlePublishResponse enables it again on
     * error or success, so a double tap cannot start a second publish.
     */
    @Override
    public void save() {
        // For three images the check passes when either the local list or the remote list has all
        // three slots non-null. For example, local [a, null, c] with remote [null, y, null] still
        // shows the toast, because each list has a gap.
        if (editInfoViewModel.getImgType() == ArticleDetailBean.IMG_TYPE.ONE && editInfoViewModel.getLocalCoverPath() == null && editInfoViewModel.getRemoteCoverUrl() == null) {
            ToastUtil.showToast(getActivity(), R.string.edit_info_thumb);
        } else if (editInfoViewModel.getImgType() == ArticleDetailBean.IMG_TYPE.THREE && (
                (editInfoViewModel.getLocalImagePaths().get(0) == null || editInfoViewModel.getLocalImagePaths().get(1) == null || editInfoViewModel.getLocalImagePaths().get(2) == null)
                        && (editInfoViewModel.getRemoteImageUrls().get(0) == null || editInfoViewModel.getRemoteImageUrls().get(1) == null || editInfoViewModel.getRemoteImageUrls().get(2) == null)
        )) {
            ToastUtil.showToast(getActivity(), R.string.edit_info_thumb);
        } else if (editInfoViewModel.getCategory() == null || editInfoViewModel.getCategory().id == 0) {
            ToastUtil.showToast(getActivity(), R.string.edit_info_category);
        } else {
            // A plan with articleFromType 101 needs a topicId that is neither empty nor "0"; every
            // other plan is published straight away.
            if (editInfoViewModel.getPlan().articleFromType == 101) {
                if (TextUtils.isEmpty(editInfoViewModel.getPlan().topicId)
                        || "0".equals(editInfoViewModel.getPlan().topicId)) {
                    ToastUtil.showToast(getActivity(), R.string.edit_info_topic);
                } else {   //article is from a topic.
                    navigationBar.setRightButtonStatus(false);
                    editInfoViewModel.publish();
                }
            } else {   //general article.
                navigationBar.setRightButtonStatus(false);
                editInfoViewModel.publish();
            }
        }
    }

    /**
     * Reacts to publish states keyed by newsId. -2 shows the loading overlay, -1 is an error whose
     * text is in content and whose code is in pageNo, and 0 opens the result screen. Other values
     * are ignored.
     */
    private void handlePublishResponse(CommentRequest commentRequest) {
        switch (commentRequest.newsId) {
            case -2:
                showLoading(getString(R.string.edit_info_loading));
                break;
            case -1:
                hideLoading();
                navigationBar.setRightButtonStatus(true);
                if (commentRequest.content.contains("\"code\":4000")) {//转码失败的视频处理

                    // The JSON object runs from the first {"code" up to the first closing brace.
                    // For example, "err {\"code\":4000,\"message\":\"m\",\"videoUrl\":\"u\"}" is
                    // cut to the braced part and parsed into TranscodeFailBean.
                    int jsonStart = commentRequest.content.indexOf("{\"code\"");
                    int jsonEnd = commentRequest.content.indexOf("}");
                    final TranscodeFailBean trancodeFailBean = JSON.parseObject(commentRequest.content.substring(jsonStart, jsonEnd + 1), TranscodeFailBean.class);
                    // Falls back to the application context when the fragment is detached, because
                    // getContext() then returns null.
                    ConfirmDialog confirmDialog = new ConfirmDialog(getContext() == null ? AppContext.getAppContext() : getContext(),
                            getString(R.string.edit_pop_title),
                            trancodeFailBean.message,
                            getString(R.string.edit_pop_positive),
                            new ConfirmDialog.Callback() {
                                @Override
                                public void cancel(ConfirmDialog confirmDialog) {
                                    confirmDialog.dismiss();
                                }

                                @Override
                                public void submit(ConfirmDialog confirmDialog) {
                                    confirmDialog.dismiss();
                                    // Confirming removes the failed video from the article editor
                                    // and then pops back to that editor.
                                    EditArticleFragment editArticleFragment = findFragment(EditArticleFragment.class);
                                    if (editArticleFragment != null) {//移除转码失败的视频
                                        editArticleFragment.removeUnusedMedia(trancodeFailBean.videoUrl);
                                    }
                                    pop();

                                }
                            });
                    confirmDialog.show();
                }else {
                    if(commentRequest.pageNo== 1044){  //月发送超限
                        showMaxNumberDialog(true, commentRequest.content);
                    }else if(commentRequest.pageNo== 1043) {  //日发送超限
                        showMaxNumberDialog(false, commentRequest.content);
                    }else {
                        ToastUtil.showMessage(getActivity(), commentRequest.content);
                    }
                }
                break;
            case 0:
                hideLoading();
                navigationBar.setRightButtonStatus(true);
                start(EditResultFragment.newInstance("PostFragment"));
                break;
        }
    }

    /**
     * Shown when the publish quota is hit; isMonthMax only picks the title. The right button is
     * enabled again here as well. Cancel pops the fragment. Confirm saves a server draft when the
     * network is up, otherwise a local copy, and its result arrives in handleSaveResponse. The
     * stats event is sent even when the activity is gone and no dialog appears.
     */
    public final void showMaxNumberDialog(boolean isMonthMax, String errMsg) {
        navigationBar.setRightButtonStatus(true);
        if (getActivity() != null) {
            ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(),
                    getString(isMonthMax ? R.string.create_article_max_number_month_title : R.string.create_article_max_number_day_title),
                    errMsg,
                    getString(R.string.create_article_max_number_save),
                    new ConfirmDialog.Callback() {
                        @Override
                        public void cancel(ConfirmDialog confirmDialog) {
                            pop();
                        }

                        @Override
                        public void submit(ConfirmDialog confirmDialog) {
                            //save draft
                            if (NetworkUtil.isNetworkAvailable()) {
                                getViewModel(EditInfoArticleFragment.this).saveDraft();
                            } else {
                                getViewModel(EditInfoArticleFragment.this).saveLocal();
                            }
                            confirmDialog.dismiss();
                        }
                    });
            confirmDialog.show();
        }

        //track event.
        StatsManager.getInstance().track(new StatsManager.Event.EventBuilder()
                .setName("article_create_publish_max_number")
                .addParam("userId", UserSession.getInstance().getUser() == null ?
                        "" : UserSession.getInstance().getUser().userId)
                .addParam("network_type", NetworkUtil.getNetworkType())
                .build());
    }

    /**
     * Handles save states with the same newsId codes as publishing. Success returns to the home
     * screen instead of the result screen.
     */
    private void handleSaveResponse(CommentRequest commentRequest) {
        switch (commentRequest.newsId) {
            case -2:
                showLoading(getString(R.string.edit_save_content));
                break;
            case -1:
                hideLoading();
                ToastUtil.showMessage(getActivity(), commentRequest.content);
                break;
            case 0:
                hideLoading();
                popToHomeFragment();
                break;
        }
    }

    /**
     * Writes the covers into the article's thumb array before popping, so they come back in
     * initView. A local path takes priority over a remote URL in every slot.
     */
    @Override
    public void backButtonPressed() {
        StringBuilder stringBuilder = new StringBuilder();
        if (editInfoViewModel.getImgType() == ArticleDetailBean.IMG_TYPE.ONE) {
            // StringBuilder.append(null) writes the text "null", so the check below leaves
            // thumb[0] null when both sources are null.
            stringBuilder.append(editInfoViewModel.getLocalCoverPath() != null ? editInfoViewModel.getLocalCoverPath() : editInfoViewModel.getRemoteCoverUrl());
            editInfoViewModel.getArticle().thumb = new String[1];
            if (!"null".contentEquals(stringBuilder)) {
                editInfoViewModel.getArticle().thumb[0] = stringBuilder.toString();
            }
        } else {
            // Walks the local and remote lists as parallel lists: index i of one is paired with
            // index i of the other. The joined result looks like "a,y,c".
            for (int i = 0; i < editInfoViewModel.getLocalImagePaths().size(); i++) {
                String path = editInfoViewModel.getLocalImagePaths().get(i);
                if (TextUtils.isEmpty(path)) {
                    stringBuilder.append(editInfoViewModel.getRemoteImageUrls().get(i));
                } else {
                    stringBuilder.append(path);
                }
                stringBuilder.append(",");
            }
            // Drops the trailing comma added after the last entry.
            stringBuilder.delete(stringBuilder.length() - 1, stringBuilder.length());
            editInfoViewModel.getArticle().thumb = new String[3];
            // Turns the text back into slots. Empty entries or entries equal to "null" leave their
            // slot null. For example, "a,null,c" gives [a, null, c].
            String[] urls = stringBuilder.toString().split(",");
            for (int i = 0; i < urls.length; i++) {
                if (!TextUtils.isEmpty(urls[i])
                        && !"null".equals(urls[i])) {
                    editInfoViewModel.getArticle().thumb[i] = urls[i];
                }
            }
        }
        pop();
    }

    /**
     * Shared click handler for the four thumbnail views. It goes to the picker when storage
     * permission is granted; otherwise it either requests the permission or offers the app
     * settings.
     */
    @OnClick({R.id.thumb_one_image, R.id.thumb_three_image_one, R.id.thumb_three_image_two, R.id.thumb_three_image_three})
    public void selectImage(ImageView imageView) {
        selectedImageView = imageView;
        if (getActivity() != null) {
            hasStoragePermission = AppUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasStoragePermission) {
                galleryProcessor();
            } else {
                boolean shouldRequestPermission = true;
                boolean shouldShowRequestPermissionRationale = true;
                // Below API 23 the rationale flag stays true, so a permission request is always
                // made.
                if (android.os.Build.VERSION.SDK_INT >= 23) {
                    shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                // The stored flag is true only until the first denied attempt. After that, a
                // request is made only while the system still allows a rationale; otherwise the
                // user is sent to the settings dialog.
                if (SharedPrefsUtil.getBoolean("pgceditor_SharedPreferences_file", "app_first_request_writh_external_storage_permission", true)) {
                    SharedPrefsUtil.putBoolean("pgceditor_SharedPreferences_file", "app_first_request_writh_external_storage_permission", false);
                } else {
                    shouldRequestPermission = shouldShowRequestPermissionRationale;
                }
                // Ask again on the first request or while a rationale may be shown; otherwise point the user to the app settings.
                if (shouldRequestPermission || hasStoragePermission) {
                    SharedPrefsUtil.putBoolean("pgceditor_SharedPreferences_file", "app_first_request_writh_external_storage_permission", false);
                    PermissionHandler.requestPermissions(this, 1002, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else {
                    ConfirmDialog confirmDialog = new ConfirmDialog(getContext() == null ? AppContext.getAppContext() : getContext(),
                            getString(R.string.permission_check_open_setting_title),
                            getString(R.string.permission_check_open_setting_content),
                            getString(R.string.edit_pop_positive),
                            getString(R.string.edit_pop_negative),
                            new ConfirmDialog.Callback() {
                                @Override
                                public void cancel(ConfirmDialog confirmDialog) {
                                    confirmDialog.dismiss();
                                }

                                @Override
                                public void submit(ConfirmDialog confirmDialog) {
                                    confirmDialog.dismiss();
                                    // Opens the system permission settings, because a new runtime
                                    // request would not show a prompt.
                                    AppNavigator.openPermissionSettings(getActivity());
                                }
                            });
                    confirmDialog.show();
                }
            }
        }
    }

    /**
     * Runs from selectImage, and through request code 1002 when the permission is granted. It
     * opens a cropping and compressing image picker.
     */
    @HandlePermission(requestCode = 1002, type = 1)
    private void galleryProcessor() {
        MediaPicker mediaPicker = new MediaPicker();
        mediaPicker.setActivity(getActivity());
        mediaPicker.setErrorMessage(getString(R.string.edit_select_image_error));
        // Crops to a 120:90 (4:3) frame.
        mediaPicker.setAspectRatio(120,90);
        mediaPicker.enableCrop();
        mediaPicker.enableCompress();
        mediaPicker.pickImageWithTitle(getString(R.string.edit_select_gallery_image), new ImageSelectCallback() {
            @Override
            public void onSelectImageError(String message) {

            }

            @Override
            public void onCanceled() {

            }

            @Override
            public void onSelectImage(String filePath) {
                // Slot index passed to setImagePath: 0 to 2 are the three-image thumbnails, and 3
                // is the single cover.
                int type = 0; //0,1,2,3
                if (selectedImageView != null && getActivity() != null && isAdded()) {
                    if (getSelectedImageView(EditInfoArticleFragment.this) == mThumbThreeImageOne) {
                        type = 0;
                        ImageLoader.loadSelectImage(getActivity(), filePath, mThumbThreeImageOne);
                    } else if (getSelectedImageView(EditInfoArticleFragment.this) == mThumbThreeImageTwo) {
                        type = 1;
                        ImageLoader.loadSelectImage(getActivity(), filePath, mThumbThreeImageTwo);
                    } else if (getSelectedImageView(EditInfoArticleFragment.this) == mThumbThreeImageThree) {
                        type = 2;
                        ImageLoader.loadSelectImage(getActivity(), filePath, mThumbThreeImageThree);
                    } else {
                        type = 3;
                        ImageLoader.loadSelectImage(getActivity(), filePath, mThumbOneImage);
                    }
                }
                //save image path
                getViewModel(EditInfoArticleFragment.this).setImagePath(type, filePath);
                // Above API 28 the temporary crop file in the export folder is deleted once its
                // path has been stored.
                if (Build.VERSION.SDK_INT > 28) {
                    String path = StaticFinalValues.VIDEO_EXPORT_CROPIMAGE + "temp.jpg";
                    FileUtils.deleteFile(path);
                }
                refreshArticle();
            }
        });
    }

    /**
     * Paired with the 1002 request for the denied case; it does nothing.
     */
    @HandlePermission(requestCode = 1002, type = 0)
    private void galleryProcessorFailed() {
    }

    /**
     * Requires initViewModel to have run, because it reads both view models. The listener is
     * attached before check(), so the programmatic check runs onAreaChanged and sets the image
     * type and the visible container.
     */
    @Override
    public void initView() {
        super.initView();
        mImageTypeRg.setOnCheckedChangeListener((group, checkedId) -> onAreaChanged(group, checkedId));
        if (editArticleViewModel.getArticle().imgType == ArticleDetailBean.IMG_TYPE.THREE) {
            mImageTypeRg.check(R.id.radio_three_image);
        } else {
            mImageTypeRg.check(R.id.radio_one_image);
        }
        mThumbOneTitle.setText(editArticleViewModel.getArticle().title);
        mThumbThreeTitle.setText(editArticleViewModel.getArticle().title);
        // Restores saved thumbnails into the previews and the view model slots. A single-image
        // article uses thumb[0] as slot 3; a three-image article fills slots 0 to 2 from as many
        // entries as exist.
        if (editInfoViewModel.getArticle().thumb != null && editInfoViewModel.getArticle().thumb.length > 0) {
            if (editArticleViewModel.getArticle().imgType == ArticleDetailBean.IMG_TYPE.ONE) {//单图
                ImageLoader.loadSelectImage(getActivity(), editInfoViewModel.getArticle().thumb[0], mThumbOneImage);
                editInfoViewModel.setImagePath(3, editInfoViewModel.getArticle().thumb[0]);
            } else {
                if (editInfoViewModel.getArticle().thumb != null) {
                    if (editInfoViewModel.getArticle().thumb.length >= 1) {
                        ImageLoader.loadSelectImage(getActivity(), editInfoViewModel.getArticle().thumb[0], mThumbThreeImageOne);
                        editInfoViewModel.setImagePath(0, editInfoViewModel.getArticle().thumb[0]);

                    }
                    if (editInfoViewModel.getArticle().thumb.length >= 2) {
                        ImageLoader.loadSelectImage(getActivity(), editInfoViewModel.getArticle().thumb[1], mThumbThreeImageTwo);
                        editInfoViewModel.setImagePath(1, editInfoViewModel.getArticle().thumb[1]);
                    }
                    if (editInfoViewModel.getArticle().thumb.length >= 3) {
                        ImageLoader.loadSelectImage(getActivity(), editInfoViewModel.getArticle().thumb[2], mThumbThreeImageThree);
                        editInfoViewModel.setImagePath(2, editInfoViewModel.getArticle().thumb[2]);
                    }
                }
            }
        }
    }

    /**
     * Logs the view event for this step.
     */
    @Override
    public void start() {

        StatsManager.getInstance().track(new StatsManager.Event
                .EventBuilder()
                .setName("article_create_compose_2_view")
                .addParam("network_type", NetworkUtil.getNetworkType())
                .build());

    }

    /**
     * Requires an EditArticleFragment in the back stack. Its view model supplies the publish type
     * and the article, and observers on the publish and save states are registered for this
     * fragment's lifecycle before the base class sets up.
     */
    @Override
    public void initViewModel() {
        editInfoViewModel = new ViewModelProvider(this).get(ArticlePublishViewModel.class);
        EditArticleFragment editArticleFragment = findFragment(EditArticleFragment.class);
        editArticleViewModel = new ViewModelProvider(editArticleFragment).get(ArticleEditViewModel.class);
        editInfoViewModel.setPublishType(editArticleViewModel.getPublishType());
        editInfoViewModel.setArticle(editArticleViewModel.getArticle());
        editInfoViewModel.getState().observe(this, commentResponse -> handlePublishResponse(commentResponse));
        setEditInfo(editInfoViewModel);
        editInfoViewModel.getSaveLocalResponseChange().observe(this, commentResponse -> handleSaveResponse(commentResponse));
        super.initViewModel();
    }

    /**
     * Returns true so the back press is consumed here; covers are kept and the fragment is popped.
     */
    @Override
    public boolean onBackPressedSupport() {
        backButtonPressed();
        return true;
    }

    /**
     * Passes permission results on to PermissionHandler, which pairs with the 1002 request in
     * selectImage.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forward results to PermissionHandler
        PermissionHandler.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Hides the loading overlay, because a publish or save may still be in progress when the
     * fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        hideLoading();
    }

    /**
     * Builds the fragment with the plan serialised to JSON under "viewpoint" and the URL text
     * under "unloadparseurls".
     */
    public static EditInfoArticleFragment newInstance(PlanDetail plan, String unloadParseUrls) {
        EditInfoArticleFragment fragment = new EditInfoArticleFragment();
        Bundle args = new Bundle();
        args.putString("viewpoint", JSON.toJSONString(plan));
        args.putString("unloadparseurls", unloadParseUrls);
        fragment.setArguments(args);
        return fragment;
    }
}
