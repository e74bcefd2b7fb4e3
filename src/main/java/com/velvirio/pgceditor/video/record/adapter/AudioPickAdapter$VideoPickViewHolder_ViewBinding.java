/*
 * Binds the three child views of one audio pick row to the fields of an
 * AudioPickAdapter.VideoPickViewHolder, and clears them again on unbind.
 */
package com.velvirio.pgceditor.video.record.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvirio.pgceditor.R;

public class AudioPickAdapter$VideoPickViewHolder_ViewBinding implements Unbinder {
    public AudioPickAdapter.VideoPickViewHolder target;

    @UiThread
    public AudioPickAdapter$VideoPickViewHolder_ViewBinding(AudioPickAdapter.VideoPickViewHolder target, View source) {
        this.target = target;

        // source is the view handed to ButterKnife.bind, which is the row's item view in
        // VideoPickViewHolder. Each lookup throws if the id is missing or the view has a different
        // type.
        target.mSelectName = Utils.findRequiredViewAsType(source, R.id.audio_local_select_name, "field 'mSelectName'", TextView.class);
        target.mSelectState = Utils.findRequiredViewAsType(source, R.id.audio_local_select_state, "field 'mSelectState'", ImageView.class);
        target.mSelectDuration = Utils.findRequiredViewAsType(source, R.id.audio_local_select_duration, "field 'mSelectDuration'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AudioPickAdapter.VideoPickViewHolder target = this.target;
        // target is set to null after the first unbind, so a second call throws here rather than
        // clearing the fields twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mSelectName = null;
        target.mSelectState = null;
        target.mSelectDuration = null;
    }
}
