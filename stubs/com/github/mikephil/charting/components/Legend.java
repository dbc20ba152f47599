// Stand-in for MPAndroidChart's Legend (old API); draws nothing.
package com.github.mikephil.charting.components;

public class Legend {

    public void setTextColor(int color) { }
}
