/*
 * Groups topics under one category read from the JSON key cTag, keeping article topics and video
 * topics in separate lists.
 */
package com.velvirio.pgceditor.data.article.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

@Keep
public class TopicCategoryBean {
    @JSONField(name = "cTag")
    public int categoryId;

    @JSONField(name = "category_name")
    public String categoryName;

    @JSONField(name = "articleTopics")
    public List<UserTopicBean> articleTopics;

    @JSONField(name = "videoTopics")
    public List<UserTopicBean> videoTopics;

    /**
     * totalTopics, isSelect and isExpand have no JSONField and are not filled from the keys above.
     */
    public List<UserTopicBean> totalTopics;

    public boolean isSelect;
    public boolean isExpand;
}
