/* Stand-in for hellocharts-android (lecho.lib.hellocharts): a view drawing column charts. */
package lecho.lib.hellocharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import java.util.List;

import lecho.lib.hellocharts.model.AbstractChartData;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.ColumnValue;
import lecho.lib.hellocharts.model.Viewport;

/**
 * Draws the columns of a {@link ColumnChartData}: column i stands at x = i, its bars side by side
 * within fillRatio of one x unit, rising from y = 0 to their values. A tap selects the bar under
 * it; a selected bar is drawn darker.
 */
public class ColumnChartView extends AbstractChartView {

    private ColumnChartData data = new ColumnChartData(null);

    public ColumnChartView(Context context) {
        super(context);
    }

    public ColumnChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColumnChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows new data (null means none) at full extent.
     */
    public void setColumnChartData(ColumnChartData data) {
        // A null argument leaves an empty chart in this stub, whereas hellocharts substitutes its
        // generated dummy data.
        this.data = null != data ? data : new ColumnChartData(null);
        onDataChanged();
    }

    public ColumnChartData getColumnChartData() {
        return data;
    }

    @Override
    protected AbstractChartData getChartData() {
        return data;
    }

    @Override
    protected void computeMaximumViewport(Viewport out) {
        float minY = 0;
        float maxY = 0;
        for (Column column : data.getColumns()) {
            for (ColumnValue v : column.getValues()) {
                minY = Math.min(minY, v.getValue());
                maxY = Math.max(maxY, v.getValue());
            }
        }
        // The extent runs from column 0 to the last column's centre, whereas hellocharts pads half
        // a column on each side, so here the outer halves of the first and last columns lie past
        // the edges.
        out.set(0, maxY, Math.max(0, data.getColumns().size() - 1), minY);
    }

    /** Pixel width of all bars of one column. */
    private float columnWidth() {
        return data.getFillRatio() * (toPixelX(1) - toPixelX(0));
    }

    @Override
    protected void drawData(Canvas canvas) {
        List<Column> columns = data.getColumns();
        float width = columnWidth();
        float base = toPixelY(0);
        paint.setStyle(Paint.Style.FILL);
        for (int c = 0; c < columns.size(); c++) {
            Column column = columns.get(c);
            List<ColumnValue> values = column.getValues();
            if (values.isEmpty()) {
                continue;
            }
            float barWidth = width / values.size();
            float start = toPixelX(c) - width / 2;
            for (int i = 0; i < values.size(); i++) {
                ColumnValue v = values.get(i);
                boolean selected = c == selectedGroup && i == selectedValue;
                float left = start + i * barWidth;
                float top = toPixelY(v.getValue());
                paint.setColor(selected ? darker(v.getColor()) : v.getColor());
                canvas.drawRect(left, Math.min(top, base), left + barWidth, Math.max(top, base), paint);
                if (column.hasLabels() || (selected && column.hasLabelsOnlyForSelected())) {
                    String text = null != v.getLabel() ? new String(v.getLabel()) : formatNumber(v.getValue());
                    if (!text.isEmpty()) {
                        drawLabel(canvas, text, left + barWidth / 2, Math.min(top, base) - dp(4), darker(v.getColor()));
                        paint.setStyle(Paint.Style.FILL);
                    }
                }
            }
        }
    }

    @Override
    protected boolean selectValueAt(float px, float py) {
        int group = -1;
        int value = -1;
        int c = Math.round(toDataX(px));
        if (c >= 0 && c < data.getColumns().size()) {
            List<ColumnValue> values = data.getColumns().get(c).getValues();
            float width = columnWidth();
            float start = toPixelX(c) - width / 2;
            if (!values.isEmpty() && px >= start && px <= start + width) {
                group = c;
                value = Math.min(values.size() - 1, (int) ((px - start) / (width / values.size())));
            }
        }
        boolean changed = group != selectedGroup || value != selectedValue;
        selectedGroup = group;
        selectedValue = value;
        return changed;
    }

    private static int darker(int color) {
        return Color.argb(Color.alpha(color), Color.red(color) * 3 / 4, Color.green(color) * 3 / 4,
                Color.blue(color) * 3 / 4);
    }
}
