/*
 * Three matrices make the picture. The base matrix fits the picture in the view, the zoom matrix
 * holds the user's pinches, drags and double taps, and the draw matrix is the two combined and
 * given to the ImageView. Every gesture changes the zoom matrix and then calls apply(). apply()
 * rebuilds the draw matrix and shifts the picture back over the view, and it puts the same shift
 * into the zoom matrix so that the two stay in step. A new picture clears the zoom, and a size
 * change fits the picture again.
 */
package com.dramerio.model.view.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView whose picture fits the view and can be zoomed by pinching (1x to 4x), moved by
 * dragging while zoomed, and zoomed to 2x or back by a double tap.
 */
public class PhotoView extends ImageView {

    private static final float MAX_SCALE = 4f;

    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mZoomMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public PhotoView(Context context) {
        super(context);
        // With MATRIX the ImageView draws through the matrix set here and does no fitting of its
        // own.
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                // The factor is clamped so that the new scale stays between 1 and 4. At scale 3 a
                // pinch factor of 1.5 becomes 4/3, which ends at 4.
                float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
                mZoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The distances are the previous point minus the current one, so they are negated
                // to move the picture with the finger; at scale 1, apply() centres it again.
                mZoomMatrix.postTranslate(-distanceX, -distanceY);
                apply();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above 1 goes back to the fitted picture; otherwise the picture is
                // zoomed 2x about the tap point.
                if (getScale() > 1f) {
                    mZoomMatrix.reset();
                } else {
                    mZoomMatrix.postScale(2f, 2f, e.getX(), e.getY());
                }
                apply();
                return true;
            }
        });
    }

    private float getScale() {
        float[] values = new float[9];
        mZoomMatrix.getValues(values);
        // Only uniform scales and translations reach the zoom matrix, so the x scale is the scale.
        return values[Matrix.MSCALE_X];
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The zoom is cleared first, so a new picture starts fitted and unzoomed.
        mZoomMatrix.reset();
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    /** Fits the picture in the view, centred, keeping its proportions. */
    private void fit() {
        Drawable drawable = getDrawable();
        // Until the view is laid out, or when the drawable has no size, there is nothing to fit.
        if (drawable == null || getWidth() == 0 || drawable.getIntrinsicWidth() <= 0) {
            return;
        }
        // CENTER scales evenly and centres the picture: 1000x500 in a 500x500 view becomes 500x250
        // at top 125.
        mBaseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        apply();
    }

    /** Keeps the zoomed picture over the view, so no drag leaves an empty edge where it need not. */
    private void apply() {
        Drawable drawable = getDrawable();
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mZoomMatrix);
        if (drawable != null) {
            RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mDrawMatrix.mapRect(rect);
            // A picture no wider than the view is centred; a wider one is moved to close a gap at
            // one edge. In a 500-wide view, left -600 and right 400 give dx 100.
            float dx = rect.width() <= getWidth() ? (getWidth() - rect.width()) / 2 - rect.left
                    : Math.min(0, -rect.left) + Math.max(0, getWidth() - rect.right);
            float dy = rect.height() <= getHeight() ? (getHeight() - rect.height()) / 2 - rect.top
                    : Math.min(0, -rect.top) + Math.max(0, getHeight() - rect.bottom);
            // The shift is put into both matrices, so the draw matrix stays base then zoom, and
            // the next gesture starts from the corrected place.
            mZoomMatrix.postTranslate(dx, dy);
            mDrawMatrix.postTranslate(dx, dy);
        }
        setImageMatrix(mDrawMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // Returning true keeps the rest of the gesture's events coming to this view.
        return true;
    }
}
