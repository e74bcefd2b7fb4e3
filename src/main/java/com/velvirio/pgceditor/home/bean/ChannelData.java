/*
 * Channel counters bound from JSON, where click and follow are ints but revenue stays a string.
 */
package com.velvirio.pgceditor.home.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class ChannelData {
    @JSONField(name = "click")
    public int click;
    @JSONField(name = "follow")
    public int follow;
    @JSONField(name = "revenue")
    public String revenue;
}
