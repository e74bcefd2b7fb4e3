/*
 * Top-level JSON wrapper whose "clips" array becomes the list of clip drafts.
 */
package com.velvirio.pgceditor.video.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

@Keep
public class ClipDraftWapper {
    @JSONField(name = "clips")
    public List<ClipDraftBean> clipDraftBeans;

}
