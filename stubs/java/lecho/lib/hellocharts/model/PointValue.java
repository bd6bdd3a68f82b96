/* Stand-in for hellocharts-android (lecho.lib.hellocharts): one point of a line. */
package lecho.lib.hellocharts.model;

/**
 * One point of a line chart, in data units, with an optional label.
 */
public class PointValue {

    private final float x;
    private final float y;
    private char[] label;

    public PointValue(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    /**
     * Text shown by the point when labels are on; returns this point for chaining.
     */
    public PointValue setLabel(char[] label) {
        this.label = label;
        return this;
    }

    /**
     * The label, or null when none was set (the chart then shows y).
     */
    public char[] getLabel() {
        return label;
    }
}
