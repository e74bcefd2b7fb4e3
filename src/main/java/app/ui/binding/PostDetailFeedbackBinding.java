/*
 * Gives typed access to the views of the fragment_post_detail_feedback layout. These include the
 * navigation bar, scroll view, web view, feedback and review-reason areas, comment footer, and the
 * fix and reject text views. inflate creates the tree and calls bind, which checks twenty-six ids
 * under the root in a fixed order before calling the constructor. The first id it cannot find is
 * named in a NullPointerException. The finished object holds the root plus twenty-four views in
 * final fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentContainerView;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.base.widget.image.ShapedImageView;
import com.velvirio.pgceditor.base.widget.navigation.NavigationBar;
import com.velvirio.pgceditor.post.view.widget.PostDetailWebview;

public final class PostDetailFeedbackBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Bound from iv_duration, which the layout must declare as a TextView or a subclass of it.
   */
  @NonNull
  public final TextView duration;

  @NonNull
  public final ImageView feedbackIcon;

  /**
   * Bound from iv_thumbnail. The layout element must be a ShapedImageView or a subclass, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ShapedImageView thumbnail;

  /**
   * Bound from ll_feedback_bg.
   */
  @NonNull
  public final LinearLayout feedbackBg;

  @NonNull
  public final NavigationBar navigationBar;

  @NonNull
  public final RelativeLayout commentsBottomLayout;

  @NonNull
  public final TextView commentsBottomText;

  /**
   * Bound from post_detail_content. It is a ConstraintLayout nested inside the LinearLayout root.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final LinearLayout contentParentLayout;

  @NonNull
  public final TextView contentTitle;

  @NonNull
  public final LinearLayout feedbackLayout;

  @NonNull
  public final LinearLayout linkLayout;

  @NonNull
  public final RelativeLayout publishedLayout;

  /**
   * Bound from post_detail_scrollview.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final LinearLayout underReviewReason;

  @NonNull
  public final PostDetailWebview webview;

  @NonNull
  public final TextView reviewReasonComments;

  /**
   * Bound from review_reason_rl.
   */
  @NonNull
  public final RelativeLayout reviewReasonLayout;

  /**
   * feedbackText, feedbackSubtitle and feedbackTitle come from tv_feedback, tv_feedback_subtitle
   * and tv_feedback_title respectively.
   */
  @NonNull
  public final TextView feedbackText;

  @NonNull
  public final TextView feedbackSubtitle;

  @NonNull
  public final TextView feedbackTitle;

  /**
   * Bound from tv_fix, as rejectButton is from tv_reject. Both are plain TextViews.
   */
  @NonNull
  public final TextView fixButton;

  @NonNull
  public final TextView rejectButton;

  @NonNull
  public final TextView title;

  /**
   * Arguments follow bind's lookup order, which runs alphabetically by id, not the field order.
   * Many neighbouring parameters are TextViews or LinearLayouts, so swapping two of them still
   * compiles and silently puts views in the wrong fields.
   */
  public PostDetailFeedbackBinding(@NonNull LinearLayout rootView,
      @NonNull FragmentContainerView fragmentContainerComments,
      @NonNull View fragmentContainerCommentsSplit, @NonNull TextView duration,
      @NonNull ImageView feedbackIcon, @NonNull ShapedImageView thumbnail,
      @NonNull LinearLayout feedbackBg, @NonNull NavigationBar navigationBar,
      @NonNull RelativeLayout commentsBottomLayout, @NonNull TextView commentsBottomText,
      @NonNull ConstraintLayout content, @NonNull LinearLayout contentParentLayout,
      @NonNull TextView contentTitle, @NonNull LinearLayout feedbackLayout,
      @NonNull LinearLayout linkLayout, @NonNull RelativeLayout publishedLayout,
      @NonNull NestedScrollView scrollView, @NonNull LinearLayout underReviewReason,
      @NonNull PostDetailWebview webview, @NonNull TextView reviewReasonComments,
      @NonNull RelativeLayout reviewReasonLayout, @NonNull TextView feedbackText,
      @NonNull TextView feedbackSubtitle, @NonNull TextView feedbackTitle,
      @NonNull TextView fixButton, @NonNull TextView rejectButton, @NonNull TextView title) {
    this.rootView = rootView;
    this.duration = duration;
    this.feedbackIcon = feedbackIcon;
    this.thumbnail = thumbnail;
    this.feedbackBg = feedbackBg;
    this.navigationBar = navigationBar;
    this.commentsBottomLayout = commentsBottomLayout;
    this.commentsBottomText = commentsBottomText;
    this.content = content;
    this.contentParentLayout = contentParentLayout;
    this.contentTitle = contentTitle;
    this.feedbackLayout = feedbackLayout;
    this.linkLayout = linkLayout;
    this.publishedLayout = publishedLayout;
    this.scrollView = scrollView;
    this.underReviewReason = underReviewReason;
    this.webview = webview;
    this.reviewReasonComments = reviewReasonComments;
    this.reviewReasonLayout = reviewReasonLayout;
    this.feedbackText = feedbackText;
    this.feedbackSubtitle = feedbackSubtitle;
    this.feedbackTitle = feedbackTitle;
    this.fixButton = fixButton;
    this.rejectButton = rejectButton;
    this.title = title;
  }

  /**
   * Returns the LinearLayout that bind received, cast from the View passed in.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PostDetailFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes from XML have no container to produce layout
    // params, so they are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PostDetailFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, because attaching would make it return the parent
    // instead of the layout root. The root is then added by hand, which needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_post_detail_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PostDetailFeedbackBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Every lookup writes its id before searching, and any null result breaks out of this block.
    // So when control falls past the block, id is exactly the view that was missing. For example,
    // if tv_fix and tv_title are both absent, tv_fix is reported because it is checked first.
    missingId: {
      id = R.id.fragment_container_comments;
      // These first two lookups confirm that the comment containers exist in the layout; bind
      // fails if either one is absent.
      FragmentContainerView fragmentContainerComments = rootView.findViewById(id);
      if (fragmentContainerComments == null) {
        break missingId;
      }

      id = R.id.fragment_container_comments_split;
      // Typed only as View, so an element of any class with this id satisfies the check.
      View fragmentContainerCommentsSplit = rootView.findViewById(id);
      if (fragmentContainerCommentsSplit == null) {
        break missingId;
      }

      id = R.id.iv_duration;
      TextView duration = rootView.findViewById(id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.iv_feedback;
      ImageView feedbackIcon = rootView.findViewById(id);
      if (feedbackIcon == null) {
        break missingId;
      }

      id = R.id.iv_thumbnail;
      ShapedImageView thumbnail = rootView.findViewById(id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.ll_feedback_bg;
      LinearLayout feedbackBg = rootView.findViewById(id);
      if (feedbackBg == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      NavigationBar navigationBar = rootView.findViewById(id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.post_detail_comments_bottom_layout;
      RelativeLayout commentsBottomLayout = rootView.findViewById(id);
      if (commentsBottomLayout == null) {
        break missingId;
      }

      id = R.id.post_detail_comments_bottom_text;
      TextView commentsBottomText = rootView.findViewById(id);
      if (commentsBottomText == null) {
        break missingId;
      }

      id = R.id.post_detail_content;
      ConstraintLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.post_detail_content_parent_layout;
      LinearLayout contentParentLayout = rootView.findViewById(id);
      if (contentParentLayout == null) {
        break missingId;
      }

      id = R.id.post_detail_content_title;
      TextView contentTitle = rootView.findViewById(id);
      if (contentTitle == null) {
        break missingId;
      }

      id = R.id.post_detail_feedback_layout;
      LinearLayout feedbackLayout = rootView.findViewById(id);
      if (feedbackLayout == null) {
        break missingId;
      }

      id = R.id.post_detail_link_layout;
      LinearLayout linkLayout = rootView.findViewById(id);
      if (linkLayout == null) {
        break missingId;
      }

      id = R.id.post_detail_published_layout;
      RelativeLayout publishedLayout = rootView.findViewById(id);
      if (publishedLayout == null) {
        break missingId;
      }

      id = R.id.post_detail_scrollview;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.post_detail_under_review_reason;
      LinearLayout underReviewReason = rootView.findViewById(id);
      if (underReviewReason == null) {
        break missingId;
      }

      id = R.id.post_detail_webview;
      // The generic findViewById result is cast on assignment. An element under
      // post_detail_webview that is not a PostDetailWebview throws ClassCastException here rather
      // than the missing-id exception.
      PostDetailWebview webview = rootView.findViewById(id);
      if (webview == null) {
        break missingId;
      }

      id = R.id.review_reason_comments;
      TextView reviewReasonComments = rootView.findViewById(id);
      if (reviewReasonComments == null) {
        break missingId;
      }

      id = R.id.review_reason_rl;
      RelativeLayout reviewReasonLayout = rootView.findViewById(id);
      if (reviewReasonLayout == null) {
        break missingId;
      }

      id = R.id.tv_feedback;
      TextView feedbackText = rootView.findViewById(id);
      if (feedbackText == null) {
        break missingId;
      }

      id = R.id.tv_feedback_subtitle;
      TextView feedbackSubtitle = rootView.findViewById(id);
      if (feedbackSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_feedback_title;
      TextView feedbackTitle = rootView.findViewById(id);
      if (feedbackTitle == null) {
        break missingId;
      }

      id = R.id.tv_fix;
      TextView fixButton = rootView.findViewById(id);
      if (fixButton == null) {
        break missingId;
      }

      id = R.id.tv_reject;
      TextView rejectButton = rootView.findViewById(id);
      if (rejectButton == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast of rootView is not checked beforehand. A root that is not a LinearLayout throws
      // ClassCastException once all twenty-six views have been found.
      return new PostDetailFeedbackBinding((LinearLayout) rootView, fragmentContainerComments,
          fragmentContainerCommentsSplit, duration, feedbackIcon, thumbnail, feedbackBg,
          navigationBar, commentsBottomLayout, commentsBottomText, content, contentParentLayout,
          contentTitle, feedbackLayout, linkLayout, publishedLayout, scrollView, underReviewReason,
          webview, reviewReasonComments, reviewReasonLayout, feedbackText, feedbackSubtitle,
          feedbackTitle, fixButton, rejectButton, title);
    }
    // getResourceName turns the numeric id into a name of the form package:id/entry, such as one
    // ending in id/tv_title. The message therefore names the layout id rather than an opaque
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
