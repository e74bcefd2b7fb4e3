/*
 * Holds one notification message whose fields are filled from the JSON keys named by each
 * JSONField, including sender, picture, country and language. It also carries a local impression
 * flag. @Keep keeps the class from being removed or renamed by shrinking.
 */
package com.velvirio.pgceditor.notice.message.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class NotificationBean {
    @JSONField(name = "status")
    public int readstatus; //1.unread 2.read

    @JSONField(name = "id")
    public int id;

    @JSONField(name = "senderAvatar")
    public String senderAvatar;

    @JSONField(name = "senderName")
    public String senderName;

    @JSONField(name = "msgContent")
    public String msgContent;

    @JSONField(name = "msgTitle")
    public String msgTitle;

    @JSONField(name = "msgLink")
    public String msgLink;

    @JSONField(name = "msgPic")
    public String msgPic;

    @JSONField(name = "sendTime")
    public long sendTime;

    @JSONField(name = "msgCountry")
    public String msgCountry;

    @JSONField(name = "msgLanguage")
    public String msgLanguage;

    private boolean isMarkImp;

    public boolean isMarkImp() {
        return isMarkImp;
    }

    /**
     * Returns true only on the first call, when it sets the flag. Later calls leave the flag set
     * and return false, which lets callers report an impression at most once per item.
     */
    public boolean markImp() {
        if (isMarkImp) {
            return false;
        }

        isMarkImp = true;

        return true;
    }
}
