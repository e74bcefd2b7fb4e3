/*
 * Article record that fastjson reads and writes using the JSONField key names. Numeric ids are
 * ints and ctime is a long.
 */
package com.velvirio.pgceditor.post.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

@Keep
public class ArticleOffLineBean {

    @JSONField(name = "category")
    public String category;

    @JSONField(name = "title")
    public String title;

    @JSONField(name = "newsId")
    public int newsId;

    @JSONField(name = "postId")
    public int postId;

    @JSONField(name = "author")
    public String author;

    @JSONField(name = "authorId")
    public int authorId;

    @JSONField(name = "ctime")
    public long ctime;

    @JSONField(name = "country")
    public String country;

    @JSONField(name = "language")
    public String language;

    @JSONField(name = "newsType")
    public int newsType;

    @JSONField(name = "duration")
    public int duration;

    @JSONField(name = "thumbnail")
    public String thumbnail;

    @JSONField(name = "source")
    public String source;

    @JSONField(name = "topic")
    public String topic;

    @JSONField(name = "reason")
    public String reason;

    /**
     * Has no JSONField annotation, so fastjson uses the field name thumbnailList as its key.
     */
    public List<String> thumbnailList;

}
