// Stand-in for MPAndroidChart's Highlight (old API): the selected value of a chart.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
