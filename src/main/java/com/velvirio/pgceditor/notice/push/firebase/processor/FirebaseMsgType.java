package com.velvirio.pgceditor.notice.push.firebase.processor;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * gcm的msg根据ptype的值来判断是 Notification 还是 Article
 */
@Retention(RetentionPolicy.SOURCE)
public @interface FirebaseMsgType {
    /**
     * 值为1
     */
    public static final String NOTICE_NOTIFICATION = "1";

    /**
     * 值为2
     */
    public static final String NOTICE_ARTICLE_DYANMIC = "2";
}
