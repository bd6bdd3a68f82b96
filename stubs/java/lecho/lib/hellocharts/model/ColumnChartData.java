/* Stand-in for hellocharts-android (lecho.lib.hellocharts): the data of a column chart. */
package lecho.lib.hellocharts.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The columns of a column chart and how wide they are drawn.
 */
public class ColumnChartData extends AbstractChartData {

    private final List<Column> columns;
    private float fillRatio = 0.75f;

    public ColumnChartData(List<Column> columns) {
        this.columns = null != columns ? columns : new ArrayList<Column>();
    }

    public List<Column> getColumns() {
        return columns;
    }

    /**
     * Share (0..1) of each column's slot (one x unit) covered by its bars; the rest is spacing.
     */
    public ColumnChartData setFillRatio(float fillRatio) {
        this.fillRatio = Math.max(0f, Math.min(1f, fillRatio));
        return this;
    }

    public float getFillRatio() {
        return fillRatio;
    }
}
