/*
 * Looks up the five child views of an audio row inside a given root view and stores them in the
 * matching fields of an AudioViewHolder. unbind later sets those fields back to null. The
 * constructor must run first, and unbind may run only once, because a second call throws.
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

public class MusicSelectAdapter$AudioViewHolder_ViewBinding implements Unbinder {
  public MusicSelectAdapter.AudioViewHolder target;

  @UiThread
  public MusicSelectAdapter$AudioViewHolder_ViewBinding(MusicSelectAdapter.AudioViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing from the layout or the view is
    // not of the given type, so a layout mismatch fails here at bind time.
    target.mAudioName = Utils.findRequiredViewAsType(source, R.id.audio_select_name, "field 'mAudioName'", TextView.class);
    target.mAudioDuration = Utils.findRequiredViewAsType(source, R.id.audio_select_duration, "field 'mAudioDuration'", TextView.class);
    target.mAudioPlay = Utils.findRequiredViewAsType(source, R.id.audio_select_play, "field 'mAudioPlay'", ImageView.class);
    target.mAudioUseState = Utils.findRequiredViewAsType(source, R.id.audio_select_usestate, "field 'mAudioUseState'", TextView.class);
    target.mAudioStop = Utils.findRequiredViewAsType(source, R.id.audio_select_stop, "field 'mAudioStop'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicSelectAdapter.AudioViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a repeated unbind reaches the exception above
    // instead of silently nulling the fields again.
    this.target = null;

    target.mAudioName = null;
    target.mAudioDuration = null;
    target.mAudioPlay = null;
    target.mAudioUseState = null;
    target.mAudioStop = null;
  }
}
