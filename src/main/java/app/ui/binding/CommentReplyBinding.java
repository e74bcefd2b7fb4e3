/*
 * Binds the comment-reply layout, whose LinearLayout root exposes a refresh layout, a recycler
 * view, a keyboard layout, a navigation bar and a no-more text. The inflate overloads create the
 * tree and pass its root to bind. bind resolves the five child views in order and throws on the
 * first one that is missing. Every resolved view, together with the root, is stored in a final
 * field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.base.widget.navigation.NavigationBar;
import com.velvirio.pgceditor.post.comments.widget.KeyboardLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * A view binding class for the layout resource {@code R.layout.fragment_comment_reply}.
 */
public final class CommentReplyBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final KeyboardLayout keyboardLayout;

  @NonNull
  public final NavigationBar navigationBar;

  @NonNull
  public final TextView noMoreText;

  /**
   * Stores each argument unchanged. bind is the usual caller, and it makes sure all six views come
   * from one tree.
   */
  public CommentReplyBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull KeyboardLayout keyboardLayout,
      @NonNull NavigationBar navigationBar, @NonNull TextView noMoreText) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.keyboardLayout = keyboardLayout;
    this.navigationBar = navigationBar;
    this.noMoreText = noMoreText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent, so the root's layout attributes from its container are not
   * applied until it is added somewhere.
   */
  @NonNull
  public static CommentReplyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_comment_reply, parent, false);
    // attachToParent true requires a non-null parent. The inflater itself is never told to attach,
    // so root stays the inflated LinearLayout rather than becoming the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentReplyBinding bind(@NonNull View rootView) {
    // Each id is remembered before its lookup, so a missing view can be reported by name.
    int id;
    // A failed lookup leaves id set to the failing view. For example, if keyboard_layout is
    // absent, id holds R.id.keyboard_layout and the two later lookups never run.
    missingId: {
      id = R.id.comment_reply_recycler_view;
      RecyclerView recyclerView = rootView.findViewById(R.id.comment_reply_recycler_view);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.comment_reply_refresh_layout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(R.id.comment_reply_refresh_layout);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.keyboard_layout;
      KeyboardLayout keyboardLayout = rootView.findViewById(R.id.keyboard_layout);
      if (keyboardLayout == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      NavigationBar navigationBar = rootView.findViewById(R.id.navigation_bar);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.recycler_no_more_text;
      TextView noMoreText = rootView.findViewById(R.id.recycler_no_more_text);
      if (noMoreText == null) {
        break missingId;
      }

      // The cast happens only after all five lookups succeed, and it throws ClassCastException if
      // the root is not a LinearLayout.
      return new CommentReplyBinding((LinearLayout) rootView, recyclerView, refreshLayout,
          keyboardLayout, navigationBar, noMoreText);
    }
    // The message carries the package-qualified name of the first absent id, which points straight
    // at the layout entry to restore.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
