/*
 * Holds one period's chart data: three maps from bar label to value, plus the step goal and the
 * data type the chart shows. The maps are stored as the references passed in, so later changes to
 * them show up here.
 */
package com.galrifen.padometer.models;

import java.util.Map;

/**
 * Per-label steps, distance (metres) and calories of a report period, the daily step goal and the
 * data type the chart shows.
 */
public class ActivityChart {

    private Map<String, Double> steps;
    private Map<String, Double> distance;
    private Map<String, Double> calories;
    private String title;
    /**
     * The constructor does not set it, so it stays 0 until setGoal is called.
     */
    private int goal;
    /**
     * Null until setDisplayedDataType is called.
     */
    private ActivityDayChart.DataType displayedDataType;

    public ActivityChart(Map<String, Double> steps, Map<String, Double> distance,
                         Map<String, Double> calories, String title) {
        this.steps = steps;
        this.distance = distance;
        this.calories = calories;
        this.title = title;
    }

    public Map<String, Double> getSteps() {
        return steps;
    }

    public void setSteps(Map<String, Double> steps) {
        this.steps = steps;
    }

    public Map<String, Double> getDistance() {
        return distance;
    }

    public void setDistance(Map<String, Double> distance) {
        this.distance = distance;
    }

    public Map<String, Double> getCalories() {
        return calories;
    }

    public void setCalories(Map<String, Double> calories) {
        this.calories = calories;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getGoal() {
        return goal;
    }

    public void setGoal(int goal) {
        this.goal = goal;
    }

    public ActivityDayChart.DataType getDisplayedDataType() {
        return displayedDataType;
    }

    public void setDisplayedDataType(ActivityDayChart.DataType displayedDataType) {
        this.displayedDataType = displayedDataType;
    }
}
