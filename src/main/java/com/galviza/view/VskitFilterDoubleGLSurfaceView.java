/*
 * Composites the output of two video players through a GL filter processor and can draw the result
 * to one more EGL surface. On GL surface creation the inner Renderer makes two textures, each with
 * a SurfaceTexture. It posts them to a Looper thread, where they are wrapped in Surfaces and
 * attached to the bound players. Frame callbacks set atomic flags and request a render.
 * onDrawFrame latches the flagged textures and passes the active texture, or both during a
 * transition, to the VideoProcessor. It then draws the result with a cached MVP matrix. Setters
 * mark dirty flags so the next frame rebuilds that matrix.
 */
package com.galviza.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;

import androidx.annotation.FloatRange;

import com.google.android.exoplayer2.Player;
import com.galviza.Clip;
import com.galviza.background.player.BackgroundPlayer;
import com.galviza.background.player.BackgroundPlayerApi;
import com.galviza.background.player.BaseBackgroundPlayer;
import com.galviza.filter.EffectSDKVideoProcessor;
import com.galviza.filter.VideoProcessor;
import com.galviza.renderer.gles.BackgroundRenderer;
import com.galviza.renderer.gles.TextureDrawer;
import com.galviza.renderer.gles.helper.AspectFitCalculator;
import com.galviza.renderer.gles.helper.GlTextureFactory;
import com.galviza.utils.Logger;
import com.galviza.view.gl.AnimationBackgroundLoader;

import com.google.android.exoplayer2.util.TimedValueQueue;

import java.math.RoundingMode;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.DecimalFormat;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renders only on demand, so every state change that must show on screen has to end in
 * requestRender or a new decoder frame.
 */
public class VskitFilterDoubleGLSurfaceView extends GLSurfaceView {
    /**
     * Created in init; stays null when the package check in the constructors fails.
     */
    public Renderer renderer;

    /**
     * 当前正在播放的视频的Surface索引，决定了对应要渲染此Surface的纹理
     */
    private int renderSurface;
    /**
     * Bound to firstSurface only inside runnables posted to the view's handler, so attach and
     * detach happen on the Looper thread.
     */
    private Player.VideoComponent firstPlayer;
    private Surface firstSurface;
    /**
     * The SurfaceTexture the renderer built on its first texture; firstSurface wraps it for the
     * player.
     */
    private SurfaceTexture firstSurfaceTexture;

    /**
     * secondSurfaceTexture is also assigned directly by the renderer on the GL thread and latched
     * there in onDrawFrame.
     */
    private Player.VideoComponent secondPlayer;
    private Surface secondSurface;
    private SurfaceTexture secondSurfaceTexture;

    /**
     * -1 means no transition; setTransition stores any other type as given, which makes
     * onDrawFrame feed both textures to the processor.
     */
    private int transitionType = -1;

    /**
     * Null until setLooper; while null, player binding and Surface creation posts are silently
     * dropped.
     */
    private Handler handler;
    /**
     * Serves as the EGL context factory, the window surface factory and the holder of the extra
     * output surface the renderer draws to.
     */
    private AnimationBackgroundLoader eglHelper;
    private boolean shouldDiscard;
    private ViewListener viewListener;

    public final void setAnimationPower(double temperature) {
        renderer.setAnimationPower(temperature);
    }

    public final void setTransitionProgress(float progress) {
        renderer.setTransitionProgress(progress);
    }

    /**
     * Yields null instead of a Future when the processor is an EffectSDKVideoProcessor that is not
     * yet initialised.
     */
    public Future<Bitmap> getCurrentFrame() throws ExecutionException, InterruptedException {
        return renderer.requestCurrentFrame();
    }

    /**
     * expectedPackage is an instance field initialised after super returns, so it is set by the
     * time it is compared. On a mismatch init is skipped and no renderer is installed.
     */
    public VskitFilterDoubleGLSurfaceView(Context context) {
        super(context);
        if (!context.getPackageName().equals(expectedPackage)) {
            return;
        }
        init();
        // Cleared after init so nothing is posted until setLooper supplies a thread.
        handler = null;
    }

    public VskitFilterDoubleGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!context.getPackageName().equals(expectedPackage)) {
            return;
        }
        init();
        handler = null;
    }

    /**
     * 获取正在播放的 Surface 的索引
     *
     * @return 0 第一个surface  1 第二个surface
     */
    public int getRenderSurface() {
        return renderSurface;
    }

    public void setAnimation(int animation) {
        if (renderer.processor instanceof EffectSDKVideoProcessor) {
            ((EffectSDKVideoProcessor) renderer.processor).setAnimation(animation);
        }
    }

    /**
     * 背景大小
     */
    public void setBackgroudSize(int width, int height, boolean fill) {
        renderer.setBackgroundSize(width, height, fill);
    }

    public void setBackgroundBitmap(String filePath, boolean enableBlur, boolean shouldSmear) {
        renderer.setBackgroundBitmap(filePath, enableBlur, shouldSmear);
    }

    public void setColor(String hexColor) {
        if (renderer.processor instanceof EffectSDKVideoProcessor) {
            ((EffectSDKVideoProcessor) renderer.processor).setColorBitmap(hexColor);
        }
    }

    public void setEnableBlur(boolean enable, boolean force) {
        renderer.setBlurEnabled(enable, force);
    }

    /**
     * 指定创建 Surface、绑定播放器所用的线程。未设置时 {@link #setVideoComponent} 不生效
     */
    public void setLooper(Looper looper) {
        handler = new Handler(looper);
    }

    /**
     * 根据 Surface 的索引在{@link #firstSurface} 与 {@link #secondSurface} 之间切换
     *
     * @param renderSurface 0：{@link #firstSurface}  1：{@link #secondSurface}
     */
    public void setRenderSurface(int renderSurface) {
        // onDrawFrame treats 0 as the first texture and any other value as the second.
        this.renderSurface = renderSurface;
    }

    public void setRotationAngle(float angle) {
        setRotationAngle(angle, true);
    }

    /**
     * 设置视频画面的旋转角度
     */
    public void setRotationAngle(float angle, boolean shouldLimit) {
        renderer.setRotation(angle, shouldLimit);
    }

    /**
     * 设置画面缩放
     */
    public void setScaleFactor(float ratio) {
        setScaleFactor(ratio, true);
    }

    /**
     * 设置画面缩放
     */
    public void setScaleFactor(float ratio, boolean shouldLimit) {
        renderer.applyScaleFactor(ratio, shouldLimit);
    }

    public void setShouldDiscard(boolean shouldDiscard) {
        this.shouldDiscard = shouldDiscard;
    }

    public void setSourceRotation(int degrees){
        // onDrawFrame rotates the MVP matrix by the difference from the rotation already applied,
        // so the new value takes effect on the next frame.
        renderer.videoRotation = degrees;
    }

    /**
     * 切分段、通知Renderer需要参数重设
     */
    public void setSwitchClip(boolean modeCut, Clip clip) {
        // The renderer applies the clip's parameters on the next frame and then clears both
        // fields. A null clip just clears the flag.
        if(modeCut) {
            Logger.w("---------切分段--------->");
        }
        renderer.clipSwitching = modeCut;
        renderer.pendingClip = clip;
    }

    /**
     * While true and no transition is active, onDrawFrame returns before drawing; applying a clip
     * switch resets it to false.
     */
    public void setTransitionLink(boolean modeLinked) {
        if(modeLinked){
            Logger.w("---------转场结束衔接 开始--------->");
        }else {
            if(renderer.transitionLinked){
                Logger.w("---------转场结束衔接 结束--------->");
            }
        }

        renderer.transitionLinked = modeLinked;

    }

    public void setTransition(int type) {
        setTransition(type, true);
    }

    public void setTransition(int type, int inWidth, int outHeight) {
        setTransition(type, inWidth, outHeight, true);
    }

    /**
     * inWidth and outHeight become the size passed with the second texture to processor.draw
     * during a transition.
     */
    public void setTransition(int type, int inWidth, int outHeight, boolean inner) {
        renderer.transitionIn = inWidth;
        renderer.transitionOut = outHeight;

        if (renderer.processor instanceof EffectSDKVideoProcessor) {
            ((EffectSDKVideoProcessor) renderer.processor).setTransition(type, inner);
        }
        transitionType = type;
    }

    /**
     * 转场尺寸使用当前视图的宽高
     */
    public void setTransition(int type, boolean inner) {
        // Reads the view size recorded by onSurfaceChanged, which is -1 by -1 before the first
        // surface change.
        renderer.transitionIn = renderer.viewWidth;
        renderer.transitionOut = renderer.viewHeight;

        if (renderer.processor instanceof EffectSDKVideoProcessor) {
            ((EffectSDKVideoProcessor) renderer.processor).setTransition(type, inner);
        }
        transitionType = type;
    }

    /**
     * 设置坐标偏移
     */
    public void setTranslate(float x, float y, boolean shouldLimit) {
        renderer.setTranslation(x, y, shouldLimit);
    }

    /**
     * Returns at once for the same player or when no Looper is set. Otherwise the swap runs on the
     * Looper: the old player is detached from firstSurface, then the new one is attached.
     */
    public void setVideoComponent(Player.VideoComponent player) {
        if (player == firstPlayer) {
            return;
        }
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (firstPlayer != null && firstSurface != null) {
                    firstPlayer.clearVideoSurface(firstSurface);
                }
                firstPlayer = player;
                if (firstPlayer != null) {
                    // If firstSurface is not created yet this passes null; onFirstSurfaceTexture
                    // attaches the player once the Surface exists.
                    firstPlayer.setVideoSurface(firstSurface);
                }
            }
        });
    }

    /**
     * Mirrors setVideoComponent for the second player and secondSurface.
     */
    public void setSecondVideoComponent(Player.VideoComponent player) {
        if (player == secondPlayer) {
            return;
        }
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (secondPlayer != null && secondSurface != null) {
                    secondPlayer.clearVideoSurface(secondSurface);
                }
                secondPlayer = player;
                if (secondPlayer != null) {
                    secondPlayer.setVideoSurface(secondSurface);
                }
            }
        });
    }

    /**
     * 设置视频画面的缩放比例
     *
     * @param ratioWidth  画面宽度的缩放比例 0f - 1.0f
     * @param ratioHeight 画面高度的缩放比例 0f - 1.0f
     */
    public void setVideoScaleRatio(@FloatRange(from = 0, to = 1.0) float ratioWidth,
            @FloatRange(from = 0, to = 1.0) float ratioHeight) {
        setVideoScaleRatio(ratioWidth, ratioHeight, true);
    }

    /**
     * 设置视频画面的缩放比例
     *
     * @param ratioWidth  画面宽度的缩放比例 0f - 1.0f
     * @param ratioHeight 画面高度的缩放比例 0f - 1.0f
     */
    public void setVideoScaleRatio(@FloatRange(from = 0, to = 1.0) float ratioWidth,
            @FloatRange(from = 0, to = 1.0) float ratioHeight, boolean animate) {
        // The flag named animate reaches the renderer as shouldLimitRatio.
        renderer.setScaleRatio(ratioWidth, ratioHeight, animate);
    }

    /**
     * Most renderer setters act only when this is an EffectSDKVideoProcessor, and onSurfaceCreated
     * casts any non-null processor to that type.
     */
    public void setVideoProcess(VideoProcessor processor) {
        renderer.processor = processor;
    }

    public void setVideoSize(int width, int height) {
        renderer.setVideoSize(width, height);
    }

    public void setViewListener(ViewListener viewListener) {
        this.viewListener = viewListener;
    }

    /**
     * 在 Looper 线程上为第一个 SurfaceTexture 创建 Surface
     */
    public static void postFirstSurfaceTexture(VskitFilterDoubleGLSurfaceView view, SurfaceTexture surfaceTexture) {
        // Called from the GL thread in onSurfaceCreated; moves Surface creation and player binding
        // onto the Looper thread, or drops it when there is no handler.
        Handler handler = view.handler;
        if (handler != null) {
            handler.post(() -> view.onFirstSurfaceTexture(surfaceTexture));
        }
    }

    /**
     * 在 Looper 线程上为第二个 SurfaceTexture 创建 Surface
     */
    public static void postSecondSurfaceTexture(VskitFilterDoubleGLSurfaceView view, SurfaceTexture surfaceTexture) {
        Handler handler = view.handler;
        if (handler != null) {
            handler.post(() -> view.onSecondSurfaceTexture(surfaceTexture));
        }
    }

    /**
     * These static accessors let code outside the class read or reset the second surface fields.
     * clearSecondSurface only drops the reference; it does not release the Surface.
     */
    public static SurfaceTexture getSecondSurfaceTexture(VskitFilterDoubleGLSurfaceView view) {
        return view.secondSurfaceTexture;
    }

    public static void setSecondSurfaceTexture(VskitFilterDoubleGLSurfaceView view, SurfaceTexture surfaceTexture) {
        view.secondSurfaceTexture = surfaceTexture;
    }

    public static Surface getSecondSurface(VskitFilterDoubleGLSurfaceView view) {
        return view.secondSurface;
    }

    public static void clearSecondSurface(VskitFilterDoubleGLSurfaceView view) {
        view.secondSurface = null;
    }

    /**
     * Runs on the Looper thread; replaces firstSurface with a new Surface and attaches the current
     * player if one is bound.
     */
    private void onFirstSurfaceTexture(SurfaceTexture surfaceTexture){
        firstSurfaceTexture = surfaceTexture;
        firstSurface = new Surface(firstSurfaceTexture);
        if (firstPlayer != null) {
            firstPlayer.setVideoSurface(firstSurface);
        }
    }
    private void onSecondSurfaceTexture(SurfaceTexture surfaceTexture){
        secondSurfaceTexture = surfaceTexture;
        secondSurface = new Surface(secondSurfaceTexture);
        if (secondPlayer != null) {
            secondPlayer.setVideoSurface(secondSurface);
        }
    }

    /**
     * Sets up a GLES 2 context with RGBA 8 bits per channel and no depth or stencil buffer.
     * Rendering happens only on requestRender, which the frame-available callbacks, restoreScale
     * and requestCurrentFrame issue. The renderer must exist and hold eglHelper before setRenderer
     * starts the GL thread.
     */
    private void init() {
        eglHelper = new AnimationBackgroundLoader();
        setEGLContextClientVersion(2);
        setEGLConfigChooser(8, 8, 8, 8, 0, 0);
        setEGLContextFactory(eglHelper);
        setEGLWindowSurfaceFactory(eglHelper);
        renderer = new Renderer();
        renderer.eglHelper = eglHelper;
        setRenderer(renderer);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    private final String expectedPackage = "com.velvirio.pgceditor";

    /**
     * Runs its GL callbacks on the GL thread. Other threads signal it through volatile flags and
     * atomic booleans, and it hands captured frames back through pixelLock.
     */
    public final class Renderer implements GLSurfaceView.Renderer, BaseBackgroundPlayer.BackgroundBitmapListener {
        private final String tag = Renderer.class.getSimpleName();

        /**
         * 背景图片/动图、模糊、背景尺寸、视图尺寸变化时需要重新计算mvp矩阵
         */
        private volatile boolean matrixDirty;
        /**
         * 旋转、缩放变化时需要重新计算mvp矩阵
         */
        private volatile boolean transformDirty;

        private DecimalFormat decimalFormat = new DecimalFormat("0.00");
        /**
         * Replaced by a clone of the calculator's matrix on each rebuild, then rotated in place
         * for the source rotation.
         */
        private float[] mvpMatrix = new float[16];
        /**
         * Filled from whichever SurfaceTexture is currently rendered, so the texture transform
         * follows renderSurface.
         */
        private float[] textureMatrix = new float[16];
        /**
         * -1 until onSurfaceChanged records the real surface size.
         */
        public int viewWidth = -1;
        public int viewHeight = -1;

        private TextureDrawer textureRenderer;
        private BackgroundRenderer backgroundRenderer;
        /**
         * The SurfaceTexture on firstTextureId; the first player decodes into it through
         * firstSurface.
         */
        private SurfaceTexture inputTexture;
        private int firstTextureId;
        private int secondTextureId;
        public AnimationBackgroundLoader eglHelper;
        /**
         * Set by each SurfaceTexture's frame callback and consumed with compareAndSet in
         * onDrawFrame, so each new frame is latched once.
         */
        private final AtomicBoolean decoder0Updated = new AtomicBoolean();
        private final AtomicBoolean decoder1Updated = new AtomicBoolean();
        private final TimedValueQueue<Long> frameTimes = new TimedValueQueue<>();
        private long frameStartTime = 0;
        private long frameEndTime = 0;
        /**
         * The delayed scale restore is scheduled only when this handler has been set.
         */
        public Handler handler;
        /**
         * 当前正在播放的视频的宽
         */
        private int videoWidth;
        /**
         * 当前正在播放的视频的高
         */
        private int videoHeight;
        public int videoRotation = 0;
        /**
         * 当前帧时间戳
         */
        private long frameTimestamp;
        public VideoProcessor processor = null;
        /**
         * Rotation already folded into mvpMatrix. Reset to 0 when the matrix is rebuilt so the
         * source rotation is applied again.
         */
        private int lastRotation = 0;
        /**
         * 横屏
         */
        private volatile boolean landscape;

        /**
         * 缩放比例
         */
        private float scaleRatio = 1.0f;
        /**
         * 真实缩放正在恢复至 标准1.0的标记
         */
        private volatile boolean restoreScalePending = false;
        /**
         * Kept as one instance so removeCallbacks can cancel the earlier scheduled restore.
         */
        private Runnable restoreScaleRunnable = () -> restoreScale();
        /**
         * Clears the pending flag and marks the transform dirty, so the next frame recomputes the
         * scale without the temporary reduction.
         */
        private void restoreScale() {
            Logger.d("还原缩放");
            transformDirty = true;
            restoreScalePending = false;
            requestRender();
        }

        /**
         * 画面 x 坐标平移比例
         */
        private float translateX = 0.5f;
        /**
         * 画面 y 坐标平移比例
         */
        private float translateY = 0.5f;
        /**
         * 旋转的角度
         */
        private float rotationAngle = 0.0f;

        /**
         * 是否开启背景渲染
         */
        private boolean hasBackground = false;
        /**
         * 是否开启背景模糊（背景渲染特效）
         */
        private boolean blurEnabled = false;

        /**
         * Compared with videoWidth and videoHeight every frame. Since the video size starts at 0,
         * the first drawn frame always rebuilds the matrix.
         */
        private int cachedSurfaceWidth = 540;
        private int cachedSurfaceHeight = 960;
        private volatile boolean readPixelsRequested;

        /**
         * 0:未初始化 1:资源已传入sdk
         */
        private int backgroundBitmapState = 0;
        /**
         * Guarded by pixelLock; null or recycled means the capture is still pending.
         */
        public Bitmap lastFrameBitmap = null;
        private ReentrantLock pixelLock = new ReentrantLock();
        private Condition pixelReady = pixelLock.newCondition();

        public Renderer() {
            decimalFormat.setRoundingMode(RoundingMode.UP);
        }

        public VskitFilterDoubleGLSurfaceView getView() {
            return VskitFilterDoubleGLSurfaceView.this;
        }

        // 供 ReleaseGlResourcesTask 在 GL 线程上释放资源
        public static VideoProcessor getProcessor(Renderer renderer) {
            return renderer.processor;
        }

        public static int getFirstTextureId(Renderer renderer) {
            return renderer.firstTextureId;
        }

        public static void clearFirstTextureId(Renderer renderer) {
            renderer.firstTextureId = 0;
        }

        public static int getSecondTextureId(Renderer renderer) {
            return renderer.secondTextureId;
        }

        public static void clearSecondTextureId(Renderer renderer) {
            renderer.secondTextureId = 0;
        }

        public static TextureDrawer getTextureRenderer(Renderer renderer) {
            return renderer.textureRenderer;
        }

        public static void clearTextureRenderer(Renderer renderer) {
            renderer.textureRenderer = null;
        }

        public static BackgroundRenderer getBackgroundRenderer(Renderer renderer) {
            return renderer.backgroundRenderer;
        }

        public static void clearBackgroundRenderer(Renderer renderer) {
            renderer.backgroundRenderer = null;
        }

        /**
         * Appends each element followed by two spaces, or by a newline after indices 3, 7, 11 and
         * 15. A 16 element matrix therefore prints as four rows.
         */
        private static String matrixToString(float[] matrix) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0, length = matrix.length; i < length; i++) {
                builder.append(matrix[i]).append(0 != i && 0 == (i + 1) % 4 ? "\n" : "  ");
            }
            return builder.toString();
        }

        /**
         * Called when the first decoder queues a frame; the flag tells onDrawFrame to latch the
         * first texture.
         */
        private void onDecoder0FrameAvailable(SurfaceTexture surfaceTexture) {
            decoder0Updated.set(true);
            requestRender();
        }

        /**
         * Runs on the GL thread through queueEvent, because the EGL surface must be created where
         * the context lives.
         */
        private void createEglSurface(SurfaceTexture surfaceTexture, int width, int height) {
            if (!eglHelper.createSurface(surfaceTexture, width, height)) {
                Logger.e("创建第二个surface失败");
            }
        }

        /**
         * 在 GL 线程上创建额外的 EGL surface
         */
        public final int requestEglSurface(SurfaceTexture surfaceTexture, int width, int height) {
            // Always returns 0 at once; failure is only reported later in the log.
            VskitFilterDoubleGLSurfaceView.this.queueEvent(() -> createEglSurface(surfaceTexture, width, height));
            return 0;
        }

        /**
         * Loops because await can wake before a bitmap is ready. If interrupted it falls through
         * and returns whatever lastFrameBitmap holds, which may be null.
         */
        private Bitmap awaitReadPixels() throws Exception{
            pixelLock.lock();
            try{
                while (this.lastFrameBitmap == null || this.lastFrameBitmap.isRecycled()) {
                    Logger.d("读取线程-挂起，等待GL线程readPixels");
                    pixelReady.await();
                    Logger.d("读取线程-唤起");
                }
            }catch (InterruptedException e){
                e.printStackTrace();
            }finally {
                pixelLock.unlock();
            }
            return this.lastFrameBitmap;
        }

        /**
         * 请求 GL 线程读取下一帧，由后台线程等待结果
         */
        public final Future<Bitmap> requestCurrentFrame() throws ExecutionException, InterruptedException {
            // Returns null when the effect SDK is not initialised. The old bitmap is cleared under
            // the lock before the flag is raised, so the waiting thread cannot pick up a stale
            // frame. Each call starts its own waiting thread.
            if (processor instanceof EffectSDKVideoProcessor
                    && !((EffectSDKVideoProcessor) processor).isEffectSDKInit()) {
                Logger.w("SDK未初始化的调用-->getCurrentFrame");
                return null;
            }
            pixelLock.lock();
            try {
                this.lastFrameBitmap = null;
            } finally {
                pixelLock.unlock();
            }
            readPixelsRequested = true;
            requestRender();
            FutureTask<Bitmap> task = new FutureTask<>(() -> awaitReadPixels());
            new Thread(task).start();
            return task;
        }

        /**
         * Pushes the size to the processor at once. onDrawFrame also notices the mismatch with the
         * cached size and rebuilds the matrix.
         */
        public final void setVideoSize(int width, int height) {
            Logger.i("setVideoSize-->" + width + "x" + height + "-->" + ((float) width / height));
            videoWidth = width;
            videoHeight = height;
            if(processor != null){
                processor.setSurfaceSize(width, height);
            }
        }

        /**
         * Landscape is set only for exactly 90 or 270 degrees; 180 or -90 count as portrait. For
         * any other processor type nothing is recorded.
         */
        public final void setRotation(float degrees, boolean shouldLimit) {
            if (processor instanceof EffectSDKVideoProcessor) {
                rotationAngle = degrees;
                if (degrees == 90 || degrees == 270) {
                    landscape = true;
                } else {
                    landscape = false;
                }
                transformDirty = true;
                Logger.d(String.format(Locale.getDefault(), "setRotationAngle--->%f %s", degrees, landscape ? "横屏" : "竖屏"));
                ((EffectSDKVideoProcessor) processor).setRotation(degrees, shouldLimit);
            }
        }

        /**
         * Marks the matrix dirty only when shouldLimit is true. The clip switch passes false and
         * relies on the other setters to trigger the rebuild.
         */
        public final void setBackgroundSize(final int width, int height, boolean shouldLimit) {
            if (processor instanceof EffectSDKVideoProcessor) {
                if (shouldLimit) {
                    matrixDirty = true;
                }
                ((EffectSDKVideoProcessor) processor).setBackgroundSize(width, height, shouldLimit);
            }
        }

        public final void setBackgroundBitmap(String filePath, boolean enableBlur, boolean shouldSmear) {
            if (processor instanceof EffectSDKVideoProcessor) {
                hasBackground = true;
                matrixDirty = true;
                ((EffectSDKVideoProcessor) processor).setBackgroundBitmap(filePath, enableBlur, shouldSmear);
            }
        }

        /**
         * An empty or null source stops the background player and disables the background. A start
         * is ignored while the player is already playing. backgroundBitmapState is reset so the
         * first delivered bitmap forces a matrix rebuild. The result is always 0.
         */
        public final int setAnimBackground(final String source) {
            if (TextUtils.isEmpty(source)) {
                BackgroundPlayer.getInstance().stop();
                hasBackground = false;
            } else {
                // 8：动态背景正在播放
                if (BackgroundPlayer.getInstance().getState() == BackgroundPlayerApi.STATE_PLAY) {
                    Logger.d("动态背景已在播放过程中，本次忽略");
                    return 0;
                }
                backgroundBitmapState = 0;
                hasBackground = true;
                BackgroundPlayer.getInstance().start(source, this::onBackgroundBitmapAvailable);
            }
            return 0;
        }

        @Override
        public final void onBackgroundBitmapAvailable(Bitmap bitmap, String source) {
            EffectSDKVideoProcessor processor1 = (EffectSDKVideoProcessor) processor;
            if (processor1.isEffectSDKInit()) {
                if (backgroundBitmapState == 0) {
                    backgroundBitmapState++;
                    matrixDirty = true;
                }
                processor1.setAnimatedBackgroundBitmap(bitmap, source);
            } else {
                Logger.w("SDK未初始化的调用-->setBackgroundBitmap");
            }
        }

        @Override
        public final void onDrawFrame(GL10 gl) {
            if(processor == null
                    || this.textureRenderer == null
                    || this.backgroundRenderer == null){
                return;
            }

            // While clearScreen is set and no decoder has a new frame, the screen is filled with a
            // fixed colour and nothing else is drawn. The first flagged frame clears clearScreen
            // and drawing continues in the same call; the decoder flags are not consumed here.
            if(clearScreen && !decoder0Updated.get() && !decoder1Updated.get()){
                Logger.i("----清屏状态--->");
                GLES20.glClearColor(0.098f, 0.098f, 0.137f, 0.000f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            }else if(clearScreen && (decoder0Updated.get() || decoder1Updated.get())){
                Logger.i("----清屏状态 退出--->");
                clearScreen = false;
            }

            if(clearScreen){
                return;
            }
            // Applies the pending clip on the GL thread; the locals shadow the renderer fields of
            // the same names.
            if(clipSwitching){
                Logger.i("本帧已切分段-->decoder-0:"+ decoder0Updated.get() + " decoder-1:" + decoder1Updated.get()+" renderSurface-->"
                        + (renderSurface));
                Clip clip = pendingClip;
                if(clip != null){
                    final int videoWidth = clip.getWidth();
                    int videoHeight = clip.getHeight();
                    int rotation = clip.getVideoRotation();
                    float rotationAngle = clip.getRotation();
                    float scaleRatio = clip.getScale();
                    float translateX = clip.getTranslateX();
                    float translateY = clip.getTranslateY();
                    int backgroundWidth = clip.getBackgroundWidth();
                    int backgroundHeight = clip.getBackgroundHeight();

                    boolean enableBlur = clip.isBackgroundEnableBlur();
                    final String bitmapPath = clip.getBackgroundPic();
                    String animBgPath = clip.getAnimBackground();


                    this.setVideoSize(videoWidth, videoHeight);
                    this.setBackgroundSize(backgroundWidth, backgroundHeight, false);
                    // Blur is enabled when the clip asks for it or has no background at all.
                    // Otherwise a still picture takes priority over an animated one, and the
                    // animation starts only if the player is not already running.
                    if(!enableBlur){
                        if(TextUtils.isEmpty(bitmapPath)){
                            if(TextUtils.isEmpty(animBgPath)){
                                this.setBlurEnabled(true, false);
                            }else {
                                if (BackgroundPlayer.getInstance().getState() != BackgroundPlayerApi.STATE_PLAY) {
                                    this.setAnimBackground(animBgPath);
                                }
                            }
                        }else {
                            this.setBackgroundBitmap(bitmapPath, false, false);
                        }
                    }else {
                        setBlurEnabled(true, false);
                    }
                    this.videoRotation = rotation;
                    this.setRotation(rotationAngle,false);
                    this.applyScaleFactor(scaleRatio, false);
                    this.setTranslation(translateX, translateY, false);
                }

                // Cleared even when no clip was pending, which also ends any transition link.
                clipSwitching = false;
                pendingClip = null;
                transitionLinked = false;

            }
            // Example: after a clip of 1080x1920 while the cache holds 540x960, the size differs,
            // so the processor size and matrix are rebuilt and the cache becomes 1080x1920.
            boolean surfaceSizeChanged = cachedSurfaceWidth != videoWidth || cachedSurfaceHeight != videoHeight;
            if (surfaceSizeChanged || matrixDirty || transformDirty) {
                processor.setSurfaceSize(videoWidth, videoHeight);
                cachedSurfaceWidth = videoWidth;
                cachedSurfaceHeight = videoHeight;

                // Without background or blur the video is only aspect-fitted. Otherwise a scale is
                // computed; in landscape the video width and height are passed swapped, since the
                // picture is turned by 90 or 270 degrees.
                if(!hasBackground
                        && !this.blurEnabled){
                    AspectFitCalculator.fitVideo(viewWidth, viewHeight, cachedSurfaceWidth, cachedSurfaceHeight);
                }else{
                    float[] matrixScale;
                    if(this.landscape) {
                        matrixScale = AspectFitCalculator.calculateRotatedScale(viewWidth, viewHeight, cachedSurfaceHeight, cachedSurfaceWidth, scaleRatio);
                    }else {
                        matrixScale = AspectFitCalculator.calculateScale(viewWidth, viewHeight, cachedSurfaceWidth, cachedSurfaceHeight, scaleRatio);
                    }
                    Logger.d(String.format(Locale.getDefault(), "%s-->scaleRatio-->%s", landscape ? "横屏" : "竖屏", matrixToString(matrixScale)));

                    // setScaleRatio sets transformDirty during this rebuild, but the flags are
                    // cleared further down, so the rebuild does not repeat every frame.
                    if(restoreScalePending){
                        // 先以略小的缩放绘制，延时后再恢复
                        setScaleRatio(matrixScale[0] - 0.1f, matrixScale[1] - 0.1f, false);
                        if(handler != null){
                            handler.removeCallbacks(restoreScaleRunnable, null);
                            handler.postDelayed(restoreScaleRunnable, 800);
                        }
                    }else {
                        setScaleRatio(matrixScale[0], matrixScale[1], false);
                    }
                    // Resets the background bounds to the full clip space from -1 to 1 on both
                    // axes.
                    AspectFitCalculator.setBackgroundBounds(-1, 1, -1, 1);
                    Logger.d("原Mvp-->\n" + matrixToString(mvpMatrix));
                }
                // Cloned so the in-place rotation below cannot change the calculator's own matrix.
                mvpMatrix = AspectFitCalculator.getMvpMatrix().clone();
                // A fresh matrix holds no source rotation. With videoRotation 90, the block below
                // then rotates by 0 - 90 = -90 degrees about z.
                lastRotation = 0;
                matrixDirty = false;
                transformDirty = false;
                Logger.d("重新计算Mvp-->\n" + matrixToString(mvpMatrix));
            }
            int oldRotation = lastRotation;
            int rotation = videoRotation;
            if (oldRotation != rotation) {
                /*
                 * 根据视频原始方向同步画面
                 */
                Matrix.rotateM(mvpMatrix, 0, oldRotation - rotation, 0f, 0f, 1f);
                lastRotation = videoRotation;
            }
            // Chosen before the latches below; 0 selects the first texture, any other value the
            // second.
            int textUsing = renderSurface == 0 ? firstTextureId : secondTextureId;
            // Both textures are latched when flagged so the inactive stream stays current. Only
            // the active one supplies textureMatrix.
            if(decoder0Updated.compareAndSet(true, false)){
                inputTexture.updateTexImage();
                if (renderSurface == 0) {
                    inputTexture.getTransformMatrix(textureMatrix);
                }
            }
            if (decoder1Updated.compareAndSet(true, false)) {
                secondSurfaceTexture.updateTexImage();
                if (renderSurface != 0) {
                    secondSurfaceTexture.getTransformMatrix(textureMatrix);
                }
            }

            int outputTex = 0;
            if (transitionType != -1) {
                // The first argument is always the texture not selected by renderSurface and the
                // third the selected one, so the pair swaps when renderSurface flips.
                int firstTexture = renderSurface == 0 ? secondTextureId : firstTextureId;
                int secondTexture = renderSurface == 0 ? firstTextureId : secondTextureId;
                GLES20.glViewport(0, 0, viewWidth, viewHeight);
                outputTex = processor
                        .draw(firstTexture, cachedSurfaceWidth, cachedSurfaceHeight, secondTexture,
                                transitionIn, transitionOut, frameTimestamp);
            } else {
                // Returns before any clear or draw for this frame.
                if(transitionLinked){
                    Logger.w("转场切换，还未重设参数-->renderSurface:"+(renderSurface) + "  usingTextureId:"+textUsing);
                    Logger.i("decoder-0:" + decoder0Updated.get() + " decoder-1:" + decoder1Updated.get());
                    return;
                }
                outputTex = processor.draw(textUsing, frameTimestamp);
            }

            //清空屏幕
            GLES20.glClearColor(0, 0, 0, 0);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            // A positive processor output is drawn to the view. Otherwise the raw first texture is
            // drawn through the background renderer.
            if(outputTex > 0 && textureRenderer != null){
                GLES20.glViewport(0, 0, viewWidth, viewHeight);
                textureRenderer.drawFrame(outputTex, textureMatrix, mvpMatrix);
            }else if(backgroundRenderer != null){
                backgroundRenderer.drawFrame(firstTextureId, textureMatrix, mvpMatrix);
            }

            // Reads the finished frame as RGBA at 4 bytes per pixel, so 1080x1920 needs 8,294,400
            // bytes. GL rows start at the bottom, hence the vertical flip with postScale(1, -1).
            // The signal wakes the thread in awaitReadPixels, and the flag is lowered only after
            // the lock is released.
            if(readPixelsRequested){
                Logger.i("-------请求读取当前Frame--------");
                pixelLock.lock();
                try {
                    long readPixelsBegin = SystemClock.elapsedRealtime();
                    ByteBuffer byteBuffer = ByteBuffer.allocateDirect(viewWidth * viewHeight * 4);
                    byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                    GLES20.glReadPixels(0, 0, viewWidth, viewHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, byteBuffer);
                    ((Buffer) byteBuffer).rewind();
                    Logger.d(String.format(Locale.getDefault(), "读取一帧耗时-->%d ms", SystemClock.elapsedRealtime() - readPixelsBegin));

                    Bitmap resultBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
                    resultBitmap.copyPixelsFromBuffer(byteBuffer);
                    android.graphics.Matrix matrix = new android.graphics.Matrix();
                    matrix.postScale(1f, -1f);
                    // 镜像转换
                    Bitmap sourceBitmap = Bitmap.createBitmap(resultBitmap, 0, 0, resultBitmap.getWidth(), resultBitmap.getHeight(), matrix, false);
                    resultBitmap.recycle();

                    this.lastFrameBitmap = sourceBitmap;

                    pixelReady.signal();
                }finally {
                    pixelLock.unlock();
                }

                readPixelsRequested = false;
            }

            // 将输出纹理再绘制到额外的 EGL surface 上
            if (eglHelper != null && eglHelper.eglSurface != EGL10.EGL_NO_SURFACE) {
                if (eglHelper.eglVersion < 3) {
                    eglHelper.makeCurrent();
                    gl.glClearColor(0f, 0f, 0f, 0f);
                    gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
                    GLES20.glViewport(0, 0, eglHelper.surfaceWidth, eglHelper.surfaceHeight);
                    if (eglHelper.previewMatrix == null) {
                        eglHelper.previewMatrix = new float[16];
                        Matrix.setIdentityM(eglHelper.previewMatrix, 0);
                    }
                    if (eglHelper.matrixViewWidth != viewWidth || eglHelper.matrixViewHeight != viewHeight) {
                        eglHelper.matrixViewWidth = viewWidth;
                        eglHelper.matrixViewHeight = viewHeight;
                        AnimationBackgroundLoader.calculatePreviewMatrix(eglHelper.previewMatrix,
                                eglHelper.surfaceWidth, eglHelper.surfaceHeight, viewWidth, viewHeight);
                    }
                    textureRenderer.drawFrame(outputTex, textureMatrix, eglHelper.previewMatrix);
                    if (eglHelper.eglSurface == EGL10.EGL_NO_SURFACE) {
                        Logger.e("TS/egl", "NOTE: swapBuffers w/o surface");
                    }
                    if (!eglHelper.egl.eglSwapBuffers(eglHelper.eglDisplay, eglHelper.eglSurface)) {
                        Logger.e("TS/egl", "WARNING: swapBuffers() failed");
                    }
                } else {
                    eglHelper.activateContext();
                    gl.glClearColor(0f, 0f, 0f, 0f);
                    gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
                    eglHelper.setSize(viewWidth, viewHeight);
                }
                eglHelper.restoreContext();
            }
        }

        @Override
        public final synchronized void onSurfaceCreated(GL10 gl, EGLConfig config) {
            Logger.i("GLES support version : " + GLES20.glGetString(GLES20.GL_VERSION));

            if(processor != null){
                Logger.d("onSurfaceCreated--->init");
                EffectSDKVideoProcessor processor1 = (EffectSDKVideoProcessor) processor;
                processor1.setEnableBlur(false, false);
            }

            this.textureRenderer = new TextureDrawer();
            this.backgroundRenderer = new BackgroundRenderer();

            firstTextureId = GlTextureFactory.createTexture();
            inputTexture = new SurfaceTexture(firstTextureId);
            inputTexture.setOnFrameAvailableListener(surfaceTexture -> onDecoder0FrameAvailable(surfaceTexture));
            postFirstSurfaceTexture(VskitFilterDoubleGLSurfaceView.this, inputTexture);

            secondTextureId = GlTextureFactory.createTexture();
            secondSurfaceTexture = new SurfaceTexture(secondTextureId);
            secondSurfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
                @Override
                public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
                    decoder1Updated.set(true);
                    requestRender();
                }
            });
            postSecondSurfaceTexture(VskitFilterDoubleGLSurfaceView.this, secondSurfaceTexture);

            if(viewListener != null){
                viewListener.onSurfaceCreate();
            }
        }

        /**
         * Set from outside; while true, onDrawFrame shows a plain clear until a decoder delivers a
         * frame.
         */
        public volatile boolean clearScreen;
        public volatile boolean clipSwitching;
        public Clip pendingClip;
        /**
         * 衔接发生在转场结束
         */
        public volatile boolean transitionLinked;
        public int transitionIn;
        public int transitionOut;

        /**
         * A request for the current value is ignored. With another processor type the stored value
         * stays unchanged, so a later call is not ignored.
         */
        public final void setBlurEnabled(boolean enable, boolean force) {
            if(this.blurEnabled == enable){
                Logger.w("setEnableBlur 当前已设置-->"+blurEnabled + " 忽略本次设置-->"+enable);
                return;
            }
            if (processor instanceof EffectSDKVideoProcessor) {
                this.blurEnabled = enable;
                matrixDirty = true;
                ((EffectSDKVideoProcessor) processor).setEnableBlur(enable, force);
            }
        }

        /**
         * Marks the transform dirty; when called from the rebuild in onDrawFrame the flag is
         * cleared again at the end of that rebuild.
         */
        public final void setScaleRatio(float ratioWidth, float ratioHeight, boolean shouldLimitRatio) {
            if (processor instanceof EffectSDKVideoProcessor) {
                transformDirty = true;
                ((EffectSDKVideoProcessor) processor).setVideoScaleRatio(ratioWidth, ratioHeight, shouldLimitRatio);
            }
        }

        /**
         * 平移矩阵
         */
        public final void setTranslation(float translateX, float translateY, boolean shouldLimit) {
            // The position is stored even when the processor is not an EffectSDKVideoProcessor.
            if (processor instanceof EffectSDKVideoProcessor) {
                ((EffectSDKVideoProcessor) processor).setPosition(translateX, translateY, shouldLimit);
            }
            this.translateX = translateX;
            this.translateY = translateY;
        }

        /**
         * @see #scaleRatio
         */
        public final void applyScaleFactor(@FloatRange(from = 0f, to = 1.0f) float ratio, boolean shouldLimit) {
            // Converts the ratio into per-axis scale for the current video size, swapping width
            // and height in landscape. A ratio of 0 still reaches the processor but leaves the
            // stored scaleRatio unchanged.
            if (processor instanceof EffectSDKVideoProcessor) {
                float[] matrixScale;
                if(this.landscape) {
                    matrixScale = AspectFitCalculator.calculateRotatedScale(viewWidth, viewHeight, videoHeight, videoWidth, ratio);
                }else {
                    matrixScale = AspectFitCalculator.calculateScale(viewWidth, viewHeight, videoWidth, videoHeight, ratio);
                }
                ((EffectSDKVideoProcessor) processor).setScale(matrixScale[0], matrixScale[1], shouldLimit);

                if(ratio != 0){
                    this.scaleRatio = ratio;
                }

            }
        }

        @Override
        public final void onSurfaceChanged(GL10 gl, int width, int height) {
            GLES20.glViewport(0, 0, width, height);
            viewWidth = width;
            viewHeight = height;
            //背景恢复 默认值
            AspectFitCalculator.reset();
            Logger.d(String.format(Locale.getDefault(), "onSurfaceChanged--->%dx%d-->%f", width, height, (float)width/height));
            matrixDirty = true;
        }

        public final void setAnimationPower(double power) {
            // The second argument passed to the processor is always 0.
            if (processor instanceof EffectSDKVideoProcessor) {
                ((EffectSDKVideoProcessor) processor).updateAnimationPower(power, 0.0);
            }
        }

        public final void setTransitionProgress(float progress) {
            if (processor instanceof EffectSDKVideoProcessor) {
                ((EffectSDKVideoProcessor) processor).updateTransitionProgress(progress);
            }
        }
    }

}
