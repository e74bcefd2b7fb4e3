/*
 * Connects the task detail fragment's fields to its layout. The constructor looks up eleven views
 * by id in the given root, including a custom keyword group, and unbind nulls the same fields.
 * Each lookup throws if the id is absent or the view has a different type, so the layout must
 * contain all of them. Unbinding twice fails because the first call clears the target.
 */
package com.velvirio.pgceditor.task;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.base.widget.navigation.NavigationBar;

public class TaskDetailFragment_ViewBinding implements Unbinder {
  public TaskDetailFragment target;

  @UiThread
  public TaskDetailFragment_ViewBinding(TaskDetailFragment target, View source) {
    // The target is kept only so that unbind can clear its fields later.
    this.target = target;

    target.navigationBar = Utils.findRequiredViewAsType(source, R.id.navigation_bar, "field 'navigationBar'", NavigationBar.class);
    target.mDetailParentLayout = Utils.findRequiredViewAsType(source, R.id.task_detail_parent_layout, "field 'mDetailParentLayout'", ConstraintLayout.class);
    target.mDetailTitle = Utils.findRequiredViewAsType(source, R.id.task_detail_tv_title, "field 'mDetailTitle'", TextView.class);
    target.mArticleNumber = Utils.findRequiredViewAsType(source, R.id.task_detail_number_article, "field 'mArticleNumber'", TextView.class);
    target.mFee = Utils.findRequiredViewAsType(source, R.id.task_detail_fee, "field 'mFee'", TextView.class);
    target.mDeadLine = Utils.findRequiredViewAsType(source, R.id.task_detail_deadline, "field 'mDeadLine'", TextView.class);
    target.mNotes = Utils.findRequiredViewAsType(source, R.id.task_detail_notes, "field 'mNotes'", TextView.class);
    target.mTopicName = Utils.findRequiredViewAsType(source, R.id.task_detail_topicname, "field 'mTopicName'", TextView.class);
    // This view is looked up as TaskDetailKeywordViewGroup, so the element with this id must be of
    // that class or the lookup throws.
    target.mKeyWorkGroup = Utils.findRequiredViewAsType(source, R.id.task_detail_plan_tag, "field 'mKeyWorkGroup'", TaskDetailKeywordViewGroup.class);
    target.mCreateBtn = Utils.findRequiredViewAsType(source, R.id.task_detail_create_rl, "field 'mCreateBtn'", RelativeLayout.class);
    target.mBlankLayout = Utils.findRequiredViewAsType(source, R.id.recyclerview_blan_layout, "field 'mBlankLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes any later unbind throw, while the fragment still
    // loses every view reference set by the constructor.
    this.target = null;

    target.navigationBar = null;
    target.mDetailParentLayout = null;
    target.mDetailTitle = null;
    target.mArticleNumber = null;
    target.mFee = null;
    target.mDeadLine = null;
    target.mNotes = null;
    target.mTopicName = null;
    target.mKeyWorkGroup = null;
    target.mCreateBtn = null;
    target.mBlankLayout = null;
  }
}
