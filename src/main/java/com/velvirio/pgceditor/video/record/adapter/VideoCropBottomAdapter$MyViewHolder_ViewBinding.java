/*
 * Looks up the four child views of a thumbnail item by resource id and stores them in the matching
 * fields of a VideoCropBottomAdapter.MyViewHolder, then sets those fields back to null on unbind.
 * The constructor does the binding. unbind may run only once per instance, because it clears the
 * stored holder and a second call finds null and throws.
 */
package com.velvirio.pgceditor.video.record.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.velvirio.pgceditor.R;

import butterknife.internal.Utils;

public class VideoCropBottomAdapter$MyViewHolder_ViewBinding implements Unbinder {
  /**
   * This is the holder whose fields get filled. unbind sets it to null, which is how a repeated
   * unbind is detected.
   */
  public VideoCropBottomAdapter.MyViewHolder target;

  @UiThread
  public VideoCropBottomAdapter$MyViewHolder_ViewBinding(VideoCropBottomAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.mIvThumbnail = Utils.findRequiredViewAsType(source, R.id.video_file_thumb_item_thumbnail, "field 'mIvThumbnail'", ImageView.class);
    target.mDuration = Utils.findRequiredViewAsType(source, R.id.video_file_thumb_item_duration, "field 'mDuration'", TextView.class);
    target.mThumbNumber = Utils.findRequiredViewAsType(source, R.id.video_file_thumb_item_number, "field 'mThumbNumber'", TextView.class);
    target.mRemoveLayout = Utils.findRequiredViewAsType(source, R.id.video_file_thumb_item_remove, "field 'mRemoveLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoCropBottomAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvThumbnail = null;
    target.mDuration = null;
    target.mThumbNumber = null;
    target.mRemoveLayout = null;
  }
}
