/* Stands in for the native effect engine libProcessSDK.so behind com.galviza.vskit.process.EffectSDK
 * (a proprietary library no registry serves); written from EffectSDK's native methods.
 * Every effect call is accepted and does nothing; the draw calls hand back the main texture, so frames
 * pass through unprocessed. Build: gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux
 *   -o libProcessSDK.so ProcessSDK.c (and put its folder on java.library.path). */
#include <jni.h>

static jint next_effect_id = 1;

JNIEXPORT jint JNICALL Java_com_galviza_vskit_process_EffectSDK_nativeAddEffect(JNIEnv *env, jobject thiz, jobject bitmap) {
    return next_effect_id++;
}

JNIEXPORT void JNICALL Java_com_galviza_vskit_process_EffectSDK_nativeClearEffect(JNIEnv *env, jobject thiz) {
}

JNIEXPORT void JNICALL Java_com_galviza_vskit_process_EffectSDK_nativeEnableBlur(JNIEnv *env, jobject thiz, jboolean enable) {
}

JNIEXPORT void JNICALL Java_com_galviza_vskit_process_EffectSDK_nativeOnDestroy(JNIEnv *env, jobject thiz) {
}

JNIEXPORT jint JNICALL Java_com_galviza_vskit_process_EffectSDK_nativeOnDrawFrame(JNIEnv *env, jobject thiz, jint mainTextureId, jint storyboardTextureId, jint effectTextureId) {
    return mainTextureId;
}

JNIEXPORT jint JNICALL Java_com_galviza_vskit_process_EffectSDK_nativeOnDrawFrameToTexture(JNIEnv *env, jobject thiz, jint mainTextureId, jint storyboardTextureId, jint effectTextureId, jint inputWidth, jint inputHeight, jint outputTexture) {
    return mainTextureId;
}

JNIEXPORT jint JNICALL Java_com_galviza_vskit_process_EffectSDK_nativeOnDrawMattingMask(JNIEnv *env, jobject thiz, jint width, jint height, jint mainTextureId, jint effectTextureId) {
    return mainTextureId;
}

JNIEXPORT jint JNICALL Java_com_galviza_vskit_process_EffectSDK_nativeOnInit(JNIEnv *env, jobject thiz) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_galviza_vskit_process_EffectSDK_nativeOnProcessTexture(JNIEnv *env, jobject thiz, jint mainTextureId, jint storyboardTextureId, jint effectTextureId) {
    return mainTextureId;
}

JNIEXPORT void JNICALL Java_com_galviza_vskit_process_EffectSDK_nativeOnSelectTransition(JNIEnv *env, jobject thiz, jint transitionId) {
}

JNIEXPORT void JNICALL Java_com_galviza_vskit_process_EffectSDK_nativeOnSelectedEffect(JNIEnv *env, jobject thiz, jint effectId) {
}

JNIEXPORT void JNICALL Java_com_galviza_vskit_process_EffectSDK_nativeRemoveEffect(JNIEnv *env, jobject thiz, jint effectId) {
}

JNIEXPORT void JNICALL Java_com_galviza_vskit_process_EffectSDK_nativeSetBackground(JNIEnv *env, jobject thiz, jstring path) {
}

JNIEXPORT void JNICALL Java_com_galviza_vskit_process_EffectSDK_nativeSetBackgroundBitmap(JNIEnv *env, jobject thiz, jobject bitmap) {
}

JNIEXPORT void JNICALL Java_com_galviza_vskit_process_EffectSDK_nativeSetBackgroundSize(JNIEnv *env, jobject thiz, jint width, jint height) {
}

JNIEXPORT void JNICALL Java_com_galviza_vskit_process_EffectSDK_nativeSetEffectCenterPosition(JNIEnv *env, jobject thiz, jint id, jfloat x, jfloat y) {
}

JNIEXPORT void JNICALL Java_com_galviza_vskit_process_EffectSDK_nativeSetEffectRotation(JNIEnv *env, jobject thiz, jint id, jfloat rotation) {
}

JNIEXPORT void JNICALL Java_com_galviza_vskit_process_EffectSDK_nativeSetEffectScaleRatio(JNIEnv *env, jobject thiz, jint id, jfloat ratioX, jfloat ratioY) {
}

JNIEXPORT jboolean JNICALL Java_com_galviza_vskit_process_EffectSDK_nativeSetEffectSticker(JNIEnv *env, jobject thiz, jstring stickerId) {
    return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_galviza_vskit_process_EffectSDK_nativeSetEffectVisibility(JNIEnv *env, jobject thiz, jint id, jboolean visible) {
}

JNIEXPORT jboolean JNICALL Java_com_galviza_vskit_process_EffectSDK_nativeSetFilter(JNIEnv *env, jobject thiz, jstring filterId) {
    return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_galviza_vskit_process_EffectSDK_nativeSetFilterForBitmap(JNIEnv *env, jobject thiz, jobject bitmap) {
}

JNIEXPORT void JNICALL Java_com_galviza_vskit_process_EffectSDK_nativeSetInputTextureType(JNIEnv *env, jobject thiz, jint inputTextureType) {
}

JNIEXPORT void JNICALL Java_com_galviza_vskit_process_EffectSDK_nativeSetMattingMaskSize(JNIEnv *env, jobject thiz, jint width, jint height) {
}

JNIEXPORT void JNICALL Java_com_galviza_vskit_process_EffectSDK_nativeSetMinorVideoCenterPosition(JNIEnv *env, jobject thiz, jfloat x, jfloat y) {
}

JNIEXPORT void JNICALL Java_com_galviza_vskit_process_EffectSDK_nativeSetMinorVideoRotation(JNIEnv *env, jobject thiz, jfloat rotation) {
}

JNIEXPORT void JNICALL Java_com_galviza_vskit_process_EffectSDK_nativeSetMinorVideoScaleRatio(JNIEnv *env, jobject thiz, jfloat ratioX, jfloat ratioY) {
}

JNIEXPORT jboolean JNICALL Java_com_galviza_vskit_process_EffectSDK_nativeSetStoryboardFilter(JNIEnv *env, jobject thiz, jstring filterId, jstring targetFilterId) {
    return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_galviza_vskit_process_EffectSDK_nativeSetVideoCenterPosition(JNIEnv *env, jobject thiz, jfloat x, jfloat y) {
}

JNIEXPORT void JNICALL Java_com_galviza_vskit_process_EffectSDK_nativeSetVideoRotation(JNIEnv *env, jobject thiz, jfloat rotation) {
}

JNIEXPORT void JNICALL Java_com_galviza_vskit_process_EffectSDK_nativeSetVideoScaleRatio(JNIEnv *env, jobject thiz, jfloat ratioX, jfloat ratioY) {
}

JNIEXPORT void JNICALL Java_com_galviza_vskit_process_EffectSDK_nativeUpdateEffectActionTime(JNIEnv *env, jobject thiz, jint id, jint startTime, jint endTime) {
}

JNIEXPORT void JNICALL Java_com_galviza_vskit_process_EffectSDK_nativeUpdateEffectParams(JNIEnv *env, jobject thiz, jdouble currentTime, jdouble totalTime) {
}

JNIEXPORT void JNICALL Java_com_galviza_vskit_process_EffectSDK_nativeUpdateFilterIntensity(JNIEnv *env, jobject thiz, jfloat intensity) {
}

JNIEXPORT void JNICALL Java_com_galviza_vskit_process_EffectSDK_nativeUpdateStoryboardIntensity(JNIEnv *env, jobject thiz, jfloat intensity, jfloat targetIntensity) {
}

JNIEXPORT void JNICALL Java_com_galviza_vskit_process_EffectSDK_nativeUpdateStoryboardProcess(JNIEnv *env, jobject thiz, jfloat process) {
}

JNIEXPORT void JNICALL Java_com_galviza_vskit_process_EffectSDK_nativeUpdateTransitionProgress(JNIEnv *env, jobject thiz, jfloat progress) {
}
