/*
 * Shows a posted article's page in a WebView, along with any feedback on it. The article comes
 * either from a serialized list bean in the arguments or from the view model when an id is given.
 * updateView renders whatever article is held at the time, and initView and the load observer both
 * call it.
 */
package com.velvirio.pgceditor.post.postdetail;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.arch.viewmodel.helper.FragmentHelper;
import com.gyf.immersionbar.ImmersionBar;
import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.base.base.BaseViewModelFragment;
import com.velvirio.pgceditor.base.widget.navigation.NavigationBar;
import com.velvirio.pgceditor.data.article.bean.ArticleListBean;
import com.shared.ui.widget.util.AppToaster;

public class PostDetailFragment extends BaseViewModelFragment {

  @BindView(R.id.web_view) public WebView webView;
  @BindView(R.id.navigation_bar) public NavigationBar navigationBar;
  @BindView(R.id.ll_feedback) public LinearLayout llFeedback;
  @BindView(R.id.tv_feedback) public TextView tvFeedback;
  @BindView(R.id.tv_link) public TextView tvLink;

  public PostDetailViewModel viewModel;
  /**
   * Set from the arguments, or replaced by the view model's result once loading succeeds.
   */
  public ArticleListBean article;

  public static PostDetailFragment newInstance(String articleId) {
    PostDetailFragment fragment = new PostDetailFragment();
    Bundle bundle = new Bundle();
    bundle.putString("articleId", articleId);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public int useLayoutId() {
    return R.layout.fragment_post_detail;
  }

  @Override
  public void initViewModel() {
    viewModel = FragmentHelper.obtainViewModel(this, PostDetailViewModel.class);
    if(mArguments != null){
      String articleId = mArguments.getString("articleId");
      // An empty id means the caller supplied a serialized bean, so no load is started.
      if(TextUtils.isEmpty(articleId)){
        article = (ArticleListBean) mArguments.getSerializable("article");
      }else{
        viewModel.loadArticle(articleId);
      }
    }
    viewModel.getArticleState().observe(this, resource -> {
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
          // The loaded article replaces any bean from the arguments before the redraw.
          article = viewModel.getArticle();
          updateView();
          break;
      }
    });
  }

  @SuppressLint("SetJavaScriptEnabled")
  @Override
  public void initView() {
    ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true, 0.2f).init();
    navigationBar.setOnLeftClickListener(view -> pop());
    // JavaScript is enabled so that scripted article pages render in the WebView.
    webView.getSettings().setJavaScriptEnabled(true);
    updateView();
  }

  public final void updateView() {
    // Does nothing while no article is held; in the id path, the view fills in after the load
    // reports code 0.
    if(article != null){
      if(!TextUtils.isEmpty(article.url)){
        webView.loadUrl(article.url);
      }
      // The feedback block is hidden for an empty or null feedback string and shown with the text
      // otherwise.
      if (TextUtils.isEmpty(article.feedback)) {
        llFeedback.setVisibility(View.GONE);
      } else {
        llFeedback.setVisibility(View.VISIBLE);
        tvFeedback.setText(article.feedback);
      }
      // The link listener is set only once an article exists, and each redraw replaces it.
      tvLink.setOnClickListener(new LinkClickListener(this));
    }
  }

  @Override
  public void start() {

  }
}
