/*
 * Binds a dialog layout that has a title, three numbered content rows, a divider line, and cancel
 * and confirm buttons. inflate builds the layout and can add it to a parent, then calls bind. bind
 * checks all ten child views in ID order and throws on the first one absent. Only the root and the
 * two buttons are kept as fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.velvirio.pgceditor.R;

@SuppressWarnings("ALL")
public final class SelectTopicWarnDialogBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView confirmButton;

  /**
   * Parameters come in bind's alphabetical ID order, so three comes before two. All but one are
   * TextView, so passing them in a different order would compile silently.
   */
  public SelectTopicWarnDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dialogTopicWarnCancel, @NonNull TextView dialogTopicWarnConfirm,
      @NonNull TextView dialogTopicWarnContentOne, @NonNull TextView dialogTopicWarnContentThree,
      @NonNull TextView dialogTopicWarnContentTwo, @NonNull View dialogTopicWarnLine,
      @NonNull TextView dialogTopicWarnNumberOne, @NonNull TextView dialogTopicWarnNumberThree,
      @NonNull TextView dialogTopicWarnNumberTwo, @NonNull TextView dialogTopicWarnTitle) {
    this.rootView = rootView;
    this.cancelButton = dialogTopicWarnCancel;
    this.confirmButton = dialogTopicWarnConfirm;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectTopicWarnDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectTopicWarnDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false to the inflater whatever the flag, so the root is added at most
    // once, by addView below.
    View root = inflater.inflate(R.layout.dialog_select_topic_warn, parent, false);
    // The parent is required when attaching; a null parent with a true flag throws from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectTopicWarnDialogBinding bind(@NonNull View rootView) {
    // Each lookup overwrites id first, so a break leaves it pointing at the view that was missing.
    int id;
    missingId: {
      id = R.id.dialog_topic_warn_cancel;
      TextView dialogTopicWarnCancel = rootView.findViewById(id);
      if (dialogTopicWarnCancel == null) {
        break missingId;
      }

      id = R.id.dialog_topic_warn_confirm;
      TextView dialogTopicWarnConfirm = rootView.findViewById(id);
      if (dialogTopicWarnConfirm == null) {
        break missingId;
      }

      // The content lookups run one, three, two, and the number lookups later do the same; if
      // several are missing, the first in that sequence is the one reported.
      id = R.id.dialog_topic_warn_content_one;
      TextView dialogTopicWarnContentOne = rootView.findViewById(id);
      if (dialogTopicWarnContentOne == null) {
        break missingId;
      }

      id = R.id.dialog_topic_warn_content_three;
      TextView dialogTopicWarnContentThree = rootView.findViewById(id);
      if (dialogTopicWarnContentThree == null) {
        break missingId;
      }

      id = R.id.dialog_topic_warn_content_two;
      TextView dialogTopicWarnContentTwo = rootView.findViewById(id);
      if (dialogTopicWarnContentTwo == null) {
        break missingId;
      }

      id = R.id.dialog_topic_warn_line;
      View dialogTopicWarnLine = rootView.findViewById(id);
      if (dialogTopicWarnLine == null) {
        break missingId;
      }

      id = R.id.dialog_topic_warn_number_one;
      TextView dialogTopicWarnNumberOne = rootView.findViewById(id);
      if (dialogTopicWarnNumberOne == null) {
        break missingId;
      }

      id = R.id.dialog_topic_warn_number_three;
      TextView dialogTopicWarnNumberThree = rootView.findViewById(id);
      if (dialogTopicWarnNumberThree == null) {
        break missingId;
      }

      id = R.id.dialog_topic_warn_number_two;
      TextView dialogTopicWarnNumberTwo = rootView.findViewById(id);
      if (dialogTopicWarnNumberTwo == null) {
        break missingId;
      }

      id = R.id.dialog_topic_warn_title;
      TextView dialogTopicWarnTitle = rootView.findViewById(id);
      if (dialogTopicWarnTitle == null) {
        break missingId;
      }

      // Requires the root to be a ConstraintLayout, or a ClassCastException follows the successful
      // lookups.
      return new SelectTopicWarnDialogBinding((ConstraintLayout) rootView, dialogTopicWarnCancel,
          dialogTopicWarnConfirm, dialogTopicWarnContentOne, dialogTopicWarnContentThree,
          dialogTopicWarnContentTwo, dialogTopicWarnLine, dialogTopicWarnNumberOne,
          dialogTopicWarnNumberThree, dialogTopicWarnNumberTwo, dialogTopicWarnTitle);
    }
    // The message carries the resource name of the missing ID, not its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
