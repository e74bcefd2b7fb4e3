/*
 * Video playback data, built for video styles by BaseNewsInfo.build(). It holds an origin URL,
 * three PlayLink lists and caching fields. VideoQuality names int quality levels from AUTO, 0, to
 * UNKNOWN, 5.
 */
package com.velvirio.kernel.model;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

@Keep
public class BaseVideoInfo {

    @Keep
    public static class PlayLink {

        public String type;
        public String url;
        public int width;
        public int height;
        public int quality;
        public long size;

        public boolean valid() {
            return !TextUtils.isEmpty(url);
        }
    }

    /**
     * Source retention only; PlayLink.quality is a plain int and is never checked against these
     * values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface VideoQuality {

        int AUTO = 0;
        int LOW = 1;
        int MEDIUM = 2;
        int HIGH = 3;
        int ORIGIN = 4;
        int UNKNOWN = 5;
    }

    // 原始下载链接
    public String originUrl;

    public long expire;

    // 缓存信息
    public boolean doCache;

    public int duration;

    public List<PlayLink> playUrls;
    // download url
    public List<PlayLink> downloadUrl;
    // archive url
    public List<PlayLink> archiveUrls;

    /**
     * Mirrors doCache alone; expire and the link lists are not considered.
     */
    public boolean cacheable() {
        return doCache;
    }
}
