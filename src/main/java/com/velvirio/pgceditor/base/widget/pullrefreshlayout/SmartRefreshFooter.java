/*
 * Supplies a SmartRefreshLayout load-more footer whose look comes entirely from the inflated
 * `smart_refresh_footer` layout. Every constructor inflates that layout into this LinearLayout
 * through `initView`. The drag, state and finish callbacks are deliberately inert, so the footer
 * never changes with the refresh state.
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

public class SmartRefreshFooter extends LinearLayout implements RefreshFooter {
    public SmartRefreshFooter(Context context) {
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
        // Scale tells SmartRefreshLayout to give the footer its current exposed height while it is
        // pulled, instead of translating it at full size.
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

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public boolean setNoMoreData(boolean isSuccess) {
        // Returns false for either flag, which tells the layout that this footer does not handle
        // the no-more-data state.
        return false;
    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int footerHeight) {

    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // The layout reads this value as the milliseconds to wait before retracting the footer, so
        // 0 closes it at once whether loading succeeded or not.
        return 0;
    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {

    }
    public final void initView(Context context) {
        // With a null context nothing is inflated and the footer stays empty.
        if (context == null) {
            return;
        }
        View.inflate(context, R.layout.smart_refresh_footer, this);
    }

    public SmartRefreshFooter(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SmartRefreshFooter(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    @Override
    public boolean isSupportHorizontalDrag() {
        // Returning false means the layout never calls `onHorizontalDrag` on this footer.
        return false;
    }

}
