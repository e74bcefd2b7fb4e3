/*
 * Holds one editing project's settings (clip list, background, music, volumes, transform, output
 * size and frame rate) and turns them into JSON with Gson. Every constructor stamps the format
 * version, description and creation time, then fills a subset of fields; the rest keep their
 * defaults or are set later through setters. exportJson serializes the whole object, and
 * exportToJsonFile writes that string to disk as UTF-8. The clip list is shared by addClip,
 * removeClip and getClips, so which constructor built it decides whose list they change.
 */
package com.galviza;

import android.graphics.PointF;

import androidx.annotation.Keep;

import com.google.gson.Gson;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * type declaration : Vskit Video Editing Tool Configuration
 */
@Keep
public class VskitEditorConfig implements Serializable {

    /**
     * Background file (absolute or relative path)
     */
    private String backgroundBitmap;
    /**
     * Clip (composition: cropping, scaling, filter)
     */
    private List<Clip> clips;
    /**
     * Export the width and height of the target video (default: 540*960)
     */
    private int outputWidth = 540;
    /**
     * Pairs with outputWidth for a 540x960 default; neither setter checks for zero or negative
     * sizes.
     */
    private int outputHeight = 960;
    /**
     * Export the frame rate (default: 30) of the target video
     */
    private int fps = 30;
    /**
     * Background music
     */
    private String bgMusicFile;
    private String bgMusicId;

    /**
     * The original audio (the original audio of the video) volume; the background audio volume
     */
    private float originVolume = -1f;
    /**
     * Both volumes start at -1 and keep that value until their setters run, so the exported JSON
     * then carries -1.
     */
    private float bgMusicVolume = -1f;
    private long bgMusicStartTime;
    /**
     * Translation/rotation/scaling
     */
    private PointF translate;
    private float rotate;
    /**
     * Defaults to 1; only the five-argument constructor and setScale change it.
     */
    private float scale=1f;
    /**
     * Background image blur
     */
    private boolean blurBackground;

    /**
     * Set only by the six-argument constructor; there is a getter but no setter.
     */
    private String colorBitmap;
    /**
     *Animated background
     */
    private String mAnimBackground;
    /**
     * maximum play duration
     */
    private long maxPlayDuration;
    /**
     * version
     */
    private String version;
    /**
     * description
     */
    private String description;

    /**
     * ratio type
     */
    private int mRatioType = 0;

    /**
     * 码率
     */
    private int bitRate = 10000;
    /**
     * 创建时间
     */
    private long createTime;
    /**
     * background size
     */
    private int backgroundWidth;
    private int backgroundHeight;

    /**
     * Copied into version in every constructor; being static, neither constant is written by
     * Gson's default serialization.
     */
    public static final String sVersion = "0.1.0";
    public static final String sDescription = "vskit video editor export configure file";

    /**
     * Defaults to 1 and changes only through the six-argument constructor.
     */
    private float backgroundRate = 1f;


    /**
     * The only setter for blurBackground, which the six-argument constructor can also set.
     */
    public void setEnableBlur(boolean enableBlur) {
        this.blurBackground = enableBlur;
    }

    /**
     * Keeps the caller's list itself, so addClip and removeClip here change that list and the
     * caller sees the change.
     */
    public VskitEditorConfig(String bgMusicFile, List<Clip> videoClips) {
        clips = videoClips;
        this.bgMusicFile = bgMusicFile;
        version = sVersion;
        description = sDescription;
        // Wall-clock milliseconds at construction, so the exported JSON records when the config
        // was made.
        createTime =System.currentTimeMillis();
    }

    /**
     * background file (absolute or relative path)
     *
     * @param bitmap absolute path
     */
    public VskitEditorConfig(String bgMusicFile, String bitmap, String colorBitmap, boolean blurBackground, float backgroundRate, Clip[] videoClips) {
        // Arrays.asList gives a fixed-size view; copying it into an ArrayList lets addClip and
        // removeClip resize the list. A null array throws NullPointerException.
        clips = new ArrayList<>(Arrays.asList(videoClips));
        this.bgMusicFile = bgMusicFile;
        backgroundBitmap = bitmap;
        this.blurBackground = blurBackground;
        this.colorBitmap = colorBitmap;
        version = sVersion;
        description = sDescription;
        this.backgroundRate = backgroundRate;
        createTime = System.currentTimeMillis();
    }
    /**
     * Same array copy as above, with only music and clips set; blur, scale and background keep
     * their defaults.
     */
    public VskitEditorConfig(String bgMusicFile,  Clip[] videoClips) {
        clips = new ArrayList<>(Arrays.asList(videoClips));
        this.bgMusicFile = bgMusicFile;
        version = sVersion;
        description = sDescription;
        createTime = System.currentTimeMillis();
    }
    public VskitEditorConfig(String bgMusicFile, float scaleRate, float rotate, PointF point, Clip[] videoClips) {
        clips = new ArrayList<>(Arrays.asList(videoClips));
        this.bgMusicFile = bgMusicFile;
        this.scale = scaleRate;
        this.rotate = rotate;
        // Stores the given PointF object itself, so later changes to that point also appear in
        // this config.
        this.translate = point;
        version = sVersion;
        description = sDescription;
        createTime = System.currentTimeMillis();
    }
    public String getBackgroundBitmap() {
        return backgroundBitmap;
    }

    /**
     * Returns the live list, not a copy; changes made by the caller affect later exports.
     */
    public List<Clip> getClips() {
        return clips;
    }

    public int getOutputWidth() {
        return outputWidth;
    }

    public int getOutputHeight() {
        return outputHeight;
    }

    public String getBgMusicFile() {
        return bgMusicFile;
    }

    public void setBgMusicFile(String bgMusicFile) {
        this.bgMusicFile = bgMusicFile;
    }

    public float getOriginVolume() {
        return originVolume;
    }

    public void setOriginVolume(float originVolume) {
        this.originVolume = originVolume;
    }

    public float getBgMusicVolume() {
        return bgMusicVolume;
    }

    public void setBgMusicVolume(float bgMusicVolume) {
        this.bgMusicVolume = bgMusicVolume;
    }

    public long getBgMusicStartTime() {
        return bgMusicStartTime;
    }

    public void setBgMusicStartTime(long bgMusicStartTime) {
        this.bgMusicStartTime = bgMusicStartTime;
    }

    public PointF getTranslate() {
        return translate;
    }

    public float getRotate() {
        return rotate;
    }

    public float getScale() {
        return scale;
    }

    public void setBackgroundBitmap(String backgroundBitmap) {
        this.backgroundBitmap = backgroundBitmap;
    }

    /**
     * Replaces the whole list with a resizable copy of the array; the previous list is dropped.
     */
    public void setClips(Clip[] videoClips) {
        clips = new ArrayList<>(Arrays.asList(videoClips));
    }

    public void setTranslate(PointF point) {
        this.translate = point;
    }

    public void setRotate(float rotate) {
        this.rotate = rotate;
    }

    public void setScale(float scaleRate) {
        this.scale = scaleRate;
    }

    public boolean isBlurBackground() {
        return blurBackground;
    }

    public String getColorBitmap() {
        return colorBitmap;
    }

    public long getMaxPlayDuration() {
        return maxPlayDuration;
    }

    public void setMaxPlayDuration(long maxPlayDuration) {
        this.maxPlayDuration = maxPlayDuration;
    }

    public void setOutputWidth(int outputWidth) {
        this.outputWidth = outputWidth;
    }

    public void setOutputHeight(int outputHeight) {
        this.outputHeight = outputHeight;
    }

    public int getFps() {
        return fps;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }
    public void addClip(Clip videoClip) {

        // Appends at the end; the same clip can be added more than once.
        clips.add(videoClip);
    }

    public void removeClip(Clip videoClip) {

        // Removes only the first match; Clip does not override equals, so a match is the same
        // instance, not an equal-looking copy.
        clips.remove(videoClip);
    }

    /**
     * 将工程导出为json文件
     *
     * @param outFileName 文件路径
     */
    public void exportToJsonFile(String outFileName) {

        // The JSON is built before the file is opened, so a Gson failure leaves any existing file
        // untouched.
        String jsonStr = exportJson();
        // try-with-resources closes the stream even when write fails; an existing file at this
        // path is truncated.
        try (FileOutputStream fos = new FileOutputStream(outFileName)) {
            fos.write(jsonStr.getBytes(Charset.forName("UTF-8")));
        } catch (IOException e) {
            // The IOException is only printed, so the caller gets no sign that the write failed.
            e.printStackTrace();
        }
    }

    /**
     * export project json object
     *
     * @return json string
     */
    public String exportJson() {

        // Gson writes every non-static, non-transient field, recursing into each Clip and its
        // filter list; a new Gson is made on each call.
        return new Gson().toJson(this);
    }

    public void setBackgroundWidth(int backgroundWidth) {
        this.backgroundWidth = backgroundWidth;
    }

    public void setBackgroundHeight(int backgroundHeight) {
        this.backgroundHeight = backgroundHeight;
    }

    public int getBackgroundWidth() {
        return backgroundWidth;
    }

    public int getBackgroundHeight() {
        return backgroundHeight;
    }

    public void setAnimBackground(String animBackground) {
        this.mAnimBackground = animBackground;
    }

    public String getAnimBackground() {
        return mAnimBackground;
    }

    public String getBgMusicId() {
        return bgMusicId;
    }

    public void setBgMusicId(String musicId) {
        bgMusicId = musicId;
    }

    public int getRatioType() {
        return mRatioType;
    }

    public void setRatioType(int ratioType) {
        this.mRatioType = ratioType;
    }

    public int getBitRate() {
        return bitRate;
    }

    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }


    public float getBackgroundRate() {
        return backgroundRate;
    }
}
