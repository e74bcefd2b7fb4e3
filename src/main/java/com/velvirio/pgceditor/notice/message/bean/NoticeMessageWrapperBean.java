/*
 * Unread counters and two message lists from one notice response. fastjson fills them from the
 * JSON keys named in each JSONField, and @Keep stops code shrinking from renaming the fields.
 */
package com.velvirio.pgceditor.notice.message.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

@Keep
public class NoticeMessageWrapperBean {
    @JSONField(name = "unreadCount")
    public int unreadCount;

    @JSONField(name = "unreadNotificationCount")
    public int unreadNotificationCount;

    @JSONField(name = "unreadDynamicMsgCount")
    public int unreadDynamicMsgCount;

    @JSONField(name = "total")
    public int total;

    @JSONField(name = "notificationList")
    public List<NotificationBean> notificationList;

    @JSONField(name = "dynamicMsgList")
    public List<ArticleDyanmicBean> dynamicMsgList;
}
