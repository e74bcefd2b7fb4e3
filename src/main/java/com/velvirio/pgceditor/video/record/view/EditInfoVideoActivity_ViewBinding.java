/*
 * Looks up drawer_layout and assigns it to the activity's mDrawer, then clears that field on
 * unbind; each binding can be unbound only once.
 */
package com.velvirio.pgceditor.video.record.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvirio.pgceditor.R;

public class EditInfoVideoActivity_ViewBinding implements Unbinder {
  public EditInfoVideoActivity target;

  @UiThread
  public EditInfoVideoActivity_ViewBinding(EditInfoVideoActivity target) {
    // With no explicit root, views are searched under the window's decor view, so the activity's
    // layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditInfoVideoActivity_ViewBinding(EditInfoVideoActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or is not a DrawerLayout, naming the field in the message.
    target.mDrawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawer'", DrawerLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditInfoVideoActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDrawer = null;
  }
}
