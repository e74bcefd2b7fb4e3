/*
 * Renders video frames that arrive on an OES SurfaceTexture, passes them through a pluggable
 * VideoProcessor, and draws the result to the view with an MVP matrix fitted to the surface. The
 * outer setters forward background, blur, rotation, scale, position and transition settings to the
 * processor when it is an initialised EffectSDKVideoProcessor, and they raise the renderer's dirty
 * flags so the next onDrawFrame rebuilds the projection. The inner renderer creates the textures
 * on the GL thread and hands the input texture to the Looper given in setLooper, where the
 * first-layer player receives its Surface. Frames are drawn only on demand: each frame-available
 * callback requests a render. A frame capture is queued onto the GL thread and returned as a
 * Future.
 */
package com.galviza.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Surface;

import androidx.annotation.FloatRange;

import com.google.android.exoplayer2.Player;
import com.galviza.filter.EffectSDKVideoProcessor;
import com.galviza.filter.VideoProcessor;
import com.galviza.renderer.drawer.BackgroundRenderer;
import com.galviza.renderer.drawer.TextureDrawer;
import com.galviza.renderer.drawer.util.AspectFitCalculator;
import com.galviza.renderer.drawer.util.GlTextureFactory;
import com.galviza.utils.Logger;

import d.g.a.b.w1.d_2;
import d.g.a.b.w1.x;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * Fields written by the outer setters are read by FilterRenderer on the GL thread; only the dirty
 * flags and landscape are volatile.
 */
public final class VskitFilterGLSurfaceView extends GLSurfaceView {
    private Player.b_2 player;
    public final FilterRenderer renderer;
    private SurfaceTexture inputTexture;
    private Surface inputSurface;
    private Player.b_2 secondPlayer;
    private Surface secondSurface;
    private SurfaceTexture secondTexture;
    /**
     * The value -1 means no transition; any other value makes onDrawFrame pass both layer textures
     * to the processor.
     */
    private int transitionType = -1;

    private ViewListener viewListener;
    /**
     * Stays null until setLooper is called; while it is null, setVideoComponent and
     * postInputTexture drop their work.
     */
    private Handler handler;

    /**
     * GLSurfaceView accepts the version, config chooser and factories only before setRenderer, and
     * accepts setRenderMode only after it, so this order is required. The config asks for RGBA
     * 8888 with no depth or stencil buffer.
     */
    public VskitFilterGLSurfaceView(Context context) {
        super(context);
        //指定渲染 GlEs 版本
        setEGLContextClientVersion(2);
        setEGLConfigChooser(8, 8, 8, 8, 0, 0);
        setEGLContextFactory(new EglContextFactory());
        setEGLWindowSurfaceFactory(new EGLWindowSurfaceFactory() {
            @Override
            public EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config, Object surface) {
                // The attribute list holds only EGL_NONE, so the window surface is created with
                // default attributes.
                return egl.eglCreateWindowSurface(display, config, surface, new int[]{EGL10.EGL_NONE});
            }

            @Override
            public void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface) {
                egl.eglDestroySurface(display, surface);
            }
        });
        renderer = new FilterRenderer();
        setRenderer(renderer);
        // In when-dirty mode a frame is drawn only after requestRender, which markFrameAvailable
        // calls for each new first-layer frame.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    /**
     * Does the same GL setup as the single-argument constructor, for inflation from layout XML.
     */
    public VskitFilterGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //指定渲染 GlEs 版本
        setEGLContextClientVersion(2);
        setEGLConfigChooser(8, 8, 8, 8, 0, 0);
        setEGLContextFactory(new EglContextFactory());
        setEGLWindowSurfaceFactory(new EGLWindowSurfaceFactory() {
            @Override
            public EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config, Object surface) {
                return egl.eglCreateWindowSurface(display, config, surface, new int[]{EGL10.EGL_NONE});
            }

            @Override
            public void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface) {
                egl.eglDestroySurface(display, surface);
            }
        });
        renderer = new FilterRenderer();
        setRenderer(renderer);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    //指定用于绑定播放器Surface的Looper
    public void setLooper(Looper looper) {
        // Must be called before the GL surface is created, or the input texture posted from
        // onSurfaceCreated is never handed to the player side.
        handler = new Handler(looper);
    }

    /**
     * 获取当前帧数据
     */
    public Future<Bitmap> getCurrentFrame() throws ExecutionException, InterruptedException {
        // Returns null when the effect SDK is not yet initialised, so callers must check for null
        // before waiting on the Future.
        return renderer.requestCurrentFrame();
    }


    /**
     * 设置动画
     *
     * @param type
     */
    public void setAnimation(int type) {
        // Ignored silently when the processor is of any other type. If the SDK is not yet
        // initialised, the call only logs a warning.
        if (renderer.renderer instanceof EffectSDKVideoProcessor) {
            EffectSDKVideoProcessor platform = (EffectSDKVideoProcessor) renderer.renderer;
            if (platform.isEffectSDKInit()) {
                platform.setAnimation(type);
            } else {
                Logger.w("SDK未初始化的调用-->setAnimation");
            }
        }
    }

    /**
     * 设置背景大小
     *
     * @param width
     * @param height
     * @param async
     */
    public void setBackgroudSize(int width, int height, boolean async) {
        if (renderer.renderer instanceof EffectSDKVideoProcessor) {
            EffectSDKVideoProcessor platform = (EffectSDKVideoProcessor) renderer.renderer;
            if (platform.isEffectSDKInit()) {
                // The flag is raised before the processor call so that the next onDrawFrame
                // recomputes the projection for the new background size.
                renderer.sizeDirty = true;
                platform.setBackgroundSize(width, height, async);
            } else {
                Logger.w("SDK未初始化的调用-->setBackgroundSize");
            }
        }

    }

    /**
     * 设置背景
     *
     * @param filePath
     * @param fillMode
     * @param async
     */
    public void setBackgroundBitmap(String filePath, boolean fillMode, boolean async) {
        if (renderer.renderer instanceof EffectSDKVideoProcessor) {
            EffectSDKVideoProcessor platform = (EffectSDKVideoProcessor) renderer.renderer;
            if (platform.isEffectSDKInit()) {
                // Once set, this flag moves onDrawFrame from the plain aspect-fit projection to
                // the scale-ratio path used for backgrounds.
                renderer.backgroundEnabled = true;
                renderer.sizeDirty = true;
                platform.setBackgroundBitmap(filePath, fillMode, async);
            } else {
                Logger.w("SDK未初始化的调用-->setBackgroundBitmap");
            }
        }

    }

    /**
     * 设置背景颜色
     *
     * @param color 颜色值
     */
    public void setColor(String color) {
        if (renderer.renderer instanceof EffectSDKVideoProcessor) {
            EffectSDKVideoProcessor platform = (EffectSDKVideoProcessor) renderer.renderer;
            if (platform.isEffectSDKInit()) {
                platform.setColorBitmap(color);
            } else {
                Logger.w("SDK未初始化的调用-->setColor");
            }
        }
    }

    /**
     * 设置模糊背景
     *
     * @param enable
     * @param async
     */
    public void setEnableBlur(boolean enable, boolean async) {
        if (renderer.renderer instanceof EffectSDKVideoProcessor) {
            EffectSDKVideoProcessor platform = (EffectSDKVideoProcessor) renderer.renderer;
            if (platform.isEffectSDKInit()) {
                // Blur, like a background, selects the scale-ratio path in onDrawFrame, and
                // sizeDirty makes that path run on the next frame.
                renderer.blurEnabled = enable;
                renderer.sizeDirty = true;
                platform.setEnableBlur(enable, async);
            } else {
                Logger.w("SDK未初始化的调用-->setEnableBlur");
            }
        }

    }

    /**
     * 设置图像旋转角度
     *
     * @param degree 旋转角度
     */
    public void setRotationAngle(float degree) {
        setRotationAngle(degree, true);
    }

    public void setRotationAngle(float angle, boolean async) {
        if (renderer.renderer instanceof EffectSDKVideoProcessor) {
            EffectSDKVideoProcessor platform = (EffectSDKVideoProcessor) renderer.renderer;
            if (!platform.isEffectSDKInit()) {
                Logger.w("SDK未初始化的调用-->setRotationAngle");
                return;
            }
            renderer.rotationAngle = angle;
            // Only exact values count as landscape: 90 or 270 are landscape, while -90 or 450 are
            // treated as portrait.
            if (angle == 90 || angle == 270) {
                renderer.landscape = true;
            } else {
                renderer.landscape = false;
            }
            // Makes the next frame rebuild the MVP matrix, with width and height swapped when
            // landscape is set.
            renderer.rotationDirty = true;
            Logger.d(String.format(Locale.getDefault(), "setRotationAngle--->%f %s", angle, renderer.landscape ? "横屏" : "竖屏"));

            // Without a background or blur the rotation is not sent to the processor; only the
            // local flags that steer the next projection change.
            if (renderer.backgroundEnabled || renderer.blurEnabled) {
                platform.setRotation(angle, async);
            }
        }

    }

    /**
     * 设置缩放系数
     *
     * @param scaleFactor
     */
    public void setScaleFactor(float scaleFactor) {
        setScaleFactor(scaleFactor, true);
    }

    public void setScaleFactor(float scaleFactor, boolean async) {
        if (renderer.renderer instanceof EffectSDKVideoProcessor) {
            EffectSDKVideoProcessor platform = (EffectSDKVideoProcessor) renderer.renderer;
            if (platform.isEffectSDKInit()) {
                // Uses the current surface size and the last applied video size. Before
                // onSurfaceChanged the surface size is still -1.
                float[] scale = AspectFitCalculator.calculateScaleRatio(renderer.surfaceWidth, renderer.surfaceHeight, renderer.viewWidth, renderer.viewHeight, scaleFactor);
                platform.setScale(scale[0], scale[1], async);
            } else {
                Logger.w("SDK未初始化的调用-->setScaleFactor");
            }
        }
        // Stored even when the SDK call is skipped, so the next recompute in onDrawFrame still
        // uses the new factor.
        renderer.scaleFactor = scaleFactor;
    }

    /**
     * 设置特效
     *
     * @param type
     */
    public void setTransition(int type) {
        setTransition(type, true);
    }

    public void setTransition(int type, boolean async) {
        if (renderer.renderer instanceof EffectSDKVideoProcessor) {
            EffectSDKVideoProcessor platform = (EffectSDKVideoProcessor) renderer.renderer;
            if (platform.isEffectSDKInit()) {
                platform.setTransition(type, async);
            } else {
                Logger.w("SDK未初始化的调用-->setTransition");
            }
        }
        // Stored whatever the SDK state is, so any value other than -1 switches onDrawFrame to the
        // two-texture draw.
        this.transitionType = type;
    }

    /**
     * 设置平移系数
     *
     * @param translateX
     * @param translateY
     */
    public void setTranslate(float translateX, float translateY, boolean async) {
        if (renderer.renderer instanceof EffectSDKVideoProcessor) {
            EffectSDKVideoProcessor platform = (EffectSDKVideoProcessor) renderer.renderer;
            if (platform.isEffectSDKInit()) {
                // Kept only when the SDK accepts the call; the stored values are not read again by
                // the code in this class.
                renderer.translateX = translateX;
                renderer.translateY = translateY;
                platform.setPosition(translateX, translateY, async);
            } else {
                Logger.w("SDK未初始化的调用-->setTranslate");
            }
        }
    }

    /**
     * 设置缩放系数
     *
     * @param x
     * @param y
     */
    public void setVideoScaleRatio(@FloatRange(from = 0.0, to = 1.0) float x, @FloatRange(from = 0.0, to = 1.0) float y) {
        setVideoScaleRatio(x, y, true);
    }

    public void setVideoScaleRatio(@FloatRange(from = 0.0, to = 1.0) float x, @FloatRange(from = 0.0, to = 1.0) float y, boolean async) {
        // Has an effect only when the processor is an initialised EffectSDKVideoProcessor.
        renderer.setVideoScaleRatio2(x, y, async);
    }

    /**
     * 设置渲染处理
     *
     * @param videoProcessor
     */
    public void setVideoProcess(VideoProcessor videoProcessor) {
        // While this is null, onDrawFrame draws nothing.
        renderer.renderer = videoProcessor;
    }


    /**
     * 设置视频尺寸
     *
     * @param width
     * @param height
     */
    public void setVideoSize(int width, int height) {
        Logger.d(String.format(Locale.getDefault(), "视频分辨率--->%dx%d", width, height));
        // A size that differs from the last applied one makes the next onDrawFrame reconfigure the
        // processor and rebuild the MVP matrix.
        renderer.videoWidth = width;
        renderer.videoHeight = height;
    }

    /**
     * 设置图层一播放器
     *
     * @param player
     */
    public void setVideoComponent(Player.b_2 player) {

        // Passing the same instance again is a no-op, so the Surface is not handed over twice.
        if (player == this.player) {
            return;
        }
        if (handler != null) {
            // The swap runs on the Looper thread, the same thread that runs setInputTexture, so
            // both see a consistent player and inputSurface.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (VskitFilterGLSurfaceView.this.player != null && inputSurface != null) {
                        // The outgoing player gets f with the current surface before the field is
                        // replaced.
                        VskitFilterGLSurfaceView.this.player.f(inputSurface);
                    }
                    VskitFilterGLSurfaceView.this.player = player;
                    if (VskitFilterGLSurfaceView.this.player != null) {
                        // inputSurface may still be null here if the texture has not been created;
                        // setInputTexture calls a again once it exists.
                        VskitFilterGLSurfaceView.this.player.a(inputSurface);
                    }
                }
            });
        }


    }

    /**
     * Unlike the first layer, this swap runs on the caller's thread and does not need the Handler.
     */
    public void setSecondVideoComponent(Player.b_2 secondPlayer) {
        if (secondPlayer == this.secondPlayer) {
            return;
        }
        if (this.secondPlayer != null && secondSurface != null) {
            this.secondPlayer.f(secondSurface);
        }
        this.secondPlayer = secondPlayer;
        if (this.secondPlayer != null) {
            this.secondPlayer.a(secondSurface);
        }
    }

    /**
     * 替换输入纹理
     *
     * @param inputTexture
     */
    private void setInputTexture(SurfaceTexture inputTexture) {
        // Runs on the Handler's thread. The new Surface is built before the old texture and
        // surface are released, and only then is it given to the player.
        SurfaceTexture oldTexture = this.inputTexture;
        Surface oldSurface = this.inputSurface;
        this.inputTexture = inputTexture;
        inputSurface = new Surface(inputTexture);
        if (oldTexture != null) {
            oldTexture.release();
        }
        if (oldSurface != null) {
            oldSurface.release();
        }
        if (player != null) {
            player.a(inputSurface);
        }
    }


    /**
     * 设置预览的View回调
     *
     * @param viewListener
     */
    public void setViewListener(ViewListener viewListener) {
        this.viewListener = viewListener;
    }

    public final class FilterRenderer implements Renderer {
        //平台处理
        public VideoProcessor renderer = null;
        //OES纹理
        private SurfaceTexture surfaceTexture;
        private int textureId;
        //OES绘制
        private BackgroundRenderer oesDrawer;
        //二维纹理绘制
        private TextureDrawer textureDrawer;
        private boolean initialized;
        /**
         * Set on the callback thread and cleared by compareAndSet on the GL thread, so several
         * callbacks between two draws lead to a single updateTexImage.
         */
        private final AtomicBoolean frameAvailable = new AtomicBoolean();

        // Texture matrix.
        private float[] texMatrix = new float[16];
        private float[] mvpMatrix = new float[16];
        //第二个图层textureId
        private int secondTextureId;
        /**
         * Keeps its previous value on frames where timestamps.g returns null.
         */
        private long lastTimestamp;
        private final x<Long> timestamps = new x<>();
        //背景和视频的画面宽高
        public int videoWidth;
        public int videoHeight;
        /**
         * Stays -1 until onSurfaceChanged sets it. Scale ratios and frame capture read it.
         */
        public int surfaceWidth = -1;
        public int surfaceHeight = -1;
        //旋转角度
        public float rotationAngle = 0f;
        //缩放比例
        public float scaleFactor = 1.0f;
        //平移量
        public float translateX = 0f;
        public float translateY = 0f;
        //背景和模糊背景使能
        public boolean backgroundEnabled = false;
        public boolean blurEnabled = false;
        //是否大小变化
        public volatile boolean sizeDirty;
        //是否旋转变化
        public volatile boolean rotationDirty;
        //是否横屏 90 270
        public volatile boolean landscape;
        //上次应用的视频尺寸
        public int viewWidth = 540;
        /**
         * Because videoWidth starts at 0, the size check in onDrawFrame fails on the first frame,
         * so the projection is always built at least once.
         */
        public int viewHeight = 960;

        @Override
        public synchronized void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
            Logger.i("GLES support version : " + GLES20.glGetString(GLES20.GL_VERSION));
            textureDrawer = new TextureDrawer();
            oesDrawer = new BackgroundRenderer();

            textureId = GlTextureFactory.createOesTexture();
            surfaceTexture = new SurfaceTexture(textureId);
            // Frame callbacks only raise a flag and request a render; the texture itself is
            // updated later in onDrawFrame on the GL thread.
            surfaceTexture.setOnFrameAvailableListener(texture -> markFrameAvailable(texture));
            // The Surface wrapping this texture is created on the Handler's thread, not here.
            postInputTexture(VskitFilterGLSurfaceView.this, surfaceTexture);
            if (viewListener != null) {
                viewListener.onSurfaceCreate();
            }


            //图层二纹理
            SurfaceTexture oldSecondTexture = secondTexture;
            Surface oldSecondSurface = secondSurface;
            secondTextureId = GlTextureFactory.createOesTexture();
            secondTexture = new SurfaceTexture(secondTextureId);
            secondTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
                @Override
                public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                    // updateTexImage has to run on the thread whose context owns the texture, so
                    // the update is queued onto the GL thread. Unlike the first layer, this
                    // callback does not call requestRender.
                    queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (secondTexture != null) {
                                    secondTexture.updateTexImage();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
            // The new Surface goes to the second player before the old surface and texture are
            // released.
            secondSurface = new Surface(secondTexture);
            if (secondPlayer != null) {
                secondPlayer.a(secondSurface);
            }
            if (oldSecondSurface != null) {
                oldSecondSurface.release();
            }
            if (oldSecondTexture != null) {
                oldSecondTexture.release();
            }

        }

        @Override
        public void onSurfaceChanged(GL10 gl10, int width, int height) {
            // Only records the size and flags it; the MVP matrix is rebuilt in the next
            // onDrawFrame after resetMatrix clears the calculator's state.
            GLES20.glViewport(0, 0, width, height);
            surfaceWidth = width;
            surfaceHeight = height;
            AspectFitCalculator.resetMatrix();
            Logger.d(String.format(Locale.getDefault(), "onSurfaceChanged--->%dx%d-->%f", width, height, ((float) width) / height));
            sizeDirty = true;
        }

        @Override
        public void onDrawFrame(GL10 gl10) {
            if (renderer != null && textureDrawer != null && oesDrawer != null) {
                // For example, after setVideoSize(1080, 1920) the default 540x960 differs, so this
                // block runs once and then stays idle until the size, a dirty flag or the rotation
                // changes.
                if (videoWidth != viewWidth || videoHeight != viewHeight || sizeDirty || rotationDirty) {
                    renderer.setSurfaceSize(videoWidth, videoHeight);
                    viewWidth = videoWidth;
                    viewHeight = videoHeight;
                    float[] scaleRatio;
                    // Without a background or blur, the calculator builds a plain aspect-fit
                    // projection from the surface and video sizes.
                    if (!backgroundEnabled && !blurEnabled) {
                        AspectFitCalculator.setupAspectProjection(surfaceWidth, surfaceHeight, viewWidth, viewHeight);
                    } else {
                        //计算图像宽高比处理
                        if (landscape) {
                            //横屏处理 90 270
                            scaleRatio = AspectFitCalculator.calculateLandscapeScaleRatio(surfaceWidth, surfaceHeight, viewHeight, viewWidth, scaleFactor);
                        } else {
                            //竖屏处理 0 180
                            scaleRatio = AspectFitCalculator.calculateScaleRatio(surfaceWidth, surfaceHeight, viewWidth, viewHeight, scaleFactor);
                        }
                        Logger.d(String.format(Locale.getDefault(), "%s-->scaleRatio-->%s", landscape ? "横屏" : "竖屏", matrixToString(scaleRatio)));
                        // Called with async false because this already runs on the GL thread.
                        setVideoScaleRatio2(scaleRatio[0], scaleRatio[1], false);
                        // With a -1 to 1 ortho, the quad fills clip space, and the fitting is left
                        // to the scale ratio sent to the processor.
                        AspectFitCalculator.ortho(-1.0f, 1.0f, -1.0f, 1.0f);
                        Logger.d("原Mvp-->\n" + matrixToString(mvpMatrix));
                    }
                    // Both branches take the resulting matrix from the calculator, which is why
                    // the dirty flags can be cleared right after.
                    mvpMatrix = AspectFitCalculator.getMvpMatrix();
                    sizeDirty = false;
                    rotationDirty = false;
                    Logger.d("重新计算Mvp-->\n" + matrixToString(mvpMatrix));
                }
                if (!initialized) {
                    // Runs once, on the GL thread with the context current, on the first frame
                    // drawn with a processor set.
                    renderer.initialize();
                    initialized = true;
                }
                GLES20.glClearColor(0f, 0f, 0f, 0f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                // The texture and its transform matrix are updated only when a new frame was
                // signalled; otherwise the previous image is drawn again.
                if (frameAvailable.compareAndSet(true, false)) {
                    d_2.e(surfaceTexture);
                    surfaceTexture.updateTexImage();
                    surfaceTexture.getTransformMatrix(texMatrix);
                    long as = surfaceTexture.getTimestamp();
                    // A non-null result from g replaces lastTimestamp, which is the timestamp
                    // passed to the processor.
                    Long ts = timestamps.g(as);
                    if (ts != null) {
                        this.lastTimestamp = ts;
                    }
                }
                int fboTextureId;
                if (transitionType != -1) {
                    // With a transition active, the viewport is set to the full surface before
                    // both layer textures go to the processor.
                    GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);
                    fboTextureId = renderer.draw(textureId, secondTextureId, lastTimestamp);
                } else {
                    fboTextureId = renderer.draw(textureId, lastTimestamp);
                }
                //纹理话绘制
                if (fboTextureId > 0 && textureDrawer != null) {
                    GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);
                    textureDrawer.draw(fboTextureId, texMatrix, mvpMatrix);
                } else if (oesDrawer != null) {
                    //做后处理 否则直接绘制oes纹理
                    oesDrawer.draw(textureId, texMatrix, mvpMatrix);
                }

            }
        }

        public void setVideoScaleRatio2(float x, float y, boolean async) {
            if (renderer instanceof EffectSDKVideoProcessor) {
                EffectSDKVideoProcessor platform = (EffectSDKVideoProcessor) renderer;
                if (platform.isEffectSDKInit()) {
                    platform.setVideoScaleRatio(x, y, async);
                } else {
                    Logger.w("SDK未初始化的调用-->setVideoScaleRatio");
                }
            }

        }

        /**
         * Runs on whatever thread SurfaceTexture delivers its callback on, so it only raises the
         * atomic flag and asks for a render.
         */
        private void markFrameAvailable(SurfaceTexture txx) {
            frameAvailable.set(true);
            VskitFilterGLSurfaceView.this.requestRender();
        }

        /**
         * 获取当前帧数据
         *
         * @return
         */
        public Future<Bitmap> requestCurrentFrame() throws ExecutionException, InterruptedException {
            // Returns null only for an uninitialised EffectSDKVideoProcessor; other processor
            // types go straight to capture.
            if (renderer instanceof EffectSDKVideoProcessor) {
                EffectSDKVideoProcessor platform = (EffectSDKVideoProcessor) renderer;
                if (!platform.isEffectSDKInit()) {
                    Logger.w("SDK未初始化的调用-->getCurrentFrame");
                    return null;
                }
            }
            FutureTask<Bitmap> task = new FutureTask<>(() -> captureFrame());
            // The capture runs between frames on the GL thread, so it reads whatever the
            // framebuffer holds at that moment.
            VskitFilterGLSurfaceView.this.queueEvent(task);
            return task;
        }

        private Bitmap captureFrame() throws Exception {
            long start = SystemClock.elapsedRealtime();
            // Uses 4 bytes per RGBA pixel; a 1080x1920 surface needs 8,294,400 bytes.
            ByteBuffer rgbaBuf = ByteBuffer.allocateDirect(surfaceWidth * surfaceHeight * 4);
            rgbaBuf.order(ByteOrder.LITTLE_ENDIAN);
            GLES20.glReadPixels(0, 0, surfaceWidth, surfaceHeight,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, rgbaBuf);
            // Moves the position back to 0, so copyPixelsFromBuffer reads from the first pixel.
            rgbaBuf.rewind();

            Logger.d(String.format(Locale.getDefault(), "读取一帧耗时-->%d ms", SystemClock.elapsedRealtime() - start));
            // ARGB_8888 keeps each pixel as R, G, B, A bytes in memory, which matches the layout
            // that glReadPixels wrote.
            Bitmap bitmap = Bitmap.createBitmap(surfaceWidth, surfaceHeight, Bitmap.Config.ARGB_8888);
            bitmap.copyPixelsFromBuffer(rgbaBuf);
            Matrix matrix = new Matrix();
            // glReadPixels returns rows starting at the bottom of the image, so a vertical flip
            // puts the image upright.
            matrix.postScale(1, -1);
            Bitmap flipBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
            bitmap.recycle();
            return flipBmp;
        }

        /**
         * Joins the values with two spaces and ends every fourth value with a newline, so 16
         * values form four rows for the logs.
         */
        private String matrixToString(float[] mvpMatrix) {
            StringBuilder mvpSB = new StringBuilder();
            int i = 0;
            for (float f : mvpMatrix) {
                mvpSB.append(f);
                mvpSB.append((++i % 4 == 0) ? "\n" : "  ");
            }
            return mvpSB.toString();
        }
    }


    /**
     * With no Handler set, the texture is never handed on and the first-layer player gets no
     * Surface.
     */
    private static void postInputTexture(final VskitFilterGLSurfaceView _this, final SurfaceTexture inputSurface) {
        if (_this.handler != null) {
            _this.handler.post(() -> _this.setInputTexture(inputSurface));
        }
    }
}
