/*
 * Looks up the views of BaseEditInfoFragment by id, assigns them to its public fields and routes
 * clicks on three containers to selectCategory, selectHashTag and selectTopic through debouncing
 * listeners. The constructor's required-view lookups fail with an exception when an id is missing
 * or a view has the wrong type. unbind reverses everything, nulling the fields and detaching the
 * listeners, and may run only once per binding.
 */
package com.velvirio.pgceditor.edit.editinfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.base.widget.navigation.NavigationBar;
import com.velvirio.pgceditor.task.TaskDetailKeywordViewGroup;

public class BaseEditInfoFragment_ViewBinding implements Unbinder {
  public BaseEditInfoFragment target;

  /**
   * These references are kept only so that unbind can detach their click listeners.
   */
  public View categoryView;
  public View hashTagView;
  public View taskView;

  @UiThread
  public BaseEditInfoFragment_ViewBinding(final BaseEditInfoFragment target, View source) {
    this.target = target;

    target.navigationBar = Utils.findRequiredViewAsType(source, R.id.navigation_bar, "field 'navigationBar'", NavigationBar.class);
    target.mArticleType = Utils.findRequiredViewAsType(source, R.id.tv_article_type_name, "field 'mArticleType'", TextView.class);
    target.mTaskTv = Utils.findRequiredViewAsType(source, R.id.tv_task, "field 'mTaskTv'", TextView.class);
    target.mTaskSelectImg = Utils.findRequiredViewAsType(source, R.id.tv_task_select_img, "field 'mTaskSelectImg'", ImageView.class);
    target.mAreaRg = Utils.findRequiredViewAsType(source, R.id.rg_area, "field 'mAreaRg'", RadioGroup.class);
    target.mLocalRb = Utils.findRequiredViewAsType(source, R.id.radio_local, "field 'mLocalRb'", RadioButton.class);
    target.mGlobalRb = Utils.findRequiredViewAsType(source, R.id.radio_global, "field 'mGlobalRb'", RadioButton.class);
    target.mCategoryTv = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'mCategoryTv'", TextView.class);
    View view;
    // One lookup serves as both the field and the click target: the view is found first, then cast
    // to the field's type.
    view = Utils.findRequiredView(source, R.id.ll_edit_info_category, "field 'mCategoryLayout' and method 'selectCategory'");
    target.mCategoryLayout = Utils.castView(view, R.id.ll_edit_info_category, "field 'mCategoryLayout'", LinearLayout.class);
    categoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectCategory();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_edit_info_hashtag, "field 'mEditHashTagLayout' and method 'selectHashTag'");
    target.mEditHashTagLayout = Utils.castView(view, R.id.ll_edit_info_hashtag, "field 'mEditHashTagLayout'", ConstraintLayout.class);
    hashTagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectHashTag();
      }
    });
    target.mhashTagSelectText = Utils.findRequiredViewAsType(source, R.id.tv_hashtag_select, "field 'mhashTagSelectText'", TextView.class);
    target.mhashTagSelectedNameLayout = Utils.findRequiredViewAsType(source, R.id.tv_hashtag_selected_name_layout, "field 'mhashTagSelectedNameLayout'", LinearLayout.class);
    target.mKeyWorkGroup = Utils.findRequiredViewAsType(source, R.id.tv_hashtag_selected_name, "field 'mKeyWorkGroup'", TaskDetailKeywordViewGroup.class);
    // The task container has no matching field; it is looked up only to attach the selectTopic
    // listener.
    view = Utils.findRequiredView(source, R.id.ll_edit_info_task, "method 'selectTopic'");
    taskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectTopic();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    BaseEditInfoFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigationBar = null;
    target.mArticleType = null;
    target.mTaskTv = null;
    target.mTaskSelectImg = null;
    target.mAreaRg = null;
    target.mLocalRb = null;
    target.mGlobalRb = null;
    target.mCategoryTv = null;
    target.mCategoryLayout = null;
    target.mEditHashTagLayout = null;
    target.mhashTagSelectText = null;
    target.mhashTagSelectedNameLayout = null;
    target.mKeyWorkGroup = null;

    // The anonymous listeners capture target, so detaching them stops the views from keeping the
    // fragment reachable.
    categoryView.setOnClickListener(null);
    categoryView = null;
    hashTagView.setOnClickListener(null);
    hashTagView = null;
    taskView.setOnClickListener(null);
    taskView = null;
  }
}
