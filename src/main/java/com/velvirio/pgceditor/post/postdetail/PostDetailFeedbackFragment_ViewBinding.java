/*
 * Binds a PostDetailFeedbackFragment to the views under its root view. The constructor looks up
 * eleven required views and assigns each to the fragment's matching field. unbind sets those
 * fields back to null, and it works only once.
 */
package com.velvirio.pgceditor.post.postdetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.base.widget.navigation.NavigationBar;

public class PostDetailFeedbackFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; after that, any further unbind throws.
   */
  public PostDetailFeedbackFragment target;

  @UiThread
  public PostDetailFeedbackFragment_ViewBinding(PostDetailFeedbackFragment target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException, with the quoted field name, when the id is missing
    // from the layout or the view has another type. A layout change is therefore caught when the
    // fragment's view is built.
    target.navigationBar = Utils.findRequiredViewAsType(source, R.id.navigation_bar, "field 'navigationBar'", NavigationBar.class);
    target.mFeedbackIcon = Utils.findRequiredViewAsType(source, R.id.iv_feedback, "field 'mFeedbackIcon'", ImageView.class);
    target.mFeedbackTitle = Utils.findRequiredViewAsType(source, R.id.tv_feedback_title, "field 'mFeedbackTitle'", TextView.class);
    target.mFeedbackBg = Utils.findRequiredViewAsType(source, R.id.ll_feedback_bg, "field 'mFeedbackBg'", LinearLayout.class);
    target.mFeedbackSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_feedback_subtitle, "field 'mFeedbackSubtitle'", TextView.class);
    target.mFeedbackContent = Utils.findRequiredViewAsType(source, R.id.tv_feedback, "field 'mFeedbackContent'", TextView.class);
    target.mArticleTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mArticleTitle'", TextView.class);
    target.mArticleThumbnail = Utils.findRequiredViewAsType(source, R.id.iv_thumbnail, "field 'mArticleThumbnail'", ImageView.class);

    target.mTvReject = Utils.findRequiredViewAsType(source, R.id.tv_reject, "field 'mTvReject'", TextView.class);
    target.mTvFix = Utils.findRequiredViewAsType(source, R.id.tv_fix, "field 'mTvFix'", TextView.class);
    target.mParentLayout = Utils.findRequiredViewAsType(source, R.id.post_detail_content_parent_layout, "field 'mParentLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostDetailFeedbackFragment target = this.target;
    // Clearing the reference first is what makes a second call throw instead of nulling the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the destroyed view tree; the
    // fragment's code must not touch them after this.
    target.navigationBar = null;
    target.mFeedbackIcon = null;
    target.mFeedbackTitle = null;
    target.mFeedbackBg = null;
    target.mFeedbackSubtitle = null;
    target.mFeedbackContent = null;
    target.mArticleTitle = null;
    target.mArticleThumbnail = null;

    target.mTvReject = null;
    target.mTvFix = null;
    target.mParentLayout = null;
  }
}
