/*
 * Uploads a bitmap into an OpenGL ES 2.0 2D texture with linear filtering and edge clamping, then
 * returns the texture name. It returns 0 when the bitmap is null or no name could be generated.
 * One texture name is generated on first use and kept in a static field, so every later call
 * overwrites that same texture instead of creating a new one.
 */
package com.dramerio.HYPlayer.video;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

public class TextureHelper {

	/**
	 * Holds the single shared texture name; 0 means none has been generated yet.
	 */
	private static final int[] textureObjectIds = new int[1];

	public static int loadTexture(Bitmap bitmap) {
		int textureID = 0;

		if (bitmap != null) {

			if (textureObjectIds[0] == 0) {
				GLES20.glGenTextures(1, textureObjectIds, 0);

				if (textureObjectIds[0] == 0) {
					return textureID;
				}
			}

			// 说明：前面我们用存储该纹理编号项的int构造了一个textureObjectIds数组。
			// 现在我们告诉OpenGL，我们即将处理该编号的纹理。依照惯例，第二个参数是一个整型数，用来说明将要处理的纹理对应的编号。
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureObjectIds[0]);

			// 设置缩小时(远离摄像机)使用双线性过滤
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER,
					GLES20.GL_LINEAR);
			// 设置放大时(靠近摄像机)使用双线性过滤
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER,
					GLES20.GL_LINEAR);

			// 将位图位置坐标设置为超过边界时，就夹取其边缘(CLAMP_TO_EDGE)。
			/**
			 * GLES20.GL_REPEAT(重复) GLES20.GL_MIRRORED_REPEAT(镜像重复)
			 * GLES20.GL_CLAMP_TO_EDGE(边缘夹取)
			 */
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S,
					GLES20.GL_CLAMP_TO_EDGE);
			// 当纹理进行T轴的约束时，如果所用纹理没有充满整个空间，就夹取其边缘.
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T,
					GLES20.GL_CLAMP_TO_EDGE);

			if (!bitmap.isRecycled()) {
				// 将数据绑定到纹理上
				GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
			}

			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
			textureID = textureObjectIds[0];
		}
		return textureID;
	}
}
