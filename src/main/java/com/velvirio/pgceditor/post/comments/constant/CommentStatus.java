package com.velvirio.pgceditor.post.comments.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 评论列表状态
 *
 */
@Retention(RetentionPolicy.SOURCE)
public @interface CommentStatus {
    /**
     * 请求评论成功
     */
    int SUCCESS = 1;
    /**
     * 请求评论失败
     */
    int FAIL = 2;
    /**
     * 正在加载
     */
    int LOADING = 3;
}
