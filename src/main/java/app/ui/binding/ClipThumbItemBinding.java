/*
 * Binds the views of a clip thumbnail item from a root that the caller has already inflated, since
 * there is no inflate method here. bind finds ten required children in a fixed order and stops at
 * the first missing one, reporting it by resource name. Otherwise it builds the binding, which
 * keeps all ten as final fields. The root must be a LinearLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.base.widget.image.ShapedImageView;
import com.velvirio.pgceditor.video.view.widget.NoTouchRecyclerView;

@SuppressWarnings("ALL")
public final class ClipThumbItemBinding {
  @NonNull
  public final View itemClipThumbSpliteEndLine;

  @NonNull
  public final View itemClipThumbSpliteStartLine;

  @NonNull
  public final NoTouchRecyclerView thumbRecycler;

  @NonNull
  public final View selectLeft;

  @NonNull
  public final View selectRight;

  /**
   * moveImage1 and moveImage3 are ShapedImageView while moveImage2 is a plain ImageView, and
   * bind's lookups use the same types, so the layout's views must be of these classes.
   */
  @NonNull
  public final ShapedImageView moveImage1;

  @NonNull
  public final ImageView moveImage2;

  @NonNull
  public final ShapedImageView moveImage3;

  @NonNull
  public final LinearLayout moveLayout;

  @NonNull
  public final RelativeLayout normalLayout;

  /**
   * Maps the parameters, named after the layout IDs, onto shorter field names: for example,
   * thumbItemRecyclerSelectLeft becomes selectLeft and thumbMove1 becomes moveImage1.
   */
  public ClipThumbItemBinding(@NonNull LinearLayout rootView,
      @NonNull View itemClipThumbSpliteEndLine, @NonNull View itemClipThumbSpliteStartLine,
      @NonNull NoTouchRecyclerView thumbItemRecycler, @NonNull View thumbItemRecyclerSelectLeft,
      @NonNull View thumbItemRecyclerSelectRight, @NonNull ShapedImageView thumbMove1,
      @NonNull ImageView thumbMove2, @NonNull ShapedImageView thumbMove3,
      @NonNull LinearLayout thumbMoveLayout, @NonNull RelativeLayout thumbNormalLayout) {
    this.itemClipThumbSpliteEndLine = itemClipThumbSpliteEndLine;
    this.itemClipThumbSpliteStartLine = itemClipThumbSpliteStartLine;
    this.thumbRecycler = thumbItemRecycler;
    this.selectLeft = thumbItemRecyclerSelectLeft;
    this.selectRight = thumbItemRecyclerSelectRight;
    this.moveImage1 = thumbMove1;
    this.moveImage2 = thumbMove2;
    this.moveImage3 = thumbMove3;
    this.moveLayout = thumbMoveLayout;
    this.normalLayout = thumbNormalLayout;
  }

  @NonNull
  public static ClipThumbItemBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block works as a structured jump: any break skips the constructor call and falls
    // through to the throw, so a binding is returned only when all ten lookups succeed.
    missingId: {
      id = R.id.item_clip_thumb_splite_end_line;
      View itemClipThumbSpliteEndLine = rootView.findViewById(id);
      if (itemClipThumbSpliteEndLine == null) {
        break missingId;
      }

      id = R.id.item_clip_thumb_splite_start_line;
      View itemClipThumbSpliteStartLine = rootView.findViewById(id);
      if (itemClipThumbSpliteStartLine == null) {
        break missingId;
      }

      id = R.id.thumb_item_recycler;
      NoTouchRecyclerView thumbItemRecycler = rootView.findViewById(id);
      if (thumbItemRecycler == null) {
        break missingId;
      }

      id = R.id.thumb_item_recycler_select_left;
      View thumbItemRecyclerSelectLeft = rootView.findViewById(id);
      if (thumbItemRecyclerSelectLeft == null) {
        break missingId;
      }

      id = R.id.thumb_item_recycler_select_right;
      View thumbItemRecyclerSelectRight = rootView.findViewById(id);
      if (thumbItemRecyclerSelectRight == null) {
        break missingId;
      }

      id = R.id.thumb_move_1;
      ShapedImageView thumbMove1 = rootView.findViewById(id);
      if (thumbMove1 == null) {
        break missingId;
      }

      id = R.id.thumb_move_2;
      ImageView thumbMove2 = rootView.findViewById(id);
      if (thumbMove2 == null) {
        break missingId;
      }

      id = R.id.thumb_move_3;
      ShapedImageView thumbMove3 = rootView.findViewById(id);
      if (thumbMove3 == null) {
        break missingId;
      }

      id = R.id.thumb_move_layout;
      LinearLayout thumbMoveLayout = rootView.findViewById(id);
      if (thumbMoveLayout == null) {
        break missingId;
      }

      id = R.id.thumb_normal_layout;
      RelativeLayout thumbNormalLayout = rootView.findViewById(id);
      if (thumbNormalLayout == null) {
        break missingId;
      }

      // Casting rootView to LinearLayout throws ClassCastException if the item's root view is
      // another class.
      return new ClipThumbItemBinding((LinearLayout) rootView, itemClipThumbSpliteEndLine,
          itemClipThumbSpliteStartLine, thumbItemRecycler, thumbItemRecyclerSelectLeft,
          thumbItemRecyclerSelectRight, thumbMove1, thumbMove2, thumbMove3, thumbMoveLayout,
          thumbNormalLayout);
    }
    // getResourceName turns the int ID into its full name, in the form package:id/entry. A missing
    // thumb_move_2 is therefore reported by name rather than as a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
