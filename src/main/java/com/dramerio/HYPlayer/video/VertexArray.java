package com.dramerio.HYPlayer.video;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Vertex data in native memory, where glVertexAttribPointer can read it.
 */
public class VertexArray {

    private final FloatBuffer floatBuffer;

    /** Copies vertices; bytesPerFloat is the size of one float (4). */
    public VertexArray(float[] vertices, int bytesPerFloat) {
        floatBuffer = ByteBuffer.allocateDirect(vertices.length * bytesPerFloat)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer()
                .put(vertices);
        ((Buffer) floatBuffer).position(0);
    }

    /**
     * Points the attribute at attributeLocation to componentCount floats per vertex, starting at
     * float dataOffset, each vertex stride bytes apart, and enables it. A location below 0 (not
     * in the program) is skipped.
     */
    public void setVertexAttribPointer(int dataOffset, int attributeLocation, int componentCount, int stride) {
        if (attributeLocation < 0) {
            return;
        }
        ((Buffer) floatBuffer).position(dataOffset);
        GLES20.glVertexAttribPointer(attributeLocation, componentCount, GLES20.GL_FLOAT, false, stride, floatBuffer);
        GLES20.glEnableVertexAttribArray(attributeLocation);
        ((Buffer) floatBuffer).position(0);
    }
}
