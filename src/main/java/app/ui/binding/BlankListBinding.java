/*
 * Gives direct typed references to the views of the blank list-row layout. inflate builds the view
 * tree from that layout and hands its root to bind, which looks up each required child by ID,
 * stops at the first one that is absent and throws, and otherwise wraps the root. The resulting
 * object exposes the root, the split view and the line layout as final fields that are set once at
 * construction.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvirio.pgceditor.R;

@SuppressWarnings("ALL")
public final class BlankListBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final View ivViewSplit;

  @NonNull
  public final LinearLayout line;

  public BlankListBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBlank,
      @NonNull TextView ivText, @NonNull View ivViewSplit, @NonNull LinearLayout line) {
    this.rootView = rootView;
    this.ivViewSplit = ivViewSplit;
    this.line = line;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlankListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlankListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the parent only supplies layout params for the root, and
    // addView below does the attaching; with a null parent, as in the one-argument overload, no
    // params are generated.
    View root = inflater.inflate(R.layout.recyclerview_blank, parent, false);
    // When attachToParent is true the parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlankListBinding bind(@NonNull View rootView) {
    // id is set before every lookup, so after a break it still holds the ID that was not found.
    int id;
    missingId: {
      id = R.id.iv_blank;
      ImageView ivBlank = rootView.findViewById(id);
      if (ivBlank == null) {
        break missingId;
      }

      id = R.id.iv_text;
      TextView ivText = rootView.findViewById(id);
      if (ivText == null) {
        break missingId;
      }

      id = R.id.iv_view_split;
      View ivViewSplit = rootView.findViewById(id);
      if (ivViewSplit == null) {
        break missingId;
      }

      // The root layout itself also serves as the line layout.
      LinearLayout line = (LinearLayout) rootView;

      return new BlankListBinding((LinearLayout) rootView, ivBlank, ivText, ivViewSplit, line);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
