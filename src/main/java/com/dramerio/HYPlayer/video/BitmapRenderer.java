/*
 * Draws a textured quad as a triangle fan. In a portrait view it is squeezed vertically so that a
 * 16:9 image keeps its shape. The constructor rewrites the shared vertex table for the view size
 * and loads it into a VertexArray. bindData then points the shader's position and texture
 * attributes into that array, and draw follows.
 */
package com.dramerio.HYPlayer.video;

import android.opengl.GLES20;

/**
 * 绘制bitmap
 */
public class BitmapRenderer {

    private static final int BYTES_PER_FLOAT = Float.SIZE / 8;
    private static final int POSITION_COMPONENT_COUNT = 2;
    private static final int TEXTURE_COORDINATES_COMPONENT_COUNT = 2;

    /**
     * Each vertex is X, Y, S, T. The fan starts at the centre and repeats the first corner at the
     * end to close the quad. T runs from 1 on the bottom edge to 0 on the top edge.
     */
    private static final float[] VERTICES = {
            //X,    Y,      S,     T

            0.0f, 0.0f, 0.5f, 0.5f,//中心点

            -1f, -1f, 0f, 1f,

            1f, -1f, 1f, 1f,

            1f, 1f, 1f, 0f,

            -1f, 1f, 0f, 0f,

            -1f, -1f, 0f, 1f,
    };
    private int mStride;
    private int mViewWidth;
    private int mViewHeight;
    private VertexArray mVertexArray;

    public BitmapRenderer(int width, int height) {
        mViewWidth = width;
        mViewHeight = height;
        // Four floats of 4 bytes each give 16 bytes per vertex.
        mStride = (POSITION_COMPONENT_COUNT + TEXTURE_COORDINATES_COMPONENT_COUNT) * BYTES_PER_FLOAT;

        calcVertices(VERTICES);
        mVertexArray = new VertexArray(VERTICES, BYTES_PER_FLOAT);
    }

    /**
     * Only the corner Y values change, and the table is static, so every instance shares the last
     * sizing. For a 1080×1920 view, ratio = 0.5625 / 1.778 ≈ 0.316, so the quad spans the full
     * width and ±0.316 vertically. Landscape and square views keep ±1.
     */
    private void calcVertices(float[] VERTICES) {
        float ratio = 1f;
        if (mViewHeight > mViewWidth) { //竖屏
            float tempRatio = 1.0f * mViewHeight / mViewWidth;
            ratio = (9f / 16f) / tempRatio;
        }

        VERTICES[4] = -1f;
        VERTICES[5] = -ratio;

        VERTICES[8] = 1f;
        VERTICES[9] = -ratio;

        VERTICES[12] = 1f;
        VERTICES[13] = ratio;

        VERTICES[16] = -1f;
        VERTICES[17] = ratio;

        VERTICES[20] = -1f;
        VERTICES[21] = -ratio;
    }

    public void bindData(TextureShaderProgram textureShaderProgram) {
        //顶点坐标
        mVertexArray.setVertexAttribPointer(0,
                textureShaderProgram.getPositionAttributeLocation(),
                POSITION_COMPONENT_COUNT, mStride);

        //纹理坐标
        mVertexArray.setVertexAttribPointer(POSITION_COMPONENT_COUNT,
                textureShaderProgram.getTextureCoordinatesAttributeLocation(),
                TEXTURE_COORDINATES_COMPONENT_COUNT, mStride);
    }

    public void draw() {
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 6);
    }
}
