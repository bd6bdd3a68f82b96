package com.dramerio.HYPlayer.video;

import android.opengl.GLES20;

/**
 * The texture program of ShaderProgram with its uniform and attribute locations. It must be
 * built on the GL thread, with the context current.
 */
public class TextureShaderProgram extends ShaderProgram {

    private final int uMatrixLocation;
    private final int uTextureUnitLocation;
    private final int aPositionLocation;
    private final int aTextureCoordinatesLocation;

    public TextureShaderProgram() {
        super();
        uMatrixLocation = GLES20.glGetUniformLocation(program, U_MATRIX);
        uTextureUnitLocation = GLES20.glGetUniformLocation(program, U_TEXTURE_UNIT);
        aPositionLocation = GLES20.glGetAttribLocation(program, A_POSITION);
        aTextureCoordinatesLocation = GLES20.glGetAttribLocation(program, A_TEXTURE_COORDINATES);
    }

    /** Makes this program the current one. */
    @Override
    public void setProgram() {
        GLES20.glUseProgram(program);
    }

    /**
     * Passes matrix (ignored by GL when the shader leaves u_Matrix unused) and binds textureId to
     * texture unit 0 for u_TextureUnit.
     */
    @Override
    public void setUniforms(float[] matrix, int textureId) {
        if (uMatrixLocation >= 0) {
            GLES20.glUniformMatrix4fv(uMatrixLocation, 1, false, matrix, 0);
        }
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(uTextureUnitLocation, 0);
    }

    public int getPositionAttributeLocation() {
        return aPositionLocation;
    }

    public int getTextureCoordinatesAttributeLocation() {
        return aTextureCoordinatesLocation;
    }
}
