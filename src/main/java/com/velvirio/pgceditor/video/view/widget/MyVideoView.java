/*
 * A VideoView that tells one optional listener whenever its pause or start method is called, so
 * other code can follow playback. Measuring and setting the video URI go straight to the base view
 * unchanged.
 */
package com.velvirio.pgceditor.video.view.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

public class MyVideoView extends VideoView {
    /**
     * Null until setmIMediaPlayState is called, and each callback checks for null, so the view
     * works without a listener.
     */
    private IMediaPlayState mIMediaPlayState;

    public MyVideoView(Context context) {
        super(context);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setVideoURI(Uri uri) {
        super.setVideoURI(uri);
    }

    @Override
    public void pause() {
        super.pause();
        // The listener hears about the pause only after the base view has handled it.
        if (mIMediaPlayState != null)
            mIMediaPlayState.pause();
    }

    @Override
    public void start() {
        super.start();
        // The listener is told after the base view has started playback.
        if (mIMediaPlayState != null)
            mIMediaPlayState.start();
    }

    /**
     * Replaces any earlier listener, and passing null turns the callbacks off.
     */
    public void setmIMediaPlayState(IMediaPlayState mIMediaPlayState) {
        this.mIMediaPlayState = mIMediaPlayState;
    }

    public interface IMediaPlayState {
        void pause();

        void start();
    }
}
