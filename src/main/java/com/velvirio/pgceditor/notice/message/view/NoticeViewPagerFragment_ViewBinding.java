/*
 * Butter Knife binding for NoticeViewPagerFragment. The constructor looks up the navigation bar,
 * tab indicator and ViewPager in the inflated layout and assigns them to the fragment's fields,
 * and unbind clears them.
 */
package com.velvirio.pgceditor.notice.message.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.base.widget.navigation.NavigationBar;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class NoticeViewPagerFragment_ViewBinding implements Unbinder {
  public NoticeViewPagerFragment target;

  @UiThread
  public NoticeViewPagerFragment_ViewBinding(NoticeViewPagerFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is absent or its view has another type, so a layout
    // change fails here instead of later.
    target.mNavigationBar = Utils.findRequiredViewAsType(source, R.id.navigation_bar, "field 'mNavigationBar'", NavigationBar.class);
    target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.notice_viewpager_tab_layout, "field 'mMagicIndicator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.notice_viewpager_view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeViewPagerFragment target = this.target;
    // A second unbind throws because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNavigationBar = null;
    target.mMagicIndicator = null;
    target.mViewPager = null;
  }
}
