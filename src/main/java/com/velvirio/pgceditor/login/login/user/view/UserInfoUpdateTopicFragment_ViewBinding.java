/*
 * Binds the submit button of UserInfoUpdateTopicFragment into mSubmit and clears it in unbind. No
 * click listener is attached here, because initView sets its own, and a second call to unbind
 * throws IllegalStateException.
 */
package com.velvirio.pgceditor.login.login.user.view;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvirio.pgceditor.R;

public class UserInfoUpdateTopicFragment_ViewBinding implements Unbinder {
  public UserInfoUpdateTopicFragment target;

  @UiThread
  public UserInfoUpdateTopicFragment_ViewBinding(UserInfoUpdateTopicFragment target, View source) {
    this.target = target;

    target.mSubmit = Utils.findRequiredViewAsType(source, R.id.user_info_update_topic_submit, "field 'mSubmit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoUpdateTopicFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSubmit = null;
  }
}
