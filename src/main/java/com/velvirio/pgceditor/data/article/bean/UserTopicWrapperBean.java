/*
 * Wraps one category's topics from JSON: cTag becomes categoryId, and topics holds the
 * UserTopicBean entries.
 */
package com.velvirio.pgceditor.data.article.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

@Keep
public class UserTopicWrapperBean {
    @JSONField(name = "cTag")
    public int categoryId;

    @JSONField(name = "categoryName")
    public String categoryName;

    @JSONField(name = "topics")
    public List<UserTopicBean> topics;
}
