/* Stand-in for hellocharts-android (lecho.lib.hellocharts): how one chart axis is labelled and drawn. */
package lecho.lib.hellocharts.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One axis of a chart. With values it labels exactly those positions; without, the chart picks
 * evenly spaced round numbers over the visible range.
 */
public class Axis {

    private final List<AxisValue> values;
    private boolean hasLines;
    private boolean inside;
    private int textSize = 12;
    private int textColor = 0xFF888888;

    /**
     * An axis with automatically chosen values.
     */
    public Axis() {
        this(new ArrayList<AxisValue>());
    }

    /**
     * An axis labelling the given positions.
     */
    public Axis(List<AxisValue> values) {
        this.values = null != values ? values : new ArrayList<AxisValue>();
    }

    public List<AxisValue> getValues() {
        return values;
    }

    /**
     * Whether a grid line is drawn across the chart at each value.
     */
    public Axis setHasLines(boolean hasLines) {
        this.hasLines = hasLines;
        return this;
    }

    public boolean hasLines() {
        return hasLines;
    }

    /**
     * Whether the labels are drawn inside the chart area instead of in a margin beside it.
     */
    public Axis setInside(boolean inside) {
        this.inside = inside;
        return this;
    }

    public boolean isInside() {
        return inside;
    }

    /**
     * Label text size in sp.
     */
    public Axis setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public int getTextSize() {
        return textSize;
    }

    /**
     * Label colour as an ARGB colour value.
     */
    public Axis setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public int getTextColor() {
        return textColor;
    }
}
