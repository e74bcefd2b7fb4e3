/*
 * Binds the views of VideoEditorActivity's layout into the activity's fields, wires click handling
 * for some of them, and can later undo both. Construction looks up each view by id under a root
 * view, casts it to the field's declared type and assigns it directly on the activity. Eighteen of
 * those views also get a debounced click listener that forwards to the activity's onViewClicked,
 * and each of those views is kept in a field of this object. The activity must call unbind once,
 * after which this object no longer references it and every forwarded listener is removed.
 * Construction and unbinding are meant for the main thread.
 */
package com.velvirio.pgceditor.video.record.view;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.video.record.edit.music.view.TidalPatAdjustSeekBar;
import com.velvirio.pgceditor.video.record.edit.view.VideoPreviewView;
import com.velvirio.pgceditor.video.record.view.widget.ScaleRoundRectView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class VideoEditorActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. It is set in the constructor and cleared by unbind,
   * where null marks that unbinding already happened.
   */
  public VideoEditorActivity target;

  /**
   * Each View field below keeps one view that received a click listener, so unbind can remove
   * exactly those listeners without looking the views up again. They are set only in the
   * constructor and nulled in unbind.
   */
  public View view7f0903e9;

  public View view7f0903ea;

  public View view7f0903f9;

  public View view7f0903fa;

  public View view7f090407;

  public View view7f0900af;

  public View view7f0900a2;

  public View view7f0903ed;

  public View view7f0903ee;

  public View view7f0903f4;

  public View view7f0903f5;

  public View view7f0900a7;

  public View view7f090409;

  public View view7f09040a;

  public View view7f0903fe;

  public View view7f090402;

  public View view7f0903f1;

  public View view7f0903f2;

  /**
   * Binds against the activity's window decor view, so every id must be findable anywhere in the
   * activity's window. Call it only after the activity's content view has been set; otherwise the
   * required lookups find nothing and throw.
   */
  @UiThread
  public VideoEditorActivity_ViewBinding(VideoEditorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds against an explicit root view, and lookups search only beneath source, so it must
   * contain every id used here. Fields and listeners are set in sequence, so a failing lookup
   * partway leaves the earlier ones already assigned.
   */
  @UiThread
  public VideoEditorActivity_ViewBinding(final VideoEditorActivity target, View source) {
    this.target = target;

    // Reused holder for each clickable view between its lookup, its cast into the activity field
    // and its listener setup.
    View view;
    // findRequiredViewAsType throws an IllegalStateException when the id is absent under source or
    // the view is not of the given class. The quoted description names the field in that error
    // message.
    target.mPopVideoLoadingFl = Utils.findRequiredViewAsType(source, R.id.pop_video_loading_fl, "field 'mPopVideoLoadingFl'", FrameLayout.class);
    target.mHintLoading = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mHintLoading'", TextView.class);
    target.mVideoPercent = Utils.findRequiredViewAsType(source, R.id.pop_video_percent_tv, "field 'mVideoPercent'", TextView.class);
    // Clickable views are looked up untyped first because the same view object is both cast into
    // the activity's field and stored here for unbind. The description names the click method too,
    // so a missing view reports both uses.
    view = Utils.findRequiredView(source, R.id.video_edit_back_iv, "field 'mBackIv' and method 'onViewClicked'");
    target.mBackIv = Utils.castView(view, R.id.video_edit_back_iv, "field 'mBackIv'", ImageView.class);
    view7f0903e9 = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession and hands the
    // rest to doClick. Each clickable view gets its own anonymous instance, and each captures
    // target, so the view keeps the activity reachable until unbind removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Every clickable view here routes to the same onViewClicked and passes the clicked view,
        // so the activity must tell the views apart from that argument.
        target.onViewClicked(clickedView);
      }
    });
    target.mVideoPreview = Utils.findRequiredViewAsType(source, R.id.video_editor_preview, "field 'mVideoPreview'", VideoPreviewView.class);
    view = Utils.findRequiredView(source, R.id.video_edit_next_btn, "field 'mVideoNext' and method 'onViewClicked'");
    target.mVideoNext = Utils.castView(view, R.id.video_edit_next_btn, "field 'mVideoNext'", Button.class);
    view7f0903ea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mFunctionLayout = Utils.findRequiredViewAsType(source, R.id.video_editor_function_layout, "field 'mFunctionLayout'", ConstraintLayout.class);
    // The image and its _text companion (here video_editor_music and video_editor_music_text) are
    // bound and given listeners separately. Clicking either one reaches onViewClicked, each time
    // with a different view.
    view = Utils.findRequiredView(source, R.id.video_editor_music, "field 'mMusic' and method 'onViewClicked'");
    target.mMusic = Utils.castView(view, R.id.video_editor_music, "field 'mMusic'", ImageView.class);
    view7f0903f9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_editor_music_text, "field 'mMusicText' and method 'onViewClicked'");
    target.mMusicText = Utils.castView(view, R.id.video_editor_music_text, "field 'mMusicText'", TextView.class);
    view7f0903fa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_editor_volume, "field 'mVolume' and method 'onViewClicked'");
    target.mVolume = Utils.castView(view, R.id.video_editor_volume, "field 'mVolume'", ImageView.class);
    view7f090407 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The volume container itself is clickable as well as holding the seek bars and texts bound
    // below, so a tap its children do not consume also reaches onViewClicked.
    view = Utils.findRequiredView(source, R.id.editor_volume_layout, "field 'mVolumeLayout' and method 'onViewClicked'");
    target.mVolumeLayout = Utils.castView(view, R.id.editor_volume_layout, "field 'mVolumeLayout'", RelativeLayout.class);
    view7f0900af = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Both seek bars must be TidalPatAdjustSeekBar instances in the layout, or the type check in
    // the lookup throws.
    target.mOriginalSeekBar = Utils.findRequiredViewAsType(source, R.id.volume_layout_original_seekbar, "field 'mOriginalSeekBar'", TidalPatAdjustSeekBar.class);
    target.mMusicSeekBar = Utils.findRequiredViewAsType(source, R.id.volume_layout_music_text_seekbar, "field 'mMusicSeekBar'", TidalPatAdjustSeekBar.class);
    target.mVolumeMusicText = Utils.findRequiredViewAsType(source, R.id.volume_layout_music_text, "field 'mVolumeMusicText'", TextView.class);
    target.mOriginalSeekBarVaule = Utils.findRequiredViewAsType(source, R.id.volume_layout_original_seekbar_text, "field 'mOriginalSeekBarVaule'", TextView.class);
    target.mMusicSeekBarVaule = Utils.findRequiredViewAsType(source, R.id.volume_layout_music_text_seekbar_text, "field 'mMusicSeekBarVaule'", TextView.class);
    target.mCutAudioLayout = Utils.findRequiredViewAsType(source, R.id.editor_cut_audio_layout, "field 'mCutAudioLayout'", LinearLayout.class);
    target.mCutAudioScaleRoundRectView = Utils.findRequiredViewAsType(source, R.id.editor_cut_audio_scale_view, "field 'mCutAudioScaleRoundRectView'", ScaleRoundRectView.class);
    target.mCutAudioCurrentTxt = Utils.findRequiredViewAsType(source, R.id.editor_cut_audio_current_time_txt, "field 'mCutAudioCurrentTxt'", TextView.class);
    target.mCutAudioMaxTxt = Utils.findRequiredViewAsType(source, R.id.editor_cut_audio_max_time_txt, "field 'mCutAudioMaxTxt'", TextView.class);
    // Only the confirm image in the cut-audio group is clickable. The scale view and the two time
    // labels above are bound without listeners.
    view = Utils.findRequiredView(source, R.id.editor_cut_audio_confirm_img, "field 'mAudioConfirm' and method 'onViewClicked'");
    target.mAudioConfirm = Utils.castView(view, R.id.editor_cut_audio_confirm_img, "field 'mAudioConfirm'", ImageView.class);
    view7f0900a2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mMusicRecycleView = Utils.findRequiredViewAsType(source, R.id.editor_volume_local_music, "field 'mMusicRecycleView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.video_editor_beauty, "field 'mBeauty' and method 'onViewClicked'");
    target.mBeauty = Utils.castView(view, R.id.video_editor_beauty, "field 'mBeauty'", ImageView.class);
    view7f0903ed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_editor_beauty_text, "field 'mBeautyTitle' and method 'onViewClicked'");
    target.mBeautyTitle = Utils.castView(view, R.id.video_editor_beauty_text, "field 'mBeautyTitle'", TextView.class);
    view7f0903ee = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_editor_fliter, "field 'mFilter' and method 'onViewClicked'");
    target.mFilter = Utils.castView(view, R.id.video_editor_fliter, "field 'mFilter'", ImageView.class);
    view7f0903f4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_editor_fliter_text, "field 'mFilterText' and method 'onViewClicked'");
    target.mFilterText = Utils.castView(view, R.id.video_editor_fliter_text, "field 'mFilterText'", TextView.class);
    view7f0903f5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Like the volume container, the filter container itself gets a listener, while the recycler
    // bound next gets none here.
    view = Utils.findRequiredView(source, R.id.editor_filter_layout, "field 'mFilterLayout' and method 'onViewClicked'");
    target.mFilterLayout = Utils.castView(view, R.id.editor_filter_layout, "field 'mFilterLayout'", RelativeLayout.class);
    view7f0900a7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mFilterRecycler = Utils.findRequiredViewAsType(source, R.id.editor_filter_recycler, "field 'mFilterRecycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.video_editor_whirl, "field 'mWhirl' and method 'onViewClicked'");
    target.mWhirl = Utils.castView(view, R.id.video_editor_whirl, "field 'mWhirl'", ImageView.class);
    view7f090409 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_editor_whirl_text, "field 'mWhirlText' and method 'onViewClicked'");
    target.mWhirlText = Utils.castView(view, R.id.video_editor_whirl_text, "field 'mWhirlText'", TextView.class);
    view7f09040a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_editor_text, "field 'mEditorText' and method 'onViewClicked'");
    target.mEditorText = Utils.castView(view, R.id.video_editor_text, "field 'mEditorText'", ImageView.class);
    view7f0903fe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_editor_text_text, "field 'mEditorTextText' and method 'onViewClicked'");
    target.mEditorTextText = Utils.castView(view, R.id.video_editor_text_text, "field 'mEditorTextText'", TextView.class);
    view7f090402 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mContentRootView = Utils.findRequiredViewAsType(source, R.id.rl_content_root, "field 'mContentRootView'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.video_editor_crop, "field 'mEditorCrop' and method 'onViewClicked'");
    target.mEditorCrop = Utils.castView(view, R.id.video_editor_crop, "field 'mEditorCrop'", ImageView.class);
    view7f0903f1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_editor_crop_text, "field 'mEditorCropText' and method 'onViewClicked'");
    target.mEditorCropText = Utils.castView(view, R.id.video_editor_crop_text, "field 'mEditorCropText'", TextView.class);
    view7f0903f2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // These last three views get no listener, so none of them is kept in a view field of this
    // object, and unbind only nulls their activity fields.
    target.mDeleteLayout = Utils.findRequiredViewAsType(source, R.id.editor_text_drop_delete_layout, "field 'mDeleteLayout'", ConstraintLayout.class);
    target.mDeleteText = Utils.findRequiredViewAsType(source, R.id.editor_text_drop_delete_text, "field 'mDeleteText'", TextView.class);
    target.mPGCName = Utils.findRequiredViewAsType(source, R.id.video_editor_fragment_pgcname, "field 'mPGCName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoEditorActivity target = this.target;
    // A null target is the only record that unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, with the local copy used for the remaining steps, so this object stops
    // referencing the activity before the fields below are reset.
    this.target = null;

    // Nulls all 38 view fields on the activity in the order they were bound, so the activity no
    // longer holds the view tree through them.
    target.mPopVideoLoadingFl = null;
    target.mHintLoading = null;
    target.mVideoPercent = null;
    target.mBackIv = null;
    target.mVideoPreview = null;
    target.mVideoNext = null;
    target.mFunctionLayout = null;
    target.mMusic = null;
    target.mMusicText = null;
    target.mVolume = null;
    target.mVolumeLayout = null;
    target.mOriginalSeekBar = null;
    target.mMusicSeekBar = null;
    target.mVolumeMusicText = null;
    target.mOriginalSeekBarVaule = null;
    target.mMusicSeekBarVaule = null;
    target.mCutAudioLayout = null;
    target.mCutAudioScaleRoundRectView = null;
    target.mCutAudioCurrentTxt = null;
    target.mCutAudioMaxTxt = null;
    target.mAudioConfirm = null;
    target.mMusicRecycleView = null;
    target.mBeauty = null;
    target.mBeautyTitle = null;
    target.mFilter = null;
    target.mFilterText = null;
    target.mFilterLayout = null;
    target.mFilterRecycler = null;
    target.mWhirl = null;
    target.mWhirlText = null;
    target.mEditorText = null;
    target.mEditorTextText = null;
    target.mContentRootView = null;
    target.mEditorCrop = null;
    target.mEditorCropText = null;
    target.mDeleteLayout = null;
    target.mDeleteText = null;
    target.mPGCName = null;

    // Removing each listener breaks the link from the view to the anonymous listener that captured
    // the activity. The stored field is then nulled so this object drops the view too. The 18
    // pairs mirror the 18 listeners set in the constructor.
    view7f0903e9.setOnClickListener(null);
    view7f0903e9 = null;
    view7f0903ea.setOnClickListener(null);
    view7f0903ea = null;
    view7f0903f9.setOnClickListener(null);
    view7f0903f9 = null;
    view7f0903fa.setOnClickListener(null);
    view7f0903fa = null;
    view7f090407.setOnClickListener(null);
    view7f090407 = null;
    view7f0900af.setOnClickListener(null);
    view7f0900af = null;
    view7f0900a2.setOnClickListener(null);
    view7f0900a2 = null;
    view7f0903ed.setOnClickListener(null);
    view7f0903ed = null;
    view7f0903ee.setOnClickListener(null);
    view7f0903ee = null;
    view7f0903f4.setOnClickListener(null);
    view7f0903f4 = null;
    view7f0903f5.setOnClickListener(null);
    view7f0903f5 = null;
    view7f0900a7.setOnClickListener(null);
    view7f0900a7 = null;
    view7f090409.setOnClickListener(null);
    view7f090409 = null;
    view7f09040a.setOnClickListener(null);
    view7f09040a = null;
    view7f0903fe.setOnClickListener(null);
    view7f0903fe = null;
    view7f090402.setOnClickListener(null);
    view7f090402 = null;
    view7f0903f1.setOnClickListener(null);
    view7f0903f1 = null;
    view7f0903f2.setOnClickListener(null);
    view7f0903f2 = null;
  }
}
