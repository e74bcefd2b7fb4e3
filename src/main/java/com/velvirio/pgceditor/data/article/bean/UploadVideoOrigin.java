/*
 * Describes the source video file from the JSON object under origin; the short keys h, w and s map
 * to height, width and size, and url maps to playUrl.
 */
package com.velvirio.pgceditor.data.article.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class UploadVideoOrigin {

    @JSONField(name = "bitrate")
    public String bitrate;

    @JSONField(name = "h")
    public int height;

    @JSONField(name = "w")
    public int width;

    @JSONField(name = "s")
    public long size;

    @JSONField(name = "url")
    public String playUrl;

    @JSONField(name = "fps")
    public String fps;

    @JSONField(name = "format")
    public String format;
}
