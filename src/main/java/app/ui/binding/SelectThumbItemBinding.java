/*
 * Wraps the single image view of a thumbnail item, which bind finds under an already-inflated root
 * that must be a LinearLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.velvirio.pgceditor.R;

@SuppressWarnings("ALL")
public final class SelectThumbItemBinding {
  @NonNull
  public final ImageView itemSelectThumbImg;

  public SelectThumbItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView itemSelectThumbImg) {
    this.itemSelectThumbImg = itemSelectThumbImg;
  }

  @NonNull
  public static SelectThumbItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.item_select_thumb_img;
      ImageView itemSelectThumbImg = rootView.findViewById(id);
      // With one lookup, a failure here always names item_select_thumb_img in the exception.
      if (itemSelectThumbImg == null) {
        break missingId;
      }

      return new SelectThumbItemBinding((LinearLayout) rootView, itemSelectThumbImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
