/*
 * Binds EditHashTagFragment's navigation bar, list and save layout from its view and nulls them on
 * unbind; every field the constructor sets must also be cleared in unbind.
 */
package com.velvirio.pgceditor.edit.edithashtag;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.base.widget.navigation.NavigationBar;

public class EditHashTagFragment_ViewBinding implements Unbinder {
    public EditHashTagFragment target;

    @UiThread
    public EditHashTagFragment_ViewBinding(EditHashTagFragment target, View source) {
        this.target = target;

        // Each lookup throws with the quoted field name if the id is missing under source or the
        // view has a different type.
        target.mNavigationBar = Utils.findRequiredViewAsType(source, R.id.navigation_bar, "field 'mNavigationBar'", NavigationBar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mSaveLayout = Utils.findRequiredViewAsType(source, R.id.edit_hashtag_bottom_layout, "field 'mSaveLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EditHashTagFragment target = this.target;
        // A second unbind call throws, since target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNavigationBar = null;
        target.mRecyclerView = null;
        target.mSaveLayout = null;
    }
}
