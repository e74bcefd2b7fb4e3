/*
 * Collects title, cover, topic, category and hash tags for an edited video and sends it for
 * publishing, showing upload progress in a dialog. A serialized VideoDetailBean arrives as an
 * argument and is parsed into a fragment-scoped PublishViewModel, which this fragment keeps in
 * step with its views. The view model reports results through observed changes (cover bitmap,
 * publish, local save and upload config), and each is routed to a handler that reads the result's
 * newsId. Publishing a non-type-4 video first needs an upload config, so the pendingPublish flag
 * carries the user's request until the config result arrives. Upload callbacks are posted through
 * a Handler that keeps only a weak reference to the fragment.
 */
package app.video.publish;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.velvirio.core.util.Check;
import com.velvirio.core.util.NetworkUtil;
import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.data.article.bean.HashTagBean;
import com.velvirio.pgceditor.data.article.bean.UserTopicBean;
import com.velvirio.pgceditor.edit.edithashtag.EditHashTagFragment;
import com.velvirio.pgceditor.edit.editresult.EditResultFragment;
import com.velvirio.pgceditor.edit.edittopic.EditChoiceTopicFragment;
import com.velvirio.pgceditor.main.MainActivity;
import com.velvirio.pgceditor.stats.StatsManager;
import com.velvirio.pgceditor.video.bean.VideoDetailBean;
import com.velvirio.pgceditor.video.helper.value.StaticFinalValues;
import com.velvirio.pgceditor.video.utils.FileUtils;
import com.velvirio.pgceditor.video.view.PreviewVideoFragment;
import com.velvirio.pgceditor.video.view.SelectThumbFragment;
import com.velvirio.pgceditor.video.view.widget.dialog.VideoPublishDialog;

import app.base.BaseLoadingFragment;
import common.json.util.JsonUtil;
import com.velvirio.core.app.AppContext;
import com.velvirio.pgceditor.base.widget.dialog.ConfirmDialog;
import com.velvirio.pgceditor.base.widget.toast.ToastUtil;
import app.suite.common.event.EventBusUtil;
import app.image.ImageLoader;
import app.article.bean.CategoryBean;
import app.comment.params.CommentRequest;
import app.ui.binding.EditVideoPublishBinding;
import app.ui.click.AppUtils;
import app.ui.click.SafeClickListener;
import app.sts.upload.UploadProgressListener;
import edit.category.CategorySelectFragment;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PublishInfoFragment extends BaseLoadingFragment {
    /**
     * Inflated in useLayoutView, so it must not be touched before that call.
     */
    public EditVideoPublishBinding binding;
    public PublishViewModel viewModel;
    public EditChoiceTopicFragment topicFragment;
    /**
     * Created in showPublishDialog when a publish result has newsId -2; PublishHandler drops every
     * progress message while this is null.
     */
    public VideoPublishDialog publishDialog;
    /**
     * Copied from the detail bean in bindVideoDetail; it decides how back navigation and a
     * finished save leave the screen.
     */
    public int articleStatus;
    /**
     * Only when this is true does a successful save close the screen in handleSaveResult.
     */
    public boolean pendingFinish;
    /**
     * Set in validateAndPublish when an upload config still has to be fetched, and cleared by
     * every success or failure in handlePublishCheckResult, so a config result that arrives
     * without a user request only clears the flag.
     */
    public boolean pendingPublish;

    /**
     * Built on the thread that creates the fragment, so upload callbacks reach the dialog on that
     * thread's looper.
     */
    public final Handler handler = new PublishHandler(this);

    private void showCover(Bitmap bitmap) {
        binding.videoThumbImg.setImageBitmap(bitmap);
    }

    /**
     * newsId -2 opens the progress dialog; 0 and -1 close it and turn the publish button back on
     * after publish() turned it off, then either open the result page or toast the error text in
     * content.
     */
    private void handlePublishResult(CommentRequest o) {
        switch (o.newsId) {
            case -2:
                showPublishDialog();
                break;
            case 0:
                if (publishDialog != null) {
                    publishDialog.dismiss();
                }
                binding.navigationBar.setRightButtonStatus(true);
                openResult();

                break;
            case -1:
                if (publishDialog != null) {
                    publishDialog.dismiss();
                }
                binding.navigationBar.setRightButtonStatus(true);
                ToastUtil.showToast(getActivity(), o.content);
                break;
        }
    }

    /**
     * Same newsId scheme as publishing: -2 shows the saving spinner, 0 hides it and may leave, -1
     * hides it and toasts content.
     */
    private void handleSaveResult(CommentRequest o){
        switch (o.newsId) {
            case -2:
                showLoading(getString(R.string.edit_save_content));
                break;
            case 0:
                hideLoading();
                if (pendingFinish) {
                    // With articleStatus -2 the whole hosting activity is finished; any other
                    // status only pops this fragment.
                    if (articleStatus == -2) {
                        getActivity().finish();
                    } else {
                        pop();
                    }
                }
                break;
            case -1:
                hideLoading();
                ToastUtil.showToast(getActivity(), o.content);
                break;
        }
    }


    private void handlePublishCheckResult(CommentRequest o) {
        switch (o.newsId) {
            case 0:
                if (pendingPublish) {
                    // The size is measured here rather than earlier because the file is read only
                    // once the config is known and publishing really starts; the argument 1 is the
                    // unit passed to FileUtils.
                    viewModel.getVideoDetailBean().videoSize = (long) FileUtils.getFileSizeByPath(viewModel.getVideoDetailBean().localUrl, 1);
                    publish();
                }
                pendingPublish = false;
                break;
            case -1:
                pendingPublish = false;
                ToastUtil.showToast(getActivity(), o.content);
                break;
        }
    }

    /**
     * A bean with articleStatus 5 cannot change its topic, so the method returns before logging
     * the click event.
     */
    public final void selectTopic() {
        if (viewModel.getVideoDetailBean().articleStatus == 5) {
            return;
        }
        // 用户点击相关话题事件
        StatsManager manager = StatsManager.getInstance();
        StatsManager.Event.EventBuilder eventBuilder = new StatsManager.Event.EventBuilder();
        eventBuilder.setEventName("related_topic_click");
        eventBuilder.addParam("network_type", NetworkUtil.getNetworkType());
        manager.onEvent(eventBuilder.build());
        // Only articleFromType 101 has a selectable topic; type 100 shows a fixed task name in
        // bindVideoDetail.
        if (getActivity() != null && viewModel.getVideoDetailBean().articleFromType == 101) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Looking the chooser up by tag reuses one already added, so repeated taps show it
            // again instead of stacking copies.
            Fragment fragment = fragmentManager.findFragmentByTag("EditChoiceTopicFragment");
            if (fragment == null) {
                EditChoiceTopicFragment.Builder builder = new EditChoiceTopicFragment.Builder();
                builder.setTopicId(viewModel.getVideoDetailBean().topicId);
                builder.setType(2);
                builder.setOnTopicSelectListener(this::applyTopic);
                topicFragment = builder.build();
                // Added without a container view, so the chooser draws itself; its listener hands
                // back the Dialog it used so applyTopic can close it.
                fragmentTransaction.add(topicFragment, "EditChoiceTopicFragment");
            } else {
                fragmentTransaction.show(fragment);
            }
            // Allowing state loss keeps the commit from throwing if the tap lands after the
            // activity saved its state.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Writes the picked topic to both the label and the bean, so the id and the name sent on
     * publish match what the user sees.
     */
    private void applyTopic(UserTopicBean topicBean, Dialog dialog) {
        binding.editBase.relatedName.setText(topicBean.topicName);
        viewModel.getVideoDetailBean().topicId = topicBean.topicId;
        viewModel.getVideoDetailBean().topicName = topicBean.topicName;
        dialog.dismiss();
    }

    /**
     * Switching between local and global invalidates the chosen category, because categories are
     * picked per categoryType; the bean's categoryId is left as it was.
     */
    private void onCategoryChecked(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.radio_local:
                viewModel.getVideoDetailBean().categoryType = 1;
                break;
            case R.id.radio_global:
                viewModel.getVideoDetailBean().categoryType = 2;
                break;
        }
        viewModel.setCategory(null);
        binding.editBase.category.setText(AppContext.get().getString(R.string.edit_info_select_category_default));
    }

    /**
     * The JSON string is stored under "video_detail" and parsed back in initViewModel.
     */
    public static PublishInfoFragment newInstance(String videoDetailBean) {
        PublishInfoFragment fragment = new PublishInfoFragment();
        Bundle args = new Bundle();
        args.putString("video_detail", videoDetailBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View useLayoutView() {
        binding = EditVideoPublishBinding.inflate(LayoutInflater.from(getContext()));
        return binding.getRoot();
    }


    @Override
    public void start() {
        EventBusUtil.register(this);
        viewModel.requestUploadConfig();

    }

    @Override
    public void initViewModel() {
        // Scoped to this fragment, so the view model and its state live as long as this fragment
        // and not the activity.
        viewModel = new ViewModelProvider(this).get(PublishViewModel.class);
        if (getArguments() != null) {
            VideoDetailBean detailBean = JsonUtil.fromJson(getArguments().getString("video_detail"), VideoDetailBean.class);
            // JSON that does not parse leaves no bean, so the screen pops itself and shows a
            // generic error instead of binding empty data.
            if (detailBean == null) {
                pop();
                ToastUtil.showToast(getActivity(), getResources().getString(R.string.error_unknown));
            } else {
                viewModel.setVideoDetailBean(detailBean);
            }
        }

        // Every observer uses this fragment as lifecycle owner, so callbacks stop once it is
        // destroyed.
        viewModel.getThumbBitmapChange().observe(this, this::showCover);

        viewModel.getPublishResponseChange().observe(this, this::handlePublishResult);
        //获取是否保存完成的结果，如果完成需要跳转到下一步。
        viewModel.getSaveLocalResponseChange().observe(this, this::handleSaveResult);
        viewModel.getUploadConfigChange().observe(this, this::handlePublishCheckResult);



    }

    @Override
    public void initView() {
        // Reset so a publish request from an earlier view does not fire when a late config result
        // arrives.
        pendingPublish = false;
        // Views are bound before listeners are set: bindVideoDetail checks a radio button, and
        // with onCategoryChecked already attached that check would wipe the draft's category.
        bindVideoDetail();
        setViewListener();

        // Type 4 already has a remote thumbnail, loaded from thumb[0]; other types get a fresh
        // local path whose frame is extracted by the view model and arrives through showCover.
        if (viewModel.getVideoDetailBean().videoType == 4) {
            ImageLoader.loadSelectImage(getActivity(), viewModel.getVideoDetailBean().thumb[0], binding.videoThumbImg);

        } else {
            // The current time in milliseconds makes each extracted cover file name unique, so a
            // new export does not overwrite an earlier one.
            viewModel.getVideoDetailBean().localthumbnail = StaticFinalValues.VIDEO_EXPORT_THUMB + System.currentTimeMillis() + ".png";
            viewModel.getFirstThumbs(getActivity(), viewModel.getVideoDetailBean().localthumbnail);
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        backButtonPressed();
        // Returning true consumes the back press, so leaving always goes through the confirm
        // dialog.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Queued progress messages are removed so none reach the dialog after the fragment is
        // gone; removeCallbacksAndMessages(null) clears all of them, including those of codes 1 to
        // 3.
        EventBusUtil.unregister(this);
        handler.removeMessages(1);
        handler.removeMessages(2);
        handler.removeMessages(3);
        handler.removeCallbacksAndMessages(null);
    }

    public final void showPublishDialog() {
        if (getActivity() != null) {
            publishDialog = new VideoPublishDialog(getActivity());
            publishDialog.show();
        }
    }

    public final void openResult() {
        start(EditResultFragment.newInstance("PostFragment"));
    }

    /**
     * The annotation covers switch statements on R.id values, such as the one in
     * onCategoryChecked.
     */
    @SuppressLint("NonConstantResourceId")
    public final void setViewListener() {
        binding.navigationBar.setOnLeftClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                //返回 按钮事件
                //单独处理。
                backButtonPressed();
            }
        });

        binding.navigationBar.setOnDraftClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
            }
        });

        binding.navigationBar.setOnRightClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // 点击发布的时候 按钮事件
                if (NetworkUtil.isNetworkAvailable()) {
                    if (NetworkUtil.isWifi()) {
                        validateAndPublish();
                    } else {
                        ConfirmDialog confirmDialog = new ConfirmDialog(getContext() == null ? AppContext.get() : getContext(),
                                getString(R.string.publish_video_with_wifi_title),
                                getString(R.string.publish_video_with_wifi_content),
                                getString(R.string.clip_video_mix_druation_cancel),
                                getString(R.string.record_video_album_text),
                                new ConfirmDialog.Callback() {
                                    @Override
                                    public void cancel(ConfirmDialog dialog) {
                                        // In this dialog the cancel callback is the one that
                                        // continues to validateAndPublish, and submit only closes
                                        // it.
                                        dialog.dismiss();
                                        validateAndPublish();
                                    }

                                    @Override
                                    public void submit(ConfirmDialog dialog) {
                                        dialog.dismiss();
                                    }
                                });
                        confirmDialog.show();
                    }
                } else {
                    ToastUtil.showToast(getActivity(), R.string.edit_need_network);
                }
            }
        });

        binding.fragmentEditVideoThumbLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                // Type 4 previews the remote playUrl; other types preview the local export file,
                // with the flag passed as true.
                if (viewModel.getVideoDetailBean().videoType == 4) {
                    start(PreviewVideoFragment.newInstance(viewModel.getVideoDetailBean().playUrl, false,false));
                } else {
                    start(PreviewVideoFragment.newInstance(viewModel.getVideoDetailBean().localUrl,true,false));
                }
            }
        });
        //----------封面------------------------
        binding.fragmentEditVideoThumbSelect.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                start(SelectThumbFragment.newInstance(viewModel.getVideoDetailBean()));
            }
        });

        binding.editBase.editInfoTask.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                selectTopic();
            }
        });

        binding.editBase.areaGroup.setOnCheckedChangeListener(this::onCategoryChecked);

        binding.editBase.editInfoCategory.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                StatsManager manager = StatsManager.getInstance();
                StatsManager.Event.EventBuilder eventBuilder = new StatsManager.Event.EventBuilder();
                eventBuilder.setEventName("category_select_click");
                eventBuilder.addParam("network_type", NetworkUtil.getNetworkType());
                manager.onEvent(eventBuilder.build());

                start(CategorySelectFragment.newInstance(viewModel.getVideoDetailBean().categoryType, viewModel.getCategory()));
            }
        });

        binding.editBase.hashTagLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Tags belong to a category, so the tag picker opens only after a category with a
                // non-zero id is chosen.
                if (viewModel.getCategory() == null || viewModel.getCategory().id == 0) {
                    return;
                }
                start(EditHashTagFragment.newInstance(viewModel.getHashTags(), viewModel.getCategory().id, viewModel.getVideoDetailBean().categoryType));

            }
        });


    }

    /**
     * Restores a draft into the views; setCategory runs before setHashTags because setCategory
     * clears the view model's tags and label views, which setHashTags then fills again from the
     * bean.
     */
    public final void bindVideoDetail() {

        updateCoverLayout();

        //标题
        binding.videoTitle.setText(viewModel.getVideoDetailBean().title);

        if (viewModel.getVideoDetailBean() != null) {
            //文章状态;
            articleStatus = viewModel.getVideoDetailBean().articleStatus;
            //关联项目
            switch (viewModel.getVideoDetailBean().articleFromType) {
                case 100:
                    binding.editBase.articleTypeName.setText(getResources().getString(R.string.edit_info_select_task));
                    binding.editBase.relatedName.setText(viewModel.getVideoDetailBean().taskName);
                    binding.editBase.relatedArrow.setVisibility(View.GONE);
                    break;
                case 101:
                    binding.editBase.articleTypeName.setText(getResources().getString(R.string.edit_info_select_topic));
                    binding.editBase.relatedName.setText(viewModel.getVideoDetailBean().topicName);
                    binding.editBase.relatedArrow.setVisibility(View.VISIBLE);
                    break;
            }

            // Status 5 hides the arrow whatever articleFromType set, matching the early return in
            // selectTopic.
            if (viewModel.getVideoDetailBean().articleStatus == 5) {
                binding.editBase.relatedArrow.setVisibility(View.GONE);
            }
            //分类
            binding.editBase.hashTagLayout.setVisibility(viewModel.getCategory() == null || viewModel.getCategory().id == 0 ? View.GONE : View.VISIBLE);

            //分类类型
            if (viewModel.getVideoDetailBean().categoryType == 1) {
                binding.editBase.radioLocal.setChecked(true);
            } else {
                binding.editBase.radioGlobal.setChecked(true);
                // Any categoryType other than 1, including 0, is stored back as 2 so the bean
                // matches the checked radio button.
                viewModel.getVideoDetailBean().categoryType = 2;
            }

            //分类
            if (viewModel.getVideoDetailBean().categoryId > 0) {
                CategoryBean categoryBean = new CategoryBean();
                categoryBean.id = viewModel.getVideoDetailBean().categoryId;
                categoryBean.name = viewModel.getVideoDetailBean().categoryName;
                // isClear is false so tags saved in the draft survive restoring its category.
                setCategory(categoryBean, false);
            }
            //标签
            if (viewModel.getVideoDetailBean() != null) {
                if (Check.hasData(viewModel.getVideoDetailBean().hashTagList)) {
                    setHashTags(viewModel.getVideoDetailBean().hashTagList);

                }
            }
        }

    }

    /* 根据视频属性 修改封面尺寸
     */
    public final void updateCoverLayout() {

        // The height is always 9/16 of screen width; outPutSize picks the width. With a 1080 px
        // wide screen: height 607, then width 1080 (0), 607 (1), 758 (2), 485 (3) or 341 (4).
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        lp.height = AppUtils.getDisplayMetrics(getContext()).widthPixels * 9 / 16;
        switch (viewModel.getVideoDetailBean().outPutSize) {
            case 0:
                lp.width = AppUtils.getDisplayMetrics(getContext()).widthPixels;
                break;
            case 1:
                lp.width = AppUtils.getDisplayMetrics(getContext()).widthPixels * 9 / 16;
                break;
            case 2:
                lp.width = lp.height * 5 / 4;
                break;
            case 3:
                lp.width = lp.height * 4 / 5;
                break;
            case 4:
                //9,16
                lp.width = lp.height * 9 / 16;
                break;
            // Other outPutSize values keep WRAP_CONTENT width with the fixed height.
            default:
                break;
        }
        lp.gravity = Gravity.CENTER;
        binding.videoThumbImg.setLayoutParams(lp);
    }


    /**
     * Stores the chosen cover path in the bean, which satisfies the thumbnail check in
     * validateAndPublish.
     */
    public void setThumbnail(String path) {
        Uri uri = Uri.fromFile(new File(path));
        viewModel.getVideoDetailBean().localthumbnail = path;
        binding.videoThumbImg.setImageURI(uri);
        binding.videoThumbImg.requestLayout();
    }

    public void backButtonPressed() {
        if (getActivity() == null) {
            return;
        }
        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(),
                getString(R.string.edit_pop_title),
                getString(R.string.publish_video_back_presses_content),
                getString(R.string.edit_pop_positive),
                getString(R.string.edit_pop_negative),
                new ConfirmDialog.Callback() {
                    @Override
                    public void cancel(ConfirmDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void submit(ConfirmDialog dialog) {
                        // Status 5 is the only case that may finish the activity instead of
                        // popping: if the host is not MainActivity, finishing it leaves the
                        // screen.
                        if (articleStatus == 5) {
                            if (getActivity() instanceof MainActivity) {
                                pop();
                            } else {
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                            }
                            dialog.dismiss();
                        } else {
                            pop();
                            dialog.dismiss();
                        }
                    }
                });
        confirmDialog.show();
    }


    /**
     * Checks run in order and stop at the first failure with a toast: title, then a local cover
     * for non-type-4 videos, then a category.
     */
    public void validateAndPublish() {
        //分享标题编辑 - 标题为空；
        if (binding.videoTitle.getText().toString().length() == 0) {
            ToastUtil.showToast(getActivity(), R.string.edit_info_title);
            return;
        }

        if (viewModel.getVideoDetailBean().videoType != 4
                && TextUtils.isEmpty(viewModel.getVideoDetailBean().localthumbnail)) {

            ToastUtil.showToast(getActivity(), R.string.edit_info_thumb);

            return;
        }
        //分类
        if (viewModel.getCategory() == null || viewModel.getCategory().id == 0) {
            ToastUtil.showToast(getActivity(), R.string.edit_info_category);
            return;
        }

        // The title is copied into the bean here because the type-4 branch publishes without
        // passing through publish().
        viewModel.getVideoDetailBean().title = binding.videoTitle.getText().toString();
        if (viewModel.getVideoDetailBean().videoType == 4) {
            //需要判断当下是否有封面
            viewModel.setNeedSaveThumb(TextUtils.isEmpty(viewModel.getVideoDetailBean().localthumbnail));
            viewModel.publishImageVideo();
        } else {

            // The size measured with unit argument 3 above 200 only shows an information dialog,
            // and both its buttons just dismiss it, so the publish is dropped.
            if (FileUtils.getFileSizeByPath(viewModel.getVideoDetailBean().localUrl, 3) > 200){
                ConfirmDialog confirmDialog = new ConfirmDialog(getContext() == null
                        ? AppContext.get() : getContext(),
                        getString(R.string.profile_size_user_info_smaller_title),
                        getString(R.string.profile_size_user_info_smaller_content),
                        getString(R.string.record_editor_back_ok),
                        new ConfirmDialog.Callback() {
                            @Override
                            public void cancel(ConfirmDialog dialog) {
                                dialog.dismiss();
                            }
                            @Override
                            public void submit(ConfirmDialog dialog) {
                                dialog.dismiss();
                            }
                        });
                confirmDialog.show();
                return;
            }

            pendingPublish = true;
            // With no config yet, publishing is deferred to handlePublishCheckResult through
            // pendingPublish; with one, it runs at once using the same size measurement.
            if (viewModel.getUploadConfig() == null) {
                viewModel.requestUploadConfig();
            } else {
                viewModel.getVideoDetailBean().videoSize = (long) FileUtils.getFileSizeByPath(viewModel.getVideoDetailBean().localUrl, 1);
                publish();
            }
        }

    }

    public final void publish() {
        viewModel.getVideoDetailBean().title = binding.videoTitle.getText().toString();
        // The button stays disabled until handlePublishResult gets a 0 or -1 result, which blocks
        // double publishing.
        binding.navigationBar.setRightButtonStatus(false);
        viewModel.publishVideo(new UploadProgressListener() {

            @Override
            public void onProgress(int percent) {
                // Percent travels in arg1; arg2 is 0 and is passed to setProgressTips as the tip
                // code.
                Message message = new Message();
                message.what = 1;
                message.arg1 = percent;
                message.arg2 = 0;
                handler.sendMessage(message);
            }

            @Override
            public void onStart() {
                Message message = new Message();
                message.what = 2;
                // arg1 2 is the tip code handed to setProgressTips when the upload starts.
                message.arg1 = 2;
                handler.sendMessage(message);
            }

            @Override
            public void onError(String msg) {
                Message message = new Message();
                message.what = 3;
                // The error text travels in obj and is shown as a toast after the dialog is
                // dismissed.
                message.obj = msg;
                handler.sendMessage(message);
            }

        });


    }

    public void setCategory(CategoryBean category, boolean isClear) {

        // Applies only when there is no current category or the id or name differs, so choosing
        // the same category again keeps the selected tags.
        if (viewModel.getCategory() == null || category.id != viewModel.getCategory().id || !category.name.equals(viewModel.getCategory().name)) {
            //保存当前分类
            viewModel.setCategory(category);
            //显示修改
            binding.editBase.category.setText(category.name);
            viewModel.getVideoDetailBean().categoryId = category.id;
            viewModel.getVideoDetailBean().categoryName = category.name;

            //修改分类后到原标签要清空，但是从草稿进入要除外
            //如果选择了新分类，清空已经选择的标签
            if (isClear) {
                if (Check.hasData(viewModel.getVideoDetailBean().hashTagList)) {
                    viewModel.getVideoDetailBean().hashTagList.clear();
                }
            }

            // After any category change the tag row shows its hint and loses its labels, since the
            // old tags may not belong to the new category.
            binding.editBase.hashTagLayout.setVisibility(View.VISIBLE);
            binding.editBase.hashTagHint.setVisibility(View.VISIBLE);
            binding.editBase.hashTagContent.setVisibility(View.GONE);
            //移除所有的子控件
            binding.editBase.hashtagSelectedName.removeAllViews();
            // The view model's tag list is emptied in any case, so the tag picker opens with no
            // preselection after a change.
            if (Check.hasData(viewModel.getHashTags())) {
                viewModel.getHashTags().clear();
            }
        }
    }

    /**
     * 设置标签,操作viewModel和页面的显示
     *
     * @param tags datas
     */
    public void setHashTags(List<HashTagBean> tags) {
        //如果选中了标签；
        viewModel.setHashTags(tags);
        // An empty or null list takes the else branch, which empties the bean's tags and shows the
        // hint again.
        if (Check.hasData(tags)) {
            binding.editBase.hashTagHint.setVisibility(View.GONE);
            binding.editBase.hashTagContent.setVisibility(View.VISIBLE);
            // Names are joined with commas and split again for the label view; tags named "a" and
            // "b" give "a,b", which splits back into two labels.
            StringBuilder stringBuilder = new StringBuilder();
            int size = tags.size();
            for (int i = 0; i < size; i++) {
                stringBuilder.append(tags.get(i).name);
                if (i < size - 1) {
                    stringBuilder.append(",");
                }
            }
            //更新草稿到数据
            viewModel.getVideoDetailBean().hashTagList = tags;
            //根据逗号区分标签,并显示到布局
            List<String> tagName = new ArrayList<>();
            Collections.addAll(tagName, stringBuilder.toString().split(","));
            binding.editBase.hashtagSelectedName.setLabels(tagName);
        } else {
            //如果没有选择标签，清除草稿到数据
            if (Check.hasData(viewModel.getVideoDetailBean().hashTagList)) {
                viewModel.getVideoDetailBean().hashTagList.clear();
            }
            binding.editBase.hashTagHint.setVisibility(View.VISIBLE);
            binding.editBase.hashTagContent.setVisibility(View.GONE);
        }
    }

    public static class PublishHandler extends Handler{
        /**
         * A weak reference lets the fragment be collected while messages still sit in the queue; a
         * collected fragment makes handleMessage return.
         */
        public final WeakReference<PublishInfoFragment> fragmentRef;
        public PublishHandler(PublishInfoFragment fragment){
            super();
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public  void handleMessage(@NonNull Message msg) {

            PublishInfoFragment fragment = fragmentRef.get();
            // Progress can arrive before a -2 publish result has created the dialog; those
            // messages are dropped.
            if (fragment == null || fragment.publishDialog == null) {
                return;
            }

            // Codes match publish(): 1 carries percent in arg1 and the tip code in arg2, 2 carries
            // a tip code in arg1, 3 carries the error text in obj.
            switch (msg.what) {
                case 2:
                    fragment.publishDialog.setProgressTips(msg.arg1);
                    break;
                case 1:
                    fragment.publishDialog.setProgress(msg.arg1 + "%");
                    fragment.publishDialog.setProgressTips(msg.arg2);
                    break;
                case 3:
                    fragment.publishDialog.dismiss();
                    ToastUtil.showToast(fragment.getActivity(), (String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }
}
