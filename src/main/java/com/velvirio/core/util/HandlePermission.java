/*
 * Runtime-visible method annotation holding required type and requestCode values, alongside three
 * int constants.
 */
package com.velvirio.core.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface HandlePermission {

    int SUCCESSFUL = 1;
    int FAILED = 0;
    int BANNED = -1;

    int type();

    int requestCode();
}
