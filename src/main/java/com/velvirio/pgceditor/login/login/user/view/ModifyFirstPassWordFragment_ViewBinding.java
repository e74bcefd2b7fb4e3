/*
 * Connects ModifyFirstPassWordFragment to its inflated layout: the constructor finds each view by
 * id, casts it into the fragment's fields and wires the eye icon and the submit button to
 * changePwdStatus and submitSecondModifyFragment. unbind() reverses this so the fragment stops
 * holding views. The two clickable views are kept here only so that their listeners can be
 * cleared.
 */
package com.velvirio.pgceditor.login.login.user.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.base.widget.navigation.NavigationBar;

public class ModifyFirstPassWordFragment_ViewBinding implements Unbinder {
    public ModifyFirstPassWordFragment target;

    public View pwdSelectView;
    public View submitView;

    @UiThread
    public ModifyFirstPassWordFragment_ViewBinding(ModifyFirstPassWordFragment target, View source) {
        this.target = target;

        // Each required lookup fails, naming the quoted field, when the id is missing or the view
        // has another type, so the layout and the fields must agree.
        target.mNavigationView = Utils.findRequiredViewAsType(source, R.id.navigation_bar, "field 'mNavigationView'", NavigationBar.class);
        target.mOldPassWord = Utils.findRequiredViewAsType(source, R.id.modify_first_password, "field 'mOldPassWord'", EditText.class);
        View view = Utils.findRequiredView(source, R.id.modify_first_pwd_select, "field 'mPwdSelect' and method 'changePwdStatus'");
        target.mPwdSelect = Utils.castView(view, R.id.modify_first_pwd_select, "field 'mPwdSelect'", ImageView.class);
        pwdSelectView = view;
        // The debouncing listener drops a repeat click that arrives before the previous one has
        // been handled, so a quick double tap does not submit twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changePwdStatus();
            }
        });
        target.mErrorTips = Utils.findRequiredViewAsType(source, R.id.modify_first_pwd_error_tips, "field 'mErrorTips'", TextView.class);
        view = Utils.findRequiredView(source, R.id.modify_first_pwd_submit, "field 'mSubmit' and method 'submitSecondModifyFragment'");
        target.mSubmit = Utils.castView(view, R.id.modify_first_pwd_submit, "field 'mSubmit'", Button.class);
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submitSecondModifyFragment();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        ModifyFirstPassWordFragment target = this.target;
        // The target is cleared before the fields, so a second unbind() always throws instead of
        // running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNavigationView = null;
        target.mOldPassWord = null;
        target.mPwdSelect = null;
        target.mErrorTips = null;
        target.mSubmit = null;

        pwdSelectView.setOnClickListener(null);
        pwdSelectView = null;
        submitView.setOnClickListener(null);
        submitView = null;
    }
}
