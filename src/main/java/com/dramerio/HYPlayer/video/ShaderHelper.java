package com.dramerio.HYPlayer.video;

import android.opengl.GLES20;

import com.frame.lib.log.L;

/**
 * Compiles and links GLSL shaders. GL calls need a current GL context on the calling thread.
 */
public class ShaderHelper {

    private static final String TAG = "ShaderHelper";

    /**
     * Compiles both sources and links them into a program. Returns the program id, or 0 when a
     * step fails (the reason is logged).
     */
    public static int buildProgram(String vertexShaderSource, String fragmentShaderSource) {
        int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, vertexShaderSource);
        int fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderSource);
        if (vertexShader == 0 || fragmentShader == 0) {
            deleteShaders(vertexShader, fragmentShader);
            return 0;
        }
        int program = linkProgram(vertexShader, fragmentShader);
        // The program keeps what it needs; the shader objects are only flagged for deletion.
        deleteShaders(vertexShader, fragmentShader);
        return program;
    }

    /** Returns the shader id, or 0 when it cannot be created or does not compile. */
    public static int compileShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        if (shader == 0) {
            L.e(TAG, "glCreateShader failed for type " + type);
            return 0;
        }
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            L.e(TAG, "shader does not compile: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /** Returns the program id, or 0 when it cannot be created or does not link. */
    public static int linkProgram(int vertexShader, int fragmentShader) {
        int program = GLES20.glCreateProgram();
        if (program == 0) {
            L.e(TAG, "glCreateProgram failed");
            return 0;
        }
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] == 0) {
            L.e(TAG, "program does not link: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    private static void deleteShaders(int... shaders) {
        for (int shader : shaders) {
            if (shader != 0) {
                GLES20.glDeleteShader(shader);
            }
        }
    }
}
