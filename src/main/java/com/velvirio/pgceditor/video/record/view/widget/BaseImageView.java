/*
 * Image view shown over a video; it adds nothing to AppCompatImageView beyond the two standard
 * constructors.
 */
package com.velvirio.pgceditor.video.record.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 贴在视频上的图片（文字转成的图片、水印）
 */
public class BaseImageView extends AppCompatImageView {

    public BaseImageView(Context context) {
        super(context);
    }

    public BaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
