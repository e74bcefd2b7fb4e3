/*
 * Binds PostViewPagerFragment's navigation bar, tab indicator and view pager from the inflated
 * view by resource id when constructed. unbind() clears all three fields and the link to the
 * fragment. Afterwards the fragment's view fields are null, so code that runs later must check
 * them, as onHiddenChanged does with mViewPager.
 */
package com.velvirio.pgceditor.post.postlist;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.base.widget.navigation.NavigationBar;
import com.velvirio.pgceditor.post.view.EagleViewPager;

import d.a.c_2;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class PostViewPagerFragment_ViewBinding implements Unbinder {
  public PostViewPagerFragment target;

  @UiThread
  public PostViewPagerFragment_ViewBinding(PostViewPagerFragment target, View source) {
    this.target = target;

    target.mNavigationBar = c_2.b(source, R.id.navigation_bar, "field 'mNavigationBar'", NavigationBar.class);
    target.mMagicIndicator = c_2.b(source, R.id.post_viewpager_tab_layout, "field 'mMagicIndicator'", MagicIndicator.class);
    target.mViewPager = c_2.b(source, R.id.post_viewpager_view_pager, "field 'mViewPager'", EagleViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostViewPagerFragment target = this.target;
    // The first unbind nulls target, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNavigationBar = null;
    target.mMagicIndicator = null;
    target.mViewPager = null;
  }
}
