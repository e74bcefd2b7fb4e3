/*
 * Connects the revenue list fragment's navigation bar and recycler view to views found by id in
 * the given root, and nulls those fields on unbind. A lookup throws if its id is missing or the
 * view has another type. Unbind works once only: the first call clears the target, so a second
 * call throws.
 */
package com.velvirio.pgceditor.revenue;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.base.widget.navigation.NavigationBar;

public class RevenueListFragment_ViewBinding implements Unbinder {
  public RevenueListFragment target;

  @UiThread
  public RevenueListFragment_ViewBinding(RevenueListFragment target, View source) {
    this.target = target;

    target.navigationBar = Utils.findRequiredViewAsType(source, R.id.navigation_bar, "field 'navigationBar'", NavigationBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RevenueListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigationBar = null;
    target.mRecyclerView = null;
  }
}
