/*
 * Hit testing and drawing share one geometry: radius() and backRadius() set both where zones are
 * drawn and where zoneAt finds them, so what the user sees matches what a touch hits. onTouchEvent
 * stores the held zone in mPressed and calls the listener; onDraw reads mPressed and isClickable()
 * to colour the pad. Direction callbacks fire when the finger goes down, while onStop and onBack
 * wait for it to lift, so a caller sees each direction followed by exactly one onStop.
 */
package com.dramerio.view.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.dramerio.library.view.R;

/**
 * The camera's direction pad: a round pad with up, down, left and right zones around a back
 * button in the middle. Pressing a zone calls its direction, lifting the finger calls onStop, and
 * a tap on the middle calls onBack. While the view is not clickable (the camera cannot pan or
 * tilt) the zones are greyed and ignore presses; the back button still works.
 */
public class CloudControlView extends View {

    /** Told of the pad's presses. */
    public interface CloudControlListener {
        void onTop();

        void onButtom();

        void onLeft();

        void onRight();

        /** The finger left a direction zone. */
        void onStop();

        void onBack();
    }

    /**
     * The zone ids double as indexes into mLabels, which is why that array has six slots; slot
     * NONE is never filled.
     */
    private static final int NONE = 0;
    private static final int TOP = 1;
    private static final int BUTTOM = 2;
    private static final int LEFT = 3;
    private static final int RIGHT = 4;
    private static final int BACK = 5;

    private static final int COLOR_PAD = 0xFFECEFF1;
    private static final int COLOR_PRESSED = 0xFFBBDEFB;
    private static final int COLOR_ARROW = 0xFF1E88E5;
    private static final int COLOR_DISABLED = 0xFFBDBDBD;
    private static final int COLOR_BACK = 0xFF263238;
    private static final int COLOR_TEXT = 0xFF333333;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mArrow = new Path();
    private final RectF mOval = new RectF();
    private final String[] mLabels = new String[6];

    private CloudControlListener mListener;
    /** The zone being pressed, NONE when none. */
    private int mPressed = NONE;

    public CloudControlView(Context context) {
        this(context, null);
    }

    public CloudControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clickable by default, so the direction zones take presses until a caller turns
        // clickability off.
        setClickable(true);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));
        mLabels[TOP] = context.getString(R.string.player_control_up);
        mLabels[BUTTOM] = context.getString(R.string.player_control_down);
        mLabels[LEFT] = context.getString(R.string.player_control_left);
        mLabels[RIGHT] = context.getString(R.string.player_control_right);
        mLabels[BACK] = context.getString(R.string.player_control_back);
    }

    public void setListener(CloudControlListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for a 180dp square, and resolveSize keeps it within the parent's limits; at density
        // 2 the wish is 360 px, cut to 300 under an AT_MOST of 300.
        int want = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180,
                getResources().getDisplayMetrics());
        int w = resolveSize(want, widthMeasureSpec);
        int h = resolveSize(want, heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    private float radius() {
        // Half the shorter side less a 2-pixel margin; a 360 by 300 view gives 148.
        return Math.min(getWidth(), getHeight()) / 2f - 2;
    }

    private float backRadius() {
        // With a radius of 148 the back circle is about 53 pixels, and zoneAt uses this same
        // value.
        return radius() * 0.36f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = radius();
        // A view 4 pixels or smaller leaves no positive radius, so nothing is drawn.
        if (r <= 0) {
            return;
        }
        boolean enabled = isClickable();

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(COLOR_PAD);
        canvas.drawCircle(cx, cy, r, mPaint);

        // The pressed zone is a quarter of the ring, centred on its direction.
        if (mPressed >= TOP && mPressed <= RIGHT) {
            mPaint.setColor(COLOR_PRESSED);
            // Canvas angles run clockwise from the positive x axis with y pointing down, so up is
            // 270; TOP sweeps 225 to 315, the wedge where zoneAt returns TOP because dy is
            // negative and outweighs dx.
            float start = mPressed == TOP ? 225 : mPressed == RIGHT ? 315 : mPressed == BUTTOM ? 45 : 135;
            mOval.set(cx - r, cy - r, cx + r, cy + r);
            canvas.drawArc(mOval, start, 90, true, mPaint);
            mPaint.setColor(COLOR_PAD);
        }

        float br = backRadius();
        mPaint.setColor(enabled ? COLOR_ARROW : COLOR_DISABLED);
        mTextPaint.setColor(enabled ? COLOR_TEXT : COLOR_DISABLED);
        drawZone(canvas, TOP, cx, cy, r, 0, -1);
        drawZone(canvas, BUTTOM, cx, cy, r, 0, 1);
        drawZone(canvas, LEFT, cx, cy, r, -1, 0);
        drawZone(canvas, RIGHT, cx, cy, r, 1, 0);

        mPaint.setColor(mPressed == BACK ? COLOR_ARROW : COLOR_BACK);
        canvas.drawCircle(cx, cy, br, mPaint);
        mTextPaint.setColor(0xFFFFFFFF);
        // ascent is negative and descent positive, so subtracting half their sum lowers the
        // baseline until the glyphs sit centred on cy.
        canvas.drawText(mLabels[BACK], cx, cy - (mTextPaint.ascent() + mTextPaint.descent()) / 2, mTextPaint);
    }

    /**
     * The zone's arrow near the rim, pointing (dx, dy) away from the centre (cx, cy), and the
     * zone's word between the arrow and the back button.
     */
    private void drawZone(Canvas canvas, int zone, float cx, float cy, float r, int dx, int dy) {
        float size = r * 0.1f;
        float tipX = cx + dx * r * 0.94f;
        float tipY = cy + dy * r * 0.94f;
        mArrow.reset();
        mArrow.moveTo(tipX, tipY);
        // The base lies two sizes back toward the centre, spread one size either side across the
        // direction; for TOP (0, -1) the corners are tip plus (-size, 2size) and (+size, 2size),
        // an arrow 0.2r wide and tall.
        mArrow.lineTo(tipX - dx * size * 2 + dy * size, tipY - dy * size * 2 + dx * size);
        mArrow.lineTo(tipX - dx * size * 2 - dy * size, tipY - dy * size * 2 - dx * size);
        mArrow.close();
        canvas.drawPath(mArrow, mPaint);
        // At 58% of the radius the word sits between the arrow at 94% and the back circle at 36%.
        float textY = cy + dy * r * 0.58f - (mTextPaint.ascent() + mTextPaint.descent()) / 2;
        canvas.drawText(mLabels[zone], cx + dx * r * 0.58f, textY, mTextPaint);
    }

    /** The zone under (x, y): BACK in the middle, a direction on the ring, NONE outside. */
    private int zoneAt(float x, float y) {
        float dx = x - getWidth() / 2f;
        float dy = y - getHeight() / 2f;
        double distance = Math.sqrt(dx * dx + dy * dy);
        if (distance <= backRadius()) {
            return BACK;
        }
        if (distance > radius()) {
            return NONE;
        }
        // On an exact diagonal the vertical zone wins.
        if (Math.abs(dx) > Math.abs(dy)) {
            return dx > 0 ? RIGHT : LEFT;
        }
        return dy > 0 ? BUTTOM : TOP;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                int zone = zoneAt(event.getX(), event.getY());
                // Returning false gives up the whole gesture, so touches outside the pad, or on
                // greyed zones, change no state.
                if (zone == NONE || (zone != BACK && !isClickable())) {
                    return false;
                }
                mPressed = zone;
                invalidate();
                if (mListener != null) {
                    if (zone == TOP) {
                        mListener.onTop();
                    } else if (zone == BUTTOM) {
                        mListener.onButtom();
                    } else if (zone == LEFT) {
                        mListener.onLeft();
                    } else if (zone == RIGHT) {
                        mListener.onRight();
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Kept before the reset so the branches below know which zone was held.
                int pressed = mPressed;
                mPressed = NONE;
                invalidate();
                if (mListener == null) {
                    return true;
                }
                if (pressed == BACK) {
                    // Back fires only on a real lift inside the back circle; a cancel or a finger
                    // slid off drops it. Any held direction gets onStop on both lift and cancel,
                    // wherever the finger ended.
                    if (event.getActionMasked() == MotionEvent.ACTION_UP
                            && zoneAt(event.getX(), event.getY()) == BACK) {
                        mListener.onBack();
                    }
                } else if (pressed != NONE) {
                    mListener.onStop();
                }
                return true;
            }
            default:
                // Moves are claimed only while a zone is held, and they never change mPressed, so
                // sliding into another zone keeps the first one.
                return mPressed != NONE;
        }
    }
}
