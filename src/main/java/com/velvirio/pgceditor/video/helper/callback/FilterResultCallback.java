/*
 * Receives the directories built from one media query, each holding its grouped files.
 */
package com.velvirio.pgceditor.video.helper.callback;

import com.velvirio.pgceditor.video.bean.file.Directory;

import java.util.List;

/**
 * 媒体文件查询结果，按相册分组
 */
public interface FilterResultCallback<T> {
    void onResult(List<Directory<T>> directories);
}
