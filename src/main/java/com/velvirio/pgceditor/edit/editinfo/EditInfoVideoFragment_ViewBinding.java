/*
 * Binds EditInfoVideoFragment's views from a layout on top of the base fragment's bindings, wires
 * the thumbnail click, and clears all of it on unbind.
 */
package com.velvirio.pgceditor.edit.editinfo;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import com.velvirio.pgceditor.R;

import butterknife.internal.Utils;

import app.editor.module.edit.info.ThumbClickListener;

public class EditInfoVideoFragment_ViewBinding extends BaseEditInfoFragment_ViewBinding {
    public EditInfoVideoFragment target;

    public View thumbView;

    @UiThread
    public EditInfoVideoFragment_ViewBinding(EditInfoVideoFragment target, View source) {
        super(target, source);

        this.target = target;

        target.mTitleEditView = Utils.findRequiredViewAsType(source, R.id.et_video_title, "field 'mTitleEditView'", EditText.class);
        View view;
        // The thumbnail view both fills mThumbImg and gets a ThumbClickListener. It is kept in
        // thumbView so unbind can remove that listener.
        view = Utils.findRequiredView(source, R.id.iv_thumb, "field 'mThumbImg' and method 'selectImage'");
        target.mThumbImg = Utils.castView(view, R.id.iv_thumb, "field 'mThumbImg'", ImageView.class);
        thumbView = view;
        view.setOnClickListener(new ThumbClickListener(this, target));

        target.mThumbLayout = Utils.findRequiredViewAsType(source, R.id.iv_thumb_layout, "field 'mThumbLayout'", RelativeLayout.class);
        // pb_loading must exist in the layout, but the progress bar is held only in a local and
        // never reaches the fragment.
        ProgressBar progressBar = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'mPbLoading'", ProgressBar.class);
        target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", TextView.class);
        target.mPopVideoPercentTv = Utils.findRequiredViewAsType(source, R.id.pop_video_percent_tv, "field 'mPopVideoPercentTv'", TextView.class);
        target.mPopVideoLoadingFl = Utils.findRequiredViewAsType(source, R.id.pop_video_loading_fl, "field 'mPopVideoLoadingFl'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        EditInfoVideoFragment target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTitleEditView = null;
        target.mThumbImg = null;
        target.mThumbLayout = null;
        target.mTvHint = null;
        target.mPopVideoPercentTv = null;
        target.mPopVideoLoadingFl = null;

        // The click listener is removed before super.unbind, so the base bindings are cleared
        // last.
        thumbView.setOnClickListener(null);
        thumbView = null;

        super.unbind();
    }
}
