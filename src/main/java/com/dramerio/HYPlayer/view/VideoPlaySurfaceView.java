/*
 * An OpenGL ES 2.0 surface that is its own renderer and draws one bitmap at a time. showBitmap
 * stores the bitmap from any thread, then queues requestRender onto the GL thread. Because the
 * render mode is when-dirty, onDrawFrame runs only after such a request; it uploads the bitmap as
 * a texture and draws it. onDrawFrame uses the shader program from onSurfaceCreated and the
 * renderer from onSurfaceChanged, which sizes it to the surface. shotBitmap saves whichever bitmap
 * was last given to showBitmap.
 */
package com.dramerio.HYPlayer.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.frame.lib.utils.BUtils;
import com.dramerio.HYPlayer.video.BitmapRenderer;
import com.dramerio.HYPlayer.video.TextureHelper;
import com.dramerio.HYPlayer.video.TextureShaderProgram;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;


public class VideoPlaySurfaceView extends GLSurfaceView implements GLSurfaceView.Renderer {
    private BitmapRenderer mBitmapRenderer;
    private int mTexture;
    private TextureShaderProgram mTextureShaderProgram;
    private Bitmap mBitmap;
    /**
     * Static, so every instance shares these 16 floats; they are passed unchanged to setUniforms
     * on each draw.
     */
    private static final float[] PROJECTION_MATRIX = new float[16];

    public VideoPlaySurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGLSurfaceView();
    }

    public VideoPlaySurfaceView(Context context) {
        this(context, null);
    }

    @SuppressLint("NewApi")
    private void initGLSurfaceView() {
        // The context version must be set before setRenderer, and the shaders here need version 2.
        setEGLContextClientVersion(2);
        setRenderer(this);
        // With this mode nothing is drawn until requestRender is called, which showBitmap
        // triggers.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        mTextureShaderProgram = new TextureShaderProgram();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        gl.glViewport(0, 0, width, height);
        // A new renderer is built each time the surface size changes, so drawing always uses the
        // current width and height.
        mBitmapRenderer = new BitmapRenderer(width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Frames are skipped when no bitmap is set or it has been recycled.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mTexture = TextureHelper.loadTexture(mBitmap);
            // The bitmap is checked again after the upload and the reference is dropped if it was
            // recycled meanwhile, so the next frame skips it.
            if (mBitmap == null || mBitmap.isRecycled()) {
                mBitmap = null;
            }
            // Drawing happens only when loadTexture returns a nonzero texture id.
            if (mTexture != 0) {
                gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
                mTextureShaderProgram.setProgram();
                mTextureShaderProgram.setUniforms(PROJECTION_MATRIX, mTexture);
                mBitmapRenderer.bindData(mTextureShaderProgram);
                mBitmapRenderer.draw();
            }
        }
    }

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            requestRender();
        }
    };

    /**
     * The field is replaced before the render request is queued, so the frame that follows draws
     * this bitmap.
     */
    public void showBitmap(Bitmap bit) {
        mBitmap = bit;
        queueEvent(mRunnable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Returns false without writing anything when no usable bitmap is held; otherwise
     * BUtils.storePic writes it to path and true is returned.
     */
    public boolean shotBitmap(String path) {
        boolean tag = true;
        if (mBitmap != null && !mBitmap.isRecycled()) {
            BUtils.storePic(mBitmap, path, true);
        } else {
            tag = false;
        }
        return tag;
    }
    /**
     * A plain stored value that is not used in drawing.
     */
    private long scale = 0;

    public long getScale() {
        return scale;
    }

    public void setScale(long scale) {
        this.scale = scale;
    }
}
