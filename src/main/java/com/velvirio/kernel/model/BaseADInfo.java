/*
 * Plain ad slot data; @Keep stops shrinkers removing or renaming these fields.
 */
package com.velvirio.kernel.model;

import androidx.annotation.Keep;

@Keep
public class BaseADInfo {

    public String slotid;

    public String adPosition; // 广告位置

    public String adImageSize; // 广告图片尺寸
}
