/*
 * Binds an already inflated video thumbnail item, exposing its duration and number texts, its
 * remove container, its thumbnail image and its shade text. bind finds the five views in a fixed
 * order and throws a NullPointerException naming the first absent id. Before construction it casts
 * the root to ConstraintLayout, and the root is not kept in a field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.velvirio.pgceditor.R;

/**
 * A view binding class for the video file thumb item layout.
 */
public final class VideoFileThumbItemBinding {
  @NonNull
  public final TextView duration;

  @NonNull
  public final TextView number;

  @NonNull
  public final RelativeLayout remove;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final TextView shade;

  /**
   * Arguments follow the lookup order in bind. duration, number and shade are all TextViews, so
   * they are told apart only by position.
   */
  public VideoFileThumbItemBinding(@NonNull ConstraintLayout root, @NonNull TextView duration,
      @NonNull TextView number, @NonNull RelativeLayout remove, @NonNull ImageView thumbnail,
      @NonNull TextView shade) {
    this.duration = duration;
    this.number = number;
    this.remove = remove;
    this.thumbnail = thumbnail;
    this.shade = shade;
  }

  @NonNull
  public static VideoFileThumbItemBinding bind(@NonNull View rootView) {
    // Each id is remembered before its lookup, so a missing view can be reported by name.
    int id;
    // If the remove container is absent, id holds R.id.video_file_thumb_item_remove and the two
    // thumbnail lookups never run.
    missingId: {
      id = R.id.video_file_thumb_item_duration;
      TextView duration = rootView.findViewById(R.id.video_file_thumb_item_duration);
      if (duration == null) {
        break missingId;
      }

      id = R.id.video_file_thumb_item_number;
      TextView number = rootView.findViewById(R.id.video_file_thumb_item_number);
      if (number == null) {
        break missingId;
      }

      id = R.id.video_file_thumb_item_remove;
      RelativeLayout remove = rootView.findViewById(R.id.video_file_thumb_item_remove);
      if (remove == null) {
        break missingId;
      }

      id = R.id.video_file_thumb_item_thumbnail;
      ImageView thumbnail = rootView.findViewById(R.id.video_file_thumb_item_thumbnail);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.video_file_thumb_item_thumbnail_shade;
      // The shade is looked up as a TextView, so the view with this id must be a TextView or a
      // subclass, otherwise the assignment throws ClassCastException.
      TextView shade = rootView.findViewById(R.id.video_file_thumb_item_thumbnail_shade);
      if (shade == null) {
        break missingId;
      }

      // Reached only when all five views exist. The root must also be a ConstraintLayout,
      // otherwise the cast throws before the binding is built.
      return new VideoFileThumbItemBinding((ConstraintLayout) rootView, duration, number, remove,
          thumbnail, shade);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
