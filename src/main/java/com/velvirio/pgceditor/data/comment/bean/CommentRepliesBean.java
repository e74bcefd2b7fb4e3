/*
 * Describes one comment reply as fastjson parses it, with each annotated field filled from the
 * JSON key named in its annotation. Replies nest through the replies list, and each reply links to
 * a superior comment and an author.
 */
package com.velvirio.pgceditor.data.comment.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 用户真正评论的数据
 *
 */
@Keep
public class CommentRepliesBean {
    @JSONField(name = "replyId")
    public int replyId;
    @JSONField(name = "parent")
    public int parent;
    @JSONField(name = "message")
    public String message;
    @JSONField(name = "newsId")
    public int newsId;
    @JSONField(name = "root")
    public int root;
    @JSONField(name = "publishAt")
    public long publishAt;
    @JSONField(name = "like")
    public int like;
    @JSONField(name = "likeStatus")
    public int likeStatus;
    @JSONField(name = "rCount")
    public int rCount;

    @JSONField(name = "superior")
    public CommentReplySuperiorBean mCommentReplySuperiorBean;
    @JSONField(name = "userInfo")
    public CommentUserInfoBean mCommentUserInfoBean;

    @JSONField(name = "replies")
    public List<CommentRepliesBean> replies;

    /**
     * Unlike the fields above, this one has no named JSON key, and it stays 0 until something sets
     * it.
     */
    public int viewType;
}
