/*
 * Declares integer codes for analytics kinds; with SOURCE retention the annotation is dropped
 * after compiling.
 */
package com.velvirio.pgceditor.data.analytics.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AnalyticsType {

    int CLICKS = 2;

    int PERTIMES = 4;
}
