/*
 * Holds one topic from the server with its name, category ids, keywords, language, state and
 * creator, each mapped from a JSON key by fastjson.
 */
package com.velvirio.pgceditor.data.article.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

@Keep
public class TopicBean implements Serializable {

    @JSONField(name = "id")
    public String id;

    /**
     * Keys here mix snake_case (topic_name, category_id, topic_id) with camelCase (categoriesId,
     * createBy), so each must match the server's spelling exactly.
     */
    @JSONField(name = "topic_name")
    public String topicName;

    @JSONField(name = "category_id")
    public String categoryId;

    @JSONField(name = "category")
    public String category;

    @JSONField(name = "topic_id")
    public String topicId;

    @JSONField(name = "categoriesId")
    public String categoriesId;

    @JSONField(name = "keywords")
    public String keywords;

    @JSONField(name = "description")
    public String description;

    @JSONField(name = "language")
    public String language;

    @JSONField(name = "state")
    public String state;

    @JSONField(name = "createBy")
    public String createBy;

    @JSONField(name = "createTime")
    public String createTime;

    /**
     * Has no JSONField and is not one of the server keys above.
     */
    public boolean isSelect;
}
