/*
 * Holds the server reply for an uploaded video: thumbnail, duration, playback URL and the source
 * file details under the JSON key origin.
 */
package com.velvirio.pgceditor.data.article.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class UploadVideoBean {

    @JSONField(name = "thumb")
    public String videoThumb;

    @JSONField(name = "duration")
    public long duration;

    @JSONField(name = "origin")
    public UploadVideoOrigin uploadVideoOrigin;

    @JSONField(name = "video_url")
    public String videoUrl;
}
