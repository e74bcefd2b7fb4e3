/*
 * One banner entry in the desk payload, holding the image location, the click target, an id, a
 * position and a creation time, all bound through the JSONField names.
 */
package com.velvirio.pgceditor.home.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class BannerInfoBean {
    @JSONField(name = "imgUrl")
    public String bannerImgPath;
    @JSONField(name = "downloadUrl")
    public String bannerClickUrl;
    @JSONField(name = "id")
    public String bannerId;
    @JSONField(name = "position")
    public int position;
    @JSONField(name = "createTime")
    public String createTime;
}
