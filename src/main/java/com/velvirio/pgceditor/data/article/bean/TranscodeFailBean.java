/*
 * A server reply parsed by fastjson: a message plus the list of affected video URLs; @Keep stops
 * it being stripped.
 */
package com.velvirio.pgceditor.data.article.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 发布时转码失败的视频 (code 4000)
 */
@Keep
public class TranscodeFailBean {
    @JSONField(name = "message")
    public String message;
    @JSONField(name = "videoUrl")
    public String[] videoUrl;
}
