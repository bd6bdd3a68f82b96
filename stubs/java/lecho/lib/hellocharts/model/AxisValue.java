/* Stand-in for hellocharts-android (lecho.lib.hellocharts): one labelled position on an axis. */
package lecho.lib.hellocharts.model;

/**
 * One position on an axis (in data units) and the text shown there.
 */
public class AxisValue {

    private final float value;
    private final char[] label;

    public AxisValue(float value, char[] label) {
        this.value = value;
        this.label = label;
    }

    public float getValue() {
        return value;
    }

    /**
     * The text shown at the position; may be null, then the chart shows the number.
     */
    public char[] getLabel() {
        return label;
    }
}
