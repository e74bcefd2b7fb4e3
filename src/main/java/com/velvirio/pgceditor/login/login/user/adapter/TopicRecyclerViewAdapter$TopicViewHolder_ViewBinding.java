/*
 * Binds the six views of one topic row into a TopicRecyclerViewAdapter.TopicViewHolder, and clears
 * them again on unbind. The holder's constructor starts this through ButterKnife.bind, so the
 * fields are set before onBindViewHolder uses them. Each lookup throws if the row layout lacks the
 * id or the view has another type.
 */
package com.velvirio.pgceditor.login.login.user.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.velvirio.pgceditor.R;

public class TopicRecyclerViewAdapter$TopicViewHolder_ViewBinding implements Unbinder {
  public TopicRecyclerViewAdapter.TopicViewHolder target;

  @UiThread
  public TopicRecyclerViewAdapter$TopicViewHolder_ViewBinding(TopicRecyclerViewAdapter.TopicViewHolder target,
      View source) {
    this.target = target;

    target.mTopicTitleLayout = Utils.findRequiredViewAsType(source, R.id.item_user_topic_title_layout, "field 'mTopicTitleLayout'", RelativeLayout.class);
    target.mTopicNumber = Utils.findRequiredViewAsType(source, R.id.item_user_topic_number, "field 'mTopicNumber'", TextView.class);
    target.mTopicName = Utils.findRequiredViewAsType(source, R.id.item_user_topic_name, "field 'mTopicName'", TextView.class);
    target.mTopicDescription = Utils.findRequiredViewAsType(source, R.id.item_user_topic_description, "field 'mTopicDescription'", TextView.class);
    target.mTopicTotalNumberLayout = Utils.findRequiredViewAsType(source, R.id.item_user_topic_total_number_layout, "field 'mTopicTotalNumberLayout'", LinearLayout.class);
    target.mTopicTotalNumber = Utils.findRequiredViewAsType(source, R.id.item_user_topic_total_number_tips, "field 'mTopicTotalNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind finds target already null and throws IllegalStateException rather than doing
    // nothing.
    TopicRecyclerViewAdapter.TopicViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Only the holder's fields are cleared, because no listeners were attached here.
    target.mTopicTitleLayout = null;
    target.mTopicNumber = null;
    target.mTopicName = null;
    target.mTopicDescription = null;
    target.mTopicTotalNumberLayout = null;
    target.mTopicTotalNumber = null;
  }
}
