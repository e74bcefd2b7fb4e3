/*
 * One task plan entry bound by fastjson, with name, post count, deadline, creation time, price,
 * plan id and planned article count.
 */
package com.velvirio.pgceditor.home.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class DeskTaskBean {
    @JSONField(name = "planName")
    public String taskName;

    @JSONField(name = "postNum")
    public int articleNum;

    @JSONField(name = "deadline")
    public String deadline;

    /**
     * This key is snake case, create_time, unlike the camel case keys around it, so the name must
     * match exactly.
     */
    @JSONField(name = "create_time")
    public String createTime;

    @JSONField(name = "price")
    public String price;

    //计划id
    @JSONField(name = "planId")
    public int planId;

    //计划文章数
    @JSONField(name = "planArticleNum")
    public int planArticleNum;

    /**
     * dealDeadline has no annotation and binds only by its field name.
     */
    public String dealDeadline;
}
