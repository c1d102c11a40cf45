/*
 * Sets up an offscreen GLES 2 drawing target for the renderer. createSurface picks a config,
 * creates a context and a pbuffer, and makes them current on the calling thread; release unbinds
 * and destroys them. A null result can still leave a display or context behind, and release cleans
 * those up too.
 */
package com.android.launcher3;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/** A GLES 2 context on an offscreen pbuffer surface, with the renderer that draws into it. */
public final class OffscreenGlContext {
    /**
     * These are EGL 1.4 values that EGL10 does not define: the ES 2 renderable-type bit and the
     * context attribute that asks for client version 2.
     */
    private static final int EGL_OPENGL_ES2_BIT = 4;
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

    public final EGL10 egl = (EGL10) EGLContext.getEGL();
    public EGLDisplay display = EGL10.EGL_NO_DISPLAY;
    private EGLContext context = EGL10.EGL_NO_CONTEXT;
    private EGLSurface surface = EGL10.EGL_NO_SURFACE;
    private final BlurRenderer renderer = new BlurRenderer();

    public BlurRenderer getRenderer() {
        return renderer;
    }

    /** A width x height surface made current; null when EGL cannot give one. */
    public EGLSurface createSurface(int width, int height) {
        display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        egl.eglInitialize(display, new int[2]);
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        int[] attributes = {EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, 8, EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT,
                EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT, EGL10.EGL_NONE};
        // eglChooseConfig can return true with a count of zero, so both results are checked.
        if (!egl.eglChooseConfig(display, attributes, configs, 1, count) || count[0] == 0) {
            return null;
        }
        context = egl.eglCreateContext(display, configs[0], EGL10.EGL_NO_CONTEXT,
                new int[]{EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE});
        surface = egl.eglCreatePbufferSurface(display, configs[0],
                new int[]{EGL10.EGL_WIDTH, width, EGL10.EGL_HEIGHT, height, EGL10.EGL_NONE});
        // The surface is checked before making anything current, since a failed pbuffer creation
        // yields EGL_NO_SURFACE.
        if (surface == EGL10.EGL_NO_SURFACE || !egl.eglMakeCurrent(display, surface, surface, context)) {
            return null;
        }
        return surface;
    }

    public void release() {
        if (display != EGL10.EGL_NO_DISPLAY) {
            // Unbinding from this thread first lets the surface and context be destroyed at once
            // instead of staying alive while current.
            egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            if (surface != EGL10.EGL_NO_SURFACE) {
                egl.eglDestroySurface(display, surface);
            }
            if (context != EGL10.EGL_NO_CONTEXT) {
                egl.eglDestroyContext(display, context);
            }
            egl.eglTerminate(display);
        }
        // Resetting the handles makes a second release a no-op.
        display = EGL10.EGL_NO_DISPLAY;
        context = EGL10.EGL_NO_CONTEXT;
        surface = EGL10.EGL_NO_SURFACE;
    }
}
