/*
 * Connects the views and clicks of UserInfoTopicFragment. The constructor looks up the recycler
 * view and the submit text view, stores them in the fragment's fields, and attaches click
 * listeners that call completeUserInfo and clickTitleBack. unbind reverses all of this and may run
 * only once, because a second call finds target already cleared and throws.
 */
package com.velvirio.pgceditor.login.login.user.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvirio.pgceditor.R;

public class UserInfoTopicFragment_ViewBinding implements Unbinder {
  public UserInfoTopicFragment target;

  /**
   * Kept so that unbind can remove the listener from the submit view; the same view is also stored
   * as mTopicNumber.
   */
  public View topicNumberView;

  public View titleBackView;

  @UiThread
  public UserInfoTopicFragment_ViewBinding(final UserInfoTopicFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.user_info_topic_number_text, "field 'mTopicNumber' and method 'completeUserInfo'");
    target.mTopicNumber = Utils.castView(view, R.id.user_info_topic_number_text, "field 'mTopicNumber'", TextView.class);
    topicNumberView = view;
    // DebouncingOnClickListener ignores clicks that follow too quickly after another one, so a
    // fast double tap does not open two confirmation dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p_view) {
        target.completeUserInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_topic_title_back, "method 'clickTitleBack'");
    titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p_view) {
        target.clickTitleBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoTopicFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTopicNumber = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the fragment.
    topicNumberView.setOnClickListener(null);
    topicNumberView = null;
    titleBackView.setOnClickListener(null);
    titleBackView = null;
  }
}
