/*
 * Carries one image URL read from the JSON imageUrl key.
 */
package app.article.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class ImageBean {
    @JSONField(name = "imageUrl")
    public String imageUrl;
}
