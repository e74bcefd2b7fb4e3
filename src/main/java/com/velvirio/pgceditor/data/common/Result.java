/*
 * Int codes for a request's state, read by EditHashTagFragment's switch; SUCCESS is 0 here but 4
 * in Operate.
 */
package com.velvirio.pgceditor.data.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Result {
    /**
     * 请求成功
     */
    int SUCCESS = 0;

    /**
     * 请求成功，但是没有更多数据了
     */
    int NO_MORE = 1;

    /**
     * 失败
     */
    int FAILED = -1;

    /**
     * 加载中
     */
    int LOADING = -2;
}
