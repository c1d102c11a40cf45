/*
 * Runs a separable GPU blur through one shader program, and needs a GL context current on the
 * calling thread. prepare builds the program again if needed, uploads the bitmap into one texture
 * and wraps a second, empty texture in a framebuffer. drawPass(target, true) must then come before
 * drawPass(target, false), because the vertical pass reads what the horizontal pass wrote. recycle
 * deletes a target's textures and framebuffer.
 */
package com.android.launcher3;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Two-pass blur: the first pass blurs the bitmap's texture across into a framebuffer, the second
 * blurs that down onto the current surface. Radii above 64 px are cut to 64.
 */
public final class BlurRenderer {
    private static final String VERTEX_SHADER = "attribute vec2 aPosition;\n"
            + "varying vec2 vCoord;\n"
            + "void main() {\n"
            + "  vCoord = (aPosition + 1.0) / 2.0;\n"
            + "  gl_Position = vec4(aPosition, 0.0, 1.0);\n"
            + "}\n";
    /**
     * Each tap i in -radius..radius gets weight 1 in mode 0, a gaussian weight with sigma radius/2
     * (at least 1) in mode 1, and radius+1-|i| otherwise; dividing by the weight total keeps the
     * brightness. For example, radius 2 in mode 2 gives weights 1,2,3,2,1 over a total of 9. The
     * loop bounds are the constants -64..64 because GLSL ES 1.0 loops need constant bounds.
     */
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "uniform sampler2D uTexture;\n"
            + "uniform vec2 uStep;\n"
            + "uniform int uRadius;\n"
            + "uniform int uMode;\n"
            + "varying vec2 vCoord;\n"
            + "void main() {\n"
            + "  float sigma = max(float(uRadius) / 2.0, 1.0);\n"
            + "  vec4 sum = vec4(0.0);\n"
            + "  float total = 0.0;\n"
            + "  for (int i = -64; i <= 64; i++) {\n"
            + "    if (i < -uRadius || i > uRadius) continue;\n"
            + "    float d = float(i);\n"
            + "    float weight = uMode == 0 ? 1.0 : uMode == 1 ? exp(-d * d / (2.0 * sigma * sigma))\n"
            + "        : float(uRadius) + 1.0 - abs(d);\n"
            + "    sum += texture2D(uTexture, vCoord + d * uStep) * weight;\n"
            + "    total += weight;\n"
            + "  }\n"
            + "  gl_FragColor = sum / total;\n"
            + "}\n";
    /**
     * A quad covering the whole viewport in triangle-strip order, made of 8 floats of 4 bytes each
     * in native byte order; put leaves the buffer's position at its end.
     */
    private static final FloatBuffer QUAD = ByteBuffer.allocateDirect(8 * 4)
            .order(ByteOrder.nativeOrder()).asFloatBuffer().put(new float[]{-1, -1, 1, -1, -1, 1, 1, 1});

    /** Set when the program must be built again, as in each new GL context. */
    public boolean needsUpdate = true;
    public GlProgram program;
    public int radius;
    public int mode;

    /** The bitmap's texture, the first pass's texture and the framebuffer that holds it. */
    public static final class RenderTarget {
        final int[] textures = new int[2];
        final int[] framebuffer = new int[1];
        final int width;
        final int height;

        RenderTarget(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public RenderTarget prepare(Bitmap bitmap) {
        // The flag lets a new GL context, where old program ids no longer hold, force a rebuild;
        // otherwise every target reuses the same program.
        if (needsUpdate || program == null) {
            program = new GlProgram(VERTEX_SHADER, FRAGMENT_SHADER);
            needsUpdate = false;
        }
        RenderTarget target = new RenderTarget(bitmap.getWidth(), bitmap.getHeight());
        GLES20.glGenTextures(2, target.textures, 0);
        bindTexture(target.textures[0]);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        bindTexture(target.textures[1]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, target.width, target.height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glGenFramebuffers(1, target.framebuffer, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, target.framebuffer[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, target.textures[1], 0);
        return target;
    }

    public void drawPass(RenderTarget target, boolean horizontal) {
        int id = program.id;
        // The horizontal pass draws into texture 1 through the target's framebuffer, and the
        // vertical pass draws into framebuffer 0, the current surface.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, horizontal ? target.framebuffer[0] : 0);
        GLES20.glViewport(0, 0, target.width, target.height);
        GLES20.glUseProgram(id);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, target.textures[horizontal ? 0 : 1]);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(id, "uTexture"), 0);
        // The step is one texel along the pass's axis; for a bitmap 200 px wide it is (0.005, 0),
        // so tap i samples the pixel i places to the side.
        GLES20.glUniform2f(GLES20.glGetUniformLocation(id, "uStep"),
                horizontal ? 1f / target.width : 0f, horizontal ? 0f : 1f / target.height);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(id, "uRadius"), Math.min(radius, 64));
        GLES20.glUniform1i(GLES20.glGetUniformLocation(id, "uMode"), mode);
        int position = GLES20.glGetAttribLocation(id, "aPosition");
        // Rewinds the shared buffer so that the vertex pointer starts at the first vertex.
        QUAD.position(0);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, QUAD);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
    }

    public void recycle(RenderTarget target) {
        if (target != null) {
            // Binds the default framebuffer before deleting this one; a null target is ignored.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            GLES20.glDeleteFramebuffers(1, target.framebuffer, 0);
            GLES20.glDeleteTextures(2, target.textures, 0);
        }
    }

    private static void bindTexture(int texture) {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        // Clamping repeats the edge pixels instead of wrapping round to the far side, and in
        // OpenGL ES 2.0 a texture whose size is not a power of two can only be sampled with
        // clamping and a filter that uses no mipmaps.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }
}
