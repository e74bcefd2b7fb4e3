/*
 * Maximum recording length options, one constant per choice.
 */
package com.velvirio.pgceditor.video.record.constant;

/**
 * 最长录制时间：15s、30s、120s、300s、480s
 */
public enum RecordTimeType {
    RECORD_TIME_15,
    RECORD_TIME_30,
    RECORD_TIME_120,
    RECORD_TIME_300,
    RECORD_TIME_480
}
