/*
 * Wraps an EffectManager to place a video on a GLSurfaceView and control its background, color
 * filter, animation and transition effects, and runs per-frame drawing through it. Each setter
 * either runs at once on the caller's thread (the ...Sync methods) or is queued onto the view's GL
 * thread through runOnGLThread and the private apply... methods, most of which just forward to the
 * Sync methods. Most settings are cached in mCurrent... fields so that repeated values are
 * skipped, and most of those fields are written only when the SDK is initialized and a view is
 * present. The draw methods hand back their input or output id unchanged until initialize has
 * succeeded and setSurfaceSize has given a positive size.
 */
package com.galviza.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.galviza.clip.ClipVideoModel;
import com.galviza.utils.Logger;
import com.galviza.vskit.process.core.EffectManager;

import java.io.FileInputStream;
import java.util.Locale;

@Keep
public class EffectSDKVideoProcessor implements VideoProcessor {

    private EffectManager mEffectManager;
    private GLSurfaceView mGLSurfaceView;
    private String mCurrentColor;
    private String mCurrentBackgroundBitmap;
    private boolean mCurrentEnableBlur; //是否开启模糊背景
    private float mCurrentScale; //当前的视频缩放
    private float mCurrentVerScale; //当前的视频垂直缩放
    private float mCurrentPosX; //当前的视频中心X坐标
    private float mCurrentPosY; //当前的视频中心Y坐标
    private float mCurrentRotation; //当前的视频旋转角度
    /**
     * Starts at 0, so a first setAnimation(0) is skipped as a repeat.
     */
    private int mCurrentAnimationType = 0; //当前的动画效果
    /**
     * Starts at -1, so the first setTransition with any type of 0 or more reaches the SDK.
     */
    private int mCurrentTransitionModel = -1; //当前的转场效果

    private int mWidth;  //透出区域的宽。
    private int mHeight; //透出区域的高。

    private int mBgWidth; //透出背景的宽。
    private int mBgHeight; //透出背景的高。
    /**
     * Becomes true only when onInitEffect returns 0; every setter and draw path checks it first.
     */
    private boolean isEffectSDKInit = false; //特效SDK是否初始化成功

    public EffectSDKVideoProcessor(GLSurfaceView glSurfaceView, Context context) {
        mGLSurfaceView = glSurfaceView;
        mEffectManager = new EffectManager();
        initialize();
    }

    /**
     * No GLSurfaceView is stored here, so every setter that needs a view does nothing, and every
     * queued task is dropped, until setGLView is called; the draw methods and
     * updateTransitionProgress still work.
     */
    public EffectSDKVideoProcessor(Context context) {
        isEffectSDKInit = false;
        mEffectManager = new EffectManager();
        initialize();
    }

    @Override
    public void initialize() {
        // Guards against a second SDK init. The input texture type is set to 1 even when
        // onInitEffect returns a non-zero status.
        if (!isEffectSDKInit) {
            int status = mEffectManager.onInitEffect();
            isEffectSDKInit = (status == 0);
            mEffectManager.setInputTextureType(1);
        }
    }

    public boolean isEffectSDKInit() {
        return isEffectSDKInit;
    }

    public void setGLView(GLSurfaceView glView) {
        mGLSurfaceView = glView;
    }

    @Override
    public void setSurfaceSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    /**
     * isRender does double duty: true queues the change onto the GL thread and requests a render,
     * while false applies it on the caller's thread without a render.
     */
    public void setPosition(float x, float y, boolean isRender) {
        if (isRender) {
            runOnGLThread(() -> applyPosition(x, y, isRender));
        } else {
            setPositionSync(x, y, isRender);
        }
    }

    public void setPositionSync(float x, float y, boolean isRender) {
        // The cached position starts at 0f, so a first call with (0, 0) returns here and never
        // reaches the SDK.
        if (mCurrentPosX == x && mCurrentPosY == y) {
            return;
        }
        // The cache is written only when the SDK can take the value, so a call made before init is
        // not treated as a repeat later.
        if (isEffectSDKInit && mEffectManager != null && mGLSurfaceView != null) {
            mCurrentPosX = x;
            mCurrentPosY = y;
            mEffectManager.setVideoCenterPosition(x, y);
            if (isRender) {
                mGLSurfaceView.requestRender();
            }
        }
    }

    public void setRotation(float rotation, boolean isRender) {
        if (isRender) {
            runOnGLThread(() -> applyRotation(rotation, isRender));
        } else {
            setRotationSync(rotation, isRender);
        }
    }

    public void setRotationSync(float rotation, boolean isRender) {
        if (mCurrentRotation == rotation) {
            return;
        }
        if (isEffectSDKInit && mEffectManager != null && mGLSurfaceView != null) {
            mCurrentRotation = rotation;
            mEffectManager.setVideoRotation(rotation);
            if (isRender) {
                mGLSurfaceView.requestRender();
            }
        }
    }

    public void setScale(float scale) {
        // Uniform scale that always requests a render. The cache starts at 0f, so a first
        // setScale(0) is skipped.
        if (mCurrentScale == scale && mCurrentVerScale == scale) {
            return;
        }
        if (isEffectSDKInit && mEffectManager != null && mGLSurfaceView != null) {
            mCurrentScale = scale;
            mCurrentVerScale = scale;
            mEffectManager.setVideoScaleRatio(scale, scale);
            mGLSurfaceView.requestRender();
        }
    }

    public void setScale(float horScale, float verScale, boolean isRender) {
        if (isRender) {
            runOnGLThread(() -> applyScale(horScale, verScale, isRender));
        } else {
            setScaleSync(horScale, verScale, isRender);
        }
    }


    public void setScaleSync(float horScale, float verScale, boolean isRender) {
        if (mCurrentScale == horScale && mCurrentVerScale == verScale) {
            return;
        }
        if (isEffectSDKInit && mEffectManager != null && mGLSurfaceView != null) {
            Logger.d("setScale-->缩放系数:"+horScale +"  "+verScale);
            mCurrentScale = horScale;
            mCurrentVerScale = verScale;
            mEffectManager.setVideoScaleRatio(horScale, verScale);
            if (isRender) {
                mGLSurfaceView.requestRender();
            }
        }
    }

    /**
     * Goes straight to the SDK without the repeat check and without touching mCurrentScale or
     * mCurrentVerScale, so a later setScaleSync with the cached values is still skipped even if
     * this call changed the SDK's scale.
     */
    public void setVideoScaleRatio(float horScale, float verScale, boolean isRepaint) {
        Logger.d("setVideoScaleRatio-->mCurrentBackgroundBitmap=="+mCurrentBackgroundBitmap
                +"   mCurrentEnableBlur=="+mCurrentEnableBlur);
        Logger.i("setVideoScaleRatio-->缩放系数:"+horScale +"  "+verScale);
        if (isEffectSDKInit && mEffectManager != null && mGLSurfaceView != null) {
            mEffectManager.setVideoScaleRatio(horScale, verScale);
            if (isRepaint) {
                mGLSurfaceView.requestRender();
            }
        } else {
            Logger.w("SDK未初始化的调用-->setVideoScaleRatio");
        }
    }

    /**
     * The queued path later enters setBackgroundBitmapSync, which also locks on this object, on
     * the GL thread.
     */
    public synchronized void setBackgroundBitmap(String bitmap, boolean isFilePath, boolean isRender) {
        if (isRender) {
            runOnGLThread(() -> applyBackgroundBitmap(bitmap, isFilePath, isRender));
        } else {
            setBackgroundBitmapSync(bitmap, isFilePath, isRender);
        }
    }

    public synchronized void setBackgroundBitmapSync(String bitmap, boolean isFilePath, boolean isRender) {
        // An empty or null value clears the background, and a render is requested here even when
        // isRender is false.
        if (TextUtils.isEmpty(bitmap)) {
            if (isEffectSDKInit && mEffectManager != null && mGLSurfaceView != null) {
                mCurrentBackgroundBitmap = null;
                mEffectManager.setBackgroundBitmap(null);
                mGLSurfaceView.requestRender();
            }
            return;
        }
        if (bitmap.equals(mCurrentBackgroundBitmap)) {  //不重复设置相同背景
            return;
        }
        if (isEffectSDKInit && mEffectManager != null && mGLSurfaceView != null) {
            // The path is cached before decoding, so if the file fails to load, a retry with the
            // same path is skipped as a repeat.
            mCurrentBackgroundBitmap = bitmap;
            if (isFilePath) {
                Bitmap bitmapObject = loadBitmap(bitmap);
                Logger.d("setBackgroundBitmap-->"+bitmap);
                if (bitmapObject != null) {
                    mEffectManager.setBackgroundBitmap(bitmapObject);
                    // Recycled right after the SDK call returns, so this Bitmap object must not be
                    // used again.
                    bitmapObject.recycle();
                }
            } else {
                Logger.d("setBackground-->"+bitmap);
                // When isFilePath is false, the string goes to setBackground as is, with no
                // decoding here.
                mEffectManager.setBackground(bitmap);
            }
            if (isRender) {
                mGLSurfaceView.requestRender();
            }
        }
    }

    public void setBackgroundSize(int width, int height, boolean isRender) {
        if (isRender) {
            runOnGLThread(() -> applyBackgroundSize(width, height, isRender));
        } else {
            setBackgroundSizeSync(width, height, isRender);
        }
    }

    public void setBackgroundSizeSync(int width, int height, boolean isRender) {
        // Zero or negative sizes are rejected and only logged. The log shows the aspect ratio, for
        // example 1080x1920 gives 0.562500.
        if (width > 0 && height > 0) {
            if (isEffectSDKInit && mEffectManager != null && mGLSurfaceView != null) {
                mBgWidth = width;
                mBgHeight = height;
                Logger.i(String.format(Locale.getDefault(),"setBackgroundSize-->[%dx%d]-->%f",
                                width, height, (float) width/height));
                mEffectManager.setBackgroundSize(width, height);
                if (isRender) {
                    mGLSurfaceView.requestRender();
                }
            }
        } else {
            Logger.w("本次设置的BackgroundSize不合法-->width:"+width +" height:"+height);
        }
    }

    public void setEnableBlur(boolean enable, boolean isRender) {
        if (isRender) {
            runOnGLThread(() -> applyEnableBlur(enable, isRender));
        } else {
            setEnableBlurSync(enable, isRender);
        }
    }

    public void setEnableBlurSync(boolean enable, boolean isRender) {
        if (isEffectSDKInit && mEffectManager != null && mGLSurfaceView != null) {
            Logger.d("setEnableBlur---->"+enable);
            // Clearing the cached background means a later setBackgroundBitmapSync with the
            // previous path is applied again instead of being skipped.
            mCurrentBackgroundBitmap = null;
            mCurrentEnableBlur = enable;
            mEffectManager.enableBlur(enable);
            if (isRender) {
                mGLSurfaceView.requestRender();
            }
        }
    }

    /**
     * A return of 0 only means the minor video's transform was queued on the GL thread; -1 means
     * the SDK or view is not ready. No render is requested for it.
     */
    public int prepareTransition(@NonNull ClipVideoModel videoModel) {
        if (isEffectSDKInit && mEffectManager != null && mGLSurfaceView != null) {
            String logInfo = String.format(Locale.getDefault(), "prepareTransition-->centerXY:[%f,%f] rotation:%f scaleRatio:[%f,%f]",
                    videoModel.translateX,
                    videoModel.translateY,
                    videoModel.videoRotation,
                    videoModel.horScaleRatio,
                    videoModel.verScaleRatio
            );
            Logger.i(logInfo);
            runOnGLThread(()-> applyMinorVideo(videoModel));
        } else {
            Logger.w("SDK未初始化的调用-->prepareTransition");
            return -1;
        }
        return 0;
    }

    /**
     * Same contract as prepareTransition: 0 means queued, and applyClipVideo does the work later
     * on the GL thread.
     */
    public int setClipVideoModel(ClipVideoModel videoModel) {
        if (isEffectSDKInit && mEffectManager != null && mGLSurfaceView != null) {
            runOnGLThread(() -> applyClipVideo(videoModel));
        } else {
            Logger.w("SDK未初始化的调用-->initClipVideoModel");
            return -1;
        }
        return 0;
    }

    /**
     * Called directly on the caller's thread, needs no GL view and requests no render.
     */
    public void updateTransitionProgress(float progress) {
        if (isEffectSDKInit && mEffectManager != null) {
            mEffectManager.updateTransitionProgress(progress);
        }
    }

    public void setColorBitmap(String colorId) {
        // Clearing runs on the caller's thread, and the empty id is cached even if the SDK is not
        // ready.
        if (TextUtils.isEmpty(colorId)) {  //去已有的滤镜
            if (isEffectSDKInit && mEffectManager != null && mGLSurfaceView != null) {
                mEffectManager.setFilterForBitmap(null);
                mGLSurfaceView.requestRender();
            }
            mCurrentColor = colorId;
            return;
        }
        // The repeat check runs on the caller's thread, but mCurrentColor changes only after a
        // successful load on the GL thread, so quick calls with the same id can each queue a load.
        if (colorId.equals(mCurrentColor)) {
            return;
        }
        runOnGLThread(() -> applyColorBitmap(colorId));
    }

    public void setAnimation(int type) {
        // The cache is updated on the GL thread, so two quick calls with a new type both queue
        // before either marks it current.
        if (mCurrentAnimationType == type) {
            return;
        }
        runOnGLThread(() -> applyAnimation(type));
    }

    /**
     * Forwards both power values straight to the SDK on the caller's thread, with no render
     * request.
     */
    public void updateAnimationPower(double absolutePower, double relativePower) {
        if (isEffectSDKInit && mEffectManager != null) {
            mEffectManager.updateEffectParams(absolutePower, relativePower);
        }
    }

    public void setTransition(int type, boolean isRender) {
        if (mCurrentTransitionModel == type) {
            return;
        }
        runOnGLThread(() -> applyTransition(type, isRender));
    }

    public synchronized void setAnimatedBackgroundBitmap(Bitmap bitmap) {
        setAnimatedBackgroundBitmap(bitmap, null);
    }

    /**
     * With a null or empty bitmapPath the Bitmap object is used; otherwise the path wins and the
     * Bitmap is ignored.
     */
    public synchronized void setAnimatedBackgroundBitmap(Bitmap bitmap, String bitmapPath) {
        runOnGLThread(() -> applyAnimatedBackground(bitmapPath, bitmap));
    }

    @Override
    public int draw(int textureId, int imageWidth, int imageHeight, int outputBuffer, int outputWidth, int outputHeight, long timeStamp) {
        // Any missing setup or non-positive id or size returns outputBuffer untouched. imageWidth,
        // imageHeight and timeStamp are not read; the surface size from setSurfaceSize is passed
        // as the input size.
        if (!isEffectSDKInit || mWidth <= 0 || mHeight <= 0 || outputWidth <= 0 || outputHeight <= 0
                || textureId <= 0 || outputBuffer <= 0) {
            return outputBuffer;
        }

        return mEffectManager.onDrawFrame(textureId, mWidth, mHeight, outputBuffer, outputWidth, outputHeight);
    }

    @Override
    public int draw(int inputTextureId, int outputBufferId, long timeStamp) {
        if (!isEffectSDKInit || mWidth <= 0 || mHeight <= 0 || inputTextureId <= 0 || outputBufferId <= 0) {
            return outputBufferId;
        }

        // The output is sized to the surface, the same as the input.
        return mEffectManager.onDrawFrame(inputTextureId, mWidth, mHeight, outputBufferId, mWidth, mHeight);
    }

    @Override
    public int draw(int inputTextureId, long timeStamp) {
        // On failure the input texture is returned, so callers can keep drawing it unfiltered;
        // otherwise the SDK's result texture is returned.
        if (!isEffectSDKInit || mWidth <= 0 || mHeight <= 0 || inputTextureId <= 0) {
            return inputTextureId;
        }

        inputTextureId = mEffectManager.onDrawFrame(inputTextureId, mWidth, mHeight);
        return inputTextureId;
    }

    @Override
    public void unInitialize() {
        // After this, the draw methods return early because the flag is false, and every apply
        // method that checks mEffectManager for null becomes a no-op.
        mEffectManager.onDestroy();
        mEffectManager = null;
        isEffectSDKInit = false;
    }

    private void runOnGLThread(Runnable runnable) {
        // Without a view, the runnable is silently dropped, so the change is neither applied nor
        // cached.
        if (mGLSurfaceView != null) {
            mGLSurfaceView.queueEvent(runnable);
        }
    }

    // 在GL线程上设置输入纹理类型
    private void setTextureType(int type) {
        // Queued form of the input-type setting that initialize makes directly.
        runOnGLThread(() -> applyInputTextureType(type));
    }

    private void applyInputTextureType(int type) {
        if (isEffectSDKInit && mEffectManager != null) {
            mEffectManager.setInputTextureType(type);
        }
    }

    private void applyPosition(float x, float y, boolean isRender) {
        setPositionSync(x, y, isRender);
    }

    private void applyRotation(float rotation, boolean isRender) {
        setRotationSync(rotation, isRender);
    }

    private void applyScale(float horScale, float verScale, boolean isRender) {
        setScaleSync(horScale, verScale, isRender);
    }

    private void applyBackgroundBitmap(String bgBitmap, boolean isFilePath, boolean isRender) {
        setBackgroundBitmapSync(bgBitmap, isFilePath, isRender);
    }

    private void applyBackgroundSize(int width, int height, boolean isRender) {
        setBackgroundSizeSync(width, height, isRender);
    }

    private void applyEnableBlur(boolean enable, boolean isRender) {
        setEnableBlurSync(enable, isRender);
    }

    /**
     * Sets only the minor video's position, rotation and scale; unlike the main-video setters, it
     * leaves the caches untouched.
     */
    private void applyMinorVideo(ClipVideoModel videoModel) {
        if (!isEffectSDKInit || mEffectManager == null) {
            return;
        }
        mEffectManager.setMinorVideoCenterPosition(videoModel.translateX, videoModel.translateY);
        mEffectManager.setMinorVideoRotation(videoModel.videoRotation);
        mEffectManager.setMinorVideoScaleRatio(videoModel.horScaleRatio, videoModel.verScaleRatio);
    }

    private void applyClipVideo(ClipVideoModel videoModel) {
        if (!isEffectSDKInit || mEffectManager == null) {
            return;
        }
        // The background size is passed without the greater-than-zero check that
        // setBackgroundSizeSync applies.
        mBgWidth = videoModel.bgWidth;
        mBgHeight = videoModel.bgHeight;
        mEffectManager.setBackgroundSize(mBgWidth, mBgHeight);
        if (videoModel.enableBgBlur) {
            // Blur replaces any image background, so the cached path is cleared and the next
            // setBackgroundBitmapSync is not deduplicated against it.
            mCurrentBackgroundBitmap = null;
            mCurrentEnableBlur = true;
            mEffectManager.enableBlur(true);
            mEffectManager.setVideoCenterPosition(videoModel.translateX, videoModel.translateY);
            mEffectManager.setVideoRotation(videoModel.videoRotation);
            mGLSurfaceView.requestRender();
        } else {
            // If the file cannot be loaded, bmp is null, which is the same call used to clear the
            // background, while the path is still cached.
            Bitmap bmp = loadBitmap(videoModel.bgBmp);
            mCurrentBackgroundBitmap = videoModel.bgBmp;
            mEffectManager.setBackgroundBitmap(bmp);
            mEffectManager.setVideoCenterPosition(videoModel.translateX, videoModel.translateY);
            mEffectManager.setVideoRotation(videoModel.videoRotation);
            mGLSurfaceView.requestRender();
            if (bmp != null) {
                bmp.recycle();
            }
        }
    }

    private Bitmap loadBitmap(String path) {
        Bitmap bitmap = null;
        // The stream is closed by try-with-resources. Any exception, including one from a null
        // path, is logged and yields null, as does undecodable data from decodeStream.
        try (FileInputStream fs = new FileInputStream(path)){
            bitmap = BitmapFactory.decodeStream(fs, null, null);
        } catch (Exception e) {
            Logger.e("setFilterBitmap file exception:", e);
        }
        return bitmap;
    }

    private void applyColorBitmap(String colorId) {
        if (isEffectSDKInit && mEffectManager != null && mGLSurfaceView != null) {
            // colorId is used as a file path. mCurrentColor is set only when the decode succeeds,
            // so a failed id can be retried.
            Bitmap bitmap = loadBitmap(colorId);
            if (bitmap != null) {
                mCurrentColor = colorId;
                mEffectManager.setFilterForBitmap(bitmap);
                mGLSurfaceView.requestRender();
                bitmap.recycle();
            }
        }
    }

    private void applyAnimation(int type) {
        if (isEffectSDKInit && mEffectManager != null && mGLSurfaceView != null) {
            mCurrentAnimationType = type;
            mEffectManager.onSelectedEffect(type);
            mGLSurfaceView.requestRender();
        }
    }

    private void applyTransition(int type, boolean isRender) {
        if (isEffectSDKInit && mEffectManager != null && mGLSurfaceView != null) {
            mCurrentTransitionModel = type;
            mEffectManager.onSelectTransition(type);
            if (isRender) {
                mGLSurfaceView.requestRender();
            }
        }
    }

    private void applyAnimatedBackground(String animatedBgPath, Bitmap bg) {
        if (isEffectSDKInit && mEffectManager != null && mGLSurfaceView != null) {
            // Resetting both cached background fields keeps later blur and image calls from being
            // skipped as repeats.
            mCurrentBackgroundBitmap = null;
            mCurrentEnableBlur = false;
            if (TextUtils.isEmpty(animatedBgPath)) {
                mEffectManager.setBackgroundBitmap(bg);
            } else {
                mEffectManager.setBackground(animatedBgPath);
            }
            mGLSurfaceView.requestRender();
        }
    }
}
