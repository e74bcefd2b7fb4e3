/*
 * Wraps the comment_reply_head_layout tree. Inflate creates the views detached and passes the root
 * to bind. Bind resolves twelve child ids in a fixed order and returns an object that gives typed
 * access to the root, the header's text views, the like layout and the avatar image. Every lookup
 * must succeed. The first one that fails stops binding with a NullPointerException naming that id,
 * so a partly matching layout never yields a binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.post.comments.widget.LikeFrameLayout;

public final class CommentReplyHeadBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView authorFlag;

  @NonNull
  public final TextView replyButton;

  @NonNull
  public final TextView replyContent;

  @NonNull
  public final LikeFrameLayout likeLayout;

  @NonNull
  public final TextView replyNum;

  @NonNull
  public final TextView replyTime;

  @NonNull
  public final TextView totalNumber;

  @NonNull
  public final TextView userName;

  @NonNull
  public final ImageView userProfile;

  /**
   * Callers normally reach this through bind, which has already checked that every argument is
   * non-null.
   */
  public CommentReplyHeadBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView authorFlag, @NonNull TextView replyButton, @NonNull TextView replyContent,
      @NonNull LikeFrameLayout likeLayout, @NonNull TextView replyNum, @NonNull View split,
      @NonNull TextView replyTime, @NonNull TextView totalNumber, @NonNull TextView userName,
      @NonNull ImageView userProfile, @NonNull ImageView like, @NonNull ImageView likeAnim) {
    this.rootView = rootView;
    this.authorFlag = authorFlag;
    this.replyButton = replyButton;
    this.replyContent = replyContent;
    this.likeLayout = likeLayout;
    this.replyNum = replyNum;
    this.replyTime = replyTime;
    this.totalNumber = totalNumber;
    this.userName = userName;
    this.userProfile = userProfile;
  }

  /**
   * Returns the ConstraintLayout that bind cast from the inflated root.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentReplyHeadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentReplyHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view as the layout's own root, which bind
    // expects; parent only lends layout params here.
    View root = inflater.inflate(R.layout.comment_reply_head_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentReplyHeadBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Lookups run in this order. If both comment_reply_button and comment_reply_time are
      // missing, id still holds comment_reply_button when the break leaves the block, so that name
      // is the one reported.
      id = R.id.comment_reply_author_flag;
      TextView authorFlag = rootView.findViewById(id);
      if (authorFlag == null) {
        break missingId;
      }

      id = R.id.comment_reply_button;
      TextView replyButton = rootView.findViewById(id);
      if (replyButton == null) {
        break missingId;
      }

      id = R.id.comment_reply_content;
      TextView replyContent = rootView.findViewById(id);
      if (replyContent == null) {
        break missingId;
      }

      // findViewById's generic result is cast on assignment, so a view of another type under this
      // id throws ClassCastException instead of reaching the break.
      id = R.id.comment_reply_fl_like;
      LikeFrameLayout likeLayout = rootView.findViewById(id);
      if (likeLayout == null) {
        break missingId;
      }

      id = R.id.comment_reply_num;
      TextView replyNum = rootView.findViewById(id);
      if (replyNum == null) {
        break missingId;
      }

      id = R.id.comment_reply_split;
      // split is only checked for presence and is typed as a plain View, so any view type under
      // that id is accepted.
      View split = rootView.findViewById(id);
      if (split == null) {
        break missingId;
      }

      id = R.id.comment_reply_time;
      TextView replyTime = rootView.findViewById(id);
      if (replyTime == null) {
        break missingId;
      }

      id = R.id.comment_reply_total_number;
      TextView totalNumber = rootView.findViewById(id);
      if (totalNumber == null) {
        break missingId;
      }

      id = R.id.comment_reply_user_name;
      TextView userName = rootView.findViewById(id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.comment_reply_user_profile;
      ImageView userProfile = rootView.findViewById(id);
      if (userProfile == null) {
        break missingId;
      }

      // findViewById searches the whole subtree, so the two like icons may sit inside any
      // descendant, for example the like layout.
      id = R.id.item_comment_like;
      ImageView like = rootView.findViewById(id);
      if (like == null) {
        break missingId;
      }

      id = R.id.item_comment_like_anim;
      ImageView likeAnim = rootView.findViewById(id);
      if (likeAnim == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeed; the cast requires the layout's top view to
      // be a ConstraintLayout.
      return new CommentReplyHeadBinding((ConstraintLayout) rootView, authorFlag, replyButton,
          replyContent, likeLayout, replyNum, split, replyTime, totalNumber, userName, userProfile,
          like, likeAnim);
    }
    // Reached only through a break, with id holding the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
