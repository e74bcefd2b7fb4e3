/*
 * Looks up by id each view the fragment's layout must contain and stores it in the fragment's
 * public fields. It also connects the back and save views to onBackClick and onSaveCoverClick
 * through DebouncingOnClickListener, which ignores rapid repeat clicks. unbind undoes all of this
 * and may run only once, since it clears target and a second call throws.
 */
package com.velvirio.pgceditor.video.crop.view;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.video.view.widget.MyVideoView;

public class SelectCoverFragment_ViewBinding implements Unbinder {
    public SelectCoverFragment target;
    public View backButtonView;
    public View saveCoverButtonView;
    /**
     * findRequiredView throws an exception naming the field when an id is missing, so every id
     * used here must exist in fragment_select_cover.
     */
    @UiThread
    public SelectCoverFragment_ViewBinding(final SelectCoverFragment target, View view) {
        this.target = target;
        View view1;
        view1 = Utils.findRequiredView(view, R.id.select_cover_back, "field 'mCoverBack' and method 'onBackClick'");
        target.mCoverBack = Utils.castView(view1, R.id.select_cover_back, "field 'mCoverBack'", ImageView.class);
        // The clickable views are kept in fields so that unbind can remove their listeners.
        backButtonView = view1;
        backButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClick();
            }
        });
        view1 = Utils.findRequiredView(view, R.id.select_cover_btn, "field 'mCoverSave' and method 'onSaveCoverClick'");
        target.mCoverSave = Utils.castView(view1, R.id.select_cover_btn, "field 'mCoverSave'", Button.class);
        saveCoverButtonView = view1;
        saveCoverButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSaveCoverClick();
            }
        });
        // These views only need a type-checked lookup; no click handlers are attached to them.
        target.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.select_cover_recycle, "field 'mRecyclerView'", RecyclerView.class);
        target.mVideoView = Utils.findRequiredViewAsType(view, R.id.select_cover_video, "field 'mVideoView'", MyVideoView.class);
        target.mChoiceCover = Utils.findRequiredViewAsType(view, R.id.select_cover_thumbselect, "field 'mChoiceCover'", ThumbnailSelTimeView.class);
        target.mPopVideoLoadingFl = Utils.findRequiredViewAsType(view, R.id.pop_video_loading_fl, "field 'mPopVideoLoadingFl'", FrameLayout.class);
        target.mHintLoading = Utils.findRequiredViewAsType(view, R.id.tv_hint, "field 'mHintLoading'", TextView.class);
        target.mVideoPercent = Utils.findRequiredViewAsType(view, R.id.pop_video_percent_tv, "field 'mVideoPercent'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectCoverFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before anything else, so a repeated unbind fails at the check above.
        this.target = null;

        target.mCoverBack = null;
        target.mCoverSave = null;
        target.mRecyclerView = null;
        target.mVideoView = null;
        target.mChoiceCover = null;
        target.mPopVideoLoadingFl = null;
        target.mHintLoading = null;
        target.mVideoPercent = null;
        // Removing the listeners drops the anonymous classes that reference the fragment.
        backButtonView.setOnClickListener(null);
        backButtonView = null;
        saveCoverButtonView.setOnClickListener(null);
        saveCoverButtonView = null;
    }
}
