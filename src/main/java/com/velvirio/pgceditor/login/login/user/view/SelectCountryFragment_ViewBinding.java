/*
 * Binds the three views of a country-picker screen (navigation bar, list and letter sidebar) into
 * the given fragment's fields, and clears them again on unbind. The constructor looks up each view
 * by id in the source view. ButterKnife's required lookup throws if a view is missing or has
 * another type. unbind may run only once per binding.
 */
package com.velvirio.pgceditor.login.login.user.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.base.widget.navigation.NavigationBar;

public class SelectCountryFragment_ViewBinding implements Unbinder {
    public SelectCountryFragment target;

    @UiThread
    public SelectCountryFragment_ViewBinding(SelectCountryFragment target, View source) {
        this.target = target;
        target.mNavigationBar = Utils.findRequiredViewAsType(source, R.id.navigation_bar, "field 'mNavigationBar'", NavigationBar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mSidebarView = Utils.findRequiredViewAsType(source, R.id.sidebar_view, "field 'mSidebarView'", SidebarView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectCountryFragment target = this.target;
        if (target == null) {
            // A second unbind ends here, because the first one set target to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mNavigationBar = null;
        target.mRecyclerView = null;
        target.mSidebarView = null;
    }
}
