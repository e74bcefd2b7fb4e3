/*
 * Provides the progress text and the cancel text of a transcoding dialog layout. inflate creates
 * the layout and bind checks four children: two RelativeLayout containers and two TextViews. If
 * any is missing bind throws; otherwise it wraps the root, which must be a ConstraintLayout. The
 * binding exposes the root and the two text views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.velvirio.pgceditor.R;

@SuppressWarnings("ALL")
public final class TranscoderVideoDialogBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView dialogTranscoderProgress;

  @NonNull
  public final TextView dialogTranscoderProgressCancel;

  /**
   * The two RelativeLayout parameters come first and last, matching the order of bind's lookups.
   */
  public TranscoderVideoDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout dialogTranscoderCancelLayout,
      @NonNull TextView dialogTranscoderProgress,
      @NonNull TextView dialogTranscoderProgressCancel,
      @NonNull RelativeLayout dialogTranscoderProgressLayout) {
    this.rootView = rootView;
    this.dialogTranscoderProgress = dialogTranscoderProgress;
    this.dialogTranscoderProgressCancel = dialogTranscoderProgressCancel;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TranscoderVideoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TranscoderVideoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, supplies layout params only; the flag below decides whether the root is
    // added to it.
    View root = inflater.inflate(R.layout.dialog_transcoder_video, parent, false);
    // addView needs a non-null parent, so a true flag with a null parent throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TranscoderVideoDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cancel container is checked first, so a layout missing both it and the progress text
      // reports dialog_transcoder_cancel_layout.
      id = R.id.dialog_transcoder_cancel_layout;
      RelativeLayout dialogTranscoderCancelLayout = rootView.findViewById(id);
      if (dialogTranscoderCancelLayout == null) {
        break missingId;
      }

      id = R.id.dialog_transcoder_progress;
      TextView dialogTranscoderProgress = rootView.findViewById(id);
      if (dialogTranscoderProgress == null) {
        break missingId;
      }

      id = R.id.dialog_transcoder_progress_cancel;
      TextView dialogTranscoderProgressCancel = rootView.findViewById(id);
      if (dialogTranscoderProgressCancel == null) {
        break missingId;
      }

      id = R.id.dialog_transcoder_progress_layout;
      RelativeLayout dialogTranscoderProgressLayout = rootView.findViewById(id);
      if (dialogTranscoderProgressLayout == null) {
        break missingId;
      }

      // The cast fails with ClassCastException when the dialog root is not a ConstraintLayout.
      return new TranscoderVideoDialogBinding((ConstraintLayout) rootView,
          dialogTranscoderCancelLayout, dialogTranscoderProgress, dialogTranscoderProgressCancel,
          dialogTranscoderProgressLayout);
    }
    // The exception names the first missing ID by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
