package com.galrifen.padometer.models;

/**
 * A way of moving (walking, running, ...) with the length of one step, which turns a step count
 * into a distance.
 */
public class WalkingMode {

    private final long id;
    private final double stepLength; // metres

    public WalkingMode(long id, double stepLength) {
        this.id = id;
        this.stepLength = stepLength;
    }

    public long getId() {
        return id;
    }

    public double getStepLength() {
        return stepLength;
    }
}
