/*
 * Provides a SmartRefreshLayout load-more footer that shows one string as a pulsing
 * `TextFadeCrossView`. The layout's callbacks simply show and hide that child. `onInitialized` and
 * `onFinish` stop the pulse and set the child to GONE. `onStartAnimator` starts the pulse and
 * makes the child visible. The text comes only from the `stringId` constructor, so footers built
 * from XML show an empty string.
 */
package com.velvirio.pgceditor.base.widget.pullrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvirio.pgceditor.R;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class TextFadeCrossRefreshFooter extends LinearLayout implements RefreshFooter {
    /**
     * Set by `initView`. It stays null when the context is null, and every callback here
     * dereferences it.
     */
    public TextFadeCrossView textFadeCrossView;
    public TextFadeCrossRefreshFooter(Context context, int stringId) {
        super(context);
        // `initView` must run before `setString`, because it is what assigns `textFadeCrossView`.
        initView(context);
        textFadeCrossView.setString(stringId);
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

    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        // Starts the fade loop first and then reveals the view, so the text appears already
        // pulsing.
        textFadeCrossView.startAnimation();
        textFadeCrossView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean setNoMoreData(boolean success) {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {

    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onInitialized(RefreshKernel kernel, int footerHeight, int extendHeight) {
        // Hidden from the start, so the footer shows nothing until a load begins.
        textFadeCrossView.stopAnimation();
        textFadeCrossView.setVisibility(View.GONE);
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // Stops the loop and hides the text. Returning 0 lets the footer retract without delay.
        textFadeCrossView.stopAnimation();
        textFadeCrossView.setVisibility(View.GONE);
        return 0;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    /**
     * The XML constructors never call `setString`, so the child keeps its empty default text.
     */
    public TextFadeCrossRefreshFooter(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TextFadeCrossRefreshFooter(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context){
        if(context != null){
            // Attaching to `this` makes `inflate` return this footer, so the lookup searches the
            // newly inflated children.
            View view = inflate(context, R.layout.fade_cross_refresh_footer, this);
            textFadeCrossView = view.findViewById(R.id.text_fade_cross_view);
        }
    }

}
