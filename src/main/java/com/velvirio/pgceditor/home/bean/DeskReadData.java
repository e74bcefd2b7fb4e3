/*
 * Reading figures under the readData key, where follow and click bind to strings, unlike the int
 * fields in ChannelData.
 */
package com.velvirio.pgceditor.home.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class DeskReadData{
    @JSONField(name = "follow")
    public String subscribersNum;
    @JSONField(name = "click")
    public String clickNum;
}
