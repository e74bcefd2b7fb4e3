/*
 * Holds one of the user's topics read by fastjson, with the JSON key id mapped to topicId;
 * topicNumber and viewType have no JSON key mapping.
 */
package com.velvirio.pgceditor.data.article.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class UserTopicBean {

    @JSONField(name = "topicName")
    public String topicName;

    @JSONField(name = "createType")
    public int createType;

    @JSONField(name = "id")
    public String topicId;

    @JSONField(name = "description")
    public String description;

    public String topicNumber;

    public int viewType;
}
