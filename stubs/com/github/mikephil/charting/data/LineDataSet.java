// Stand-in for MPAndroidChart's LineDataSet (old API): holds its points, label and line settings.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/**
 * Unlike MPAndroidChart's LineDataSet, this stub only stores its settings; nothing reads them back
 * or draws the line.
 */
public class LineDataSet implements ILineDataSet {

    private final List<Entry> entries;
    private final String label;
    private YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;
    private int color;
    private int alpha = 255;
    private boolean drawValues = true;
    private boolean drawCircles = true;
    private float lineWidth = 1f;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) { this.axisDependency = dependency; }

    public void setDrawCircles(boolean enabled) { this.drawCircles = enabled; }

    public void setColor(int color, int alpha) {
        this.color = color;
        this.alpha = alpha;
    }

    public void setDrawValues(boolean enabled) { this.drawValues = enabled; }

    public void setLineWidth(float width) { this.lineWidth = width; }
}
