/* Stand-in for hellocharts-android (lecho.lib.hellocharts): one line of a line chart and how it is drawn. */
package lecho.lib.hellocharts.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One line of a line chart: its points in order and how they are drawn.
 */
public class Line {

    private final List<PointValue> values;
    private int color = 0xFF33B5E5;
    private boolean cubic;
    private boolean hasLabels;
    private boolean hasLabelsOnlyForSelected;
    private boolean hasLines = true;
    private boolean hasPoints = true;
    private int pointRadius = 6;
    private boolean solid;

    public Line(List<PointValue> values) {
        this.values = null != values ? values : new ArrayList<PointValue>();
    }

    public List<PointValue> getValues() {
        return values;
    }

    /**
     * Colour of the line, its points and its label boxes (ARGB).
     */
    public Line setColor(int color) {
        this.color = color;
        return this;
    }

    public int getColor() {
        return color;
    }

    /**
     * Whether the segments are smooth curves instead of straight lines.
     */
    public Line setCubic(boolean cubic) {
        this.cubic = cubic;
        return this;
    }

    public boolean isCubic() {
        return cubic;
    }

    /**
     * Whether every point shows its label.
     */
    public Line setHasLabels(boolean hasLabels) {
        this.hasLabels = hasLabels;
        return this;
    }

    public boolean hasLabels() {
        return hasLabels;
    }

    /**
     * Whether a point shows its label while the user has it selected (tapped).
     */
    public Line setHasLabelsOnlyForSelected(boolean hasLabelsOnlyForSelected) {
        this.hasLabelsOnlyForSelected = hasLabelsOnlyForSelected;
        return this;
    }

    public boolean hasLabelsOnlyForSelected() {
        return hasLabelsOnlyForSelected;
    }

    /**
     * Whether the points are joined by segments.
     */
    public Line setHasLines(boolean hasLines) {
        this.hasLines = hasLines;
        return this;
    }

    public boolean hasLines() {
        return hasLines;
    }

    /**
     * Whether a dot is drawn at each point.
     */
    public Line setHasPoints(boolean hasPoints) {
        this.hasPoints = hasPoints;
        return this;
    }

    public boolean hasPoints() {
        return hasPoints;
    }

    /**
     * Dot radius in dp.
     */
    public Line setPointRadius(int pointRadius) {
        this.pointRadius = pointRadius;
        return this;
    }

    public int getPointRadius() {
        return pointRadius;
    }

    /**
     * In this stand-in: whether the area between the line and y = 0 is shaded in the line's
     * colour.
     */
    public Line setSolid(boolean solid) {
        this.solid = solid;
        return this;
    }

    public boolean isSolid() {
        return solid;
    }
}
