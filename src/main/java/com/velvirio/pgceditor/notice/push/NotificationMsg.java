/*
 * Data-message payload model that fastjson fills from push data keys, using the JSONField names
 * rather than the Java field names, for example push_id into messageId and link into deepLink.
 */
package com.velvirio.pgceditor.notice.push;

import android.content.Intent;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class NotificationMsg {
    @JSONField(name = "ptype")
    public int pType;
    @JSONField(name = "title")
    public String title;
    @JSONField(name = "content")
    public String content;
    @JSONField(name = "link")
    public String deepLink;
    @JSONField(name = "name")
    public String name;
    @JSONField(name = "style")
    public String style;
    @JSONField(name = "avatar")
    public String avatar;
    @JSONField(name = "push_id")
    public int messageId;
    @JSONField(name = "image")
    public String imageUrl;
    /**
     * Has no JSONField mapping and no matching push data key, so it stays null after parsing
     * unless set afterwards.
     */
    public Intent contentIntent;
}
