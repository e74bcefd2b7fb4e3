/*
 * Binds a thumbnail item whose root is a LinearLayout holding an ImageView with id
 * item_clip_thumb_img. There is no inflate method, so callers inflate the layout themselves and
 * pass its root to bind, which exposes only thumbImage.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.velvirio.pgceditor.R;

public final class ItemClipThumbBinding {
  @NonNull
  public final ImageView thumbImage;

  public ItemClipThumbBinding(@NonNull LinearLayout rootView, @NonNull ImageView thumbImage,
      @NonNull LinearLayout thumbLayout) {
    this.thumbImage = thumbImage;
  }

  @NonNull
  public static ItemClipThumbBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.item_clip_thumb_img;
      ImageView thumbImage = rootView.findViewById(id);
      if (thumbImage == null) {
        break missingId;
      }

      // The root itself serves as thumbLayout, so no lookup is needed; a root that is not a
      // LinearLayout throws ClassCastException here.
      LinearLayout thumbLayout = (LinearLayout) rootView;

      return new ItemClipThumbBinding((LinearLayout) rootView, thumbImage, thumbLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
