/*
 * Author record attached to news items, filled field by field. Its three checks derive follow
 * state from isFollowed and ID validity from authorId. The track field uses fastjson's JSONObject.
 */
package com.velvirio.kernel.model;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

@Keep
public class BaseAuthorInfo {

    public String tags = null;

    /**
     * 发布者id
     */
    public String authorId = null;

    /**
     * 发布者名称
     */
    public String authorName = null;

    public String authorCustomUrl;
    /**
     * 是否被关注
     */
    public int isFollowed;

    /**
     * 关注数量
     */
    public int followNumber;

    /**
     * 发布者头像
     */
    public String headPortrait = null;

    /**
     * 发布者描述
     */
    public String desc = null;

    public String facebookHome;
    public String twitterHome;
    public String instagramHome;
    public String googleHome;
    public List<Object> tabsList;
    public long lastPublishTime;
    public int articleCount;
    public String newsSource;
    public String countryCode;
    public String language;
    public int sourceType;
    /**
     * 作者种类
     */
    public int authorType;
    public int updateStatus;// 数据更新状态
    public JSONObject track;

    public BaseAuthorInfo() {
    }

    public boolean isFollow() {
        // Only the value 1 counts as followed; 0 and every other value read as not followed.
        return isFollowed == 1;
    }

    public boolean isPGC() {
        // This is stricter than invalidID. The ID "0" passes invalidID but is not PGC here, and an
        // empty or null ID fails both checks.
        return !TextUtils.isEmpty(authorId) && !"0".equals(authorId);
    }

    public boolean invalidID() {
        return TextUtils.isEmpty(authorId);
    }
}
