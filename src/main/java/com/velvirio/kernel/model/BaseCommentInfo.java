/*
 * Comment record that links to its article and nests itself in two directions. parentComment
 * points upward and commentReplyList holds the replies beneath it. CommentUser describes the
 * poster. Deletion is judged only from the server state code.
 */
package com.velvirio.kernel.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class BaseCommentInfo {
    public String commentId;
    public String newsId;
    public BaseCommentInfo parentComment;
    public BaseNewsInfo commentNewsInfo;
    public String commentContent;
    //对应服务器的评论状态
    public int commentState;
    public int likeNum;
    // 回复数
    public int replyNum;
    // 不计数删除评论的已经回复数
    public int replyNumWithoutDel;
    //时间
    public String commentTime;
    public CommentUser commentUser;
    //评论用户是否点赞了本条评论
    public int likeStatus;
    /**
     * 楼中楼回复评论列表
     */
    public List<BaseCommentInfo> commentReplyList;
    public int floor;
    public String parent;
    public String root;
    public int isAnonymous;

    public boolean isDeleted() {
        // States 3, 4, 8 and 10 count as deleted and every other state does not, so state 4 gives
        // true and state 5 gives false.
        return commentState == 3 || commentState == 4 || commentState == 8 || commentState == 10;
    }

    /**
     * 评论用户信息
     */
    @Keep
    public static class CommentUser {
        public String sid;
        /**
         * 评论发布者的scooper id
         */
        public String velvirioId;
        /**
         * 评论发布者昵称
         */
        public String userName;
        /**
         * 评论用户类型
         */
        public int userType;
        public String headPortrait;
        /** 手机号码 */
        public String phoneNumber;
        /** 国家编码 */
        public String nationalCode;
        public int gender;
    }
}
