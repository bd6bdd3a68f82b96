/* Stand-in for hellocharts-android (lecho.lib.hellocharts): the shared part of the chart views (viewports, axes, touch). */
package lecho.lib.hellocharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.AbstractChartData;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Viewport;

/**
 * Base of the chart views. It keeps the maximum viewport (the data's bounds) and the current one
 * (the part shown), draws the bottom and left axes, scrolls the current viewport sideways when
 * dragged and selects the value under a tap. Subclasses supply the data's bounds, draw the data
 * and find the value under a point. Zoom settings are kept but this stand-in does not zoom.
 */
public abstract class AbstractChartView extends View {

    /** Grid line colour. */
    private static final int GRID_COLOR = 0xFFDDDDDD;

    protected final Viewport maximumViewport = new Viewport();
    protected final Viewport currentViewport = new Viewport();
    /** Chart area in pixels, inside the axis margins; set in onDraw. */
    protected final RectF content = new RectF();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float density;

    /** Index of the selected line or column, -1 when nothing is selected. */
    protected int selectedGroup = -1;
    /** Index of the selected point or bar within it. */
    protected int selectedValue = -1;

    /** X range over which the current viewport can be scrolled. */
    private float scrollMin;
    private float scrollMax;

    private boolean zoomEnabled = true;
    private ZoomType zoomType = ZoomType.HORIZONTAL_AND_VERTICAL;
    private boolean containerScrollEnabled;
    private ContainerScrollType containerScrollType = ContainerScrollType.HORIZONTAL;
    private boolean valueSelectionEnabled;

    private final int touchSlop;
    private float downX;
    private float lastX;
    private boolean dragging;

    public AbstractChartView(Context context) {
        this(context, null);
    }

    public AbstractChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** The data being drawn; never null. */
    protected abstract AbstractChartData getChartData();

    /** Bounds of the data: x from the smallest to the largest, y from 0 (or below) to the largest. */
    protected abstract void computeMaximumViewport(Viewport out);

    /** Draws the data into {@link #content}, which is already clipped. */
    protected abstract void drawData(Canvas canvas);

    /** Sets the selection to the value at a pixel, or clears it; true if it changed. */
    protected abstract boolean selectValueAt(float px, float py);

    /**
     * To be called by subclasses after their data changed: recomputes the bounds, shows all of
     * the data and clears the selection.
     */
    protected void onDataChanged() {
        computeMaximumViewport(maximumViewport);
        currentViewport.set(maximumViewport);
        scrollMin = maximumViewport.left;
        scrollMax = maximumViewport.right;
        selectedGroup = -1;
        selectedValue = -1;
        invalidate();
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }

    public boolean isZoomEnabled() {
        return zoomEnabled;
    }

    public void setZoomType(ZoomType zoomType) {
        this.zoomType = zoomType;
    }

    public ZoomType getZoomType() {
        return zoomType;
    }

    /**
     * When enabled, a touch on a chart that can scroll in the given direction keeps the parent
     * from taking the gesture over.
     */
    public void setContainerScrollEnabled(boolean enabled, ContainerScrollType type) {
        containerScrollEnabled = enabled;
        containerScrollType = type;
    }

    /**
     * Whether a tap selects the value under it (selected values show their labels if their line
     * or column asks for it).
     */
    public void setValueSelectionEnabled(boolean enabled) {
        valueSelectionEnabled = enabled;
        if (!enabled) {
            selectedGroup = -1;
            selectedValue = -1;
            invalidate();
        }
    }

    public boolean isValueSelectionEnabled() {
        return valueSelectionEnabled;
    }

    /**
     * A copy of the data's bounds.
     */
    public Viewport getMaximumViewport() {
        return new Viewport(maximumViewport);
    }

    /**
     * Shows the given part of the data (copied; animate is ignored, it is shown at once). The user
     * can then scroll sideways over the data's bounds, widened to include this viewport and, on
     * the right, by as much as it reaches left of the data.
     */
    public void setCurrentViewport(Viewport viewport, boolean animate) {
        currentViewport.set(viewport);
        scrollMin = Math.min(maximumViewport.left, viewport.left);
        scrollMax = Math.max(maximumViewport.right + (maximumViewport.left - scrollMin), viewport.right);
        invalidate();
    }

    /**
     * A copy of the part of the data shown.
     */
    public Viewport getCurrentViewport() {
        return new Viewport(currentViewport);
    }

    private boolean canScrollHorizontally() {
        return scrollMax - scrollMin > currentViewport.width() + 1e-6f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                lastX = downX;
                dragging = false;
                ViewParent parent = getParent();
                if (containerScrollEnabled && containerScrollType == ContainerScrollType.HORIZONTAL
                        && canScrollHorizontally() && null != parent) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getX() - downX) > touchSlop) {
                    dragging = true;
                    lastX = event.getX();
                } else if (dragging) {
                    scrollByPixels(lastX - event.getX());
                    lastX = event.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging && valueSelectionEnabled && selectValueAt(event.getX(), event.getY())) {
                    invalidate();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Moves the current viewport right by a distance in pixels, kept within the scroll range. */
    private void scrollByPixels(float dx) {
        if (content.width() <= 0 || !canScrollHorizontally()) {
            return;
        }
        float width = currentViewport.width();
        float left = currentViewport.left + dx * width / content.width();
        left = Math.max(scrollMin, Math.min(scrollMax - width, left));
        currentViewport.left = left;
        currentViewport.right = left + width;
        invalidate();
    }

    // ---- coordinates -------------------------------------------------------------------------

    protected float toPixelX(float x) {
        float w = currentViewport.width();
        return content.left + (x - currentViewport.left) * content.width() / (w != 0 ? w : 1);
    }

    protected float toPixelY(float y) {
        float h = currentViewport.height();
        return content.bottom - (y - currentViewport.bottom) * content.height() / (h > 0 ? h : 1);
    }

    protected float toDataX(float px) {
        float cw = content.width();
        return currentViewport.left + (px - content.left) * currentViewport.width() / (cw > 0 ? cw : 1);
    }

    protected float dp(float value) {
        return value * density;
    }

    protected float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    // ---- drawing -----------------------------------------------------------------------------

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        AbstractChartData data = getChartData();
        Axis axisX = data.getAxisXBottom();
        Axis axisY = data.getAxisYLeft();
        float gap = dp(4);

        List<AxisValue> yValues = null;
        float leftMargin = 0;
        if (null != axisY) {
            yValues = axisValues(axisY, currentViewport.bottom, currentViewport.top);
            paint.setTextSize(sp(axisY.getTextSize()));
            if (!axisY.isInside()) {
                for (AxisValue v : yValues) {
                    leftMargin = Math.max(leftMargin, paint.measureText(labelOf(v)));
                }
                leftMargin += gap * 2;
            }
        }
        float bottomMargin = 0;
        if (null != axisX && !axisX.isInside()) {
            paint.setTextSize(sp(axisX.getTextSize()));
            bottomMargin = paint.getFontSpacing() + gap * 2;
        }
        float topMargin = gap;
        if (null != axisY) {
            // Room for half of the topmost label, which is centred on its grid line.
            paint.setTextSize(sp(axisY.getTextSize()));
            topMargin = Math.max(gap, paint.getFontSpacing() / 2);
        }
        content.set(getPaddingLeft() + leftMargin, getPaddingTop() + topMargin,
                getWidth() - getPaddingRight() - gap, getHeight() - getPaddingBottom() - bottomMargin);
        if (content.width() <= 0 || content.height() <= 0) {
            return;
        }

        paint.setStrokeWidth(dp(1));
        if (null != axisY) {
            paint.setTextSize(sp(axisY.getTextSize()));
            float half = (paint.descent() + paint.ascent()) / 2;
            for (AxisValue v : yValues) {
                float y = toPixelY(v.getValue());
                if (y < content.top - 1 || y > content.bottom + 1) {
                    continue;
                }
                if (axisY.hasLines()) {
                    paint.setColor(GRID_COLOR);
                    canvas.drawLine(content.left, y, content.right, y, paint);
                }
                paint.setColor(axisY.getTextColor());
                String text = labelOf(v);
                if (axisY.isInside()) {
                    paint.setTextAlign(Paint.Align.LEFT);
                    canvas.drawText(text, content.left + gap, y - gap, paint);
                } else {
                    paint.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText(text, content.left - gap, y - half, paint);
                }
            }
        }
        if (null != axisX) {
            paint.setTextSize(sp(axisX.getTextSize()));
            paint.setTextAlign(Paint.Align.CENTER);
            float textY = axisX.isInside() ? content.bottom - gap - paint.descent()
                    : content.bottom + gap - paint.ascent();
            for (AxisValue v : axisValues(axisX, currentViewport.left, currentViewport.right)) {
                float x = toPixelX(v.getValue());
                if (x < content.left - 1 || x > content.right + 1) {
                    continue;
                }
                if (axisX.hasLines()) {
                    paint.setColor(GRID_COLOR);
                    canvas.drawLine(x, content.top, x, content.bottom, paint);
                }
                paint.setColor(axisX.getTextColor());
                canvas.drawText(labelOf(v), x, textY, paint);
            }
        }

        canvas.save();
        canvas.clipRect(content);
        drawData(canvas);
        canvas.restore();
    }

    /**
     * Draws a label in a box of the given colour, centred on x with its bottom at y, kept inside
     * the chart area.
     */
    protected void drawLabel(Canvas canvas, String text, float x, float y, int color) {
        paint.setTextSize(sp(12));
        paint.setTextAlign(Paint.Align.CENTER);
        float pad = dp(3);
        float w = paint.measureText(text) + pad * 2;
        float h = paint.descent() - paint.ascent() + pad * 2;
        float left = Math.max(content.left, Math.min(content.right - w, x - w / 2));
        float top = Math.max(content.top, y - h);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawRect(left, top, left + w, top + h, paint);
        paint.setColor(Color.WHITE);
        canvas.drawText(text, left + w / 2, top + pad - paint.ascent(), paint);
    }

    /**
     * The axis's own values, or round numbers spaced evenly over [min, max] when it has none.
     */
    private static List<AxisValue> axisValues(Axis axis, float min, float max) {
        if (!axis.getValues().isEmpty()) {
            return axis.getValues();
        }
        List<AxisValue> out = new ArrayList<>();
        float range = max - min;
        if (range <= 0 || Float.isNaN(range) || Float.isInfinite(range)) {
            out.add(new AxisValue(min, null));
            return out;
        }
        double raw = range / 4.0;
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double step = magnitude;
        for (double m : new double[]{1, 2, 5, 10}) {
            step = m * magnitude;
            if (step >= raw) {
                break;
            }
        }
        for (double v = Math.ceil(min / step) * step; v <= max + step * 1e-6; v += step) {
            out.add(new AxisValue((float) v, null));
        }
        return out;
    }

    /** The value's label, or its number without trailing zeros. */
    protected static String labelOf(AxisValue value) {
        return null != value.getLabel() ? new String(value.getLabel()) : formatNumber(value.getValue());
    }

    protected static String formatNumber(float value) {
        if (value == Math.rint(value) && Math.abs(value) < 1e15) {
            return Long.toString((long) value);
        }
        String s = String.format(java.util.Locale.US, "%.2f", value);
        return s.replaceAll("0+$", "").replaceAll("\\.$", "");
    }
}
