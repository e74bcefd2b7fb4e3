/*
 * fastjson fills these public fields from the JSON keys named in each JSONField, and @Keep stops
 * code shrinking from renaming or removing them, which would break that mapping.
 */
package com.velvirio.pgceditor.edit.sts;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 视频 STS 上传配置
 */
@Keep
public class StsConfigBean {
    @JSONField(name = "stsConfAddress")
    public String stsConfAddress;
    @JSONField(name = "endpoint")
    public String endpoint;
    @JSONField(name = "bucket")
    public String bucket;
    @JSONField(name = "path")
    public String path;
    @JSONField(name = "filename")
    public String filename;
    @JSONField(name = "originAddress")
    public String originAddress;
    @JSONField(name = "cdnAddress")
    public String cdnAddress;
}
