/*
 * Binds the six child views of a user topic list item from a root the caller has already inflated,
 * since no inflate method is provided. bind looks them up in alphabetical ID order and exits at
 * the first one missing, throwing with its resource name. Otherwise it passes all six to the
 * constructor, which stores each as a final field. The root must be a LinearLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velvirio.pgceditor.R;

@SuppressWarnings("ALL")
public final class UserTopicItemBinding {
  @NonNull
  public final TextView itemUserTopicDescription;

  @NonNull
  public final TextView itemUserTopicName;

  @NonNull
  public final TextView itemUserTopicNumber;

  /**
   * The title container is a RelativeLayout while the total-number container is a LinearLayout. If
   * the layout's views differ from these, the typed lookups throw ClassCastException.
   */
  @NonNull
  public final RelativeLayout itemUserTopicTitleLayout;

  @NonNull
  public final LinearLayout itemUserTopicTotalNumberLayout;

  @NonNull
  public final TextView itemUserTopicTotalNumberTips;

  /**
   * Each parameter is stored in the field of the same name, so parameter order must follow bind's
   * lookup order.
   */
  public UserTopicItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView itemUserTopicDescription, @NonNull TextView itemUserTopicName,
      @NonNull TextView itemUserTopicNumber, @NonNull RelativeLayout itemUserTopicTitleLayout,
      @NonNull LinearLayout itemUserTopicTotalNumberLayout,
      @NonNull TextView itemUserTopicTotalNumberTips) {
    this.itemUserTopicDescription = itemUserTopicDescription;
    this.itemUserTopicName = itemUserTopicName;
    this.itemUserTopicNumber = itemUserTopicNumber;
    this.itemUserTopicTitleLayout = itemUserTopicTitleLayout;
    this.itemUserTopicTotalNumberLayout = itemUserTopicTotalNumberLayout;
    this.itemUserTopicTotalNumberTips = itemUserTopicTotalNumberTips;
  }

  @NonNull
  public static UserTopicItemBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so the exception can name the missing one.
    int id;
    missingId: {
      id = R.id.item_user_topic_description;
      TextView itemUserTopicDescription = rootView.findViewById(id);
      if (itemUserTopicDescription == null) {
        break missingId;
      }

      id = R.id.item_user_topic_name;
      TextView itemUserTopicName = rootView.findViewById(id);
      if (itemUserTopicName == null) {
        break missingId;
      }

      id = R.id.item_user_topic_number;
      TextView itemUserTopicNumber = rootView.findViewById(id);
      if (itemUserTopicNumber == null) {
        break missingId;
      }

      // For example, if the description, name and number are found but the title layout is not, id
      // equals R.id.item_user_topic_title_layout when the break fires. That name is reported, and
      // the last two IDs are never checked.
      id = R.id.item_user_topic_title_layout;
      RelativeLayout itemUserTopicTitleLayout = rootView.findViewById(id);
      if (itemUserTopicTitleLayout == null) {
        break missingId;
      }

      id = R.id.item_user_topic_total_number_layout;
      LinearLayout itemUserTopicTotalNumberLayout = rootView.findViewById(id);
      if (itemUserTopicTotalNumberLayout == null) {
        break missingId;
      }

      id = R.id.item_user_topic_total_number_tips;
      TextView itemUserTopicTotalNumberTips = rootView.findViewById(id);
      if (itemUserTopicTotalNumberTips == null) {
        break missingId;
      }

      // The root cast to LinearLayout runs only after all six lookups succeed, and throws
      // ClassCastException for any other root class.
      return new UserTopicItemBinding((LinearLayout) rootView, itemUserTopicDescription, itemUserTopicName, itemUserTopicNumber, itemUserTopicTitleLayout, itemUserTopicTotalNumberLayout, itemUserTopicTotalNumberTips);
    }
    // Resolves the failing ID to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
