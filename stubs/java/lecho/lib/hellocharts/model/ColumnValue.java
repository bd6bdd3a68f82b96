/* Stand-in for hellocharts-android (lecho.lib.hellocharts): one bar of a column chart. */
package lecho.lib.hellocharts.model;

/**
 * One bar of a column: its height in data units, its colour and an optional label.
 */
public class ColumnValue {

    private final float value;
    private final int color;
    private char[] label;

    public ColumnValue(float value, int color) {
        this.value = value;
        this.color = color;
    }

    public float getValue() {
        return value;
    }

    public int getColor() {
        return color;
    }

    /**
     * Text shown over the bar when labels are on; returns this value for chaining.
     */
    public ColumnValue setLabel(char[] label) {
        this.label = label;
        return this;
    }

    /**
     * The label, or null when none was set (the chart then shows the value).
     */
    public char[] getLabel() {
        return label;
    }
}
