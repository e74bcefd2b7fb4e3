/*
 * Looks up every view the login fragment's layout needs under the given root, casts each to its
 * expected type and stores it in the fragment's fields. It also wires two click handlers: the
 * password-toggle image calls changePwdStatus and the login button calls clickLogin. The
 * constructor runs on the UI thread once the layout exists, and unbind later reverses it by
 * nulling each field and detaching both listeners. The fragment and the two clickable views are
 * the state shared between those two steps.
 */
package com.velvirio.pgceditor.login.login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.base.widget.navigation.NavigationBar;

/**
 * LoginFragment 注入事件
  */
public class LoginFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null, which is how a second unbind call is detected.
   */
  public LoginFragment target;

  /**
   * The two clickable views are kept here as well as in the fragment, so unbind can still remove
   * their click listeners after the fragment fields are cleared.
   */
  public View imageViewPwdSelectView;
  public View submitBtnView;

  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from source or the view is not of the given
    // class; the quoted text only names the field in that error message.
    target.navigationBar = Utils.findRequiredViewAsType(source, R.id.navigation_bar, "field 'navigationBar'", NavigationBar.class);
    target.mEditTextId = Utils.findRequiredViewAsType(source, R.id.et_id, "field 'mEditTextId'", EditText.class);
    target.mEditTextPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'mEditTextPwd'", EditText.class);

    // Fetched as a plain View first because the same view is both a field and a click target,
    // which is why the description names both uses.
    imageViewPwdSelectView = Utils.findRequiredView(source, R.id.iv_pwd_select,
      "field 'imageViewPwdSelect' and method 'changePwdStatus'");

    target.imageViewPwdSelect = Utils.castView(imageViewPwdSelectView, R.id.iv_pwd_select, "field 'imageViewPwdSelect'", ImageView.class);

    // The debouncing listener ignores clicks that arrive before it re-enables itself, so a quick
    // double tap calls changePwdStatus only once.
    imageViewPwdSelectView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changePwdStatus();
      }
    });
    // Same pattern as the password toggle: the login button is stored in the fragment, and its
    // debounced click calls clickLogin.
    submitBtnView = Utils.findRequiredView(source, R.id.bt_login, "field 'mSubmitBtn' and method 'clickLogin'");
    target.mSubmitBtn = Utils.castView(submitBtnView, R.id.bt_login, "field 'mSubmitBtn'", Button.class);

    submitBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickLogin();
      }
    });
    target.mWarning = Utils.findRequiredViewAsType(source, R.id.login_warning_text, "field 'mWarning'", TextView.class);
    target.mRegister = Utils.findRequiredViewAsType(source, R.id.sign_register, "field 'mRegister'", TextView.class);
    target.mForgetPwd = Utils.findRequiredViewAsType(source, R.id.sign_forget_pwd, "field 'mForgetPwd'", TextView.class);
    target.mPhoneNumberLayout = Utils.findRequiredViewAsType(source, R.id.login_phone_number_indicator, "field 'mPhoneNumberLayout'", RelativeLayout.class);
    target.mPhoneNumberTitle = Utils.findRequiredViewAsType(source, R.id.login_phone_number_indicator_title, "field 'mPhoneNumberTitle'", TextView.class);
    // Indicator lines are bound as plain View because no narrower type is asked for.
    target.mPhoneNumberLine = Utils.findRequiredView(source, R.id.login_phone_number_indicator_line, "field 'mPhoneNumberLine'");
    target.mEmailLayout = Utils.findRequiredViewAsType(source, R.id.login_email_indicator, "field 'mEmailLayout'", RelativeLayout.class);
    target.mEmailTitle = Utils.findRequiredViewAsType(source, R.id.login_email_indicator_title, "field 'mEmailTitle'", TextView.class);
    target.mEmailLine = Utils.findRequiredView(source, R.id.login_email_indicator_line, "field 'mEmailLine'");
    target.mTextId = Utils.findRequiredViewAsType(source, R.id.text_id, "field 'mTextId'", TextView.class);
    target.mLoginCountryLayout = Utils.findRequiredViewAsType(source, R.id.login_country_layout, "field 'mLoginCountryLayout'", LinearLayout.class);
    target.mCountryImg = Utils.findRequiredViewAsType(source, R.id.country_img, "field 'mCountryImg'", ImageView.class);
    target.mCountryCode = Utils.findRequiredViewAsType(source, R.id.country_code, "field 'mCountryCode'", TextView.class);
    target.mAgreementBox = Utils.findRequiredViewAsType(source, R.id.login_agreement_box, "field 'mAgreementBox'", CheckBox.class);
    target.mUserAgreement = Utils.findRequiredViewAsType(source, R.id.login_agreement_content_user_agreement, "field 'mUserAgreement'", TextView.class);
    target.mPrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.login_agreement_content_privacy_policy, "field 'mPrivacyPolicy'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets the fragment's fields be cleared after this.target is nulled; a second
    // call finds null and throws instead of clearing twice.
    LoginFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.navigationBar = null;
    target.mEditTextId = null;
    target.mEditTextPwd = null;
    target.imageViewPwdSelect = null;
    target.mSubmitBtn = null;
    target.mWarning = null;
    target.mRegister = null;
    target.mForgetPwd = null;
    target.mPhoneNumberLayout = null;
    target.mPhoneNumberTitle = null;
    target.mPhoneNumberLine = null;
    target.mEmailLayout = null;
    target.mEmailTitle = null;
    target.mEmailLine = null;
    target.mTextId = null;
    target.mLoginCountryLayout = null;
    target.mCountryImg = null;
    target.mCountryCode = null;
    target.mAgreementBox = null;
    target.mUserAgreement = null;
    target.mPrivacyPolicy = null;

    // Removing the listeners stops the views from referencing the anonymous handlers, which hold
    // the fragment.
    imageViewPwdSelectView.setOnClickListener(null);
    imageViewPwdSelectView = null;
    submitBtnView.setOnClickListener(null);
    submitBtnView = null;
  }
}
