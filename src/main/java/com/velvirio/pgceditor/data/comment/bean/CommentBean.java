/*
 * Holds one page of a comment or reply list read by fastjson from the "total" and "replies" keys,
 * with the reply list starting empty rather than null.
 */
package com.velvirio.pgceditor.data.comment.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论/回复列表的一页
 */
@Keep
public class CommentBean {
    @JSONField(name = "total")
    public int total;

    @JSONField(name = "replies")
    public List<CommentRepliesBean> mCommentRepliesBean = new ArrayList<>();
}
