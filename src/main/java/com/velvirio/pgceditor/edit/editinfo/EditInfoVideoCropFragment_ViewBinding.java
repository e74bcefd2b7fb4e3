/*
 * Fills the crop fragment's navigation bar and video view fields from a given root view, then
 * clears them again on unbind. Both lookups happen in the constructor, and each binding can be
 * unbound only once.
 */
package com.velvirio.pgceditor.edit.editinfo;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.base.widget.navigation.NavigationBar;
import com.velvirio.pgceditor.base.widget.video.VideoView;

public class EditInfoVideoCropFragment_ViewBinding implements Unbinder {
  public EditInfoVideoCropFragment target;

  @UiThread
  public EditInfoVideoCropFragment_ViewBinding(EditInfoVideoCropFragment target, View source) {
    this.target = target;

    target.navigationBar = Utils.findRequiredViewAsType(source, R.id.navigation_bar, "field 'navigationBar'", NavigationBar.class);
    // Throws if the video_view id is missing or the view is not a VideoView, so the layout must
    // contain one.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", VideoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditInfoVideoCropFragment target = this.target;
    // Clearing target first makes any repeated unbind throw rather than null the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigationBar = null;
    target.videoView = null;
  }
}
