package com.galviza;

import androidx.annotation.Keep;

import com.galviza.filter.VideoFilter;
import com.galviza.renderer.gles.helper.AspectFitCalculator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Type Declaration: VIDEO CLIP CLASS
 */
@Keep
public class Clip implements Serializable, Cloneable {
    /**
     * Video segment start play time default value
     */
    private long mStartTime = 0;

    /**
     * *
     * Video segment play duration
     */
    private long mDuration;

    /**
     * *
     * Video clip related resource index setting
     */
    private int mId ;

    /**
     * *
     * Video source address
     */
    private String mSource;


    /**
     * Caller-defined type code; this class only stores and returns it.
     */
    private int videoType;

    /**
     * *
     * Background music file path is optional
     */
    private String musicSource;

    /**
     * *
     * Background music start time is optional
     */
    private long musicStartTime;

    /**
     * *
     * mime type
     */
    private String mMimeType;

    /**
     * *
     * mediatype in one of enumerated type values
     */
    private MediaType mediaType = MediaType.ANY_VIDEO_TYPE;

    /**
     * *
     * Enumerated value Video scaling mode (FILL, SCALE)
     */
    private VideoDisplayMode mDisplayMode = VideoDisplayMode.SCALE;

    /**
     * *
     * Video clip width default to 0
     */
    private int mWidth;

    /**
     * *
     * Video clipping height default to 0
     */
    private int mHeight;

    /**
     * *
     * Video clipping rotation angle default to 0
     */
    private float mRotation = 0;

    /**
     * The default value of video clipping scaling ratio is 1
     */
    private float mScale = 1;

    /**
     * Video offset X-axis default value is 0.5
     */
    private float mTranslateX = 0.5F;

    /**
     * Video offset Y-axis default value is 0.5
     */
    private float mTranslateY = 0.5F;

    /**
     * Video playback speed default value is 1
     * >1 fast mode; <1 slow motion mode
     */
    private float mPlaySpeed = 1;

    /**
     * Video transition speed default value is 1
     * >1 fast mode; <1 slow motion mode
     */
    private float mTransitionPlaySpeed = 1;

    /**
     * List of video filters
     */
    private List<VideoFilter> mVideoFilters = new ArrayList<>();

    /**
     * *
     * Was the video Clip initialized at the beginning?
     */
    private boolean isPrepared;
    /**
     * *
     * Background image height
     */
    private int mBackgroundHeight;

    /**
     * *
     * Background picture width
     */
    private int mBackgroundWidth;

    /**
     * *
     * Animated background animation path
     */
    private String mAnimBackground;

    /**
     * background Volume
     */
    private float mBackVolume;

    /**
     * video volume
     */
    private float mVolume;

    /**
     * background frame rate numerator
     */
    private int mBackgroundRateNum;

    /**
     *  background frame rate denominator
     */
    private int mBackgroundRateDen  = 1;

    /**
     * Values for mTransitionPosition. The field defaults to 0, so an unset clip reads as
     * TRANSITION_TAIL.
     */
    public static final int TRANSITION_TAIL = 0;
    public static final int TRANSITION_HEAD = 1;
    public static final int TRANSITION_DOUBLE = 2;

    /**
     * 转场特效的位置： head tail或者左右的位置
     */
    private int mTransitionPosition;
    /**
     * 转场特效时长
     */
    private long mTransitionDuration;

    /**
     * 背景模糊裁剪图路径
     */
    private String mBackgroundPic;

    /**
     * 是否开启背景模糊
     */
    private boolean mBackgroundEnableBlur;

    /**
     * video rotation
     */
    private int mVideoRotation;

    /**
     * video source type
     */
    private int mVideoSource;

    /**
     * whether the video has been cropped
     */
    private boolean isCropped;

    private String croppedSource;

    /**
     * 是否在转场特效的头部
     */
    private boolean mHeadHasTransition = false;

    /**
     * 是否在转场特效的尾部
     */
    private boolean mTailHasTransition = false;


    /**
     * Fields not set here keep their declared defaults: scale 1, translate 0.5/0.5 and display
     * mode SCALE. Volume is set to 1 here, although the field alone would start at 0. Source stays
     * null and duration stays 0 until they are set.
     */
    public Clip() {
        this.mId = 0;
        this.mStartTime = 0;
        this.mediaType = MediaType.ANY_VIDEO_TYPE;
        this.mPlaySpeed=1;
        this.mBackgroundRateDen=1;
        this.mBackgroundRateDen=1;
        this.mVolume=1;
        this.mRotation =0;

    }

    /**
     * Applies the same defaults as the no-argument constructor, plus source and id. Start time
     * stays 0 from the field initializer.
     */
    public Clip(String src, int index) {
        this.mediaType = MediaType.ANY_VIDEO_TYPE;
        this.mSource = src;
        this.mId = index;
        this.mPlaySpeed=1;
        this.mBackgroundRateDen=1;
        this.mBackgroundRateDen=1;
        this.mVolume=1;
        this.mRotation =0;
    }

    /**
     * There is no null or duplicate check. The same filter can be added more than once and then
     * appears twice in getVideoFilters().
     */
    public void addVideoFilter(VideoFilter videoFilter) {
        mVideoFilters.add(videoFilter);
    }

    /**
     * Removes only the first equal entry, and does nothing if the filter is absent.
     */
    public void removeVideoFilter(VideoFilter videoFilter) {
        mVideoFilters.remove(videoFilter);
    }

    /**
     * This is a shallow copy. The clone shares the same mVideoFilters list, so adding or removing
     * a filter on one changes the other. Use deepCopy() for an independent clip.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String getAnimBackground() {
        return mAnimBackground;
    }

    public void setAnimBackground(String animBackground) {
        this.mAnimBackground = animBackground;
    }

    public int getBackgroundHeight() {
        return mBackgroundHeight;
    }

    public void setBackgroundHeight(int backgroundHeight) {
        this.mBackgroundHeight = backgroundHeight;
    }

    public String getBackgroundPic() {
        return mBackgroundPic;
    }

    public void setBackgroundPic(String backgroundPic) {
        this.mBackgroundPic = backgroundPic;
    }

    public int getBackgroundWidth() {
        return mBackgroundWidth;
    }

    public void setBackgroundWidth(int backgroundWidth) {
        this.mBackgroundWidth = backgroundWidth;
    }

    /**
     * *
     * Deep copy of this clip through serialization
     *
     * @return deepCopy(this)
     * @throws Exception exception
     */
    public Clip deepCopy() throws Exception {
        // Every object reachable from this clip, including each filter in mVideoFilters, must be
        // Serializable, or writeObject throws NotSerializableException. The copy is read back from
        // bytes, so constructors and field initializers do not run; all values come from the
        // stream.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(bos);
        oos.writeObject(this);
        ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
        ObjectInputStream ois = new ObjectInputStream(bis);
        return (Clip) ois.readObject();
    }

    public String getCroppedSource() {
        return croppedSource;
    }

    public void setCroppedSource(String croppedSource) {
        this.croppedSource = croppedSource;
    }

    public VideoDisplayMode getDisplayMode() {
        return this.mDisplayMode;
    }

    /**
     * *
     * Set the display mode of the video frame
     *
     * @param displayMode video display mode
     */
    public void setDisplayMode(VideoDisplayMode displayMode) {
        this.mDisplayMode = displayMode;
    }

    public long getDuration() {
        return this.mDuration;
    }

    /**
     * *
     * Set the clip playback duration
     *
     * @param duration playing time
     */
    public void setDuration(long duration) {
        this.mDuration = duration;
    }

    public int getHeight() {
        return this.mHeight;
    }

    /**
     * *
     * Video frame height
     *
     * @param height height
     */
    public void setHeight(int height) {
        this.mHeight = height;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        this.mId = id;
    }

    /**
     * *
     * Get video type
     *
     * @return mediaType
     */
    public MediaType getMediaType() {
        return this.mediaType;
    }

    /**
     * *
     * Set Video Type
     *
     * @param mediaType media type
     */
    public void setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    public String getMusicSource() {
        return this.musicSource;
    }

    /**
     * *
     * Setting background music for video
     *
     * @param musicSource musicSource
     */
    public void setMusicSource(String musicSource) {
        this.musicSource = musicSource;
    }

    /**
     * Backed by mBackVolume, the background music level. The clip's own sound level is
     * getVolume().
     */
    public float getMusicVol() {
        return mBackVolume;
    }

    /**
     * *
     * Setting the volume of background music
     *
     * @param musicVolume musicVolume
     */
    public void setMusicVol(float musicVolume) {
        this.mBackVolume = musicVolume;
    }

    public float getPlaySpeed() {
        return this.mPlaySpeed;
    }

    /**
     * *
     * Set playback speed
     *
     * @param playSpeed playSpeed
     */
    public void setPlaySpeed(float playSpeed) {
        this.mPlaySpeed = playSpeed;
    }

    public float getRotation() {
        return this.mRotation;
    }

    /**
     * *
     * Set video rotation angle
     *
     * @param rotation rotation
     */
    public void setRotation(float rotation) {
        this.mRotation = rotation;
    }

    public float getScale() {
        return this.mScale;
    }

    /**
     * Set video scaling
     *
     * @param scale scale-size
     */
    public void setScale(float scale) {
        this.mScale = scale;
    }

    public String getSource() {
        return this.mSource;
    }

    /**
     * Set Video Resource Path
     *
     * @param source source-path
     */
    public void setSource(String source) {
        this.mSource = source;
    }

    /**
     * Get the playback start time of the video
     *
     * @return ms
     */
    public long getStartTime() {
        return this.mStartTime;
    }

    /**
     * Set the video start playback time
     *
     * @param startTime 播放开始时间
     */
    public void setStartTime(long startTime) {
        this.mStartTime = startTime;
    }

    public float getTranslateX() {
        return this.mTranslateX;
    }

    /**
     * Set video offset in the X direction
     *
     * @param translateX translateX
     */
    public void setTranslateX(float translateX) {
        this.mTranslateX = translateX;
    }

    public float getTranslateY() {
        return this.mTranslateY;
    }

    /**
     * Set video offset in Y direction
     *
     * @param translateY translateY
     */
    public void setTranslateY(float translateY) {
        this.mTranslateY = translateY;
    }

    /**
     * Returns the live list, not a copy. Changes made through it affect this clip and every
     * shallow clone of it.
     */
    public List<VideoFilter> getVideoFilters() {
        return mVideoFilters;
    }

    public int getVideoRotation() {
        return mVideoRotation;
    }

    public void setVideoRotation(int videoRotation) {
        this.mVideoRotation = videoRotation;
    }

    public int getVideoSource() {
        return mVideoSource;
    }

    public void setVideoSource(int videoSource) {
        this.mVideoSource = videoSource;
    }

    /**
     * Get video width
     *
     * @return width
     */
    public int getWidth() {
        return this.mWidth;
    }

    /**
     *   Set video width
     * @param width width
     */
    public void setWidth(int width) {
        this.mWidth = width;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int type) {
        videoType = type;
    }

    /**
     * Matches four image MIME strings exactly and case-sensitively. A null MIME type returns
     * false, and so does any other image type such as image/gif. mediaType is not consulted.
     */
    public boolean isStaticVideo() {
        String mime = mimeType();
        if ("image/png".equals(mime) || "image/bmp".equals(mime)
                || "image/jpeg".equals(mime) || "image/jpg".equals(mime)) {
            return true;
        }
        return false;
    }

    public boolean isPrepared() {
        return isPrepared;
    }

    public void setPrepared(boolean prepared) {
        isPrepared = prepared;
    }

    /**
     * *
     * build video-info
     */
    public static class Builder {
        /**
         * *
         * video-clip instance
          */
        public Clip clip;

        /**
         * Starts from the no-argument Clip constructor, so its defaults apply to every built clip.
         */
        public Builder() {
            clip = new Clip();
        }

        /**
         * Returns the builder's own instance, not a copy. Later setter calls on this builder still
         * change the returned clip, and calling build() twice gives the same object.
         */
        public Clip build() {
            return clip;
        }

        public Builder setDisplayMode(VideoDisplayMode mode) {
            this.clip.setDisplayMode(mode);
            return this;
        }

        public Builder setDuration(long duration) {
            this.clip.setDuration(duration);
            return this;
        }

        public Builder setHeight(int height) {
            this.clip.setHeight(height);
            return this;
        }

        public Builder setId(int id) {
            this.clip.setId(id);
            return this;
        }

        public Builder setMediaType(MediaType type) {
            this.clip.setMediaType(type);
            return this;
        }

        /**
         * The MIME type set here decides isStaticVideo().
         */
        public Builder setMimeType(String mimeType) {
            this.clip.setMimeType(mimeType);
            return this;
        }

        /**
         * Sets both the music path and its volume in one call.
         */
        public Builder setMusicSource(String musicSource, float musicVolume) {
            this.clip.setMusicSource(musicSource);
            this.clip.setMusicVol(musicVolume);
            return this;
        }

        public Builder setRotation(float rotation) {
            this.clip.setRotation(rotation);
            return this;
        }

        public Builder setScale(float scale) {
            this.clip.setScale(scale);
            return this;
        }

        public Builder setSource(String source) {
            this.clip.setSource(source);
            return this;
        }

        public Builder setSpeed(float speed) {
            this.clip.setPlaySpeed(speed);
            return this;
        }

        public Builder setStartTime(long startTime) {
            this.clip.setStartTime(startTime);
            return this;
        }

        /**
         * Both axes default to 0.5 if this is never called.
         */
        public Builder setTranslate(float x, float y) {
            this.clip.setTranslateX(x);
            this.clip.setTranslateY(y);
            return this;
        }

        public Builder setVideoSource(int resourceType) {
            this.clip.setVideoSource(resourceType);
            return this;
        }

        public Builder setVideoType(int type) {
            this.clip.setVideoType(type);
            return this;
        }

        public Builder setVolume(float volume) {
            this.clip.setVolume(volume);
            return this;
        }

        public Builder setWidth(int width) {
            this.clip.setWidth(width);
            return this;
        }

    }

    public String mimeType() {
        return mMimeType;
    }

    /**
     * *
     * Set MIME format
     *
     * @param mMimeType video mime type
     */
    public void setMimeType(String mMimeType) {
        this.mMimeType = mMimeType;
    }

    public float getVolume() {
        return mVolume;
    }

    /**
     * @param volume 音量
     */
    public void setVolume(float volume) {
        this.mVolume = volume;
    }

    /**
     * 获取预览视频的放缩比例。
     * 旋转90或270度时交换视频宽高计算。
     *
     * @return 放缩比例
     */
    public float[] getVideoScaleRatio() {
        // The comparison is exact on the float angle, so only 90 and 270 swap; -90, 450 or 90.5
        // take the unrotated path. Width and height are passed swapped, so a 1920x1080 clip
        // rotated 90 is fitted as 1080x1920 into the background size. Background width and height
        // are 0 until set.
        if (mRotation == 90 || mRotation == 270) {
            return AspectFitCalculator.calculateRotatedScaleRatio(mBackgroundWidth, mBackgroundHeight, mHeight, mWidth, mScale);
        } else {
            return AspectFitCalculator.calculateScaleRatio(mBackgroundWidth, mBackgroundHeight, mWidth, mHeight, mScale);
        }
    }

    public int getTransitionPosition() {
        return mTransitionPosition;
    }

    /**
     * There is no range check; the value is expected to be one of the TRANSITION_* constants.
     */
    public void setTransitionPosition(int transitionPosition) {
        this.mTransitionPosition = transitionPosition;
    }

    public long getTransitionDuration() {
        return mTransitionDuration;
    }

    public void setTransitionDuration(long transitionDuration) {
        this.mTransitionDuration = transitionDuration;
    }

    public boolean isBackgroundEnableBlur() {
        return mBackgroundEnableBlur;
    }

    public void setBackgroundEnableBlur(boolean backgroundEnableBlur) {
        this.mBackgroundEnableBlur = backgroundEnableBlur;
    }

    public boolean getIsCropped() {
        return isCropped;
    }

    public void setCropped(boolean cropped) {
        isCropped = cropped;
    }

    /**
     * 是否包含转场起始位置
     * *
     * @return true when video show previous transition
     */
    public boolean isHeadHasTransition() {
        return mHeadHasTransition;
    }


    public void setHeadHasTransition(boolean headHasTransition) {
        this.mHeadHasTransition = headHasTransition;
    }

    /**
     * 是否包含转场结束位置
     * *
     * @return true when video show next transition
     */
    public boolean isTailHasTransition() {
        return mTailHasTransition;
    }

    public void setTailHasTransition(boolean tailHasTransition) {
        this.mTailHasTransition = tailHasTransition;
    }

    public float getTransitionPlaySpeed() {
        return mTransitionPlaySpeed;
    }

    public void setTransitionPlaySpeed(float transitionPlaySpeed) {
        this.mTransitionPlaySpeed = transitionPlaySpeed;
    }
}
