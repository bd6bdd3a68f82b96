/* Stand-in for hellocharts-android (lecho.lib.hellocharts): a rectangle in data units. */
package lecho.lib.hellocharts.model;

/**
 * A rectangle in data units (not pixels): the part of the data a chart shows, or the data's
 * bounds. {@code top} is the larger y value, {@code bottom} the smaller one.
 */
public class Viewport {

    public float left;
    public float top;
    public float right;
    public float bottom;

    public Viewport() {
    }

    public Viewport(float left, float top, float right, float bottom) {
        set(left, top, right, bottom);
    }

    /**
     * A copy of another viewport.
     */
    public Viewport(Viewport v) {
        this(v.left, v.top, v.right, v.bottom);
    }

    public void set(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public void set(Viewport v) {
        set(v.left, v.top, v.right, v.bottom);
    }

    /**
     * Horizontal extent, {@code right - left}.
     */
    public float width() {
        return right - left;
    }

    /**
     * Vertical extent, {@code top - bottom}.
     */
    public float height() {
        return top - bottom;
    }

    @Override
    public String toString() {
        return "Viewport(" + left + ", " + top + ", " + right + ", " + bottom + ")";
    }
}
