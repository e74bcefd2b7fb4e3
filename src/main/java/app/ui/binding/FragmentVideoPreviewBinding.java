/*
 * Wraps the fragment_video_preview tree: a RelativeLayout root with a NavigationBar, two
 * ImageViews, a MyVideoView and a controller view. Bind resolves the four plain views, then finds
 * viewBottom and binds it with VideoControllerBinding, so the result nests a second binding
 * reached through controlBar. Inflate builds the tree detached and passes its root to bind. A
 * missing id ends in a NullPointerException naming it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.base.widget.navigation.NavigationBar;
import com.velvirio.pgceditor.video.view.widget.MyVideoView;

public final class FragmentVideoPreviewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final NavigationBar titleBar;

  @NonNull
  public final ImageView loadingView;

  /**
   * playButton holds the view with id preview_replay, and loadingView holds the one with id
   * preview_loading_progress.
   */
  @NonNull
  public final ImageView playButton;

  @NonNull
  public final MyVideoView videoView;

  @NonNull
  public final VideoControllerBinding controlBar;

  /**
   * Parameter names follow the ids while the fields use other names; the mapping depends only on
   * position.
   */
  public FragmentVideoPreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull NavigationBar navigationBar, @NonNull ImageView loadingProgress,
      @NonNull ImageView replayButton, @NonNull MyVideoView previewVideoView,
      @NonNull VideoControllerBinding bottomBinding) {
    this.rootView = rootView;
    this.titleBar = navigationBar;
    this.loadingView = loadingProgress;
    this.playButton = replayButton;
    this.videoView = previewVideoView;
    this.controlBar = bottomBinding;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_video_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoPreviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.navigation_bar;
      NavigationBar navigationBar = rootView.findViewById(id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.preview_loading_progress;
      ImageView loadingProgress = rootView.findViewById(id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.preview_replay;
      ImageView replayButton = rootView.findViewById(id);
      if (replayButton == null) {
        break missingId;
      }

      id = R.id.preview_video_view;
      MyVideoView previewVideoView = rootView.findViewById(id);
      if (previewVideoView == null) {
        break missingId;
      }

      // viewBottom is fetched as a plain View because it serves only as the root handed to
      // VideoControllerBinding.bind.
      id = R.id.viewBottom;
      View viewBottom = rootView.findViewById(id);
      if (viewBottom == null) {
        break missingId;
      }
      // Anything the nested bind throws is not caught here and goes straight to the caller,
      // bypassing this method's missing-id message.
      VideoControllerBinding bottomBinding = VideoControllerBinding.bind(viewBottom);

      // The cast requires the fragment layout's root to be a RelativeLayout.
      return new FragmentVideoPreviewBinding((RelativeLayout) rootView, navigationBar,
          loadingProgress, replayButton, previewVideoView, bottomBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
