/*
 * Top-level effect API. Each public method forwards its arguments unchanged to the matching
 * EffectWrapper method and returns that result as is, so only the native library decides results
 * and failures. Each EffectManager owns one EffectWrapper and, through it, one EffectSDK, so
 * separate managers never share a native context field. No state is kept here, and the Java code
 * checks no order between onInitEffect, the draw calls and onDestroy.
 */
package com.galviza.vskit.process.core;

import android.graphics.Bitmap;

import com.galviza.vskit.process.wrapper.EffectWrapper;

public final class EffectManager {
    /**
     * Created at construction and never reassigned. Building it creates an EffectSDK, which loads
     * ProcessSDK on first use of that class.
     */
    private final EffectWrapper mEffectWrapper = new EffectWrapper();

    public int addEffect(Bitmap bitmap) {
        return mEffectWrapper.addEffect(bitmap);
    }

    public void clearEffect() {
        mEffectWrapper.clearEffect();
    }

    public void enableBlur(boolean enable) {
        mEffectWrapper.enableBlur(enable);
    }

    public void onDestroy() {
        mEffectWrapper.onDestroy();
    }

    public int onDrawFrame(int mainTextureId, int storyboardTextureId, int effectTextureId) {
        return mEffectWrapper.onDrawFrame(mainTextureId, storyboardTextureId, effectTextureId);
    }

    /**
     * Arguments go in as width, height, then two texture ids. The fourth value reaches the native
     * parameter named effectTextureId.
     */
    public int onDrawMattingMask(int width, int height, int mainTexture, int maskTexture) {
        return mEffectWrapper.onDrawMattingMask(width, height, mainTexture, maskTexture);
    }

    /**
     * Named differently from the wrapper's onInit but forwards straight to it, returning the
     * native int unchanged.
     */
    public int onInitEffect() {
        return mEffectWrapper.onInit();
    }

    public int onProcessTexture(int mainTextureId, int storyboardTextureId, int effectTextureId) {
        return mEffectWrapper.onProcessTexture(mainTextureId, storyboardTextureId, effectTextureId);
    }

    public void onSelectTransition(int transitionId) {
        mEffectWrapper.onSelectTransition(transitionId);
    }

    public void onSelectedEffect(int effectId) {
        mEffectWrapper.onSelectedEffect(effectId);
    }

    public void removeEffect(int effectId) {
        mEffectWrapper.removeEffect(effectId);
    }

    public void setBackground(String path) {
        mEffectWrapper.setBackground(path);
    }

    public void setBackgroundBitmap(Bitmap bitmap) {
        mEffectWrapper.setBackgroundBitmap(bitmap);
    }

    public void setBackgroundSize(int width, int height) {
        mEffectWrapper.setBackgroundSize(width, height);
    }

    public void setEffectCenterPosition(int id, float x, float y) {
        mEffectWrapper.setEffectCenterPosition(id, x, y);
    }

    public void setEffectRotation(int id, float rotate) {
        mEffectWrapper.setEffectRotation(id, rotate);
    }

    public void setEffectScaleRatio(int id, float ratioX, float ratioY) {
        mEffectWrapper.setEffectScaleRatio(id, ratioX, ratioY);
    }

    /**
     * The path argument arrives at the native side as its stickerId parameter. The boolean result
     * is exactly what native returns.
     */
    public boolean setEffectSticker(String path) {
        return mEffectWrapper.setEffectSticker(path);
    }

    public void setEffectVisibility(int id, boolean visible) {
        mEffectWrapper.setEffectVisibility(id, visible);
    }

    /**
     * The path argument arrives as the native filterId parameter. The boolean result comes from
     * native unchanged.
     */
    public boolean setFilter(String path) {
        return mEffectWrapper.setFilter(path);
    }

    public void setFilterForBitmap(Bitmap bitmap) {
        mEffectWrapper.setFilterForBitmap(bitmap);
    }

    public void setInputTextureType(int inputTextureType) {
        mEffectWrapper.setInputTextureType(inputTextureType);
    }

    public void setMattingMaskSize(int width, int height) {
        mEffectWrapper.setMattingMaskSize(width, height);
    }

    public void setMinorVideoCenterPosition(float x, float y) {
        mEffectWrapper.setMinorVideoCenterPosition(x, y);
    }

    public void setMinorVideoRotation(float rotate) {
        mEffectWrapper.setMinorVideoRotation(rotate);
    }

    public void setMinorVideoScaleRatio(float ratioX, float ratioY) {
        mEffectWrapper.setMinorVideoScaleRatio(ratioX, ratioY);
    }

    public boolean setStoryboardFilter(String filterId, String targetFilterId) {
        return mEffectWrapper.setStoryboardFilter(filterId, targetFilterId);
    }

    public void setVideoCenterPosition(float x, float y) {
        mEffectWrapper.setVideoCenterPosition(x, y);
    }

    public void setVideoRotation(float rotate) {
        mEffectWrapper.setVideoRotation(rotate);
    }

    public void setVideoScaleRatio(float ratioX, float ratioY) {
        mEffectWrapper.setVideoScaleRatio(ratioX, ratioY);
    }

    /**
     * The third argument, named duration here, goes unchanged into the native parameter named
     * endTime. No arithmetic happens in Java, so startTime 1000 with duration 500 reaches native
     * as 1000 and 500.
     */
    public void updateEffectActionTime(int id, int startTime, int duration) {
        mEffectWrapper.updateEffectActionTime(id, startTime, duration);
    }

    public void updateEffectParams(double currentTime, double totalTime) {
        mEffectWrapper.updateEffectParams(currentTime, totalTime);
    }

    public void updateFilterIntensity(float intensity) {
        mEffectWrapper.updateFilterIntensity(intensity);
    }

    public void updateStoryboardIntensity(float intensity, float targetIntensity) {
        mEffectWrapper.updateStoryboardIntensity(intensity, targetIntensity);
    }

    public void updateStoryboardProcess(float process) {
        mEffectWrapper.updateStoryboardProcess(process);
    }

    public void updateTransitionProgress(float progress) {
        mEffectWrapper.updateTransitionProgress(progress);
    }

    /**
     * This overload adds an input size and output texture. Through EffectWrapper it reaches
     * nativeOnDrawFrameToTexture, not nativeOnDrawFrame, so the two onDrawFrame overloads hit
     * different native entry points.
     */
    public int onDrawFrame(int mainTextureId, int storyboardTextureId, int effectTextureId, int inputWidth, int inputHeight, int outputTexture) {
        return mEffectWrapper.onDrawFrame(mainTextureId, storyboardTextureId, effectTextureId, inputWidth, inputHeight, outputTexture);
    }
}
