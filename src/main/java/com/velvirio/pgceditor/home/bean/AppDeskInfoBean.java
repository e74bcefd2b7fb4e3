/*
 * Holds the desk summary payload that fastjson fills from JSON, mapping wire keys such as
 * readData, BannerList, postList and taskList onto fields, while @Keep keeps code shrinking from
 * removing or renaming them.
 */
package com.velvirio.pgceditor.home.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

@Keep
public class AppDeskInfoBean {
    @JSONField(name = "readData")
    public DeskReadData deskReadData;
    @JSONField(name = "BannerList")
    public List<BannerInfoBean> bannerList;
    @JSONField(name = "postList")
    public List<AppPostBean> appPostBeanList;
    /**
     * The post and task counts come from their own keys, totalCount and total, and are not derived
     * from the list sizes.
     */
    @JSONField(name = "totalCount")
    public int postTotalCount;
    @JSONField(name = "taskList")
    public List<DeskTaskBean> deskTaskBeanList;
    @JSONField(name = "total")
    public int taskTotalCount;
}
