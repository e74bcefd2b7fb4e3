/*
 * Finds the five views the activity uses by id and stores them in its fields, checking each view's
 * type. unbind clears those fields again and can only run once; it throws if the bindings were
 * already cleared.
 */
package com.velvirio.pgceditor.video.crop.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvirio.pgceditor.R;

public class VideoCropActivity_ViewBinding implements Unbinder {
  public VideoCropActivity target;

  @UiThread
  public VideoCropActivity_ViewBinding(VideoCropActivity target) {
    // Uses the window's decor view as the root, so lookups cover the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoCropActivity_ViewBinding(VideoCropActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name appears in that error.
    target.mVideoRecycleView = Utils.findRequiredViewAsType(source, R.id.video_crop_recycler_video, "field 'mVideoRecycleView'", RecyclerView.class);
    target.trimmerView = Utils.findRequiredViewAsType(source, R.id.trimmer_view, "field 'trimmerView'", VideoCropView.class);
    target.mPopVideoLoadingFl = Utils.findRequiredViewAsType(source, R.id.pop_video_loading_fl, "field 'mPopVideoLoadingFl'", FrameLayout.class);
    target.mHintLoading = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mHintLoading'", TextView.class);
    target.mVideoPercent = Utils.findRequiredViewAsType(source, R.id.pop_video_percent_tv, "field 'mVideoPercent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoCropActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind call fail at the check above.
    this.target = null;

    target.mVideoRecycleView = null;
    target.trimmerView = null;
    target.mPopVideoLoadingFl = null;
    target.mHintLoading = null;
    target.mVideoPercent = null;
  }
}
