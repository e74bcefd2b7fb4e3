/*
 * Assigns DrawerLeftFragment's six view fields and the right view's cancel click listener from a
 * source view, and clears both again on unbind.
 */
package com.velvirio.pgceditor.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.velvirio.pgceditor.R;

import d.a.c_2;

import app.editor.module.home.CancelClickListener;

public class DrawerLeftFragment_ViewBinding implements Unbinder {
    public DrawerLeftFragment target;

    public View rightView;

    @UiThread
    public DrawerLeftFragment_ViewBinding(DrawerLeftFragment target, View source) {

        this.target = target;

        target.avatarImageView = c_2.b(source, R.id.nav_header_image, "field 'avatarImageView'", ImageView.class);
        target.userNameTextView = c_2.b(
                source, R.id.nav_header_title, "field 'userNameTextView'", TextView.class);
        target.mChangeTopic = c_2.b(
                source, R.id.nav_change_topic, "field 'mChangeTopic'", LinearLayout.class);
        target.mTutorial = c_2.b(
                source, R.id.nav_tutorial, "field 'mTutorial'", LinearLayout.class);
        target.mModifyPwd = c_2.b(
                source, R.id.nav_modify_pwd, "field 'mModifyPwd'", LinearLayout.class);
        target.mLogout = c_2.b(
                source, R.id.nav_logout, "field 'mLogout'", LinearLayout.class);

        View view;
        // right_view is not stored on the fragment. It is kept here only so unbind can remove its
        // CancelClickListener.
        view = c_2.a(source, R.id.right_view, "method 'clickCancel'");
        rightView = view;
        view.setOnClickListener(new CancelClickListener(this, target));
    }

    @CallSuper
    @Override
    public void unbind() {
        DrawerLeftFragment target = this.target;
        // Unbinding twice throws, since the first call sets target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.avatarImageView = null;
        target.userNameTextView = null;
        target.mChangeTopic = null;
        target.mTutorial = null;
        target.mModifyPwd = null;
        target.mLogout = null;

        // The listener is detached so that clicks after unbind no longer reach
        // CancelClickListener.
        rightView.setOnClickListener(null);
        rightView = null;
    }
}
