/*
 * Butter Knife binding for NotificationListFragment. The constructor assigns the refresh layout
 * and RecyclerView found in the inflated view, and unbind nulls both fields so the fragment cannot
 * reach them after the view is gone.
 */
package com.velvirio.pgceditor.notice.message.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvirio.pgceditor.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class NotificationListFragment_ViewBinding implements Unbinder {
  public NotificationListFragment target;

  @UiThread
  public NotificationListFragment_ViewBinding(NotificationListFragment target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view is of another type.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationListFragment target = this.target;
    // Bindings clear once; a repeat unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
