/*
 * Draws the pull-to-refresh header, with a status text and an icon inflated from
 * `smart_refresh_header`. SmartRefreshLayout drives it through `onStateChanged`, which swaps the
 * text for each state. On Refreshing it starts the icon's frame animation. On RefreshFinish, or on
 * `onFinish`, it stops that animation again. `initView` must fill `titleText` and `refreshIcon`
 * before any state callback arrives, because every callback uses them without a null check.
 */
package com.velvirio.pgceditor.base.widget.pullrefreshlayout;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvirio.pgceditor.R;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class SmartRefreshHeader extends LinearLayout implements RefreshHeader {
    public ImageView refreshIcon;
    public TextView titleText;
    /**
     * Stays null until the first Refreshing state, so every stop path checks it for null before
     * using it.
     */
    public AnimationDrawable animationDrawable;
    public SmartRefreshHeader(Context context) {
        super(context);
        initView(context);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Scale;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // Only four states update the view. Any other state leaves the last text and icon on
        // screen.
        switch (newState) {
            case PullDownToRefresh:
                titleText.setText(R.string.state_drag);
                // Re-setting the icon at the start of each pull restores the first frame after an
                // earlier refresh left it stopped on some other frame.
                refreshIcon.setImageResource(R.drawable.smart_refresh_icon);
                break;
            case ReleaseToRefresh:
                // The icon is left as it is here, so only the text changes between dragging and
                // release.
                titleText.setText(R.string.state_release);
                break;
            case Refreshing:
                titleText.setText(R.string.state_loading);
                refreshIcon.setImageResource(R.drawable.smart_refresh_icon);
                // The cast requires `smart_refresh_icon` to be a frame animation drawable, or else
                // this line throws ClassCastException.
                animationDrawable = (AnimationDrawable) refreshIcon.getDrawable();
                animationDrawable.start();
                break;
            case RefreshFinish:
                titleText.setText(R.string.state_loading_finish);
                // If the layout goes straight to RefreshFinish without Refreshing, the animation
                // was never created, so null must be checked here.
                if(animationDrawable != null && animationDrawable.isRunning()) {
                    animationDrawable.stop();
                }
                break;
            default:
        }
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int footerHeight) {

    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int footerHeight, int maxDragHeight) {

    }

    @Override
    public void onInitialized(RefreshKernel kernel, int footerHeight, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        // Stops the animation here as well as on RefreshFinish, so it halts whichever of the two
        // callbacks the layout delivers first. The running check makes the second stop a no-op.
        if(animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        // A 0 delay lets the layout retract the header as soon as loading ends.
        return 0;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    public final void initView(Context context){
        // With a null context nothing is inflated and `titleText` and `refreshIcon` stay null.
        if(context == null){
            return;
        }
        // Because `this` is passed as the root, the layout is attached to this header and
        // `inflate` returns this header itself. The lookups below therefore search its new
        // children.
        View view = inflate(context, R.layout.smart_refresh_header, this);
        titleText = view.findViewById(R.id.refresh_status_txt);
        refreshIcon = view.findViewById(R.id.refresh_icon);
        refreshIcon.setImageResource(R.drawable.smart_refresh_icon);
    }

    public SmartRefreshHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SmartRefreshHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
}
