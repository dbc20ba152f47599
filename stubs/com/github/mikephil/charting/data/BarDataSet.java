// Stand-in for MPAndroidChart's BarDataSet (old API): holds its bars, label and colours.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet {

    private final List<BarEntry> entries;
    private final String label;
    private int color;
    private int valueTextColor;

    public BarDataSet(List<BarEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void setValueTextColor(int color) { this.valueTextColor = color; }

    public void setColor(int color) { this.color = color; }
}
