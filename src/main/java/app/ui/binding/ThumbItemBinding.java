package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.velvirio.pgceditor.R;

/**
 * A view binding class for the thumb item layout.
 */
public final class ThumbItemBinding {
  @NonNull
  public final View thumbItemBlack;

  /**
   * root is not stored and no getRoot exists, so the caller must keep its own reference to the
   * item view.
   */
  public ThumbItemBinding(@NonNull LinearLayout root, @NonNull View thumbItemBlack) {
    this.thumbItemBlack = thumbItemBlack;
  }

  @NonNull
  public static ThumbItemBinding bind(@NonNull View rootView) {
    // Each id is remembered before its lookup, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.thumb_item_black;
      // The view is declared as plain View, so any view class with this id is accepted.
      View thumbItemBlack = rootView.findViewById(R.id.thumb_item_black);
      if (thumbItemBlack == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout, otherwise it throws ClassCastException.
      return new ThumbItemBinding((LinearLayout) rootView, thumbItemBlack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
