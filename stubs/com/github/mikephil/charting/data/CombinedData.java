// Stand-in for MPAndroidChart's CombinedData (old API): the bar and line data of a combined chart.
package com.github.mikephil.charting.data;

public class CombinedData {

    private BarData barData;
    private LineData lineData;

    public void setData(BarData data) { this.barData = data; }

    public void setData(LineData data) { this.lineData = data; }
}
