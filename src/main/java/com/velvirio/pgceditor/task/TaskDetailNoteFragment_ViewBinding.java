/*
 * ButterKnife binding for TaskDetailNoteFragment. The constructor finds navigation_bar and tv_note
 * in the source view and assigns them to the fragment's fields; findRequiredViewAsType throws if a
 * view is missing or has the wrong type. unbind clears those fields and the target reference.
 */
package com.velvirio.pgceditor.task;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.base.widget.navigation.NavigationBar;

public class TaskDetailNoteFragment_ViewBinding implements Unbinder {
  public TaskDetailNoteFragment target;

  @UiThread
  public TaskDetailNoteFragment_ViewBinding(TaskDetailNoteFragment target, View source) {
    this.target = target;

    target.navigationBar = Utils.findRequiredViewAsType(source, R.id.navigation_bar, "field 'navigationBar'", NavigationBar.class);
    target.noteTv = Utils.findRequiredViewAsType(source, R.id.tv_note, "field 'noteTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskDetailNoteFragment target = this.target;
    // A second unbind fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigationBar = null;
    target.noteTv = null;
  }
}
