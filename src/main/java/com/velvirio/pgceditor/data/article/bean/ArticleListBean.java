/*
 * Holds one row of an article list parsed by fastjson: type, title, thumbnail, timing, post
 * status, review result and nested post data. The id field is read from the JSON key postId and
 * kept as a String.
 */
package com.velvirio.pgceditor.data.article.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.velvirio.pgceditor.home.bean.PostDataBean;

import java.io.Serializable;
import java.util.List;

/**
 * 文章列表model
 */
@Keep
public class ArticleListBean implements Serializable {

    @JSONField(name = "newsType")
    public int newsType; // news类型

    @JSONField(name = "postId")
    public String id; // 文章id

    @JSONField(name = "title")
    public String title; //文章标题

    @JSONField(name = "is_depth")
    public int isDepth; //是否深度阅读标记

    @JSONField(name = "thumbnail")
    public String thumbnail;

    @JSONField(name = "publish_time")
    public String publishTime;

    /**
     * Has no JSONField, so fastjson binds it by its own name; it sits beside the single thumbnail
     * string, which comes from the JSON key thumbnail.
     */
    public List<String> thumbnailList;

    @JSONField(name = "duration")
    public int duration;

    @JSONField(name = "postStatus")
    public int status;

    @JSONField(name = "postData")
    public PostDataBean postData;

    @JSONField(name = "review_comment")
    public String reviewComment;

    @JSONField(name = "review_status")
    public int reviewStatus;
}
