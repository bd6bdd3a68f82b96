/* Stand-in for hellocharts-android (lecho.lib.hellocharts): the directions a chart may be zoomed in. */
package lecho.lib.hellocharts.gesture;

/**
 * Directions in which a chart may be zoomed.
 */
public enum ZoomType {
    HORIZONTAL, VERTICAL, HORIZONTAL_AND_VERTICAL
}
