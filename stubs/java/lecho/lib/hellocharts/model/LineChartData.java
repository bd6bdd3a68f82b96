/* Stand-in for hellocharts-android (lecho.lib.hellocharts): the data of a line chart. */
package lecho.lib.hellocharts.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The lines of a line chart.
 */
public class LineChartData extends AbstractChartData {

    private final List<Line> lines;

    public LineChartData(List<Line> lines) {
        this.lines = null != lines ? lines : new ArrayList<Line>();
    }

    public List<Line> getLines() {
        return lines;
    }
}
