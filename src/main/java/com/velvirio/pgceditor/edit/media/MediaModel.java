package com.velvirio.pgceditor.edit.media;

import java.util.UUID;

/**
 * 插入编辑器的媒体: type 1 图片, 2 视频; local 本地路径, src 网络地址, poster 视频缩略图
 */
public class MediaModel {
    public int type;
    public String local;
    public String src;
    public String poster;
    // 编辑器中 data-id 属性, 用于上传后定位该媒体
    public final String dataId = UUID.randomUUID().toString();

    public static MediaModel newInstance() {
        return new MediaModel();
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }
}
