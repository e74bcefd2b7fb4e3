/*
 * Server settings for the video editor, which fastjson binds key by key through @JSONField; @Keep
 * keeps the class and its field names when the app is shrunk.
 */
package app.module.data.remote.editor.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 视频编辑器的服务器配置：配乐网站、水印图片（英文/阿语）及水印位置
 */
@Keep
public class VideoEditorConfigBean {
    @JSONField(name = "musicSite")
    public String musicSite;
    @JSONField(name = "watermarkEn")
    public String watermarkEn;
    @JSONField(name = "watermarkAr")
    public String watermarkAr;
    @JSONField(name = "watermarkPos")
    public int watermarkPos;
}
