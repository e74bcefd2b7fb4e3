/*
 * Task summary with post and task totals kept as strings, plus one nested DeskTaskBean under the
 * task key.
 */
package com.velvirio.pgceditor.home.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class DeskTaskInfo {
    @JSONField(name = "postTotal")
    public String postTotal;
    @JSONField(name = "taskTotal")
    public String taskTotal;
    @JSONField(name = "task")
    public DeskTaskBean deskTaskBean;
}
