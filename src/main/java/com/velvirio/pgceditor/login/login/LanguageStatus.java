/*
 * Source-only annotation holding the display names of three languages, each written in that
 * language.
 */
package com.velvirio.pgceditor.login.login;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LanguageStatus {
    String En = "English";
    String AR = "العربية";
    String FR = "Français";
}
