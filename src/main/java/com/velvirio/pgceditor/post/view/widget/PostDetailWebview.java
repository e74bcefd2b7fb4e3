/*
 * WebView with JavaScript enabled and the vertical scrollbar hidden; the one-argument constructor
 * passes null attributes to the two-argument one, so both paths apply these settings.
 */
package com.velvirio.pgceditor.post.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 文章详情页的 WebView: 放在 NestedScrollView 中随页面一起滚动, 页面通过 JS 桥与应用交互
 */
public class PostDetailWebview extends WebView {

    public PostDetailWebview(Context context) {
        this(context, null);
    }

    public PostDetailWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setVerticalScrollBarEnabled(false);
    }
}
