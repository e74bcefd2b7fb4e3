/*
 * Toggles a like state on tap and mirrors it onto a child image through the image's selected
 * state. The child with id item_comment_like is looked up in onAttachedToWindow, so it must be in
 * the layout by then. setLikeStatus may be called earlier, because the stored flag is applied once
 * the image is found. Each tap flips liked, updates the image, then calls onLiked or onUnliked
 * followed by onClick on the registered LikeFrameLayoutListener.
 */
package com.velvirio.pgceditor.post.comments.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvirio.pgceditor.R;

import app.ui.click.SafeClickListener;

/**
 * 点赞image组件
 *
 */
public class LikeFrameLayout extends FrameLayout {

    // 评论是否点赞
    public boolean liked;
    public ImageView likeImageView;
    public LikeFrameLayoutListener likeListener;

    public LikeFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public LikeFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LikeFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Runs on each attach, so the image lookup and the click listener are set up again whenever
     * the view is re-attached.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        initLikeView();
    }

    /**
     * 初始化点赞控件
     */
    public final void initLikeView() {
        likeImageView = findViewById(R.id.item_comment_like);
        likeImageView.setSelected(liked);

        this.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // 处理完成前禁止再次点击
                v.setClickable(false);

                // The flag and icon change before the listener callbacks run, so the icon reflects
                // the tap even while the callbacks work.
                if (!liked) {
                    liked = true;
                    likeImageView.setSelected(true);
                    if (likeListener != null) {
                        likeListener.onLiked();
                        likeListener.onClick(v);
                        v.setClickable(true);
                    }
                } else {
                    liked = false;
                    likeImageView.setSelected(false);
                    if (likeListener != null) {
                        likeListener.onUnliked();
                        likeListener.onClick(v);
                        v.setClickable(true);
                    }
                }
            }
        });
    }

    public void setLikeFrameLayoutListener(LikeFrameLayoutListener listener) {
        likeListener = listener;
    }

    public void setLikeStatus(boolean liked) {
        this.liked = liked;
        // The image is null until the first attach; the flag stored here is then picked up by
        // initLikeView.
        if (likeImageView != null) {
            likeImageView.setSelected(liked);
        }
    }

    public interface LikeFrameLayoutListener {
        void onLiked();

        void onUnliked();

        void onClick(View like);
    }
}
