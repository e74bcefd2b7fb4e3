/*
 * Describes one post as fastjson maps it from JSON: cover, title, nested statistics, duration,
 * publish time and type.
 */
package com.velvirio.pgceditor.home.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

@Keep
public class AppPostBean {
    /**
     * thumbnailList carries no annotation, so fastjson binds it only by its field name; the single
     * thumbnail key goes to coverImg.
     */
    public List<String> thumbnailList;

    @JSONField(name = "thumbnail")
    public String coverImg;
    @JSONField(name = "title")
    public String title;
    @JSONField(name = "postData")
    public PostDataBean postData;
    @JSONField(name = "duration")
    public long duration;
    @JSONField(name = "publishTime")
    public String publishTime;
    @JSONField(name = "newsType")
    public int newsType;
    /**
     * These two strings have no JSONField name and bind only by their own field names.
     */
    public String dealReadTime;
    public String dealPublishTime;
}
