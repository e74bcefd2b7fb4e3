/*
 * Acts as GLSurfaceView's context and window surface factory and keeps the EGL objects it creates.
 * A second output surface for a SurfaceTexture can then share the same context. createContext
 * tries GLES 3 and falls back to 2, and createSurface needs a context first. A copy of each frame
 * is made by calling activateContext, then setSize, then restoreContext. destroyContext releases
 * the output surface before the context.
 */
package com.galviza.view.gl;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLES30;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * GL 视图的 EGL 管理：创建上下文与窗口 surface，并可为额外的 SurfaceTexture 创建一个输出 surface（预览画面的副本）
 */
public class AnimationBackgroundLoader implements GLSurfaceView.EGLContextFactory, GLSurfaceView.EGLWindowSurfaceFactory {
    /**
     * Attribute key for the requested client version, which the EGL10 interface does not define as
     * a constant.
     */
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

    public EGL10 egl;
    public EGLDisplay eglDisplay;
    /**
     * 额外的输出 surface（EGL 的常量在 GL 线程上 createContext 时才取）
     */
    public EGLSurface eglSurface;
    public int eglVersion = 2;
    public float[] previewMatrix;
    public int surfaceWidth;
    public int surfaceHeight;
    public int matrixViewWidth;
    public int matrixViewHeight;

    private EGLConfig eglConfig;
    private EGLContext eglContext;
    private EGLSurface windowSurface;

    @Override
    public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
        this.egl = egl;
        this.eglDisplay = display;
        this.eglConfig = config;
        // Both surface references are cleared for the new context, so destroySurface never acts on
        // surfaces from an earlier context.
        eglSurface = EGL10.EGL_NO_SURFACE;
        windowSurface = EGL10.EGL_NO_SURFACE;
        eglContext = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT,
                new int[]{EGL_CONTEXT_CLIENT_VERSION, 3, EGL10.EGL_NONE});
        // Set to 3 first and overwritten if the fallback below runs.
        eglVersion = 3;
        // A null or EGL_NO_CONTEXT result means no GLES 3 context could be made, so a GLES 2 one
        // is requested instead.
        if (eglContext == null || eglContext == EGL10.EGL_NO_CONTEXT) {
            eglContext = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT,
                    new int[]{EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE});
            eglVersion = 2;
        }
        return eglContext;
    }

    @Override
    public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
        destroySurface();
        egl.eglDestroyContext(display, context);
        eglContext = EGL10.EGL_NO_CONTEXT;
    }

    @Override
    public EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config, Object nativeWindow) {
        windowSurface = egl.eglCreateWindowSurface(display, config, nativeWindow, null);
        return windowSurface;
    }

    @Override
    public void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface) {
        egl.eglDestroySurface(display, surface);
        // The tracked reference is cleared only when the destroyed surface is the window surface
        // this class created.
        if (surface == windowSurface) {
            windowSurface = EGL10.EGL_NO_SURFACE;
        }
    }

    /**
     * 在 GL 线程上为 SurfaceTexture 创建输出 surface
     */
    public boolean createSurface(SurfaceTexture surfaceTexture, int width, int height) {
        if (egl == null) {
            return false;
        }
        // Only one output surface exists at a time; any earlier one is destroyed first.
        destroySurface();
        eglSurface = egl.eglCreateWindowSurface(eglDisplay, eglConfig, surfaceTexture, null);
        surfaceWidth = width;
        surfaceHeight = height;
        // Clears the recorded view size, so values from the previous surface are not carried over.
        matrixViewWidth = 0;
        matrixViewHeight = 0;
        // True only when EGL returned a usable surface.
        return eglSurface != null && eglSurface != EGL10.EGL_NO_SURFACE;
    }

    /**
     * 绘制目标切换到输出 surface
     */
    public void makeCurrent() {
        egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext);
    }

    /**
     * 绘制目标切换到输出 surface，读取源为窗口 surface（GLES3 直接复制画面）
     */
    public void activateContext() {
        egl.eglMakeCurrent(eglDisplay, eglSurface, windowSurface, eglContext);
    }

    /**
     * 把窗口 surface 上 width x height 的画面复制到输出 surface 并提交
     */
    public void setSize(int width, int height) {
        // A GLES 3 call that needs a version 3 context and activateContext first, so the window
        // surface is read and the output surface is drawn. The width x height region is stretched
        // to the whole output with linear filtering; for example, a 1080x1920 window into 540x960
        // halves each axis.
        GLES30.glBlitFramebuffer(0, 0, width, height, 0, 0, surfaceWidth, surfaceHeight,
                GLES20.GL_COLOR_BUFFER_BIT, GLES20.GL_LINEAR);
        // The swap hands the copied frame to the SurfaceTexture's consumer.
        egl.eglSwapBuffers(eglDisplay, eglSurface);
    }

    /**
     * 绘制目标切回窗口 surface
     */
    public void restoreContext() {
        egl.eglMakeCurrent(eglDisplay, windowSurface, windowSurface, eglContext);
    }

    public void destroySurface() {
        // Before createContext has run there is no EGL and nothing to destroy.
        if (egl == null) {
            return;
        }
        if (eglSurface != null && eglSurface != EGL10.EGL_NO_SURFACE) {
            egl.eglDestroySurface(eglDisplay, eglSurface);
        }
        eglSurface = EGL10.EGL_NO_SURFACE;
    }

    public void release() {
        destroySurface();
        previewMatrix = null;
    }

    /**
     * 视图画面按比例完整放入输出 surface 的投影矩阵
     */
    public static void calculatePreviewMatrix(float[] matrix, int surfaceWidth, int surfaceHeight, int viewWidth, int viewHeight) {
        // A 720x1280 surface (0.5625) with a 1080x1080 view (1.0) takes the first branch with a
        // bound of 1.778, widening the y range so the square view fits whole.
        float surfaceAspect = (float) surfaceWidth / surfaceHeight;
        float viewAspect = (float) viewWidth / viewHeight;
        if (viewAspect > surfaceAspect) {
            float bound = viewAspect / surfaceAspect;
            Matrix.orthoM(matrix, 0, -1f, 1f, -bound, bound, -1f, 1f);
        } else {
            float bound = surfaceAspect / viewAspect;
            Matrix.orthoM(matrix, 0, -bound, bound, -1f, 1f, -1f, 1f);
        }
    }
}
