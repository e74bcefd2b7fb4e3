/*
 * Binds the comments layout, whose ConstraintLayout root exposes an edit hint, a keyboard layout,
 * a comment count, load-more and no-more texts, and a recycler view. inflate creates the tree and
 * delegates to bind. bind looks up the six views in a fixed order and fails on the first absent
 * one, naming it by resource name; otherwise it stores all six in final fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.post.comments.widget.KeyboardLayout;

/**
 * A view binding class for the layout resource {@code R.layout.fragment_comments}.
 */
public final class CommentsBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView editHint;

  @NonNull
  public final KeyboardLayout keyboardLayout;

  @NonNull
  public final TextView commentsNumber;

  @NonNull
  public final TextView loadMoreText;

  @NonNull
  public final TextView noMoreText;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Takes views in the same order that bind finds them. Four of them are TextViews, so argument
   * order is the only thing keeping editHint, commentsNumber, loadMoreText and noMoreText apart.
   */
  public CommentsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView editHint,
      @NonNull KeyboardLayout keyboardLayout, @NonNull TextView commentsNumber,
      @NonNull TextView loadMoreText, @NonNull TextView noMoreText,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.editHint = editHint;
    this.keyboardLayout = keyboardLayout;
    this.commentsNumber = commentsNumber;
    this.loadMoreText = loadMoreText;
    this.noMoreText = noMoreText;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflated root receives no container layout params.
   */
  @NonNull
  public static CommentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets the inflater build layout params for the root from
    // the parent, while still returning the inflated root for bind.
    View root = inflater.inflate(R.layout.fragment_comments, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentsBinding bind(@NonNull View rootView) {
    // Each id is remembered before its lookup, so a missing view can be reported by name.
    int id;
    // Lookups run in the listed order, so when several views are absent the error names only the
    // first. For example, it names comments_edit_hint even if recycler_view is also missing.
    missingId: {
      id = R.id.comments_edit_hint;
      TextView editHint = rootView.findViewById(R.id.comments_edit_hint);
      if (editHint == null) {
        break missingId;
      }

      id = R.id.keyboard_layout;
      KeyboardLayout keyboardLayout = rootView.findViewById(R.id.keyboard_layout);
      if (keyboardLayout == null) {
        break missingId;
      }

      id = R.id.post_detail_comments_number;
      TextView commentsNumber = rootView.findViewById(R.id.post_detail_comments_number);
      if (commentsNumber == null) {
        break missingId;
      }

      id = R.id.recycler_load_more_text;
      TextView loadMoreText = rootView.findViewById(R.id.recycler_load_more_text);
      if (loadMoreText == null) {
        break missingId;
      }

      id = R.id.recycler_no_more_text;
      TextView noMoreText = rootView.findViewById(R.id.recycler_no_more_text);
      if (noMoreText == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast of the root to ConstraintLayout is checked only after all six views are found, so
      // a wrong root type shows up as a ClassCastException rather than a missing-view message.
      return new CommentsBinding((ConstraintLayout) rootView, editHint, keyboardLayout,
          commentsNumber, loadMoreText, noMoreText, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
