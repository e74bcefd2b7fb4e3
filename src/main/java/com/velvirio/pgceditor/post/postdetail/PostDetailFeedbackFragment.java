/*
 * Shows the review feedback for an article and lets the author start a fix. The fragment gets its
 * article either by id, loaded through PostDetailFeedbackViewModel, or as a serialized list bean
 * in its arguments. updateView styles the header by status, shows the feedback, title and
 * thumbnail, and wires the fix button. When the article-result LiveData reports success, the
 * fragment builds a ViewpointBean from the list bean. It then opens the text editor or the video
 * editor, chosen by news type. Fix-state success redraws the view.
 */
package com.velvirio.pgceditor.post.postdetail;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.arch.viewmodel.helper.FragmentHelper;
import com.velvirio.core.util.Check;
import com.velvirio.core.util.DeviceUtil;
import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.base.base.BaseViewModelFragment;
import com.velvirio.pgceditor.base.widget.navigation.NavigationBar;
import com.velvirio.pgceditor.data.article.bean.ArticleDetailBean;
import com.velvirio.pgceditor.data.article.bean.ArticleListBean;
import com.velvirio.pgceditor.data.article.bean.ViewpointBean;
import com.velvirio.pgceditor.edit.editarticle.EditArticleFragment;
import com.velvirio.pgceditor.video.record.view.VideoEditorActivity;
import com.shared.ui.widget.util.AppToaster;

public class PostDetailFeedbackFragment extends BaseViewModelFragment {

  @BindView(R.id.navigation_bar) public NavigationBar navigationBar;
  @BindView(R.id.iv_feedback) public ImageView mFeedbackIcon;
  @BindView(R.id.tv_feedback_title) public TextView mFeedbackTitle;
  @BindView(R.id.ll_feedback_bg) public LinearLayout mFeedbackBg;
  @BindView(R.id.tv_feedback_subtitle) public TextView mFeedbackSubtitle;
  @BindView(R.id.tv_feedback) public TextView mFeedbackContent;
  @BindView(R.id.tv_title) public TextView mArticleTitle;
  @BindView(R.id.iv_thumbnail) public ImageView mArticleThumbnail;

  @BindView(R.id.tv_reject) public TextView mTvReject;
  @BindView(R.id.tv_fix) public TextView mTvFix;
  @BindView(R.id.post_detail_content_parent_layout) public LinearLayout mParentLayout;

  public PostDetailFeedbackViewModel viewModel;

  /**
   * Only the id is placed in the bundle; initViewModel falls back to the "article" argument when
   * this id is empty.
   */
  public static PostDetailFeedbackFragment newInstance(String articleId) {
    PostDetailFeedbackFragment fragment = new PostDetailFeedbackFragment();
    Bundle bundle = new Bundle();
    bundle.putString("articleId", articleId);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public int useLayoutId() {
    return R.layout.fragment_post_detail_feedback;
  }

  @Override
  public void initViewModel() {
    viewModel = FragmentHelper.obtainViewModel(this, PostDetailFeedbackViewModel.class);
    // With no arguments at all, nothing is loaded or set, and updateView returns early because the
    // view model holds no article.
    if(mArguments != null){
      String articleId = mArguments.getString("articleId");
      // An empty id selects the serialized bean path, so no network load starts and the
      // article-result observer never fires from here.
      if(TextUtils.isEmpty(articleId)){
        ArticleListBean articleListBean = (ArticleListBean) mArguments.getSerializable("article");
        if (articleListBean != null) {
          viewModel.setArticle(articleListBean);
        }
      }else{
        viewModel.loadArticle(articleId);
      }
    }

    // Codes: -2 starts loading, -1 shows the message as a toast, and 0 means the detail loaded.
    // Other codes are ignored.
    viewModel.getArticleResult().observe(this, resource -> {
      switch (resource.code) {
        case -2:
          showLoading();
          break;
        case -1:
          hideLoading();
          AppToaster.show(getActivity(), resource.message);
          break;
        case 0:
          hideLoading();
          ArticleDetailBean article = viewModel.getArticleDetail();

          ArticleListBean articleListBean = viewModel.getArticle();
          // The detail bean lacks the hashtags and plan data, so they are copied from the list
          // bean, which must be non-null at this point.
          article.hashTagList = articleListBean.hashTagList;
          ViewpointBean viewpointBean = new ViewpointBean();
          viewpointBean.planId = articleListBean.planId;
          viewpointBean.planName = articleListBean.planName;
          viewpointBean.price = articleListBean.revenue;
          viewpointBean.expire = articleListBean.planState;
          viewpointBean.planDeadline = articleListBean.deadline;
          viewpointBean.topicId = articleListBean.topicId;
          viewpointBean.topicName = articleListBean.topicName;
          // A plan-less article gets type 7 and one tied to a plan gets type 6. For example,
          // planId "" gives 7 and planId "12" gives 6.
          viewpointBean.articleFromType = TextUtils.isEmpty(viewpointBean.planId) ? 7 : 6;

          // Type 1 opens the article editor inside this fragment stack, types 2 and 8 open the
          // video editor activity, and any other type does nothing. Both editors receive mode 5.
          if (article.newsType == 1) {
            EditArticleFragment fragment = EditArticleFragment.newInstance(5, article, viewpointBean);
            mDelegate.start(fragment, 0);
          } else if (article.newsType == 2
              || article.newsType == 8) {
            VideoEditorActivity.launchFromPublish(getActivity(), article,
                viewpointBean, 5);
          }
          break;
      }
    });

    // Code 0 redraws through updateView, code 1 only clears loading, and -2 and -1 behave as in
    // the article-result observer.
    viewModel.getFixState().observe(this, resource -> {
      switch (resource.code) {
        case -2:
          showLoading();
          break;
        case -1:
          hideLoading();
          AppToaster.show(getActivity(), resource.message);
          break;
        case 0:
          hideLoading();
          updateView();
          break;
        case 1:
          hideLoading();
          break;
      }
    });

  }

  @Override
  public void initView() {
    navigationBar.setOnLeftClickListener(view -> pop());
    updateView();
  }

  /**
   * Needs viewModel to be set already. It redraws from the view model's list bean and is safe to
   * call again, because each call overwrites the same views.
   */
  public final void updateView() {
    ArticleListBean articleListBean = viewModel.getArticle();
    if (articleListBean == null) {
      return;
    }

    // parent layout show
    mParentLayout.setVisibility(View.VISIBLE);

    // Status 4 gets the reject styling in red and status 5 gets the fix styling in orange. Any
    // other status keeps the layout's defaults, with only the parent shown.
    switch (articleListBean.status) {
      case 4:
        mFeedbackIcon.setImageResource(R.drawable.post_list_status_reject_icon);
        mFeedbackTitle.setText(getString(R.string.post_detail_reject_title));
        mFeedbackTitle.setTextColor(Color.parseColor("#E50000"));
        mFeedbackBg.setBackgroundResource(R.drawable.post_detail_status_reject_bg);
        mFeedbackSubtitle.setTextColor(Color.parseColor("#E50000"));
        mFeedbackContent.setTextColor(Color.parseColor("#E50000"));
        mFeedbackSubtitle.setText(getString(R.string.post_detail_reject_subtitle));
        // tv_reject
        mTvReject.setVisibility(View.VISIBLE);
        mTvFix.setVisibility(View.GONE);
        break;
      case 5:
        mFeedbackIcon.setImageResource(R.drawable.post_list_status_fix_icon);
        mFeedbackTitle.setText(getString(R.string.post_detail_fix_title));
        mFeedbackTitle.setTextColor(Color.parseColor("#FF6500"));
        mFeedbackBg.setBackgroundResource(R.drawable.post_detail_status_fix_bg);
        mFeedbackSubtitle.setTextColor(Color.parseColor("#FF6500"));
        mFeedbackContent.setTextColor(Color.parseColor("#FF6500"));
        mFeedbackSubtitle.setText(getString(R.string.post_detail_fix_subtitle));
        //tv_fix
        mTvReject.setVisibility(View.GONE);
        // The fix button appears only when the fragment was opened without an article id, meaning
        // it came with a serialized bean or with no arguments.
        if(mArguments != null){
          String articleId = mArguments.getString("articleId");
          if(TextUtils.isEmpty(articleId)){
            mTvFix.setVisibility(View.VISIBLE);
          }else{
            mTvFix.setVisibility(View.GONE);
          }
        }else{
          mTvFix.setVisibility(View.VISIBLE);
        }
        break;
    }
    if (!TextUtils.isEmpty(articleListBean.feedback)) {
      mFeedbackContent.setText(articleListBean.feedback);
      // The height helper is initialized before its static field is read.
      DeviceUtil.initScreenHeightForNoNavigation();
      // This caps the feedback at a third of the screen minus 50 px, for example 1920 / 3 - 50 =
      // 590, and lets longer text scroll inside the view.
      mFeedbackContent
          .setMaxHeight(DeviceUtil.sScreenHeightForNoNavigation / 3 - 50);
      mFeedbackContent.setMovementMethod(ScrollingMovementMethod.getInstance());
    }
    if (!TextUtils.isEmpty(articleListBean.title)) {
      mArticleTitle.setText(articleListBean.title);
    }
    // Only the first thumbnail is shown; an empty or missing list leaves the image unchanged.
    if(Check.hasData(articleListBean.thumbnailList)){
      AppToaster.loadImage(getContext(), articleListBean.thumbnailList.get(0), mArticleThumbnail);
    }
    // Each redraw installs a new listener, which replaces the previous one.
    mTvFix.setOnClickListener(new FixClickListener(this));
  }

  @Override
  public void start() {

  }
}
