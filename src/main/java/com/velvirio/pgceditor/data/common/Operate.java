/*
 * Lists int codes for operation states. With SOURCE retention the annotation is dropped at compile
 * time, so only the constants remain at runtime.
 */
package com.velvirio.pgceditor.data.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 对各种操作状态的定义
 *
 */
@Retention(RetentionPolicy.SOURCE)
public @interface Operate {
    /**
     * 没有任何操作
     */
    int NO_OPERATE = 0;

    int REFRESH = 1;

    int LOAD_MORE = 2;

    int LOAD_CACHE = 3;

    /**
     * 编辑发表成功
     */
    int SUCCESS = 4;

    /**
     * 保存草稿成功
     */
    int SUCCESS_DRAFT = 5;
    /**
     * 登录成功，新用户
     */
    int LOGIN_NEW_USER = 6;
    /**
     * 登录成功，老用户
     */
    int LOGIN_OLD_USER = 7;
}
