/*
 * Holds one article found by search, with its id and title read by fastjson from the JSON keys
 * newsId and title.
 */
package com.velvirio.pgceditor.data.analytics.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class SearchArticleBean {

    @JSONField(name = "newsId")
    public int newsId;

    @JSONField(name = "title")
    public String title;
}
