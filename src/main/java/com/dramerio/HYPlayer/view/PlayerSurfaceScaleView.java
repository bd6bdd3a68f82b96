package com.dramerio.HYPlayer.view;

import android.graphics.Bitmap;
import android.view.SurfaceView;

/**
 * Digital zoom and drag of the video surface, and the way frames reach it. Zoom scales the
 * surface view about its centre (1 to MAX_SCALE); drag moves the zoomed picture, never so far
 * that an edge comes inside the view. Pictures and snapshots go to the surface when it is a
 * VideoPlaySurfaceView; any other surface shows nothing and takes no snapshot.
 */
public class PlayerSurfaceScaleView {

    public static final float MIN_SCALE = 1f;
    public static final float MAX_SCALE = 4f;

    private final SurfaceView mSurface;
    private float mCurrentScale = MIN_SCALE;
    private float mOffsetX;
    private float mOffsetY;

    public PlayerSurfaceScaleView(SurfaceView surface) {
        mSurface = surface;
    }

    /** Shows bmp on the surface (null clears the picture kept for snapshots). */
    public void showBitmap(Bitmap bmp) {
        if (mSurface instanceof VideoPlaySurfaceView) {
            ((VideoPlaySurfaceView) mSurface).showBitmap(bmp);
        }
    }

    /** Saves the picture shown last to path; false when there is none. */
    public boolean shotBitmap(String path) {
        return mSurface instanceof VideoPlaySurfaceView && ((VideoPlaySurfaceView) mSurface).shotBitmap(path);
    }

    /**
     * Multiplies the current zoom by scale (a pinch step: above 1 zooms in, below 1 out), kept
     * within MIN_SCALE..MAX_SCALE. Back at MIN_SCALE the picture is centred again.
     */
    public void zoomAcition(float scale) {
        if (scale <= 0 || Float.isNaN(scale) || Float.isInfinite(scale)) {
            return;
        }
        mCurrentScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, mCurrentScale * scale));
        mSurface.setScaleX(mCurrentScale);
        mSurface.setScaleY(mCurrentScale);
        // The room to move shrinks with the zoom, so the offset is clamped again.
        moveTo(mOffsetX, mOffsetY);
    }

    /** Moves the zoomed picture by x, y pixels; nothing moves at MIN_SCALE. */
    public void dragAction(int x, int y) {
        moveTo(mOffsetX + x, mOffsetY + y);
    }

    /** The current zoom, 1 when not zoomed. */
    public float getmCurrentScale() {
        return mCurrentScale;
    }

    private void moveTo(float x, float y) {
        float roomX = (mCurrentScale - 1) * mSurface.getWidth() / 2;
        float roomY = (mCurrentScale - 1) * mSurface.getHeight() / 2;
        mOffsetX = Math.max(-roomX, Math.min(roomX, x));
        mOffsetY = Math.max(-roomY, Math.min(roomY, y));
        mSurface.setTranslationX(mOffsetX);
        mSurface.setTranslationY(mOffsetY);
    }
}
