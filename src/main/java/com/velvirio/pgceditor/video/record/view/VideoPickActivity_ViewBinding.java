/*
 * Binds VideoPickActivity's views into its fields and wires two clickable image views to the
 * activity's onViewClicked through debounced listeners. It keeps those two views so unbind can
 * detach their listeners. The activity calls unbind once to null its twelve bound fields and
 * remove both listeners.
 */
package com.velvirio.pgceditor.video.record.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.velvirio.pgceditor.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class VideoPickActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. Null afterwards marks the binding as released.
   */
  public VideoPickActivity target;

  public View view7f090427;

  public View view7f09042a;

  /**
   * Searches the activity's whole window, so its content view must already be set.
   */
  @UiThread
  public VideoPickActivity_ViewBinding(VideoPickActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoPickActivity_ViewBinding(final VideoPickActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an IllegalStateException naming the field when the id is missing
    // below source or the view has the wrong class.
    target.mParentLayout = Utils.findRequiredViewAsType(source, R.id.video_pick_parent_layout, "field 'mParentLayout'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.vp_layout_top_back, "field 'mTopBack' and method 'onViewClicked'");
    target.mTopBack = Utils.castView(view, R.id.vp_layout_top_back, "field 'mTopBack'", ImageView.class);
    view7f090427 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mTopCount = Utils.findRequiredViewAsType(source, R.id.vp_layout_top_count, "field 'mTopCount'", TextView.class);
    target.mTopTitle = Utils.findRequiredViewAsType(source, R.id.vp_layout_top_title, "field 'mTopTitle'", TextView.class);
    // mTopBarLayout is taken as a plain View with no cast, so any view type at this id is
    // accepted.
    target.mTopBarLayout = Utils.findRequiredView(source, R.id.vp_layout_top_bar_background, "field 'mTopBarLayout'");
    view = Utils.findRequiredView(source, R.id.vp_layout_top_success, "field 'mSuccess' and method 'onViewClicked'");
    target.mSuccess = Utils.castView(view, R.id.vp_layout_top_success, "field 'mSuccess'", ImageView.class);
    view7f09042a = view;
    // Back and success both forward to onViewClicked with the clicked view, and the activity tells
    // them apart from that argument. The debouncing listener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.video_pick_recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.video_pick_progress, "field 'mProgressBar'", ProgressBar.class);
    // The loading overlay, hint and percent views use the same ids that VideoEditorActivity's
    // binding looks up, so both layouts must provide them.
    target.mPopVideoLoadingFl = Utils.findRequiredViewAsType(source, R.id.pop_video_loading_fl, "field 'mPopVideoLoadingFl'", FrameLayout.class);
    target.mHintLoading = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mHintLoading'", TextView.class);
    target.mVideoPercent = Utils.findRequiredViewAsType(source, R.id.pop_video_percent_tv, "field 'mVideoPercent'", TextView.class);
    target.mVideoSelectRecycle = Utils.findRequiredViewAsType(source, R.id.video_select_recycler_video, "field 'mVideoSelectRecycle'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPickActivity target = this.target;
    // A second unbind call throws because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mParentLayout = null;
    target.mTopBack = null;
    target.mTopCount = null;
    target.mTopTitle = null;
    target.mTopBarLayout = null;
    target.mSuccess = null;
    target.mRecyclerView = null;
    target.mProgressBar = null;
    target.mPopVideoLoadingFl = null;
    target.mHintLoading = null;
    target.mVideoPercent = null;
    target.mVideoSelectRecycle = null;

    // Detaching the listeners releases the activity they captured, and the view fields are then
    // nulled.
    view7f090427.setOnClickListener(null);
    view7f090427 = null;
    view7f09042a.setOnClickListener(null);
    view7f09042a = null;
  }
}
