/*
 * Binds the progress and tips text views of a publish-video dialog layout. inflate creates the
 * layout and bind can also take an existing root. bind requires both views and a ConstraintLayout
 * root, and throws otherwise.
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
public final class PublishVideoDialogBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView dialogPublishVideoProgress;

  @NonNull
  public final TextView dialogPublishVideoTips;

  public PublishVideoDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dialogPublishVideoProgress, @NonNull TextView dialogPublishVideoTips) {
    this.rootView = rootView;
    this.dialogPublishVideoProgress = dialogPublishVideoProgress;
    this.dialogPublishVideoTips = dialogPublishVideoTips;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PublishVideoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PublishVideoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching happens, if at all, through addView
    // below, which needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.dialog_publish_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PublishVideoDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If the progress view is missing, the tips view is never looked up and the exception names
      // dialog_publish_video_progress.
      id = R.id.dialog_publish_video_progress;
      TextView dialogPublishVideoProgress = rootView.findViewById(id);
      if (dialogPublishVideoProgress == null) {
        break missingId;
      }

      id = R.id.dialog_publish_video_tips;
      TextView dialogPublishVideoTips = rootView.findViewById(id);
      if (dialogPublishVideoTips == null) {
        break missingId;
      }

      // A root of any class other than ConstraintLayout fails here with ClassCastException.
      return new PublishVideoDialogBinding((ConstraintLayout) rootView, dialogPublishVideoProgress,
          dialogPublishVideoTips);
    }
    // The ID that failed is turned into its resource name so that the message identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
