/* Stand-in for hellocharts-android (lecho.lib.hellocharts): what all chart data has in common, the axes. */
package lecho.lib.hellocharts.model;

/**
 * The part shared by line and column data: the bottom (x) and left (y) axes. A null axis is
 * not drawn.
 */
public abstract class AbstractChartData {

    private Axis axisXBottom;
    private Axis axisYLeft;

    public Axis getAxisXBottom() {
        return axisXBottom;
    }

    public void setAxisXBottom(Axis axisXBottom) {
        this.axisXBottom = axisXBottom;
    }

    public Axis getAxisYLeft() {
        return axisYLeft;
    }

    public void setAxisYLeft(Axis axisYLeft) {
        this.axisYLeft = axisYLeft;
    }
}
