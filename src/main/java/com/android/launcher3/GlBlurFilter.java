/*
 * Blurs a bitmap in place with an offscreen GL context. The radius and mode inherited from
 * BlurProcessor are copied into the context's renderer, a surface the size of the bitmap is
 * created, two draw passes run, and the rendered pixels are read back into the same bitmap. Errors
 * during rendering are logged rather than thrown, and the context is released on each exit path.
 * Finalization deletes the renderer's GL program if one was created.
 */
package com.android.launcher3;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.Log;

import androidx.core.util.Preconditions;

import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLSurface;

public final class GlBlurFilter extends BlurProcessor {
    public final OffscreenGlContext glContext = new OffscreenGlContext();

    public GlBlurFilter(BlurConfig blurConfig) {
        super(blurConfig);
    }

    /**
     * Deletes the program only when one exists and has a nonzero id, unbinding it first so the
     * delete does not target the program in use.
     */
    @Override
    public final void finalize() throws Throwable {
        BlurRenderer renderer = this.glContext.getRenderer();
        renderer.needsUpdate = true;
        GlProgram program = renderer.program;
        if (!(program == null || program.id == 0)) {
            GLES20.glUseProgram(0);
            GLES20.glDeleteProgram(program.id);
        }
        super.finalize();
    }

    @Override
    public final Bitmap blur(Bitmap bitmap) {
        // Rejects a null or recycled input before any GL state is touched.
        Preconditions.checkNotNull(bitmap, "scaledInBitmap == null");
        boolean notRecycled = false;
        if (!bitmap.isRecycled()) {
            notRecycled = true;
        }
        Preconditions.checkArgument(notRecycled, "You must input an unrecycled bitmap !");
        OffscreenGlContext context = this.glContext;
        context.getRenderer().radius = this.radius;
        BlurRenderer blurRenderer = context.getRenderer();
        // The update flag is set right after the radius and mode are changed on the same renderer.
        blurRenderer.needsUpdate = true;
        blurRenderer.mode = this.mode;
        OffscreenGlContext surfaceContext = this.glContext;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        try {
            EGLSurface surface = surfaceContext.createSurface(width, height);
            if (surface == null) {
                Log.e("rZM0b4NGoTZ9S01", "Create surface error");
            } else {
                BlurRenderer renderer = surfaceContext.getRenderer();
                // A zero-sized or recycled bitmap skips drawing, but the buffers are still swapped
                // and read back.
                if (!bitmap.isRecycled() && bitmap.getWidth() != 0 && bitmap.getHeight() != 0) {
                    BlurRenderer.RenderTarget target = null;
                    try {
                        target = renderer.prepare(bitmap);
                        // The two passes differ only in their boolean flag. The finally block
                        // recycles the target even if a pass throws, and it passes null if prepare
                        // failed.
                        renderer.drawPass(target, true);
                        renderer.drawPass(target, false);
                    } finally {
                        renderer.recycle(target);
                    }
                }
                surfaceContext.egl.eglSwapBuffers(surfaceContext.display, surface);
                int pixelWidth = bitmap.getWidth();
                int pixelHeight = bitmap.getHeight();
                // One int holds one RGBA pixel of four unsigned bytes, so a 100x50 bitmap needs
                // 5000 ints.
                IntBuffer pixels = IntBuffer.allocate(pixelWidth * pixelHeight);
                GLES20.glReadPixels(0, 0, pixelWidth, pixelHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
                // The pixels overwrite the caller's bitmap, so the returned object is the input
                // itself.
                bitmap.copyPixelsFromBuffer(IntBuffer.wrap(pixels.array()));
            }
        } catch (Throwable th) {
            // If logging itself throws, the context is released here, because that exception skips
            // the release below.
            try {
                Log.e("rZM0b4NGoTZ9S01", "Blur the bitmap error", th);
            } catch (Throwable logError) {
                surfaceContext.release();
                throw logError;
            }
        }
        surfaceContext.release();
        return bitmap;
    }
}
