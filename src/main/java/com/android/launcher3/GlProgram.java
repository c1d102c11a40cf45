/*
 * Compiles a vertex and a fragment shader and links them into a program, logging each driver
 * error; the shader objects are deleted afterwards because the linked program no longer needs
 * them.
 */
package com.android.launcher3;

import android.opengl.GLES20;
import android.util.Log;

/** A linked GL program; id 0 when a shader failed to compile or the program to link. */
public final class GlProgram {
    public final int id;

    public GlProgram(String vertexSource, String fragmentSource) {
        int vertex = compile(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragment = compile(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        int program = 0;
        // Linking is skipped when either shader failed, so id stays 0.
        if (vertex != 0 && fragment != 0) {
            program = GLES20.glCreateProgram();
            GLES20.glAttachShader(program, vertex);
            GLES20.glAttachShader(program, fragment);
            GLES20.glLinkProgram(program);
            int[] linked = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
            if (linked[0] == 0) {
                Log.e("GlProgram", GLES20.glGetProgramInfoLog(program));
                GLES20.glDeleteProgram(program);
                program = 0;
            }
        }
        // Runs on every path: GL ignores a delete of 0, and a shader that is still attached is
        // freed only with its program.
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
        id = program;
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            Log.e("GlProgram", GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            // 0 tells the constructor that this shader failed.
            return 0;
        }
        return shader;
    }
}
