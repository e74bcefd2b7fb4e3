/*
 * Adapter between EffectManager and the JNI class. It holds one EffectSDK and maps each method one
 * to one onto a native call, passing arguments positionally and returning native results
 * untouched. There are no checks, conversions or state here, so null bitmaps or strings, zero
 * sizes and out-of-range ids reach the native library exactly as given. Each method calls the
 * native method of the same name with a native prefix, except the six-argument onDrawFrame.
 */
package com.galviza.vskit.process.wrapper;

import android.graphics.Bitmap;

import com.galviza.vskit.process.EffectSDK;

public final class EffectWrapper {
    /**
     * The field is final, so every call from this wrapper goes to the same EffectSDK and hence the
     * same mNativeContext.
     */
    private final EffectSDK mEffectSDK = new EffectSDK();

    /**
     * Returns the native int unchanged; the Java layer does not interpret it.
     */
    public int addEffect(Bitmap bitmap) {
        return mEffectSDK.nativeAddEffect(bitmap);
    }

    public void clearEffect() {
        mEffectSDK.nativeClearEffect();
    }

    public void enableBlur(boolean enable) {
        mEffectSDK.nativeEnableBlur(enable);
    }

    /**
     * Only forwards the call. The EffectSDK object and its mNativeContext field stay reachable
     * from this wrapper afterwards.
     */
    public void onDestroy() {
        mEffectSDK.nativeOnDestroy();
    }

    public int onDrawFrame(int mainTextureId, int storyboardTextureId, int effectTextureId) {
        return mEffectSDK.nativeOnDrawFrame(mainTextureId, storyboardTextureId, effectTextureId);
    }

    /**
     * maskTexture is passed into the native slot named effectTextureId.
     */
    public int onDrawMattingMask(int width, int height, int mainTexture, int maskTexture) {
        return mEffectSDK.nativeOnDrawMattingMask(width, height, mainTexture, maskTexture);
    }

    public int onInit() {
        return mEffectSDK.nativeOnInit();
    }

    public int onProcessTexture(int mainTextureId, int storyboardTextureId, int effectTextureId) {
        return mEffectSDK.nativeOnProcessTexture(mainTextureId, storyboardTextureId, effectTextureId);
    }

    public void onSelectTransition(int transitionId) {
        mEffectSDK.nativeOnSelectTransition(transitionId);
    }

    public void onSelectedEffect(int effectId) {
        mEffectSDK.nativeOnSelectedEffect(effectId);
    }

    public void removeEffect(int effectId) {
        mEffectSDK.nativeRemoveEffect(effectId);
    }

    public void setBackground(String path) {
        mEffectSDK.nativeSetBackground(path);
    }

    public void setBackgroundBitmap(Bitmap bitmap) {
        mEffectSDK.nativeSetBackgroundBitmap(bitmap);
    }

    public void setBackgroundSize(int width, int height) {
        mEffectSDK.nativeSetBackgroundSize(width, height);
    }

    public void setEffectCenterPosition(int id, float x, float y) {
        mEffectSDK.nativeSetEffectCenterPosition(id, x, y);
    }

    public void setEffectRotation(int id, float rotate) {
        mEffectSDK.nativeSetEffectRotation(id, rotate);
    }

    public void setEffectScaleRatio(int id, float ratioX, float ratioY) {
        mEffectSDK.nativeSetEffectScaleRatio(id, ratioX, ratioY);
    }

    /**
     * path goes to the native stickerId parameter, and a false return comes straight from native.
     */
    public boolean setEffectSticker(String path) {
        return mEffectSDK.nativeSetEffectSticker(path);
    }

    public void setEffectVisibility(int id, boolean visible) {
        mEffectSDK.nativeSetEffectVisibility(id, visible);
    }

    public boolean setFilter(String path) {
        return mEffectSDK.nativeSetFilter(path);
    }

    public void setFilterForBitmap(Bitmap bitmap) {
        mEffectSDK.nativeSetFilterForBitmap(bitmap);
    }

    public void setInputTextureType(int inputTextureType) {
        mEffectSDK.nativeSetInputTextureType(inputTextureType);
    }

    public void setMattingMaskSize(int width, int height) {
        mEffectSDK.nativeSetMattingMaskSize(width, height);
    }

    public void setMinorVideoCenterPosition(float x, float y) {
        mEffectSDK.nativeSetMinorVideoCenterPosition(x, y);
    }

    public void setMinorVideoRotation(float rotate) {
        mEffectSDK.nativeSetMinorVideoRotation(rotate);
    }

    public void setMinorVideoScaleRatio(float ratioX, float ratioY) {
        mEffectSDK.nativeSetMinorVideoScaleRatio(ratioX, ratioY);
    }

    /**
     * Both ids are forwarded in the same order, and the boolean is the native one.
     */
    public boolean setStoryboardFilter(String filterId, String targetFilterId) {
        return mEffectSDK.nativeSetStoryboardFilter(filterId, targetFilterId);
    }

    public void setVideoCenterPosition(float x, float y) {
        mEffectSDK.nativeSetVideoCenterPosition(x, y);
    }

    public void setVideoRotation(float rotate) {
        mEffectSDK.nativeSetVideoRotation(rotate);
    }

    public void setVideoScaleRatio(float ratioX, float ratioY) {
        mEffectSDK.nativeSetVideoScaleRatio(ratioX, ratioY);
    }

    /**
     * duration lands in the native endTime parameter with no conversion.
     */
    public void updateEffectActionTime(int id, int startTime, int duration) {
        mEffectSDK.nativeUpdateEffectActionTime(id, startTime, duration);
    }

    public void updateEffectParams(double currentTime, double totalTime) {
        mEffectSDK.nativeUpdateEffectParams(currentTime, totalTime);
    }

    public void updateFilterIntensity(float intensity) {
        mEffectSDK.nativeUpdateFilterIntensity(intensity);
    }

    public void updateStoryboardIntensity(float intensity, float targetIntensity) {
        mEffectSDK.nativeUpdateStoryboardIntensity(intensity, targetIntensity);
    }

    public void updateStoryboardProcess(float process) {
        mEffectSDK.nativeUpdateStoryboardProcess(process);
    }

    public void updateTransitionProgress(float progress) {
        mEffectSDK.nativeUpdateTransitionProgress(progress);
    }

    /**
     * Shares its name with the three-argument onDrawFrame but calls nativeOnDrawFrameToTexture. It
     * passes inputWidth, inputHeight and outputTexture, in that order, after the three texture
     * ids.
     */
    public int onDrawFrame(int mainTextureId, int storyboardTextureId, int effectTextureId, int inputWidth, int inputHeight, int outputTexture) {
        return mEffectSDK.nativeOnDrawFrameToTexture(mainTextureId, storyboardTextureId, effectTextureId, inputWidth, inputHeight, outputTexture);
    }
}
