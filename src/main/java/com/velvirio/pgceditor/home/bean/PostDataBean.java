/*
 * Per-post statistics bound by fastjson from the postData object, where counts are ints,
 * readingTime is a string and ctr is a float.
 */
package com.velvirio.pgceditor.home.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class PostDataBean {
    @JSONField(name = "click")
    public int clicks;
    @JSONField(name = "comment")
    public int comments;
    @JSONField(name = "impValid")
    public int impValid;
    @JSONField(name = "share")
    public int shares;
    @JSONField(name = "like")
    public int likes;
    @JSONField(name = "readingTime")
    public String readingTime;
    @JSONField(name = "ctr")
    public float ctr;
}
