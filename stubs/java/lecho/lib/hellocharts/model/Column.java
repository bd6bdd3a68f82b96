/* Stand-in for hellocharts-android (lecho.lib.hellocharts): one column (a group of bars) of a column chart. */
package lecho.lib.hellocharts.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One column of a column chart, drawn at x = its index in the data. Its values stand side by
 * side inside the column.
 */
public class Column {

    private final List<ColumnValue> values;
    private boolean hasLabels;
    private boolean hasLabelsOnlyForSelected;

    public Column(List<ColumnValue> values) {
        this.values = null != values ? values : new ArrayList<ColumnValue>();
    }

    public List<ColumnValue> getValues() {
        return values;
    }

    /**
     * Whether every bar shows its label.
     */
    public Column setHasLabels(boolean hasLabels) {
        this.hasLabels = hasLabels;
        return this;
    }

    public boolean hasLabels() {
        return hasLabels;
    }

    /**
     * Whether a bar shows its label while the user has it selected (tapped).
     */
    public Column setHasLabelsOnlyForSelected(boolean hasLabelsOnlyForSelected) {
        this.hasLabelsOnlyForSelected = hasLabelsOnlyForSelected;
        return this;
    }

    public boolean hasLabelsOnlyForSelected() {
        return hasLabelsOnlyForSelected;
    }
}
