package com.velvirio.pgceditor.video.record.constant;

/**
 * 速度档位（按序号）：0.25 倍、0.5 倍、原速、2 倍、4 倍
 */
public enum VideoTimeType {
    SPEED_M4,
    SPEED_M2,
    SPEED_N1,
    SPEED_P2,
    SPEED_P4
}
