package com.galrifen.padometer.models;

/**
 * One chart value and the step count it was taken at.
 */
public class ActivityChartDataSet {

    private final double value;
    private final StepCount stepCount;

    public ActivityChartDataSet(double value, StepCount stepCount) {
        this.value = value;
        this.stepCount = stepCount;
    }
}
