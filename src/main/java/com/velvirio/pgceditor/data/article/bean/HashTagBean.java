/*
 * Describes one hash tag as the server sends it, with fields mapped by fastjson; ArticleDetailBean
 * keeps a list of these as JSON text in its hashTags column, so every mapped field here is stored
 * with the article.
 */
package com.velvirio.pgceditor.data.article.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

@Keep
public class HashTagBean implements Serializable {

    @JSONField(name = "id")
    public int id;

    @JSONField(name = "name")
    public String name;

    @JSONField(name = "category")
    public String category;

    @JSONField(name = "ctime")
    public String ctime;

    @JSONField(name = "status")
    public int status;

    @JSONField(name = "type")
    public int type;

    @JSONField(name = "language")
    public String language;

    @JSONField(name = "country")
    public String country;

    @JSONField(name = "description")
    public String description;

    @JSONField(name = "contentType")
    public int contentType;

    @JSONField(name = "fromType")
    public int fromType;

    /**
     * A long, while ctime is kept as a String.
     */
    @JSONField(name = "deadline")
    public long deadline;

    /**
     * Carries no JSONField mapping, unlike the server fields above.
     */
    public boolean isSelect;
}
