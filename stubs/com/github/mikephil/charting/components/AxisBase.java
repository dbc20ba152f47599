// Stand-in for MPAndroidChart's AxisBase (old API).
// Keeps its value formatter; the drawing settings are accepted and ignored.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.AxisValueFormatter;

public class AxisBase {

    private AxisValueFormatter valueFormatter;

    public void setEnabled(boolean enabled) { }

    public void setTextColor(int color) { }

    public void setDrawGridLines(boolean enabled) { }

    public void setGranularity(float granularity) { }

    public void setLabelCount(int count) { }

    public void setValueFormatter(AxisValueFormatter formatter) { this.valueFormatter = formatter; }

    public AxisValueFormatter getValueFormatter() { return valueFormatter; }
}
