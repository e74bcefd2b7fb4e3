/*
 * Binds the seven views of one category row into UserInfoTopicAdapter.TopicViewHolder, and nulls
 * them on unbind. The row has a select area, a name area with an expand image, and a nested
 * RecyclerView inside a collapsible parent layout, which the adapter uses to show or hide a
 * category's topics. A missing id, or a view of another type, makes the constructor throw.
 */
package com.velvirio.pgceditor.login.login.user.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.velvirio.pgceditor.R;

public class UserInfoTopicAdapter$TopicViewHolder_ViewBinding implements Unbinder {
  public UserInfoTopicAdapter.TopicViewHolder target;

  @UiThread
  public UserInfoTopicAdapter$TopicViewHolder_ViewBinding(UserInfoTopicAdapter.TopicViewHolder target,
      View source) {
    this.target = target;

    target.mSelectLayout = Utils.findRequiredViewAsType(source, R.id.second_sort_group_select_layout, "field 'mSelectLayout'", RelativeLayout.class);
    target.mSelect = Utils.findRequiredViewAsType(source, R.id.second_sort_group_select, "field 'mSelect'", TextView.class);
    target.mNameLayout = Utils.findRequiredViewAsType(source, R.id.second_sort_group_name_layout, "field 'mNameLayout'", ConstraintLayout.class);
    target.mShowImg = Utils.findRequiredViewAsType(source, R.id.second_sort_group_show_img, "field 'mShowImg'", ImageView.class);
    target.mTopicName = Utils.findRequiredViewAsType(source, R.id.second_sort_group_topic_name, "field 'mTopicName'", TextView.class);
    target.mThreeSortParentLayout = Utils.findRequiredViewAsType(source, R.id.three_sort_parent_layout, "field 'mThreeSortParentLayout'", LinearLayout.class);
    // UserInfoTopicAdapter gives this nested list a TopicRecyclerViewAdapter whenever the category
    // is expanded.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.three_sort_topic_layout, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling target first makes a repeated unbind throw instead of clearing the holder twice.
    UserInfoTopicAdapter.TopicViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mSelectLayout = null;
    target.mSelect = null;
    target.mNameLayout = null;
    target.mShowImg = null;
    target.mTopicName = null;
    target.mThreeSortParentLayout = null;
    target.mRecyclerView = null;
  }
}
