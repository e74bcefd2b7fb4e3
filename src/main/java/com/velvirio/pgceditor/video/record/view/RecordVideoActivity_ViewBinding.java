/*
 * Looks up the recording screen's widgets inside a root view and stores each one in a field of the
 * given RecordVideoActivity. It also routes taps on twenty-two of those views to the activity's
 * single onViewClicked(View) method. The constructor does every lookup and every listener wiring
 * in one pass, and unbind() undoes that work: it nulls the activity's widget fields, detaches each
 * click listener and drops the references this object kept. Both methods share the target
 * reference and the clickable-view fields, so unbind() only works after construction and only
 * once.
 */
package com.velvirio.pgceditor.video.record.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.video.camera.CameraView;
import com.velvirio.pgceditor.video.record.view.widget.BreakProgressView;
import com.velvirio.pgceditor.video.record.view.widget.CircleRecordView;
import com.velvirio.pgceditor.video.record.view.widget.CountDownTextView;
import com.velvirio.pgceditor.video.record.view.widget.FocusImageView;
import com.velvirio.pgceditor.video.record.view.widget.NewSpeedLevelControllerView;

/**
 * Implements ButterKnife's Unbinder so whoever holds this object can release the bindings through
 * unbind(). The only state it keeps is the activity and the views that carry a listener.
 */
public class RecordVideoActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields the constructor fills. unbind() sets it to null, and that null is
   * how a second unbind() call is detected.
   */
  public RecordVideoActivity target;

  /**
   * This field and the other View fields below keep each view that was given a click listener, so
   * unbind() can remove those listeners without searching the hierarchy again. Each one is
   * non-null from the end of construction until unbind() runs.
   */
  public View viewMatchingBack;

  public View viewSwitchCamera;

  public View viewFlash;

  public View viewBeautyImg;

  public View viewBeautyTitle;

  public View viewFilterImg;

  public View viewFilterTitle;

  public View viewFilterLayout;

  public View viewFinish;

  public View viewDelete;

  public View viewIndexAlbum;

  public View viewCustomRecord;

  public View viewCountDownImg;

  public View viewCountDownThree;

  public View viewCountDownSix;

  public View viewCountDownNine;

  public View viewTimeLayout15;

  public View viewTimeLayout30;

  public View viewTimeLayout120;

  public View viewTimeLayout300;

  public View viewTimeLayout480;

  /**
   * Held only so its listener can be removed later; the activity has no matching field for this
   * view.
   */
  public View viewCountDownTitle;

  /**
   * Searches from the window's decor view, so the whole activity hierarchy is covered. The
   * activity's content view must already be set when this runs, or the required lookups throw.
   */
  @UiThread
  public RecordVideoActivity_ViewBinding(RecordVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Must run on the main thread. If an id is missing from source, the Utils helpers throw an
   * IllegalStateException that quotes the description string; castView and findRequiredViewAsType
   * throw the same way if the view has the wrong class. A layout edit that drops or retypes one of
   * these ids therefore fails at binding time.
   */
  @UiThread
  public RecordVideoActivity_ViewBinding(final RecordVideoActivity target,
      View source) {
    this.target = target;

    // Views that the activity only reads, with no click handling here, go through
    // findRequiredViewAsType, which finds the view and casts it in one call.
    target.mFunctionLayout = Utils.findRequiredViewAsType(source, R.id.record_function_layout, "field 'mFunctionLayout'", ConstraintLayout.class);
    target.mRecordCameraView = Utils.findRequiredViewAsType(source, R.id.record_camera_view, "field 'mRecordCameraView'", CameraView.class);
    target.mVideoRecordProgressView = Utils.findRequiredViewAsType(source, R.id.video_record_progress_view, "field 'mVideoRecordProgressView'", BreakProgressView.class);
    // Scratch variable reused for every clickable view. It holds the untyped lookup result, so the
    // same instance can be cast into the activity field, kept in a binding field and given its
    // listener.
    View view;
    // The description names both the field and the handler, because a missing view here breaks
    // both.
    view = Utils.findRequiredView(source, R.id.matching_back, "field 'mMatchingBack' and method 'onViewClicked'");
    target.mMatchingBack = Utils.castView(view, R.id.matching_back, "field 'mMatchingBack'", ImageView.class);
    viewMatchingBack = view;
    // Each clickable view gets its own DebouncingOnClickListener. ButterKnife's debounce flag is
    // shared by all such listeners: once one click is dispatched, further clicks are ignored until
    // a re-enable posted to the main thread runs. Two near-simultaneous taps, even on different
    // buttons, therefore produce one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener forwards the tapped view to the same method, so onViewClicked has to tell
        // the sources apart by the view it receives.
        target.onViewClicked(v);
      }
    });
    // The view with id switch_camera is stored in the field mMeetCamera; the activity only reaches
    // it under that name.
    view = Utils.findRequiredView(source, R.id.switch_camera, "field 'mMeetCamera' and method 'onViewClicked'");
    target.mMeetCamera = Utils.castView(view, R.id.switch_camera, "field 'mMeetCamera'", ImageView.class);
    viewSwitchCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.record_video_flash_img, "field 'mVideoFlash' and method 'onViewClicked'");
    target.mVideoFlash = Utils.castView(view, R.id.record_video_flash_img, "field 'mVideoFlash'", ImageView.class);
    viewFlash = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The beauty and filter controls each bind both an icon and a title with the same handler, so
    // a tap on either one reaches onViewClicked, each time with a different view.
    view = Utils.findRequiredView(source, R.id.record_video_beauty_img, "field 'mBeautyImg' and method 'onViewClicked'");
    target.mBeautyImg = Utils.castView(view, R.id.record_video_beauty_img, "field 'mBeautyImg'", ImageView.class);
    viewBeautyImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.record_video_beauty_title, "field 'mBeautyTitle' and method 'onViewClicked'");
    target.mBeautyTitle = Utils.castView(view, R.id.record_video_beauty_title, "field 'mBeautyTitle'", TextView.class);
    viewBeautyTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.record_video_filter_img, "field 'mVideoFilter' and method 'onViewClicked'");
    target.mVideoFilter = Utils.castView(view, R.id.record_video_filter_img, "field 'mVideoFilter'", ImageView.class);
    viewFilterImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.record_video_filter_title, "field 'mVideoFilterTitle' and method 'onViewClicked'");
    target.mVideoFilterTitle = Utils.castView(view, R.id.record_video_filter_title, "field 'mVideoFilterTitle'", TextView.class);
    viewFilterTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The filter container is both stored as a RelativeLayout and made clickable. A tap on its own
    // area, outside any child that handles the touch, also calls onViewClicked.
    view = Utils.findRequiredView(source, R.id.record_filter_layout, "field 'mFilterLayout' and method 'onViewClicked'");
    target.mFilterLayout = Utils.castView(view, R.id.record_filter_layout, "field 'mFilterLayout'", RelativeLayout.class);
    viewFilterLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound with no click listener; within the filter section, only the container above reacts to
    // taps through this class.
    target.mFilterRecyclerView = Utils.findRequiredViewAsType(source, R.id.record_filter_recycler, "field 'mFilterRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.video_record_finish_iv, "field 'mVideoRecordFinishIv' and method 'onViewClicked'");
    target.mVideoRecordFinishIv = Utils.castView(view, R.id.video_record_finish_iv, "field 'mVideoRecordFinishIv'", ImageView.class);
    viewFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.record_delete_view, "field 'mIndexDelete' and method 'onViewClicked'");
    target.mIndexDelete = Utils.castView(view, R.id.record_delete_view, "field 'mIndexDelete'", ImageView.class);
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The album layout is only stored. Just the inner index_album image gets a listener.
    target.mIndexAlbumLayout = Utils.findRequiredViewAsType(source, R.id.index_album_layout, "field 'mIndexAlbumLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.index_album, "field 'mIndexAlbum' and method 'onViewClicked'");
    target.mIndexAlbum = Utils.castView(view, R.id.index_album, "field 'mIndexAlbum'", ImageView.class);
    viewIndexAlbum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Cast to CircleRecordView. If the layout declares a different class for this id, castView
    // throws here instead of the activity failing later.
    view = Utils.findRequiredView(source, R.id.custom_record_image_view, "field 'mCustomRecordImageView' and method 'onViewClicked'");
    target.mCustomRecordImageView = Utils.castView(view, R.id.custom_record_image_view, "field 'mCustomRecordImageView'", CircleRecordView.class);
    viewCustomRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The count-down layout is stored without a listener. The image and the three text options
    // below each get their own listener.
    target.mCountDownLayout = Utils.findRequiredViewAsType(source, R.id.record_video_count_down_layout, "field 'mCountDownLayout'", ConstraintLayout.class);
    // The id record_video_count_down_img is stored in mCountDownTv, which is cast as an ImageView
    // rather than a TextView.
    view = Utils.findRequiredView(source, R.id.record_video_count_down_img, "field 'mCountDownTv' and method 'onViewClicked'");
    target.mCountDownTv = Utils.castView(view, R.id.record_video_count_down_img, "field 'mCountDownTv'", ImageView.class);
    viewCountDownImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.record_video_count_down_img_3, "field 'mCountDownThree' and method 'onViewClicked'");
    target.mCountDownThree = Utils.castView(view, R.id.record_video_count_down_img_3, "field 'mCountDownThree'", TextView.class);
    viewCountDownThree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.record_video_count_down_img_6, "field 'mCountDownSix' and method 'onViewClicked'");
    target.mCountDownSix = Utils.castView(view, R.id.record_video_count_down_img_6, "field 'mCountDownSix'", TextView.class);
    viewCountDownSix = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.record_video_count_down_img_9, "field 'mCountDownNine' and method 'onViewClicked'");
    target.mCountDownNine = Utils.castView(view, R.id.record_video_count_down_img_9, "field 'mCountDownNine'", TextView.class);
    viewCountDownNine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These three use project widget classes, so a layout that swaps any of them for a plain view
    // fails the cast at this point.
    target.mCountDownTxt = Utils.findRequiredViewAsType(source, R.id.record_video_count_down_txt, "field 'mCountDownTxt'", CountDownTextView.class);
    target.mRecorderFocusIv = Utils.findRequiredViewAsType(source, R.id.recorder_focus_iv, "field 'mRecorderFocusIv'", FocusImageView.class);
    target.mSpeedLevelControllerView = Utils.findRequiredViewAsType(source, R.id.record_speed_controller_view, "field 'mSpeedLevelControllerView'", NewSpeedLevelControllerView.class);
    // The scroll view itself is only stored. For each suffix 15, 30, 120, 300 and 480 the
    // constructor then binds a clickable layout, a hint view and a text view, always in that
    // order.
    target.mRecordTimeSelectorLayout = Utils.findRequiredViewAsType(source, R.id.item_record_time_selector_layout, "field 'mRecordTimeSelectorLayout'", HorizontalScrollView.class);
    view = Utils.findRequiredView(source, R.id.item_record_time_selector_layout_15, "field 'mRecordTimeLayout15' and method 'onViewClicked'");
    target.mRecordTimeLayout15 = Utils.castView(view, R.id.item_record_time_selector_layout_15, "field 'mRecordTimeLayout15'", LinearLayout.class);
    viewTimeLayout15 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Hint views are looked up with findRequiredView and no type, so they land in the activity as
    // plain View values. Only a missing id can fail here; there is no cast to fail.
    target.mHintView15 = Utils.findRequiredView(source, R.id.item_record_time_selector_hint_view_15, "field 'mHintView15'");
    target.mRecordTimeText15 = Utils.findRequiredViewAsType(source, R.id.item_record_time_selector_txt_15, "field 'mRecordTimeText15'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_record_time_selector_layout_30, "field 'mRecordTimeLayout30' and method 'onViewClicked'");
    target.mRecordTimeLayout30 = Utils.castView(view, R.id.item_record_time_selector_layout_30, "field 'mRecordTimeLayout30'", LinearLayout.class);
    viewTimeLayout30 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mHintView30 = Utils.findRequiredView(source, R.id.item_record_time_selector_hint_view_30, "field 'mHintView30'");
    target.mRecordTimeText30 = Utils.findRequiredViewAsType(source, R.id.item_record_time_selector_txt_30, "field 'mRecordTimeText30'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_record_time_selector_layout_120, "field 'mRecordTimeLayout120' and method 'onViewClicked'");
    target.mRecordTimeLayout120 = Utils.castView(view, R.id.item_record_time_selector_layout_120, "field 'mRecordTimeLayout120'", LinearLayout.class);
    viewTimeLayout120 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mHintView120 = Utils.findRequiredView(source, R.id.item_record_time_selector_hint_view_120, "field 'mHintView120'");
    target.mRecordTimeText120 = Utils.findRequiredViewAsType(source, R.id.item_record_time_selector_txt_120, "field 'mRecordTimeText120'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_record_time_selector_layout_300, "field 'mRecordTimeLayout300' and method 'onViewClicked'");
    target.mRecordTimeLayout300 = Utils.castView(view, R.id.item_record_time_selector_layout_300, "field 'mRecordTimeLayout300'", LinearLayout.class);
    viewTimeLayout300 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mHintView300 = Utils.findRequiredView(source, R.id.item_record_time_selector_hint_view_300, "field 'mHintView300'");
    target.mRecordTimeText300 = Utils.findRequiredViewAsType(source, R.id.item_record_time_selector_txt_300, "field 'mRecordTimeText300'", TextView.class);
    // Last of the five selector groups. A new group would need its own binding field, listener and
    // clearing in unbind(), following the same pattern.
    view = Utils.findRequiredView(source, R.id.item_record_time_selector_layout_480, "field 'mRecordTimeLayout480' and method 'onViewClicked'");
    target.mRecordTimeLayout480 = Utils.castView(view, R.id.item_record_time_selector_layout_480, "field 'mRecordTimeLayout480'", LinearLayout.class);
    viewTimeLayout480 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mHintView480 = Utils.findRequiredView(source, R.id.item_record_time_selector_hint_view_480, "field 'mHintView480'");
    target.mRecordTimeText480 = Utils.findRequiredViewAsType(source, R.id.item_record_time_selector_txt_480, "field 'mRecordTimeText480'", TextView.class);
    // Loading and hint widgets are bound without listeners, after all the clickable controls.
    target.mPbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'mPbLoading'", ProgressBar.class);
    target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", TextView.class);
    target.mPopVideoPercentTv = Utils.findRequiredViewAsType(source, R.id.pop_video_percent_tv, "field 'mPopVideoPercentTv'", TextView.class);
    target.mPopVideoLoadingFl = Utils.findRequiredViewAsType(source, R.id.pop_video_loading_fl, "field 'mPopVideoLoadingFl'", FrameLayout.class);
    // Looked up only to attach a listener, so the description names just the method, and nothing
    // is assigned to the activity.
    view = Utils.findRequiredView(source, R.id.record_video_count_down_title, "method 'onViewClicked'");
    viewCountDownTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied into a local before the field is cleared, so the nulling below still has the activity
    // to write to.
    RecordVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other step, so any later call fails the check above instead of running
    // the clearing again.
    this.target = null;

    // From here on, any activity code that reads these fields gets null, so it must not touch
    // these views after unbind().
    target.mFunctionLayout = null;
    target.mRecordCameraView = null;
    target.mVideoRecordProgressView = null;
    target.mMatchingBack = null;
    target.mMeetCamera = null;
    target.mVideoFlash = null;
    target.mBeautyImg = null;
    target.mBeautyTitle = null;
    target.mVideoFilter = null;
    target.mVideoFilterTitle = null;
    target.mFilterLayout = null;
    target.mFilterRecyclerView = null;
    target.mVideoRecordFinishIv = null;
    target.mIndexDelete = null;
    target.mIndexAlbumLayout = null;
    target.mIndexAlbum = null;
    target.mCustomRecordImageView = null;
    target.mCountDownLayout = null;
    target.mCountDownTv = null;
    target.mCountDownThree = null;
    target.mCountDownSix = null;
    target.mCountDownNine = null;
    target.mCountDownTxt = null;
    target.mRecorderFocusIv = null;
    target.mSpeedLevelControllerView = null;
    target.mRecordTimeSelectorLayout = null;
    target.mRecordTimeLayout15 = null;
    target.mHintView15 = null;
    target.mRecordTimeText15 = null;
    target.mRecordTimeLayout30 = null;
    target.mHintView30 = null;
    target.mRecordTimeText30 = null;
    target.mRecordTimeLayout120 = null;
    target.mHintView120 = null;
    target.mRecordTimeText120 = null;
    target.mRecordTimeLayout300 = null;
    target.mHintView300 = null;
    target.mRecordTimeText300 = null;
    target.mRecordTimeLayout480 = null;
    target.mHintView480 = null;
    target.mRecordTimeText480 = null;
    target.mPbLoading = null;
    target.mTvHint = null;
    target.mPopVideoPercentTv = null;
    target.mPopVideoLoadingFl = null;

    // Each anonymous listener captures the activity, so removing it cuts the link from the view
    // back to the activity; nulling the field then releases the view from this object. The
    // listener must be removed before the field is nulled, since the field is the only reference
    // to that view held here.
    viewMatchingBack.setOnClickListener(null);
    viewMatchingBack = null;
    viewSwitchCamera.setOnClickListener(null);
    viewSwitchCamera = null;
    viewFlash.setOnClickListener(null);
    viewFlash = null;
    viewBeautyImg.setOnClickListener(null);
    viewBeautyImg = null;
    viewBeautyTitle.setOnClickListener(null);
    viewBeautyTitle = null;
    viewFilterImg.setOnClickListener(null);
    viewFilterImg = null;
    viewFilterTitle.setOnClickListener(null);
    viewFilterTitle = null;
    viewFilterLayout.setOnClickListener(null);
    viewFilterLayout = null;
    viewFinish.setOnClickListener(null);
    viewFinish = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewIndexAlbum.setOnClickListener(null);
    viewIndexAlbum = null;
    viewCustomRecord.setOnClickListener(null);
    viewCustomRecord = null;
    viewCountDownImg.setOnClickListener(null);
    viewCountDownImg = null;
    viewCountDownThree.setOnClickListener(null);
    viewCountDownThree = null;
    viewCountDownSix.setOnClickListener(null);
    viewCountDownSix = null;
    viewCountDownNine.setOnClickListener(null);
    viewCountDownNine = null;
    viewTimeLayout15.setOnClickListener(null);
    viewTimeLayout15 = null;
    viewTimeLayout30.setOnClickListener(null);
    viewTimeLayout30 = null;
    viewTimeLayout120.setOnClickListener(null);
    viewTimeLayout120 = null;
    viewTimeLayout300.setOnClickListener(null);
    viewTimeLayout300 = null;
    viewTimeLayout480.setOnClickListener(null);
    viewTimeLayout480 = null;
    // Last of the twenty-two clickable views. A clickable view added to the constructor needs a
    // matching pair of lines here, or its listener keeps the activity reachable through that view.
    viewCountDownTitle.setOnClickListener(null);
    viewCountDownTitle = null;
  }
}
