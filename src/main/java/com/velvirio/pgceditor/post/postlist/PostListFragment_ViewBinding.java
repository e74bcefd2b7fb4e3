/*
 * Binds PostListFragment's refresh layout and recycler view from the inflated view by resource id.
 * unbind() clears both fields and the link to the fragment.
 */
package com.velvirio.pgceditor.post.postlist;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.velvirio.pgceditor.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import d.a.c_2;

public class PostListFragment_ViewBinding implements Unbinder {
  public PostListFragment target;

  @UiThread
  public PostListFragment_ViewBinding(PostListFragment target, View source) {
    this.target = target;

    target.mRefreshLayout = c_2.b(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = c_2.b(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostListFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws here instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
