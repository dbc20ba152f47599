package com.galrifen.padometer.models;

/**
 * The kinds of data an activity chart can show.
 */
public class ActivityDayChart {

    public enum DataType {
        STEPS, DISTANCE, CALORIES
    }
}
