// Stand-in for MPAndroidChart's ILineDataSet (old API).
package com.github.mikephil.charting.interfaces.datasets;

public interface ILineDataSet {
}
