// Stand-in for MPAndroidChart's AxisValueFormatter (old 3.0.0-beta1 API).
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface AxisValueFormatter {

    String getFormattedValue(float value, AxisBase axis);

    int getDecimalDigits();
}
