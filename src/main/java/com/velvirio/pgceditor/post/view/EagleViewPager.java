/*
 * ViewPager subclass that only adds the two standard constructors, so it behaves like ViewPager
 * and can be used from layout XML.
 */
package com.velvirio.pgceditor.post.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * 我的文章页的 ViewPager
 */
public class EagleViewPager extends ViewPager {

    public EagleViewPager(Context context) {
        super(context);
    }

    public EagleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
