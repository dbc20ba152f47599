/*
 * A plain, changeable holder of one period's totals and title; the constructor fills it, and the
 * setters can change any field.
 */
package com.galrifen.padometer.models;

/**
 * Totals of a report period: steps, distance in metres and calories.
 */
public class ActivitySummary {

    private int steps;
    private double distance;
    /**
     * A whole number, unlike distance, so a fractional calorie sum has to be rounded or cut by
     * whatever builds the summary.
     */
    private int calories;
    private String title;

    public ActivitySummary(int steps, double distance, int calories, String title) {
        this.steps = steps;
        this.distance = distance;
        this.calories = calories;
        this.title = title;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public int getCalories() {
        return calories;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
