// Stand-in for MPAndroidChart's ViewPortHandler (old API).
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
