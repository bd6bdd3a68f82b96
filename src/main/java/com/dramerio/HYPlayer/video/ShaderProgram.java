/*
 * Base for GL shader programs. The constructor builds a program from vertex and fragment sources
 * through ShaderHelper.buildProgram, and when no sources are given it uses a built-in pair that
 * samples one 2D texture. Subclasses supply setProgram and setUniforms to make the program current
 * and feed its uniforms.
 */
package com.dramerio.HYPlayer.video;

import android.opengl.GLES20;

/**
 * 着色器程序对象基类
 */
public abstract class ShaderProgram {

    /**
     * These match the names used in the shader sources, so a subclass can look up locations by
     * them.
     */
    protected static final String U_MATRIX = "u_Matrix";
    protected static final String U_TEXTURE_UNIT = "u_TextureUnit";

    protected static final String A_POSITION = "a_Position";
    protected static final String A_COLOR = "a_Color";
    protected static final String A_TEXTURE_COORDINATES = "a_TextureCoordinates";

    protected final int program;

    /**
     * a_Position reaches gl_Position with no transform applied, so vertices must already be in
     * clip space, as BitmapRenderer's are.
     */
    private static final String TEXTURE_SHADERSOURCE_VERTEX = "" +
            "uniform mat4 u_Matrix;\n" +

            "attribute vec4 a_Position;\n" +
            "attribute vec2 a_TextureCoordinates;\n" +
            "varying vec2 v_TextureCoordinates;\n" +

            "void main()\n" +
            "{\n" +
            "    v_TextureCoordinates = a_TextureCoordinates;\n" +
            "    gl_Position = a_Position;\n" +
            "}\n";

    private static final String TEXTURE_SHADERSOURCE_FRAGMENT = "" +
            "precision mediump float;\n" +

            "uniform sampler2D u_TextureUnit;\n" +
            "varying vec2 v_TextureCoordinates;\n" +

            "void main()\n" +
            "{\n" +
            "    gl_FragColor = texture2D(u_TextureUnit, v_TextureCoordinates);\n" +
            "}\n";

    public ShaderProgram() {
        this(TEXTURE_SHADERSOURCE_VERTEX, TEXTURE_SHADERSOURCE_FRAGMENT);
    }

    public ShaderProgram(String vertexShader, String fragmentShader) {
        program = ShaderHelper.buildProgram(
                vertexShader,
                fragmentShader
        );
    }

    /**
     * glUseProgram needs a current GL context on the calling thread.
     */
    void test(){
        GLES20.glUseProgram(program);

    }

    public abstract void setProgram();

    public abstract void setUniforms(final float[] matrix, final int textureId);
}
