// Stand-in for MPAndroidChart's AxisBase (old API, obfuscated member names as the app calls them).
// Keeps its value formatter; the drawing settings are accepted and ignored.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.AxisValueFormatter;

public class AxisBase {

    private AxisValueFormatter valueFormatter;

    public void setEnabled(boolean enabled) { }

    public void setTextColor(int color) { }

    /** setDrawGridLines(enabled) */
    public void B(boolean enabled) { }

    /** setGranularity(granularity) */
    public void C(float granularity) { }

    /** setLabelCount(count) */
    public void D(int count) { }

    public void setValueFormatter(AxisValueFormatter formatter) { this.valueFormatter = formatter; }

    public AxisValueFormatter getValueFormatter() { return valueFormatter; }
}
