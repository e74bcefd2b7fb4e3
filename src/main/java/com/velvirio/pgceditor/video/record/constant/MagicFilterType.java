/*
 * Filter identifiers; TidalPatFilterType maps each list entry onto one of these constants.
 */
package com.velvirio.pgceditor.video.record.constant;

/**
 * 编辑器可选的滤镜（与滤镜列表的顺序一致）
 */
public enum MagicFilterType {
    NONE,
    WARM,
    ANTIQUE,
    INKWELL,
    BRANNAN,
    N1977,
    FREUD,
    HEFE,
    HUDSON,
    NASHVILLE,
    COOL
}
