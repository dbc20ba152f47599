/*
 * Declares an empty class with no fields or methods in the analytics package.
 */
package com.galrifen.padometer.analytics;

public class AnalyticsConstant {
}
