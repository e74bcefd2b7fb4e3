/*
 * Snapshot of one clip in an editing draft, held as public fields: its size, background size, rate
 * and blur, volumes, timing, transform, play speeds, transition flags and media type. Each
 * @JSONField name matches its Java field name, so the fastjson keys stay fixed even if the code is
 * shrunk. Only videoType, isCropped and isPrepared have explicit initial values. Any other key
 * missing from the JSON leaves the Java default of 0, false or null.
 */
package com.velvirio.pgceditor.video.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.galviza.MediaType;

@Keep
public class ClipDraftBean {

    @JSONField(name = "mHeight")
    public int mHeight;

    @JSONField(name = "mWidth")
    public int mWidth;

    @JSONField(name = "mBackgroundHeight")
    public int mBackgroundHeight;

    @JSONField(name = "mBackgroundWidth")
    public int mBackgroundWidth;

    @JSONField(name = "mVolume")
    public float mVolume;

    @JSONField(name = "mBackVolume")
    public float mBackVolume;

    @JSONField(name = "mTransitionPosition")
    public int mTransitionPosition;

    @JSONField(name = "mDuration")
    public long mDuration;

    @JSONField(name = "mTransitionDuration")
    public long mTransitionDuration;

    @JSONField(name = "mStartTime")
    public long mStartTime;

    @JSONField(name = "mSource")
    public String mSource;

    @JSONField(name = "mVideoSource")
    public int mVideoSource;

    @JSONField(name = "mTranslateX")
    public float mTranslateX;

    @JSONField(name = "mTranslateY")
    public float mTranslateY;

    @JSONField(name = "mScale")
    public float mScale;

    @JSONField(name = "mRotation")
    public float mRotation;

    @JSONField(name = "mDisplayMode")
    public String mDisplayMode;

    @JSONField(name = "mBackgroundRateNum")
    public int mBackgroundRateNum;

    @JSONField(name = "mBackgroundRateDen")
    public int mBackgroundRateDen;

    @JSONField(name = "mBackgroundEnableBlur")
    public boolean mBackgroundEnableBlur;

    @JSONField(name = "mPlaySpeed")
    public float mPlaySpeed;

    @JSONField(name = "mTransitionPlaySpeed")
    public float mTransitionPlaySpeed;

    /**
     * A draft whose JSON has no videoType key keeps this 0, because fastjson only assigns fields
     * whose keys are present.
     */
    @JSONField(name = "videoType")
    public int videoType = 0;
    @JSONField(name = "mId")
    public int mId;

    @JSONField(name = "mVideoRotation")
    public int mVideoRotation;

    @JSONField(name = "musicStartTime")
    public int musicStartTime;
    @JSONField(name = "isCropped")
    public boolean isCropped =false;
    @JSONField(name = "isPrepared")
    public boolean isPrepared =false;
    @JSONField(name = "mediaType")
    public MediaType mediaType;

    @JSONField(name = "mHeadHasTransition")
    public boolean mHeadHasTransition;
    @JSONField(name = "mTailHasTransition")
    public boolean mTailHasTransition;
}
