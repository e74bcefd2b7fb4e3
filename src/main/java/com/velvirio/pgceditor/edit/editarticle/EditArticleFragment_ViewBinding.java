/*
 * Binds the views of EditArticleFragment's layout into its fields and clears them again. The
 * constructor looks up each view by id under the given root and writes it into the target
 * fragment. unbind nulls the same fields, so the fragment no longer holds views once they are
 * released. The two methods must stay in step: every field the constructor sets must also be
 * cleared in unbind.
 */
package com.velvirio.pgceditor.edit.editarticle;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.base.widget.navigation.NavigationBar;

import org.wordpress.aztec.AztecText;
import org.wordpress.aztec.source.SourceViewEditText;
import org.wordpress.aztec.toolbar.AztecToolbar;

public class EditArticleFragment_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null, and that is how a second unbind call is detected.
     */
    public EditArticleFragment target;

    @UiThread
    public EditArticleFragment_ViewBinding(EditArticleFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType looks up the id under source and casts the view to the given
        // class. It throws with the quoted field name in the message if the view is absent, so a
        // layout missing any of these ids fails here rather than later.
        target.navigationBar = Utils.findRequiredViewAsType(source, R.id.navigation_bar, "field 'navigationBar'", NavigationBar.class);
        target.editTextTitle = Utils.findRequiredViewAsType(source, R.id.et_article_title, "field 'editTextTitle'", EditText.class);
        target.mAztecText = Utils.findRequiredViewAsType(source, R.id.aztec, "field 'mAztecText'", AztecText.class);
        target.mAztecToolbar = Utils.findRequiredViewAsType(source, R.id.formatting_toolbar, "field 'mAztecToolbar'", AztecToolbar.class);
        target.mAztecSource = Utils.findRequiredViewAsType(source, R.id.source, "field 'mAztecSource'", SourceViewEditText.class);
        target.mReject = Utils.findRequiredViewAsType(source, R.id.iv_reject, "field 'mReject'", ImageView.class);
        target.mPbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'mPbLoading'", ProgressBar.class);
        target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", TextView.class);
        target.mPopVideoPercentTv = Utils.findRequiredViewAsType(source, R.id.pop_video_percent_tv, "field 'mPopVideoPercentTv'", TextView.class);
        target.mPopVideoLoadingFl = Utils.findRequiredViewAsType(source, R.id.pop_video_loading_fl, "field 'mPopVideoLoadingFl'", FrameLayout.class);
        target.mEditArticleParent = Utils.findRequiredViewAsType(source, R.id.formatting_edit_article_parent, "field 'mEditArticleParent'", ConstraintLayout.class);
        // This one is kept as a plain View, so no cast is done.
        target.mBlank = Utils.findRequiredView(source, R.id.edit_article_blank, "field 'mBlank'");
    }

    @Override
    @CallSuper
    public void unbind() {
        EditArticleFragment target = this.target;
        // Unbinding twice throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.navigationBar = null;
        target.editTextTitle = null;
        target.mAztecText = null;
        target.mAztecToolbar = null;
        target.mAztecSource = null;
        target.mReject = null;
        target.mPbLoading = null;
        target.mTvHint = null;
        target.mPopVideoPercentTv = null;
        target.mPopVideoLoadingFl = null;
        target.mEditArticleParent = null;
        target.mBlank = null;
    }
}
