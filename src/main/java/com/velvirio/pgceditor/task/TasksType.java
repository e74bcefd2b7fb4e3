/*
 * Int codes for the open, completed and expired task lists; the annotation is kept only in source.
 */
package com.velvirio.pgceditor.task;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface TasksType {
    int TAKS_OPEN = 1;
    int TASKS_EXPIRED = 3;
    int TASKS_COMPELET = 2;
}
