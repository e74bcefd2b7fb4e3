/*
 * Binds a UserInfoFragment to the views under its root view. It assigns seven view fields on the
 * fragment and puts click listeners on the head image, the category layout and the next button.
 * This binding also keeps those three clickable views so that unbind can detach their listeners.
 * The constructor must run before unbind, and unbind works only once, because a second call
 * throws.
 */
package com.velvirio.pgceditor.login.login.user.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.base.widget.image.ShapedImageView;

public class UserInfoFragment_ViewBinding implements Unbinder {
  public UserInfoFragment target;

  /**
   * These are held only so that unbind can remove their listeners; the fragment's own fields are
   * cleared separately.
   */
  public View avatarView;
  public View categoryView;
  public View submitView;

  @UiThread
  public UserInfoFragment_ViewBinding(UserInfoFragment target, View source) {
    this.target = target;

    // findRequiredView throws if the id is absent, and castView then checks the type, so one
    // lookup serves both the field and the listener.
    View view = Utils.findRequiredView(source, R.id.user_info_head_img, "field 'mAvaterImg' and method 'selectImage'");
    target.mAvaterImg = Utils.castView(view, R.id.user_info_head_img, "field 'mAvaterImg'", ShapedImageView.class);
    avatarView = view;
    view.setOnClickListener(new AvatarClickListener(this, target));

    target.mPgcNameNum = Utils.findRequiredViewAsType(source, R.id.user_info_name_edit_number, "field 'mPgcNameNum'", TextView.class);
    target.mPgcName = Utils.findRequiredViewAsType(source, R.id.user_info_name_edit, "field 'mPgcName'", EditText.class);
    target.mDescNum = Utils.findRequiredViewAsType(source, R.id.user_info_desc_edit_number, "field 'mDescNum'", TextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.user_info_description_edit, "field 'mDescription'", EditText.class);

    view = Utils.findRequiredView(source, R.id.user_info_category_layout, "field 'mCategoryLayout' and method 'selectCategory'");
    // The cast result is discarded: the layout is only type-checked and given a listener, and no
    // field on the fragment is set.
    Utils.castView(view, R.id.user_info_category_layout, "field 'mCategoryLayout'", RelativeLayout.class);
    categoryView = view;
    view.setOnClickListener(new CategoryClickListener(this, target));

    target.mCategoryText = Utils.findRequiredViewAsType(source, R.id.user_info_category_text, "field 'mCategoryText'", TextView.class);

    view = Utils.findRequiredView(source, R.id.user_info_next_btn, "field 'mSubmitBtn' and method 'selectTopicFragment'");
    target.mSubmitBtn = Utils.castView(view, R.id.user_info_next_btn, "field 'mSubmitBtn'", Button.class);
    submitView = view;
    view.setOnClickListener(new SubmitClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoFragment target = this.target;
    // Nulling this.target before any other work marks the binding as spent, which is why a repeat
    // call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvaterImg = null;
    target.mPgcNameNum = null;
    target.mPgcName = null;
    target.mDescNum = null;
    target.mDescription = null;
    target.mCategoryText = null;
    target.mSubmitBtn = null;

    // Listeners are detached so the views no longer reference the listener objects that were built
    // with this binding and the fragment.
    avatarView.setOnClickListener(null);
    avatarView = null;
    categoryView.setOnClickListener(null);
    categoryView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
