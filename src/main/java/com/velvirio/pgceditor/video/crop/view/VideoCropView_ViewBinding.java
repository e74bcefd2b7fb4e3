/*
 * Connects a VideoCropView to the views in its layout. Each required view is looked up by resource
 * id under source, cast to the expected widget type and stored in a field of target. Seven
 * clickable views (top back, top success and the five record time selectors) also get a debouncing
 * click listener that forwards to target.onViewClick. Those seven views are also kept in fields of
 * this object so that unbind can detach their listeners. Construct once, then call unbind at most
 * once, because a second call throws.
 */
package com.velvirio.pgceditor.video.crop.view;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.video.view.widget.MyVideoView;
import com.velvirio.pgceditor.video.record.view.widget.NewSpeedLevelControllerView;

public class VideoCropView_ViewBinding implements Unbinder {
    /**
     * Bound view. It is set to null by unbind, and unbind uses that null to detect a repeated
     * call.
     */
    public VideoCropView target;
    /**
     * This and the six fields below keep the clickable views apart from target's fields. unbind
     * nulls target's fields first and still needs these references to remove the listeners.
     */
    public View viewTopBack;
    public View viewTopSuccess;
    public View viewRecordTime15;
    public View viewRecordTime30;
    public View viewRecordTime120;
    public View viewRecordTime300;
    public View viewRecordTime480;

    /**
     * Uses target itself as the root for every lookup, so all the ids below must be found inside
     * the VideoCropView's own hierarchy.
     */
    @UiThread
    public VideoCropView_ViewBinding(VideoCropView target) {
        this(target, target);
    }

    @UiThread
    public VideoCropView_ViewBinding(final VideoCropView target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent under source. The description string names
        // the field and the click method so the exception message points at them.
        view = Utils.findRequiredView(source, R.id.vp_layout_top_back, "field 'mTopBack' and method 'onViewClick'");
        // castView throws if the found view is not an ImageView, so a layout change of widget type
        // fails here at bind time rather than later.
        target.mTopBack = Utils.castView(view, R.id.vp_layout_top_back, "field 'mTopBack'", ImageView.class);
        viewTopBack = view;
        // The anonymous listener captures the final target parameter, so the view keeps target
        // reachable until unbind replaces the listener with null.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.mTopCount = Utils.findRequiredViewAsType(source, R.id.vp_layout_top_count, "field 'mTopCount'", TextView.class);
        target.mTopTitle = Utils.findRequiredViewAsType(source, R.id.vp_layout_top_title, "field 'mTopTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.vp_layout_top_success, "field 'mTopSuccess' and method 'onViewClick'");
        target.mTopSuccess = Utils.castView(view, R.id.vp_layout_top_success, "field 'mTopSuccess'", ImageView.class);
        viewTopSuccess = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        // findRequiredViewAsType combines the lookup and the cast, and fails the same way for a
        // missing id or a wrong type.
        target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_loader, "field 'mVideoView'", MyVideoView.class);
        target.mSeekBarLayout = Utils.findRequiredViewAsType(source, R.id.seekBarLayout, "field 'mSeekBarLayout'", LinearLayout.class);
        target.mRedProgressIcon = Utils.findRequiredViewAsType(source, R.id.positionIcon, "field 'mRedProgressIcon'", ImageView.class);
        target.mVideoThumbRecyclerView = Utils.findRequiredViewAsType(source, R.id.video_frames_recyclerView, "field 'mVideoThumbRecyclerView'", RecyclerView.class);
        target.mRecordTimeSelectorLayout = Utils.findRequiredViewAsType(source, R.id.item_record_time_selector_layout, "field 'mRecordTimeSelectorLayout'", HorizontalScrollView.class);
        view = Utils.findRequiredView(source, R.id.item_record_time_selector_layout_15, "field 'mRecordTimeLayout15' and method 'onViewClick'");
        target.mRecordTimeLayout15 = Utils.castView(view, R.id.item_record_time_selector_layout_15, "field 'mRecordTimeLayout15'", LinearLayout.class);
        viewRecordTime15 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        // Hint views are stored as plain View with no cast, so any widget type is accepted for
        // these ids.
        target.mHintView15 = Utils.findRequiredView(source, R.id.item_record_time_selector_hint_view_15, "field 'mHintView15'");
        target.mRecordTimeText15 = Utils.findRequiredViewAsType(source, R.id.item_record_time_selector_txt_15, "field 'mRecordTimeText15'", TextView.class);
        view = Utils.findRequiredView(source, R.id.item_record_time_selector_layout_30, "field 'mRecordTimeLayout30' and method 'onViewClick'");
        target.mRecordTimeLayout30 = Utils.castView(view, R.id.item_record_time_selector_layout_30, "field 'mRecordTimeLayout30'", LinearLayout.class);
        viewRecordTime30 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.mHintView30 = Utils.findRequiredView(source, R.id.item_record_time_selector_hint_view_30, "field 'mHintView30'");
        target.mRecordTimeText30 = Utils.findRequiredViewAsType(source, R.id.item_record_time_selector_txt_30, "field 'mRecordTimeText30'", TextView.class);
        view = Utils.findRequiredView(source, R.id.item_record_time_selector_layout_120, "field 'mRecordTimeLayout120' and method 'onViewClick'");
        target.mRecordTimeLayout120 = Utils.castView(view, R.id.item_record_time_selector_layout_120, "field 'mRecordTimeLayout120'", LinearLayout.class);
        viewRecordTime120 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.mHintView120 = Utils.findRequiredView(source, R.id.item_record_time_selector_hint_view_120, "field 'mHintView120'");
        target.mRecordTimeText120 = Utils.findRequiredViewAsType(source, R.id.item_record_time_selector_txt_120, "field 'mRecordTimeText120'", TextView.class);
        view = Utils.findRequiredView(source, R.id.item_record_time_selector_layout_300, "field 'mRecordTimeLayout300' and method 'onViewClick'");
        target.mRecordTimeLayout300 = Utils.castView(view, R.id.item_record_time_selector_layout_300, "field 'mRecordTimeLayout300'", LinearLayout.class);
        viewRecordTime300 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.mHintView300 = Utils.findRequiredView(source, R.id.item_record_time_selector_hint_view_300, "field 'mHintView300'");
        target.mRecordTimeText300 = Utils.findRequiredViewAsType(source, R.id.item_record_time_selector_txt_300, "field 'mRecordTimeText300'", TextView.class);
        view = Utils.findRequiredView(source, R.id.item_record_time_selector_layout_480, "field 'mRecordTimeLayout480' and method 'onViewClick'");
        target.mRecordTimeLayout480 = Utils.castView(view, R.id.item_record_time_selector_layout_480, "field 'mRecordTimeLayout480'", LinearLayout.class);
        viewRecordTime480 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.mHintView480 = Utils.findRequiredView(source, R.id.item_record_time_selector_hint_view_480, "field 'mHintView480'");
        target.mRecordTimeText480 = Utils.findRequiredViewAsType(source, R.id.item_record_time_selector_txt_480, "field 'mRecordTimeText480'", TextView.class);
        target.mSpeedLevelControllerView = Utils.findRequiredViewAsType(source, R.id.record_speed_controller_view, "field 'mSpeedLevelControllerView'", NewSpeedLevelControllerView.class);
        // Last lookup. If any earlier lookup throws, target is left with only some of its fields
        // set.
        target.mTrimmerSelectTime = Utils.findRequiredViewAsType(source, R.id.video_trimmer_select_time, "field 'mTrimmerSelectTime'", TextView.class);
    }

    /**
     * Clears everything bound in the constructor: first target's view fields, then the click
     * listeners on the seven held views.
     */
    @Override
    @CallSuper
    public void unbind() {
        VideoCropView target = this.target;
        // A second unbind reaches this branch because target was set to null by the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the field resets so that a repeated call fails at the check above instead
        // of touching the views again.
        this.target = null;

        target.mTopBack = null;
        target.mTopCount = null;
        target.mTopTitle = null;
        target.mTopSuccess = null;
        target.mVideoView = null;
        target.mSeekBarLayout = null;
        target.mRedProgressIcon = null;
        target.mVideoThumbRecyclerView = null;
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
        target.mSpeedLevelControllerView = null;
        target.mTrimmerSelectTime = null;

        // Removing each listener drops the view's reference to target, and the local field is then
        // nulled so this binding no longer holds the view.
        viewTopBack.setOnClickListener(null);
        viewTopBack = null;
        viewTopSuccess.setOnClickListener(null);
        viewTopSuccess = null;
        viewRecordTime15.setOnClickListener(null);
        viewRecordTime15 = null;
        viewRecordTime30.setOnClickListener(null);
        viewRecordTime30 = null;
        viewRecordTime120.setOnClickListener(null);
        viewRecordTime120 = null;
        viewRecordTime300.setOnClickListener(null);
        viewRecordTime300 = null;
        viewRecordTime480.setOnClickListener(null);
        viewRecordTime480 = null;
    }
}
