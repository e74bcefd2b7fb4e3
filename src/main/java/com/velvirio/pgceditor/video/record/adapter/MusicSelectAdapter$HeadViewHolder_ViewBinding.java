/*
 * Finds the search and local-audio buttons of the header row by id and stores them in a
 * HeadViewHolder, then nulls them again on unbind. The constructor must run first, and unbind may
 * be called only once.
 */
package com.velvirio.pgceditor.video.record.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvirio.pgceditor.R;

public class MusicSelectAdapter$HeadViewHolder_ViewBinding implements Unbinder {
  public MusicSelectAdapter.HeadViewHolder target;

  @UiThread
  public MusicSelectAdapter$HeadViewHolder_ViewBinding(MusicSelectAdapter.HeadViewHolder target,
      View source) {
    this.target = target;

    target.mSearchBtn = Utils.findRequiredViewAsType(source, R.id.volume_layout_search, "field 'mSearchBtn'", ImageView.class);
    target.mLocalBtn = Utils.findRequiredViewAsType(source, R.id.editor_volume_local_btn, "field 'mLocalBtn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicSelectAdapter.HeadViewHolder target = this.target;
    // After the first unbind, target is null, so any further call stops here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchBtn = null;
    target.mLocalBtn = null;
  }
}
