package com.galrifen.padometer.models;

import android.content.Context;

/**
 * Steps counted between a start and an end time in one walking mode. Distance is in metres.
 */
public class StepCount {

    /** Energy of one step, in kcal. */
    private static final double KCAL_PER_STEP = 0.04;

    private int stepCount;
    private long startTime;
    private long endTime;
    private WalkingMode walkingMode;

    public int getStepCount() {
        return stepCount;
    }

    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public WalkingMode getWalkingMode() {
        return walkingMode;
    }

    public void setWalkingMode(WalkingMode walkingMode) {
        this.walkingMode = walkingMode;
    }

    /** Steps times the walking mode's step length; 0 without a mode. */
    public double getDistance() {
        return walkingMode == null ? 0 : stepCount * walkingMode.getStepLength();
    }

    public double getCalories(Context context) {
        return stepCount * KCAL_PER_STEP;
    }
}
