/* Stand-in for hellocharts-android (lecho.lib.hellocharts): the direction in which a chart scrolls inside a scrolling parent. */
package lecho.lib.hellocharts.gesture;

/**
 * Direction in which a chart scrolls its content while sitting in a scrolling container.
 */
public enum ContainerScrollType {
    HORIZONTAL, VERTICAL
}
