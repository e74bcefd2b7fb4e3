package com.velvirio.pgceditor.post.comments.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 点赞状态
 *
 */
@Retention(RetentionPolicy.SOURCE)
public @interface LikeStatus {
    /**
     * 点赞
     */
    int LIKE = 1;
    /**
     * 取消点赞
     */
    int UNLIKE = 0;
}
