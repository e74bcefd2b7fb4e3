/*
 * Checks, when the dialog's root view is bound, that three views exist with the expected types:
 * the user_info_category_cancle TextView, a SmartRefreshLayout and a RecyclerView. Nothing is
 * assigned to the fragment.
 */
package com.velvirio.pgceditor.login.login.user.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvirio.pgceditor.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class UserInfoCategoryFragment_ViewBinding implements Unbinder {

    @UiThread
    public UserInfoCategoryFragment_ViewBinding(UserInfoCategoryFragment target, View source) {
        // The views are looked up only to verify they exist; nothing is kept on the target.
        Utils.findRequiredViewAsType(source, R.id.user_info_category_cancle, "field 'mCancle'", TextView.class);
        Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // No target is held, so there is nothing to clear and each call to unbind ends in this
        // exception.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
