// Stand-in for MPAndroidChart's CombinedChart (old 3.0.0-beta1 API). A plain view: it keeps its
// axes, data and listener but draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * Unlike MPAndroidChart's CombinedChart, this stub draws nothing and ignores its touch, zoom,
 * description and range setters; data and listener are only stored, so the listener is never
 * called.
 */
public class CombinedChart extends View {

    public enum DrawOrder { BAR, BUBBLE, LINE, CANDLE, SCATTER }

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private CombinedData data;
    private OnChartValueSelectedListener selectionListener;

    public CombinedChart(Context context) {
        super(context);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() { return xAxis; }

    public YAxis getAxisLeft() { return axisLeft; }

    public YAxis getAxisRight() { return axisRight; }

    public Legend getLegend() { return legend; }

    public void setData(CombinedData data) { this.data = data; }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.selectionListener = listener;
    }

    public void setTouchEnabled(boolean enabled) { }

    public void setScaleEnabled(boolean enabled) { }

    public void setDragEnabled(boolean enabled) { }

    public void setPinchZoom(boolean enabled) { }

    public void setDoubleTapToZoomEnabled(boolean enabled) { }

    public void setDescription(String description) { }

    public void setDrawOrder(DrawOrder[] order) { }

    public void setDrawGridBackground(boolean enabled) { }

    public void setVisibleXRange(float minXRange, float maxXRange) { }

    public void notifyDataSetChanged() { }
}
