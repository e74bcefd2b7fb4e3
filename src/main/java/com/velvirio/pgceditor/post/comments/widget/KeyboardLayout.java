/*
 * Detects whether the soft keyboard is shown by comparing the window's visible frame with the
 * display height on every global layout pass. The constructor registers a GlobalLayoutListener on
 * the view tree. On each pass that listener measures the gap, updates keyboardHeight when the gap
 * counts as a keyboard, and forwards the result to the listener set through
 * setKeyboardLayoutListener.
 */
package com.velvirio.pgceditor.post.comments.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.velvirio.pgceditor.post.comments.widget.KeyboardLayout.KeyboardLayoutListener;

import app.ui.click.AppUtils;

/**
 * 监听软键盘弹出与收起的布局
 *
 */

public class KeyboardLayout extends FrameLayout {

    /**
     * Holds the last height seen while the keyboard counted as open; it is not reset on close, so
     * a closed-state callback still carries the previous height.
     */
    public int keyboardHeight = 0;// 键盘高度
    public KeyboardLayoutListener keyboardLayoutListener;// 键盘布局监听器

    public KeyboardLayout(Context context) {
        this(context, null);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyboardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 给View树设置监听器
        // 当一个View显示出来（在View树中的可视状态发生变化）或View树中可视View内部的可视部分发生变化时，就会调用该回调。
        getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener());
    }

    public class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        public int screenHeight = 0;

        /**
         * Runs on every layout pass, not only on keyboard changes, so the listener can receive the
         * same state repeatedly; getContext() must be an Activity for the cast below.
         */
        @Override
        public void onGlobalLayout() {
            // 获取当前窗口实际的可见区域
            final Rect r = new Rect();
            ((Activity) getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            int screenHeight = getScreenHeight();
            int heightDifference = screenHeight - (r.bottom);// 键盘高度
            boolean isKeyboardShowing = false;// 键盘默认关闭状态
            // Example: with a 2000px display and r.bottom 1200 the gap is 800, above 400 (one
            // fifth), so the keyboard counts as open with height 800; r.bottom 1950 gives 50 and
            // counts as closed.
            if (Math.abs(heightDifference) > screenHeight / 5) {
                isKeyboardShowing = true;// 根据键盘高度大于屏幕高度的1/5判断软键盘是否打开
                // 保存键盘高度
                KeyboardLayout.this.keyboardHeight = heightDifference;
            }
            if (KeyboardLayout.this.keyboardLayoutListener != null) {
                keyboardLayoutListener.onKeyboardStateChanged(isKeyboardShowing, KeyboardLayout.this.keyboardHeight);
            }
        }

        // 缓存屏幕高度
        public final int getScreenHeight() {
            // The display height is read once and kept in this field; the local variable in
            // onGlobalLayout shadows it.
            if (screenHeight > 0) {
                return screenHeight;
            }
            screenHeight = AppUtils.getDisplayMetrics(getContext()).heightPixels;
            return screenHeight;
        }
    }

    public interface KeyboardLayoutListener {
        void onKeyboardStateChanged(boolean isKeyboardShowing, int keyboardHeight);
    }

    public void setKeyboardLayoutListener(KeyboardLayoutListener keyboardLayoutListener) {
        this.keyboardLayoutListener = keyboardLayoutListener;
    }

}
