/* Stand-in for hellocharts-android (lecho.lib.hellocharts): a view drawing line charts. */
package lecho.lib.hellocharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import java.util.List;

import lecho.lib.hellocharts.model.AbstractChartData;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;

/**
 * Draws the lines of a {@link LineChartData}: segments (straight or curved), dots and labels,
 * scaled to the current viewport. A tap selects the nearest point within reach.
 */
public class LineChartView extends AbstractChartView {

    /** Largest distance in dp from a tap to a point it selects. */
    private static final float TOUCH_REACH_DP = 24;

    private LineChartData data = new LineChartData(null);
    private final Path path = new Path();

    public LineChartView(Context context) {
        super(context);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows new data (null means none) at full extent.
     */
    public void setLineChartData(LineChartData data) {
        // A null argument leaves an empty chart in this stub, whereas hellocharts substitutes its
        // generated dummy data.
        this.data = null != data ? data : new LineChartData(null);
        onDataChanged();
    }

    public LineChartData getLineChartData() {
        return data;
    }

    @Override
    protected AbstractChartData getChartData() {
        return data;
    }

    @Override
    protected void computeMaximumViewport(Viewport out) {
        float minX = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE;
        // Starting the y range at 0 makes it always include y = 0, which hellocharts' line charts
        // do not force; their range spans the points alone.
        float minY = 0;
        float maxY = 0;
        for (Line line : data.getLines()) {
            for (PointValue p : line.getValues()) {
                minX = Math.min(minX, p.getX());
                maxX = Math.max(maxX, p.getX());
                minY = Math.min(minY, p.getY());
                maxY = Math.max(maxY, p.getY());
            }
        }
        if (minX > maxX) {
            minX = 0;
            maxX = 0;
        }
        out.set(minX, maxY, maxX, minY);
    }

    @Override
    protected void drawData(Canvas canvas) {
        List<Line> lines = data.getLines();
        for (int li = 0; li < lines.size(); li++) {
            Line line = lines.get(li);
            List<PointValue> points = line.getValues();
            if (points.isEmpty()) {
                continue;
            }
            path.reset();
            float prevX = 0;
            float prevY = 0;
            for (int i = 0; i < points.size(); i++) {
                float x = toPixelX(points.get(i).getX());
                float y = toPixelY(points.get(i).getY());
                if (i == 0) {
                    path.moveTo(x, y);
                } else if (line.isCubic()) {
                    float mid = (prevX + x) / 2;
                    // Curves here put both control points at the horizontal midpoint of each
                    // segment, not the smoothing hellocharts applies to cubic lines, so curve
                    // shapes differ.
                    path.cubicTo(mid, prevY, mid, y, x, y);
                } else {
                    path.lineTo(x, y);
                }
                prevX = x;
                prevY = y;
            }
            paint.setColor(line.getColor());
            if (line.isSolid() && points.size() > 1) {
                Path area = new Path(path);
                float base = toPixelY(0);
                area.lineTo(prevX, base);
                area.lineTo(toPixelX(points.get(0).getX()), base);
                area.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setAlpha(64);
                canvas.drawPath(area, paint);
                paint.setAlpha(255);
            }
            if (line.hasLines() && points.size() > 1) {
                paint.setStyle(Paint.Style.STROKE);
                // The stroke is a fixed 2 dp here, ignoring any stroke width set on the line,
                // which hellocharts draws with.
                paint.setStrokeWidth(dp(2));
                canvas.drawPath(path, paint);
            }
            paint.setStyle(Paint.Style.FILL);
            float radius = dp(line.getPointRadius());
            for (int i = 0; i < points.size(); i++) {
                PointValue p = points.get(i);
                float x = toPixelX(p.getX());
                float y = toPixelY(p.getY());
                boolean selected = li == selectedGroup && i == selectedValue;
                if (line.hasPoints() || selected) {
                    paint.setColor(line.getColor());
                    canvas.drawCircle(x, y, selected ? radius + dp(2) : radius, paint);
                }
                if (line.hasLabels() || (selected && line.hasLabelsOnlyForSelected())) {
                    String text = null != p.getLabel() ? new String(p.getLabel()) : formatNumber(p.getY());
                    if (!text.isEmpty()) {
                        drawLabel(canvas, text, x, y - radius - dp(4), line.getColor());
                    }
                }
            }
        }
    }

    @Override
    protected boolean selectValueAt(float px, float py) {
        float best = dp(TOUCH_REACH_DP) * dp(TOUCH_REACH_DP);
        int group = -1;
        int value = -1;
        List<Line> lines = data.getLines();
        for (int li = 0; li < lines.size(); li++) {
            List<PointValue> points = lines.get(li).getValues();
            for (int i = 0; i < points.size(); i++) {
                float dx = toPixelX(points.get(i).getX()) - px;
                float dy = toPixelY(points.get(i).getY()) - py;
                if (dx * dx + dy * dy <= best) {
                    best = dx * dx + dy * dy;
                    group = li;
                    value = i;
                }
            }
        }
        boolean changed = group != selectedGroup || value != selectedValue;
        selectedGroup = group;
        selectedValue = value;
        return changed;
    }
}
