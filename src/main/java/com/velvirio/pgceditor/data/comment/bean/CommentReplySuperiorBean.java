/*
 * Holds the comment that a reply sits under, as read from CommentRepliesBean's superior key.
 */
package com.velvirio.pgceditor.data.comment.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 用户评论的所属文章的评论数据
 */
@Keep
public class CommentReplySuperiorBean {
    @JSONField(name = "replyId")
    public int replyId;
    @JSONField(name = "message")
    public String message;
    @JSONField(name = "newsId")
    public int newsId;
    @JSONField(name = "like")
    public int like;
    /**
     * The JSON key here is likeStat, not likeStatus as in CommentRepliesBean.
     */
    @JSONField(name = "likeStat")
    public int likeStatus;
    @JSONField(name = "userInfo")
    public CommentUserInfoBean mCommentUserInfoBean;
}
