// Stand-in for MPAndroidChart's BarDataSet (old API, obfuscated member names as the app calls
// them): holds its bars, label and colours.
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

    /** setValueTextColor(color) */
    public void b0(int color) { this.valueTextColor = color; }

    /** setColor(color) */
    public void K0(int color) { this.color = color; }
}
