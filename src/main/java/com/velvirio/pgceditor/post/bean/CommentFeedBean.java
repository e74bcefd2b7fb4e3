/*
 * Holds one row of a comment feed: the reply data plus display flags, paging values and an upload
 * error code.
 */
package com.velvirio.pgceditor.post.bean;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.velvirio.pgceditor.data.comment.bean.CommentRepliesBean;

@Keep
public class CommentFeedBean {
    //评论数据Bean
    public CommentRepliesBean mCommentRepliesBean;
    // 是否是作者的评论
    public boolean isAuthor;

    //显示用户头像点击Tip
    public boolean isShowUserHeadClickTip;

    public int page;
    public int direction;
    public int commentStatus;

    public String uploadRequestId;
    // 错误码
    public int errCode;


    public CommentFeedBean() {
    }

    /**
     * Used when a reply bean is already at hand; every other field keeps its Java default.
     */
    public CommentFeedBean(@NonNull CommentRepliesBean commentRepliesBean) {
        this.mCommentRepliesBean = commentRepliesBean;
    }
}
