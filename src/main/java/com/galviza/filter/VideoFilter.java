/*
 * Holds the settings of one video effect as a mutable, serializable value object with plain
 * getters and setters. The type code passed to the constructor tells which group of fields
 * applies, such as color, sticker or transition settings. Two filters are equal when their index
 * strings match. clone gives a shallow copy, and deepCopy gives a fully independent copy by
 * serializing and deserializing the object.
 */
package com.galviza.filter;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

@Keep
public class VideoFilter implements Serializable, Cloneable {

    /**
     * These are category codes stored in type. A subclass passes its own code through the
     * constructor; TransitionFilter passes FILTER_TYPE_TRANSITION (5).
     */
    public static final int FILTER_TYPE_ANIMATION = 2;
    public static final int FILTER_TYPE_COLOR = 1;
    public static final int FILTER_TYPE_DYNAMICSTICKER = 9;
    public static final int FILTER_TYPE_FLIP = 6;
    public static final int FILTER_TYPE_FONT = 8;
    public static final int FILTER_TYPE_NONE = 0;
    public static final int FILTER_TYPE_OVERLAY = 3;
    public static final int FILTER_TYPE_ROTATE = 4;
    public static final int FILTER_TYPE_STICKER = 7;
    public static final int FILTER_TYPE_TRANSITION = 5;
    public static final int TEXTURE_2D = 0;
    public static final int TEXTURE_OES = 1;
    private int animationType;
    private int clipIndex;
    private String colorFilter;
    private long duration;
    private String[] dynamicStickerPaths;
    private int frameIndex;
    private String index;
    private boolean isEnabled = false;
    private String name;
    private int resID;
    private String resPath;
    private long startTime;
    /**
     * This starts at -1 rather than 0, so a filter that never had a sticker id assigned reads -1
     * from getStickerId.
     */
    private int stickerId = -1;
    private Integer[] stickerIds;
    private String stickerPath;
    private String[] stickerPaths;
    private float stickerPosX;
    private float stickerPosY;
    private float stickerRotate;
    private float stickerScaleX;
    private float stickerScaleY;
    private String transitionFile;
    private float transitionMinorRotation;
    private float transitionMinorScale;
    private float transitionMinorTranslateX;
    private float transitionMinorTranslateY;
    private int transitionModel;
    private long transitionOffset;
    private int transitionToHeight;
    private int transitionToWidth;
    private int type;
    /**
     * This field is separate from animationType. getAnimationType and setAnimationType use this
     * field, while getAnimation and setAnimation use animationType, so setting one never changes
     * the other.
     */
    private int mAnimationType = 0;

    /**
     * Only name and type are set here. The other fields keep their defaults: 0 for numbers, null
     * for strings and arrays, false for isEnabled, and -1 for stickerId.
     */
    public VideoFilter(String name, int type) {
        this.name = name;
        this.type = type;
    }

    /**
     * Object.clone copies field by field, so the copy shares the same String and array instances
     * as the original. Changing an element of stickerIds through either object is therefore seen
     * by both.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * This writes the whole object graph to an in-memory byte stream with Java serialization and
     * then reads it back. The result gets its own arrays and keeps the runtime subclass, such as
     * TransitionFilter with its own fields. Every field must stay serializable, or writeObject
     * throws and the exception reaches the caller.
     */
    public VideoFilter deepCopy() throws Exception {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        new ObjectOutputStream(byteArrayOutputStream).writeObject(this);
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
        return (VideoFilter) new ObjectInputStream(byteArrayInputStream).readObject();
    }

    /**
     * Identity rests on index alone, so two filters with different settings but the same index are
     * equal. TextUtils.equals treats two nulls as equal, so any two filters that never had
     * setIndex called also compare equal. Subclasses are included, so a TransitionFilter can equal
     * a plain VideoFilter.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof VideoFilter) {
            return TextUtils.equals(((VideoFilter) obj).index, this.index);
        }
        return false;
    }

    public int getAnimation() {
        return this.animationType;
    }

    public int getAnimationType() {
        return this.mAnimationType;
    }

    public int getClipIndex() {
        return this.clipIndex;
    }

    public String getColorFilter() {
        return this.colorFilter;
    }

    public long getDuration() {
        return this.duration;
    }

    public String[] getDynamicStickerPaths() {
        return this.dynamicStickerPaths;
    }

    public int getFrameIndex() {
        return this.frameIndex;
    }

    public String getIndex() {
        return this.index;
    }

    public String getName() {
        return this.name;
    }

    public int getResID() {
        return this.resID;
    }

    public String getResPath() {
        return this.resPath;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public int getStickerId() {
        return this.stickerId;
    }

    public Integer[] getStickerIds() {
        return this.stickerIds;
    }

    public String getStickerPath() {
        return this.stickerPath;
    }

    public float getStickerPosX() {
        return this.stickerPosX;
    }

    public float getStickerPosY() {
        return this.stickerPosY;
    }

    public float getStickerRotate() {
        return this.stickerRotate;
    }

    public float getStickerScaleX() {
        return this.stickerScaleX;
    }

    public float getStickerScaleY() {
        return this.stickerScaleY;
    }

    /**
     * This returns transitionModel, the value stored by setTransitionModel.
     */
    public int getTransition() {
        return this.transitionModel;
    }

    public String getTransitionFile() {
        return this.transitionFile;
    }

    public float getTransitionMinorRotation() {
        return this.transitionMinorRotation;
    }

    public float getTransitionMinorScale() {
        return this.transitionMinorScale;
    }

    public float getTransitionMinorTranslateX() {
        return this.transitionMinorTranslateX;
    }

    public float getTransitionMinorTranslateY() {
        return this.transitionMinorTranslateY;
    }

    public long getTransitionOffset() {
        return this.transitionOffset;
    }

    public int getTransitionToHeight() {
        return this.transitionToHeight;
    }

    public int getTransitionToWidth() {
        return this.transitionToWidth;
    }

    public int getType() {
        return this.type;
    }

    /**
     * The default is false, so a new filter is disabled until setEnabled(true) is called.
     */
    public boolean isEnabled() {
        return this.isEnabled;
    }

    public void setAnimation(int animationType) {
        this.animationType = animationType;
    }

    public void setAnimationType(int animationType) {
        this.mAnimationType = animationType;
    }

    public void setClipIndex(int clipIndex) {
        this.clipIndex = clipIndex;
    }

    public void setColorFilter(String colorFilter) {
        this.colorFilter = colorFilter;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setDynamicStickerPaths(String[] dynamicStickerPaths) {
        this.dynamicStickerPaths = dynamicStickerPaths;
    }

    public void setEnabled(boolean enabled) {
        this.isEnabled = enabled;
    }

    public void setFrameIndex(int frameIndex) {
        this.frameIndex = frameIndex;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setResID(int resID) {
        this.resID = resID;
    }

    public void setResPath(String resPath) {
        this.resPath = resPath;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStickerId(int stickerId) {
        this.stickerId = stickerId;
    }

    public void setStickerIds(Integer[] stickerIds) {
        this.stickerIds = stickerIds;
    }

    public void setStickerPath(String stickerPath) {
        this.stickerPath = stickerPath;
    }

    public void setStickerPaths(String[] stickerPaths) {
        this.dynamicStickerPaths = stickerPaths;
    }

    /**
     * This sets both coordinates together; setStickerPosY changes only the vertical one.
     */
    public void setStickerPos(float posX, float posY) {
        this.stickerPosX = posX;
        this.stickerPosY = posY;
    }

    public void setStickerPosY(float posY) {
        this.stickerPosY = posY;
    }

    public void setStickerRotate(float rotate) {
        this.stickerRotate = rotate;
    }

    /**
     * Both scale factors default to 0 until this is called.
     */
    public void setStickerScale(float scaleX, float scaleY) {
        this.stickerScaleX = scaleX;
        this.stickerScaleY = scaleY;
    }

    public void setTransitionFile(String transitionFile) {
        this.transitionFile = transitionFile;
    }

    public void setTransitionMinorRotation(float rotation) {
        this.transitionMinorRotation = rotation;
    }

    public void setTransitionMinorScale(float scale) {
        this.transitionMinorScale = scale;
    }

    public void setTransitionMinorTranslateX(float translateX) {
        this.transitionMinorTranslateX = translateX;
    }

    public void setTransitionMinorTranslateY(float translateY) {
        this.transitionMinorTranslateY = translateY;
    }

    public void setTransitionModel(int transitionModel) {
        this.transitionModel = transitionModel;
    }

    public void setTransitionOffset(long transitionOffset) {
        this.transitionOffset = transitionOffset;
    }

    public void setTransitionToHeight(int height) {
        this.transitionToHeight = height;
    }

    public void setTransitionToWidth(int width) {
        this.transitionToWidth = width;
    }

    public void setType(int type) {
        this.type = type;
    }
}
