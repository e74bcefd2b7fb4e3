/*
 * Java side of a JNI binding: every effect operation is declared as a native instance method whose
 * body lives in the ProcessSDK shared library, and no Java logic sits between. The static block
 * loads that library when the class is first initialized, before any instance exists, so native
 * calls can resolve. Because these are instance methods, native code receives the calling object
 * and, through it, that object's own mNativeContext field, which ties each EffectSDK to separate
 * native state.
 */
package com.galviza.vskit.process;

import android.graphics.Bitmap;

public class EffectSDK {
    static {
        // Runs once when the class is initialized. If the library is missing, System.loadLibrary
        // throws UnsatisfiedLinkError, class initialization fails, and later uses of EffectSDK
        // fail too.
        System.loadLibrary("ProcessSDK");
    }

    // Read and written only by the native library
    private long mNativeContext;

    /**
     * These methods are public, so callers can bypass EffectWrapper and EffectManager. The wrapper
     * parameters map onto these positionally.
     */
    public native int nativeAddEffect(Bitmap bitmap);

    public native void nativeClearEffect();

    public native void nativeEnableBlur(boolean enable);

    public native void nativeOnDestroy();

    public native int nativeOnDrawFrame(int mainTextureId, int storyboardTextureId, int effectTextureId);

    /**
     * This differs from nativeOnDrawFrame only in the trailing input size and output texture id.
     * EffectWrapper's six-argument onDrawFrame routes here.
     */
    public native int nativeOnDrawFrameToTexture(int mainTextureId, int storyboardTextureId, int effectTextureId, int inputWidth, int inputHeight, int outputTexture);

    public native int nativeOnDrawMattingMask(int width, int height, int mainTextureId, int effectTextureId);

    public native int nativeOnInit();

    public native int nativeOnProcessTexture(int mainTextureId, int storyboardTextureId, int effectTextureId);

    public native void nativeOnSelectTransition(int transitionId);

    public native void nativeOnSelectedEffect(int effectId);

    public native void nativeRemoveEffect(int effectId);

    public native void nativeSetBackground(String path);

    public native void nativeSetBackgroundBitmap(Bitmap bitmap);

    public native void nativeSetBackgroundSize(int width, int height);

    public native void nativeSetEffectCenterPosition(int id, float x, float y);

    public native void nativeSetEffectRotation(int id, float rotation);

    public native void nativeSetEffectScaleRatio(int id, float ratioX, float ratioY);

    public native boolean nativeSetEffectSticker(String stickerId);

    public native void nativeSetEffectVisibility(int id, boolean visible);

    public native boolean nativeSetFilter(String filterId);

    public native void nativeSetFilterForBitmap(Bitmap bitmap);

    public native void nativeSetInputTextureType(int inputTextureType);

    public native void nativeSetMattingMaskSize(int width, int height);

    public native void nativeSetMinorVideoCenterPosition(float x, float y);

    public native void nativeSetMinorVideoRotation(float rotation);

    public native void nativeSetMinorVideoScaleRatio(float ratioX, float ratioY);

    public native boolean nativeSetStoryboardFilter(String filterId, String targetFilterId);

    public native void nativeSetVideoCenterPosition(float x, float y);

    public native void nativeSetVideoRotation(float rotation);

    public native void nativeSetVideoScaleRatio(float ratioX, float ratioY);

    public native void nativeUpdateEffectActionTime(int id, int startTime, int endTime);

    public native void nativeUpdateEffectParams(double currentTime, double totalTime);

    public native void nativeUpdateFilterIntensity(float intensity);

    public native void nativeUpdateStoryboardIntensity(float intensity, float targetIntensity);

    public native void nativeUpdateStoryboardProcess(float process);

    public native void nativeUpdateTransitionProgress(float progress);
}
