/*
 * Connects ModifySecondPassWordFragment to its layout: each required view is found by id and
 * stored in the fragment, and the eye icon and the submit button are wired to changePwdStatus and
 * submit. The two clickable views are held so unbind() can detach their listeners after clearing
 * the fragment's view fields.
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

public class ModifySecondPassWordFragment_ViewBinding implements Unbinder {
    public ModifySecondPassWordFragment target;

    public View newPwdSelectView;
    public View submitView;

    @UiThread
    public ModifySecondPassWordFragment_ViewBinding(ModifySecondPassWordFragment target, View source) {
        this.target = target;

        // Each lookup fails with the quoted description if the id is absent or the view has
        // another type, so the layout and the fields must match.
        target.mNavigationBar = Utils.findRequiredViewAsType(source, R.id.navigation_bar, "field 'mNavigationBar'", NavigationBar.class);
        target.mNewPwd = Utils.findRequiredViewAsType(source, R.id.modify_second_new_password_edt, "field 'mNewPwd'", EditText.class);
        View view = Utils.findRequiredView(source, R.id.modify_second_new_password_select, "field 'mNewPwdSelect' and method 'changePwdStatus'");
        target.mNewPwdSelect = Utils.castView(view, R.id.modify_second_new_password_select, "field 'mNewPwdSelect'", ImageView.class);
        newPwdSelectView = view;
        // Debouncing drops a second click that arrives before the first is handled, so a quick
        // double tap on submit calls submit() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changePwdStatus();
            }
        });
        target.mRepeatNewPwd = Utils.findRequiredViewAsType(source, R.id.modify_new_password_repeat_edt, "field 'mRepeatNewPwd'", EditText.class);
        target.mErrorTips = Utils.findRequiredViewAsType(source, R.id.modify_second_pwd_error_tips, "field 'mErrorTips'", TextView.class);
        view = Utils.findRequiredView(source, R.id.modify_second_pwd_submit, "field 'mSubmit' and method 'submit'");
        target.mSubmit = Utils.castView(view, R.id.modify_second_pwd_submit, "field 'mSubmit'", Button.class);
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submit();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        ModifySecondPassWordFragment target = this.target;
        // Clearing target first makes any second unbind() throw rather than touch fields that were
        // already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNavigationBar = null;
        target.mNewPwd = null;
        target.mNewPwdSelect = null;
        target.mRepeatNewPwd = null;
        target.mErrorTips = null;
        target.mSubmit = null;

        // Removing the listeners drops the click handlers' references to the fragment.
        newPwdSelectView.setOnClickListener(null);
        newPwdSelectView = null;
        submitView.setOnClickListener(null);
        submitView = null;
    }
}
