/*
 * Shows the detail screen for one post: a web view of the page when postStatus is 1, otherwise a
 * status card whose icon, texts, colors and buttons depend on postStatus. initViewModel reads the
 * id from the arguments, asks ArticleVideoViewModel to load it and observes two state streams. A 0
 * on the article stream calls loadArticle, which binds the article bean when newsType is 1 or the
 * video bean otherwise, then wires the fix button. loadWebContent adds a CommentListFragment
 * tagged "CommentsFragment", and the comment callbacks look it up by that tag to keep the counter
 * and DraftTabFragment in step. useLayoutView must inflate the binding before any other method
 * touches it.
 */
package app.article.detail;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import common.json.util.JsonUtil;
import app.post.comment.CommentListFragment;
import app.article.list.DraftTabFragment;
import app.base.BaseLoadingFragment;
import app.image.ImageLoader;
import app.session.DeepLinkNavigator;
import app.session.UserSession;
import com.velvirio.pgceditor.base.widget.dialog.ConfirmDialog;
import com.velvirio.pgceditor.base.widget.toast.ToastUtil;
import app.ui.click.SafeClickListener;
import app.plan.model.PlanDetail;
import app.comment.params.CommentRequest;
import app.ui.binding.PostDetailFeedbackBinding;
import app.video.publish.PublishInfoFragment;
import app.webview.JsBridge;

import com.velvirio.core.util.DeviceUtil;
import com.velvirio.core.util.NetworkUtil;
import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.data.article.bean.ArticleDetailBean;
import com.velvirio.pgceditor.data.comment.bean.CommentRepliesBean;
import com.velvirio.pgceditor.edit.editarticle.EditArticleFragment;
import com.velvirio.pgceditor.stats.StatsManager;
import com.velvirio.pgceditor.video.bean.VideoDetailBean;
import com.velvirio.pgceditor.video.utils.DensityUtils;

/**
 * Also acts as the JsResponder handed to the JsBridge that loadWebContent registers, so JavaScript
 * calls from the page come back into this fragment.
 */
public class ArticleDetailFragment extends BaseLoadingFragment implements JsBridge.JsResponder {

    /**
     * Read from the "publishPosition" argument in initViewModel. It is 0 when the one-argument
     * newInstance was used, because Bundle.getInt falls back to 0 for a missing key. It is passed
     * on to CommentListFragment.
     */
    public int publishPosition;
    /**
     * Last count given to setCommentCount. notifyReplyAdded and notifyReplyRemoved change it by
     * one before pushing it to the bottom bar and the draft tabs.
     */
    public int commentCount = 0;
    /**
     * Set only in useLayoutView. Every other method and listener dereferences it without a null
     * check.
     */
    public PostDetailFeedbackBinding binding;
    /**
     * Scoped to this fragment by ViewModelProvider(this) in initViewModel. It holds the loaded
     * article and video beans that loadArticle and the fix button read.
     */
    public ArticleVideoViewModel viewModel;

    /**
     * Wired to the navigation bar's left button in initView. It pops this fragment off the stack.
     */
    private void onBackClick(View view) {
        pop();
    }

    /**
     * JsBridge calls back here with data and a callback name. The body is empty, so nothing the
     * page sends through the "AndroidMethod" interface is handled.
     */
    @Override
    public void respond(String data, String callback) {

    }

    /**
     * Override required by the base fragment. It does nothing here.
     */
    @Override
    public void start() {

    }

    /**
     * 处理文章加载状态
     */
    private void handleLoadState(CommentRequest request) {
        // request.newsId carries a status code, not an article id. -2 shows loading, 1 hides it, 0
        // means the data is ready and loadArticle binds it, and -1 hides loading and toasts
        // request.content. Any other value is ignored and leaves the loading view as it was.
        switch (request.newsId) {
            case -2:
                showLoading();
                break;

            case 1:
                hideLoading();
                break;

            case 0:
                loadArticle();
                break;

            case -1:
                hideLoading();
                ToastUtil.show(getActivity(), request.content);
                break;
        }
    }

    /**
     * Same codes as handleLoadState, but fed by the view model's video state. Here 0 shows the
     * appeal-success dialog instead of binding the page, so a -2, 0 sequence shows loading, then
     * hides it and opens the dialog.
     */
    private void handleAppealState(CommentRequest request) {
        switch (request.newsId) {
            case -2:
                showLoading();
                break;

            case 1:
                hideLoading();
                break;

            case 0:
                hideLoading();
                showAppealSuccessDialog();
                break;

            case -1:
                hideLoading();
                ToastUtil.show(getActivity(), request.content);
                break;
        }
    }

    /**
     * Until the page reports finished, the web view is sized to the full height of
     * publishedLayout, so the comments container below it starts off screen. onPageFinished later
     * switches the height back to WRAP_CONTENT.
     */
    private void updateWebViewHeight() {
        ViewGroup.LayoutParams layoutParams = binding.webview.getLayoutParams();
        layoutParams.height = binding.publishedLayout.getHeight();
        binding.webview.setLayoutParams(layoutParams);
    }

    /**
     * Fires on every scroll change of the NestedScrollView but only acts at the exact bottom,
     * where scrollY equals content height minus viewport height. For example, content 3000 px in a
     * 1200 px viewport triggers at scrollY 1800, and each time the bottom is reached again another
     * page of comments is requested.
     */
    private void onWebViewScrolled(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (scrollY == (v.getChildAt(0).getHeight() - v.getHeight())) {
            // The tag has to match the one used when loadWebContent adds the fragment. Before that
            // fragment exists, the lookup returns null and nothing happens.
            CommentListFragment commentListFragment = (CommentListFragment) getChildFragmentManager().findFragmentByTag("CommentsFragment");
            if (commentListFragment != null) {
                commentListFragment.requestComments();
            }
        }
    }

    /**
     * Builds the fragment with only an article id. publishPosition then reads as 0 in
     * initViewModel.
     */
    public static ArticleDetailFragment newInstance(String articleId) {
        ArticleDetailFragment fragment = new ArticleDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("articleId", articleId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Variant that also records the post's position, which is later forwarded to
     * CommentListFragment and used when refreshing the draft tab lists.
     */
    public static ArticleDetailFragment newInstance(String articleId, int publishPosition) {
        ArticleDetailFragment fragment = new ArticleDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("articleId", articleId);
        bundle.putInt("publishPosition", publishPosition);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The liked and unliked callbacks differ only in which DraftTabFragment refresh they call:
     * current tab here, first tab in onCommentUnliked. Both then put likeCount into the bottom
     * counter and the commentCount field.
     */
    public void onCommentLiked(int position,int likeCount) {
        DraftTabFragment fragment = findFragment(DraftTabFragment.class);
        if (fragment != null) {
            fragment.refreshCurrentTab(position,likeCount);
        }
        setCommentCount(likeCount);
    }


    /**
     * Mirror of onCommentLiked that refreshes the first tab. If no DraftTabFragment is found, only
     * the local counter is updated.
     */
    public void onCommentUnliked(int position,int likeCount) {
        DraftTabFragment fragment = findFragment(DraftTabFragment.class);
        if (fragment != null) {
            fragment.refreshFirstTab(position,likeCount);
        }
        setCommentCount(likeCount);
    }

    /**
     * Increments commentCount before anything else, so the draft tab and the bottom counter both
     * receive the new value (5 becomes 6, for example). The reply bean is then handed to the
     * comment list together with the first argument unchanged.
     */
    public void notifyReplyAdded(int statusOrCommentCount, int position,CommentRepliesBean commentsBean) {
        commentCount++;
        DraftTabFragment fragment = findFragment(DraftTabFragment.class);
        if (fragment != null) {
            fragment.refreshCurrentTab(position,commentCount);
        }
        setCommentCount(commentCount);
        CommentListFragment commentsFragment = (CommentListFragment) getChildFragmentManager().findFragmentByTag("CommentsFragment");
        if (commentsFragment != null) {
            commentsFragment.addReplyToComment(statusOrCommentCount, commentsBean);
        }
    }

    /**
     * Decrements commentCount first and pushes the result to the first draft tab and the counter.
     * It then asks the comment list to drop a reply, passing through the first and last arguments.
     */
    public void notifyReplyRemoved(int statusOrCommentCount,int position,int likesCount) {
        commentCount--;
        DraftTabFragment fragment = findFragment(DraftTabFragment.class);
        if (fragment != null) {
            fragment.refreshFirstTab(position,commentCount);
        }
        setCommentCount(commentCount);
        CommentListFragment commentsFragment = (CommentListFragment) getChildFragmentManager().findFragmentByTag("CommentsFragment");
        if (commentsFragment != null) {
            commentsFragment.removeReplyFromComment(statusOrCommentCount, likesCount);
        }
    }
    //申诉
    public final void showAppealSuccessDialog() {
        // The dialog needs a live Activity, so nothing is shown once the fragment is detached. The
        // cancel button dismisses it and finishes the whole host Activity, while the confirm
        // button only pops this fragment.
        if (getActivity() != null) {
            new ConfirmDialog(getActivity(), getString(R.string.edit_pop_title),
                    getString(R.string.appeal_success_content_tips),
                    getString(R.string.edit_pop_positive),
                    new ConfirmDialog.Callback() {
                        @Override
                        public void cancel(ConfirmDialog dialog) {
                            dialog.dismiss();
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }

                        @Override
                        public void submit(ConfirmDialog dialog) {
                            dialog.dismiss();
                            pop();
                        }
                    }).show();
        }
    }

    /**
     * Configures the web view and loads url, wires the comment shortcut and bottom-of-scroll
     * paging, and adds the comment list fragment. It is called once per bind of a post with
     * postStatus 1 and a non-empty contentUrl.
     */
    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public final void loadWebContent(String url, String articleId, String reviewComment) {
        // Success and failure paths in this client both hide loading and reveal linkLayout and
        // commentsBottomLayout, which initView hid. Only onPageFinished also resets the height and
        // shows or hides the review reason.
        binding.webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

            }

            // Runs when the page has loaded. An empty reviewComment hides the reason block, and
            // the video path always passes "". Switching the height to WRAP_CONTENT undoes the
            // temporary height set by updateWebViewHeight, so the comment list sits right under
            // the page.
            @Override
            public void onPageFinished(WebView view, String url) {
                hideLoading();
                if (!TextUtils.isEmpty(reviewComment)) {
                    getBinding(ArticleDetailFragment.this).reviewReasonLayout.setVisibility(View.VISIBLE);
                    getBinding(ArticleDetailFragment.this).reviewReasonComments.setText(reviewComment);
                } else {
                    getBinding(ArticleDetailFragment.this).reviewReasonLayout.setVisibility(View.GONE);
                }
                ViewGroup.LayoutParams lp = getBinding(ArticleDetailFragment.this).webview.getLayoutParams();
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                getBinding(ArticleDetailFragment.this).webview.setLayoutParams(lp);
                getBinding(ArticleDetailFragment.this).linkLayout.setVisibility(View.VISIBLE);
                getBinding(ArticleDetailFragment.this).commentsBottomLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            // Any load error still reveals the link and comment bar so the comments stay
            // reachable. The web view keeps the height it had, so the comments can stay below a
            // full-screen-tall blank view.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                hideLoading();
                getBinding(ArticleDetailFragment.this).linkLayout.setVisibility(View.VISIBLE);
                getBinding(ArticleDetailFragment.this).commentsBottomLayout.setVisibility(View.VISIBLE);
            }

            // The super call keeps WebViewClient's default handling of the SSL error, which
            // cancels the load. The UI is then unblocked the same way as for other errors.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                hideLoading();
                getBinding(ArticleDetailFragment.this).linkLayout.setVisibility(View.VISIBLE);
                getBinding(ArticleDetailFragment.this).commentsBottomLayout.setVisibility(View.VISIBLE);
            }
        });
        binding.webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        // Posted so the height is read after layout. Run directly, publishedLayout.getHeight()
        // could still be 0 at this point.
        binding.webview.post(() -> updateWebViewHeight());
        // Exposes a JsBridge to page scripts as window.AndroidMethod, with this fragment as the
        // responder for its replies.
        binding.webview.addJavascriptInterface(new JsBridge(getActivity(), this), "AndroidMethod");
        // MIXED_CONTENT_NEVER_ALLOW blocks http sub-resources on an https page. The setter exists
        // from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            binding.webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        binding.webview.loadUrl(url);
        // Tapping the comment bar scrolls to just below the web view, where the comment list
        // container is laid out. triggerCommentClick reuses this listener.
        binding.commentsBottomLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The 4 dp added to the web view height is converted to pixels so the jump clears
                // the web view on any screen density.
                getBinding(ArticleDetailFragment.this).scrollView.scrollTo(0, getBinding(ArticleDetailFragment.this).webview.getHeight() + DensityUtils.dpToPx(4));
            }
        });
        // The cast selects the NestedScrollView listener type for the lambda. Each scroll is
        // passed to onWebViewScrolled for bottom detection.
        binding.scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            onWebViewScrolled(v, scrollX, scrollY, oldScrollX, oldScrollY);
        });
        // The fragment is added under the tag "CommentsFragment" that every lookup in this class
        // uses. Each call adds a new instance to fragment_container_comments.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_container_comments, CommentListFragment.newInstance(articleId, publishPosition), "CommentsFragment");
        transaction.commit();
    }

    /**
     * While the counter text is GONE, it only appears once the count is above zero. After that it
     * shows every value, including 0. For example, hidden with 3 shows "3"; hidden with 0 stays
     * hidden; visible with 0 shows "0". The field is stored in every case.
     */
    public void setCommentCount(int commentCount) {
        if (binding.commentsBottomText.getVisibility() == View.GONE) {
            if (commentCount > 0) {
                binding.commentsBottomText.setText(String.valueOf(commentCount));
                binding.commentsBottomText.setVisibility(View.VISIBLE);
            }
        } else {
            binding.commentsBottomText.setText(String.valueOf(commentCount));
        }
        this.commentCount = commentCount;
    }

    /**
     * Simulates a tap on the comment bar, running the scroll-to-comments listener set in
     * loadWebContent. Before loadWebContent runs, no listener is attached.
     */
    public void triggerCommentClick(){
        binding.commentsBottomLayout.performClick();
    }

    /**
     * 按文章状态绑定页面
     */
    public final void bindArticleDetail(ArticleDetailBean articleDetailBean) {
        // Each case sets the visibility of publishedLayout and contentParentLayout in opposite
        // directions. A postStatus with no case changes no view and does not hide loading.
        switch (articleDetailBean.postStatus) {
            case 1:
                binding.publishedLayout.setVisibility(View.VISIBLE);
                binding.contentParentLayout.setVisibility(View.GONE);
                // Loading is not hidden in this case, because onPageFinished or an error callback
                // does that. If contentUrl is empty, loadWebContent is skipped, and with it the
                // comment list and the web view callbacks.
                if (!TextUtils.isEmpty(articleDetailBean.contentUrl)) {
                    loadWebContent(articleDetailBean.contentUrl, articleDetailBean.newsId, articleDetailBean.reviewComment);
                }
                binding.linkLayout.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // newsType 2 and 8 open the author page by pgcId, and every other type
                        // opens the news item by newsId. Either link is skipped when its id is
                        // empty, but the stats event below is still sent.
                        if ((articleDetailBean.newsType == 2 || articleDetailBean.newsType == 8)) {
                            if (!TextUtils.isEmpty(articleDetailBean.pgcId)) {
                                DeepLinkNavigator.openAuthor(getContext(), articleDetailBean.pgcId);
                            }
                        } else {
                            if (!TextUtils.isEmpty(articleDetailBean.newsId)) {
                                DeepLinkNavigator.openNews(getContext(), articleDetailBean.newsId);
                            }
                        }

                        // Sends the "read_it_in_velvirio" event with the news id and the current
                        // network type on every tap, whether or not a link opened.
                        StatsManager manager = StatsManager.getInstance();
                        StatsManager.Event.EventBuilder builder = new StatsManager.Event.EventBuilder();
                        builder.setName("read_it_in_velvirio");
                        builder.put("newsId", articleDetailBean.newsId);
                        builder.put("network_type", NetworkUtil.getNetworkType());
                        manager.track(builder.build());
                    }
                });
                break;
            // Shows the reason block, hides the feedback block and contentTitle, and hides both
            // action buttons, so this state offers no action.
            case 2:
                hideLoading();
                binding.publishedLayout.setVisibility(View.GONE);
                binding.contentParentLayout.setVisibility(View.VISIBLE);
                binding.underReviewReason.setVisibility(View.VISIBLE);
                binding.feedbackLayout.setVisibility(View.GONE);
                binding.contentTitle.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(articleDetailBean.title)) {
                    binding.title.setText(articleDetailBean.title);
                }
                // Only the first thumbnail is shown. A null or empty array leaves the image view
                // as it was.
                if (articleDetailBean.thumb != null && articleDetailBean.thumb.length > 0) {
                    ImageLoader.loadErrorBanner(getContext(), articleDetailBean.thumb[0], binding.thumbnail);
                }
                // Only newsType 8 shows a duration. The article bean's duration is multiplied by
                // 1000 before formatting, while bindVideoDetail formats the video bean's duration
                // as it is.
                if (articleDetailBean.newsType == 8) {
                    binding.duration.setVisibility(View.VISIBLE);
                    binding.duration.setText(DensityUtils.getDurationString(articleDetailBean.duration * 1000));
                } else {
                    binding.duration.setVisibility(View.GONE);
                }
                binding.rejectButton.setVisibility(View.GONE);
                binding.fixButton.setVisibility(View.GONE);
                break;
            // Uses the same color for the title, subtitle and feedback text as the status 4 card,
            // and hides both buttons so no action is offered.
            case 6://已下线
                hideLoading();
                binding.publishedLayout.setVisibility(View.GONE);
                binding.contentParentLayout.setVisibility(View.VISIBLE);
                binding.underReviewReason.setVisibility(View.GONE);
                binding.feedbackLayout.setVisibility(View.VISIBLE);
                binding.feedbackIcon.setImageResource(R.drawable.post_list_status_reject_icon);
                binding.feedbackTitle.setText(getString(R.string.post_off_line));
                binding.feedbackTitle.setTextColor(Color.parseColor("#E50000"));
                binding.feedbackBg.setBackgroundResource(R.drawable.post_detail_status_reject_bg);
                binding.feedbackSubtitle.setTextColor(Color.parseColor("#E50000"));
                binding.feedbackText.setTextColor(Color.parseColor("#E50000"));
                binding.feedbackSubtitle.setText(getString(R.string.article_off_line_detail_reasons_tips));
                binding.rejectButton.setVisibility(View.GONE);
                binding.fixButton.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(articleDetailBean.feedback)) {
                    binding.feedbackText.setText(articleDetailBean.feedback);
                    // Caps the feedback text at a third of the screen height minus 50 and makes it
                    // scroll inside itself. For example, 2400 px gives 2400 / 3 - 50 = 750 px.
                    binding.feedbackText.setMaxHeight(DeviceUtil.getScreenHeightForNoNavigation() / 3 - 50);
                    binding.feedbackText.setMovementMethod(ScrollingMovementMethod.getInstance());
                }
                if (!TextUtils.isEmpty(articleDetailBean.title)) {
                    binding.title.setText(articleDetailBean.title);
                }
                if (articleDetailBean.thumb != null && articleDetailBean.thumb.length > 0) {
                    ImageLoader.loadErrorBanner(getContext(), articleDetailBean.thumb[0], binding.thumbnail);
                }
                if (articleDetailBean.newsType == 8) {
                    binding.duration.setVisibility(View.VISIBLE);
                    binding.duration.setText(DensityUtils.getDurationString(articleDetailBean.duration * 1000));
                } else {
                    binding.duration.setVisibility(View.GONE);
                }
                break;
            // Shows the reject button with its hint text, but shows the fix button only when
            // rejectType is 1. Its label is replaced with the claim string, and its click runs
            // loadVideo in loadArticle.
            case 4://拒稿
                hideLoading();
                binding.publishedLayout.setVisibility(View.GONE);
                binding.contentParentLayout.setVisibility(View.VISIBLE);
                binding.underReviewReason.setVisibility(View.GONE);
                binding.feedbackLayout.setVisibility(View.VISIBLE);
                binding.feedbackIcon.setImageResource(R.drawable.post_list_status_reject_icon);
                binding.feedbackTitle.setText(getString(R.string.post_detail_reject_title));
                binding.feedbackTitle.setTextColor(Color.parseColor("#E50000"));
                binding.feedbackBg.setBackgroundResource(R.drawable.post_detail_status_reject_bg);
                binding.feedbackSubtitle.setTextColor(Color.parseColor("#E50000"));
                binding.feedbackText.setTextColor(Color.parseColor("#E50000"));
                binding.feedbackSubtitle.setText(getString(R.string.post_detail_reject_subtitle));
                binding.rejectButton.setVisibility(View.VISIBLE);
                binding.rejectButton.setText(getString(R.string.post_detail_reject_hint));
                binding.fixButton.setVisibility(articleDetailBean.rejectType == 1 ? View.VISIBLE : View.GONE);
                binding.fixButton.setText(getString(R.string.post_detail_reject_claim));
                if (!TextUtils.isEmpty(articleDetailBean.feedback)) {
                    binding.feedbackText.setText(articleDetailBean.feedback);
                    binding.feedbackText.setMaxHeight(DeviceUtil.getScreenHeightForNoNavigation() / 3 - 50);
                    binding.feedbackText.setMovementMethod(ScrollingMovementMethod.getInstance());
                }
                if (!TextUtils.isEmpty(articleDetailBean.title)) {
                    binding.title.setText(articleDetailBean.title);
                }
                if (articleDetailBean.thumb != null && articleDetailBean.thumb.length > 0) {
                    ImageLoader.loadErrorBanner(getContext(), articleDetailBean.thumb[0], binding.thumbnail);
                }
                if (articleDetailBean.newsType == 8) {
                    binding.duration.setVisibility(View.VISIBLE);
                    binding.duration.setText(DensityUtils.getDurationString(articleDetailBean.duration * 1000));
                } else {
                    binding.duration.setVisibility(View.GONE);
                }
                // Only the article path installs this listener. Tapping the content opens
                // RejectedArticleFragment with status 4 and the post's postId.
                binding.content.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        start(RejectedArticleFragment.newInstance(4, articleDetailBean.postId));
                    }
                });
                break;
            // Both buttons are set here without changing the fix button's label, so it keeps
            // whatever text it already had. Its click opens the editor through loadArticle's
            // listener.
            case 5://打回修改
                hideLoading();
                binding.publishedLayout.setVisibility(View.GONE);
                binding.contentParentLayout.setVisibility(View.VISIBLE);
                binding.underReviewReason.setVisibility(View.GONE);
                binding.feedbackLayout.setVisibility(View.VISIBLE);
                binding.feedbackIcon.setImageResource(R.drawable.post_list_status_fix_icon);
                binding.feedbackTitle.setText(getString(R.string.post_detail_fix_title));
                binding.feedbackTitle.setTextColor(Color.parseColor("#FF6500"));
                binding.feedbackBg.setBackgroundResource(R.drawable.post_detail_status_fix_bg);
                binding.feedbackSubtitle.setTextColor(Color.parseColor("#FF6500"));
                binding.feedbackText.setTextColor(Color.parseColor("#FF6500"));
                binding.feedbackSubtitle.setText(getString(R.string.post_detail_fix_subtitle));
                binding.rejectButton.setVisibility(View.GONE);
                binding.fixButton.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(articleDetailBean.feedback)) {
                    binding.feedbackText.setText(articleDetailBean.feedback);
                    binding.feedbackText.setMaxHeight(DeviceUtil.getScreenHeightForNoNavigation() / 3 - 50);
                    binding.feedbackText.setMovementMethod(ScrollingMovementMethod.getInstance());
                }
                if (!TextUtils.isEmpty(articleDetailBean.title)) {
                    binding.title.setText(articleDetailBean.title);
                }
                if (articleDetailBean.thumb != null && articleDetailBean.thumb.length > 0) {
                    ImageLoader.loadErrorBanner(getContext(), articleDetailBean.thumb[0], binding.thumbnail);
                }
                if (articleDetailBean.newsType == 8) {
                    binding.duration.setVisibility(View.VISIBLE);
                    binding.duration.setText(DensityUtils.getDurationString(articleDetailBean.duration * 1000));
                } else {
                    binding.duration.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Called when the article stream reports 0. It binds the page from the beans already held by
     * the view model and then installs the fix button listener. If the needed bean is missing, it
     * hides loading and returns before the listener is set.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public final void loadArticle() {
        ArticleDetailBean articleDetailBean = viewModel.getArticle();
        if (articleDetailBean == null) {
            hideLoading();
            return;
        }
        VideoDetailBean detailBean = null;
        // newsType 1 is bound from the article bean alone. Every other type also needs the video
        // bean, which supplies the status and content fields used by bindVideoDetail.
        if (articleDetailBean.newsType == 1) {
            bindArticleDetail(articleDetailBean);
        } else {
            detailBean = viewModel.getVideoDetailBean();
            if (detailBean == null) {
                hideLoading();
                return;
            }
            bindVideoDetail(detailBean);
        }
        // articleDetailBean is captured as loaded, so its postStatus decides the branch. The edit
        // branch fetches viewModel.getArticle() again at click time.
        binding.fixButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // For status 4 the tap asks the view model to load the video. The result arrives
                // through the video state that handleAppealState observes, which opens the success
                // dialog on 0.
                if (articleDetailBean.postStatus == 4) {
                    viewModel.loadVideo();
                } else {
                    ArticleDetailBean data = viewModel.getArticle();
                    PlanDetail planDetail = new PlanDetail();
                    planDetail.planId = data.planId;
                    planDetail.planName = data.planName;
                    planDetail.price = data.taskPrice;
                    planDetail.planDeadline = data.taskDeadline;
                    planDetail.topicId = data.topicId;
                    planDetail.topicName = data.topicName;
                    // An empty planId gives articleFromType 101; any other planId gives 100.
                    planDetail.articleFromType = TextUtils.isEmpty(planDetail.planId) ? 101 : 100;
                    if (data.newsType == 1) {
                        // Articles open in EditArticleFragment with mode 5, the current bean and
                        // the plan built above. Types other than 1, 2 and 8 start nothing.
                        start(EditArticleFragment.newInstance(5, data, planDetail));
                    } else if (data.newsType == 2 || data.newsType == 8) {
                        // These writes change the view model's own video bean, so the changed
                        // values stay on that bean after PublishInfoFragment starts.
                        viewModel.getVideoDetailBean().videoType = 4;
                        viewModel.getVideoDetailBean().articleStatus = 5;
                        // A non-empty taskId that parses to a non-zero int gives 100, otherwise
                        // 101. For example, "12" gives 100, while "0" or an empty string gives
                        // 101. A non-numeric taskId makes Integer.parseInt throw
                        // NumberFormatException.
                        viewModel.getVideoDetailBean().articleFromType = (!TextUtils.isEmpty(viewModel.getVideoDetailBean().taskId) && Integer.parseInt(viewModel.getVideoDetailBean().taskId) != 0) ? 100 : 101;
                        // The video bean goes to PublishInfoFragment as a JSON string, so the new
                        // screen gets a serialized snapshot taken at tap time.
                        start(PublishInfoFragment.newInstance(JsonUtil.toJson(viewModel.getVideoDetailBean())));
                    }
                }
            }
        });
    }

    /**
     * Follows the same status cases as bindArticleDetail, with these differences: the link opens
     * the signed-in user's author page, the review reason is always hidden, the duration is not
     * multiplied by 1000, and status 4 adds no content click.
     */
    public final void bindVideoDetail(VideoDetailBean videoDetailBean) {
        switch (videoDetailBean.postStatus) {
            case 1:
                binding.publishedLayout.setVisibility(View.VISIBLE);
                binding.contentParentLayout.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(videoDetailBean.contentUrl)) {
                    // Passing "" makes onPageFinished hide the review reason block for videos.
                    loadWebContent(videoDetailBean.contentUrl, videoDetailBean.newsId, "");
                }
                binding.linkLayout.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // The author page comes from the current user session's pgcSid, not from
                        // the bean. Other newsTypes open nothing, but the stats event is still
                        // sent.
                        if ((videoDetailBean.newsType == 2 || videoDetailBean.newsType == 8)) {
                            if (!TextUtils.isEmpty(UserSession.getInstance().getUser().pgcSid)) {
                                DeepLinkNavigator.openAuthor(getContext(), UserSession.getInstance().getUser().pgcSid);
                            }
                        }
                        StatsManager manager = StatsManager.getInstance();
                        StatsManager.Event.EventBuilder builder = new StatsManager.Event.EventBuilder();
                        builder.setName("read_it_in_velvirio");
                        builder.put("newsId", videoDetailBean.newsId);
                        builder.put("network_type", NetworkUtil.getNetworkType());
                        manager.track(builder.build());
                    }
                });
                break;
            case 2:
                hideLoading();
                binding.publishedLayout.setVisibility(View.GONE);
                binding.contentParentLayout.setVisibility(View.VISIBLE);
                binding.underReviewReason.setVisibility(View.VISIBLE);
                binding.feedbackLayout.setVisibility(View.GONE);
                binding.contentTitle.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(videoDetailBean.title)) {
                    binding.title.setText(videoDetailBean.title);
                }
                if (videoDetailBean.thumb != null && videoDetailBean.thumb.length > 0) {
                    ImageLoader.loadErrorBanner(getContext(), videoDetailBean.thumb[0], binding.thumbnail);
                }
                if (videoDetailBean.newsType == 8) {
                    binding.duration.setVisibility(View.VISIBLE);
                    binding.duration.setText(DensityUtils.getDurationString(videoDetailBean.duration));
                } else {
                    binding.duration.setVisibility(View.GONE);
                }
                binding.rejectButton.setVisibility(View.GONE);
                binding.fixButton.setVisibility(View.GONE);
                break;
            case 6://已下线
                hideLoading();
                binding.publishedLayout.setVisibility(View.GONE);
                binding.contentParentLayout.setVisibility(View.VISIBLE);
                binding.underReviewReason.setVisibility(View.GONE);
                binding.feedbackLayout.setVisibility(View.VISIBLE);
                binding.feedbackIcon.setImageResource(R.drawable.post_list_status_reject_icon);
                binding.feedbackTitle.setText(getString(R.string.post_off_line));
                binding.feedbackTitle.setTextColor(Color.parseColor("#E50000"));
                binding.feedbackBg.setBackgroundResource(R.drawable.post_detail_status_reject_bg);
                binding.feedbackSubtitle.setTextColor(Color.parseColor("#E50000"));
                binding.feedbackText.setTextColor(Color.parseColor("#E50000"));
                binding.feedbackSubtitle.setText(getString(R.string.article_off_line_detail_reasons_tips));
                binding.rejectButton.setVisibility(View.GONE);
                binding.fixButton.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(videoDetailBean.feedback)) {
                    binding.feedbackText.setText(videoDetailBean.feedback);
                    binding.feedbackText.setMaxHeight(DeviceUtil.getScreenHeightForNoNavigation() / 3 - 50);
                    binding.feedbackText.setMovementMethod(ScrollingMovementMethod.getInstance());
                }
                if (!TextUtils.isEmpty(videoDetailBean.title)) {
                    binding.title.setText(videoDetailBean.title);
                }
                if (videoDetailBean.thumb != null && videoDetailBean.thumb.length > 0) {
                    ImageLoader.loadErrorBanner(getContext(), videoDetailBean.thumb[0], binding.thumbnail);
                }
                if (videoDetailBean.newsType == 8) {
                    binding.duration.setVisibility(View.VISIBLE);
                    binding.duration.setText(DensityUtils.getDurationString(videoDetailBean.duration));
                } else {
                    binding.duration.setVisibility(View.GONE);
                }
                break;
            case 4://拒稿
                hideLoading();
                binding.publishedLayout.setVisibility(View.GONE);
                binding.contentParentLayout.setVisibility(View.VISIBLE);
                binding.underReviewReason.setVisibility(View.GONE);
                binding.feedbackLayout.setVisibility(View.VISIBLE);
                binding.feedbackIcon.setImageResource(R.drawable.post_list_status_reject_icon);
                binding.feedbackTitle.setText(getString(R.string.post_detail_reject_title));
                binding.feedbackTitle.setTextColor(Color.parseColor("#E50000"));
                binding.feedbackBg.setBackgroundResource(R.drawable.post_detail_status_reject_bg);
                binding.feedbackSubtitle.setTextColor(Color.parseColor("#E50000"));
                binding.feedbackText.setTextColor(Color.parseColor("#E50000"));
                binding.feedbackSubtitle.setText(getString(R.string.post_detail_reject_subtitle));
                binding.rejectButton.setVisibility(View.VISIBLE);
                binding.rejectButton.setText(getString(R.string.post_detail_reject_hint));
                // The fix button appears only when rejectType is 1, matching the article path. Its
                // tap calls viewModel.loadVideo because loadArticle checks the article bean's
                // postStatus.
                binding.fixButton.setVisibility(videoDetailBean.rejectType == 1 ? View.VISIBLE : View.GONE);
                binding.fixButton.setText(getString(R.string.post_detail_reject_claim));
                if (!TextUtils.isEmpty(videoDetailBean.feedback)) {
                    binding.feedbackText.setText(videoDetailBean.feedback);
                    binding.feedbackText.setMaxHeight(DeviceUtil.getScreenHeightForNoNavigation() / 3 - 50);
                    binding.feedbackText.setMovementMethod(ScrollingMovementMethod.getInstance());
                }
                if (!TextUtils.isEmpty(videoDetailBean.title)) {
                    binding.title.setText(videoDetailBean.title);
                }
                if (videoDetailBean.thumb != null && videoDetailBean.thumb.length > 0) {
                    ImageLoader.loadErrorBanner(getContext(), videoDetailBean.thumb[0], binding.thumbnail);
                }
                if (videoDetailBean.newsType == 8) {
                    binding.duration.setVisibility(View.VISIBLE);
                    binding.duration.setText(DensityUtils.getDurationString(videoDetailBean.duration));
                } else {
                    binding.duration.setVisibility(View.GONE);
                }
                break;
            case 5://打回修改
                hideLoading();
                binding.publishedLayout.setVisibility(View.GONE);
                binding.contentParentLayout.setVisibility(View.VISIBLE);
                binding.underReviewReason.setVisibility(View.GONE);
                binding.feedbackLayout.setVisibility(View.VISIBLE);
                binding.feedbackIcon.setImageResource(R.drawable.post_list_status_fix_icon);
                binding.feedbackTitle.setText(getString(R.string.post_detail_fix_title));
                binding.feedbackTitle.setTextColor(Color.parseColor("#FF6500"));
                binding.feedbackBg.setBackgroundResource(R.drawable.post_detail_status_fix_bg);
                binding.feedbackSubtitle.setTextColor(Color.parseColor("#FF6500"));
                binding.feedbackText.setTextColor(Color.parseColor("#FF6500"));
                binding.feedbackSubtitle.setText(getString(R.string.post_detail_fix_subtitle));
                binding.rejectButton.setVisibility(View.GONE);
                binding.fixButton.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(videoDetailBean.feedback)) {
                    binding.feedbackText.setText(videoDetailBean.feedback);
                    binding.feedbackText.setMaxHeight(DeviceUtil.getScreenHeightForNoNavigation() / 3 - 50);
                    binding.feedbackText.setMovementMethod(ScrollingMovementMethod.getInstance());
                }
                if (!TextUtils.isEmpty(videoDetailBean.title)) {
                    binding.title.setText(videoDetailBean.title);
                }
                if (videoDetailBean.thumb != null && videoDetailBean.thumb.length > 0) {
                    ImageLoader.loadErrorBanner(getContext(), videoDetailBean.thumb[0], binding.thumbnail);
                }
                if (videoDetailBean.newsType == 8) {
                    binding.duration.setVisibility(View.VISIBLE);
                    binding.duration.setText(DensityUtils.getDurationString(videoDetailBean.duration));
                } else {
                    binding.duration.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public View useLayoutView() {
        // This must run before initView and initViewModel, because those and every later callback
        // read the binding field without a null check.
        binding = PostDetailFeedbackBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void initView() {
        // The link and comment bar start hidden and are shown only from the web view callbacks, so
        // statuses other than 1 never display them.
        binding.navigationBar.setOnLeftClickListener(v -> onBackClick(v));
        binding.linkLayout.setVisibility(View.GONE);
        binding.commentsBottomLayout.setVisibility(View.GONE);

    }

    @Override
    public void initViewModel() {
        // Scoped to this fragment, so the loaded beans are kept across configuration changes for
        // as long as the fragment stays.
        viewModel = new ViewModelProvider(this).get(ArticleVideoViewModel.class);
        // Without arguments, no load is started, and only the observers below are registered.
        if (getArguments() != null) {
            String articleId = getArguments().getString("articleId");
            publishPosition = getArguments().getInt("publishPosition");
            viewModel.loadArticle(articleId);
        }
        viewModel.getArticleState().observe(this, request -> {
            handleLoadState(request);
        });
        // Appeal results come through the video state, handled with the same status codes as the
        // article stream.
        viewModel.getVideoState().observe(this, request -> {
            handleAppealState(request);
        });
    }

    /**
     * Static accessor to the view model field. Unlike getBinding, it is not called anywhere in
     * this class.
     */
    public static ArticleVideoViewModel getViewModel(ArticleDetailFragment fragment) {
        return fragment.viewModel;
    }

    /**
     * Static accessor that the anonymous listeners and web view callbacks use to reach the binding
     * through ArticleDetailFragment.this.
     */
    public static PostDetailFeedbackBinding getBinding(ArticleDetailFragment fragment) {
        return fragment.binding;
    }
}
