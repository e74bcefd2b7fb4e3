/*
 * Holds the author fields that both comment beans use, each read by fastjson from the key in its
 * annotation.
 */
package com.velvirio.pgceditor.data.comment.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class CommentUserInfoBean {
    @JSONField(name = "pgcSid")
    public String pgcSid;
    @JSONField(name = "profile")
    public String profile;
    @JSONField(name = "username")
    public String username;
}
