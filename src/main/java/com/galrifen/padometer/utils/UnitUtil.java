package com.galrifen.padometer.utils;

import android.content.Context;
import android.preference.PreferenceManager;
import com.galrifen.padometer.R;

/**
 * this class is used for set units when perform operation on data
 */
public class UnitUtil {

    /**
     * Field indices into the pipe-separated unit string: 0 for the conversion factor, 1 for the
     * distance label, 3 for the speed label. These are public and mutable, so changing one affects
     * every caller.
     */
    public static int defaultUnitIndex = 0;
    public static int speedUnitIndex = 3;
    public static int distanceUnitIndex = 1;

    /**
     * this method is use to get unit of according to index
     *
     * @param index   : unit index
     * @param context : context of current class
     * @return : String
     */
    public static String getUnitLabel(int index, Context context) {
        String units;
        // The unit preference defaults to "km", and any value other than "mi" falls back to the km
        // resource.
        String unit = PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.distance_unit_idn), "km");
        switch (unit) {
            case "km":
                units = context.getString(R.string.unit_km);
                break;
            case "mi":
                units = context.getString(R.string.unit_mi);
                break;
            default:
                units = context.getString(R.string.unit_km);
                break;
        }

        String[] valArray = units.split("\\|");
        // An index past the last field yields "-" rather than throwing. With four fields, index 3
        // is the last valid one.
        if (valArray.length <= index)
            return "-";
        else
            return valArray[index];
    }

    /**
     * this method is use to convert distance value
     *
     * @param distance : distance value
     * @return : double
     */
    public static double convertDistance(double distance, Context context) {
        // Field 0 must parse as a number or this throws NumberFormatException, including when it
        // is "-". Example: with a factor of 0.5, a distance of 10 becomes 5.
        return distance * Double.parseDouble(getUnitLabel(defaultUnitIndex, context));
    }

    /**
     * this method is use to convert speed value
     *
     * @param speed : speed value
     * @return : double
     */
    public static double convertSpeed(double speed, Context context) {
        // Uses the same factor as distance (index 0), not the speed field.
        return speed * Double.parseDouble(getUnitLabel(defaultUnitIndex, context));
    }

    /**
     * this method is use to convert count value
     *
     * @param value : count value
     * @return : double
     */
    public static double convertCount(double value, Context context) {
        return value * 1;
    }

    /**
     * this method is use to get unit of meter
     *
     * @return : String
     */
    public static String getMetersUnitLabel(Context context) {
        // A fixed label; the context is ignored and nothing is localised.
        return "meters";
    }

    /**
     * this method is use to get unit of distance
     *
     * @return : String
     */
    public static String getDistanceUnitLabel(Context context) {
        return getUnitLabel(distanceUnitIndex, context);
    }

    /**
     * this method is use to get unit of speed
     *
     * @return : String
     */
    public static String getSpeedUnitLabel(Context context) {
        return getUnitLabel(speedUnitIndex, context);
    }

    /**
     * this method is use to convert speed into km per hour
     *
     * @param speed : speed value
     * @return : double
     */
    public static double toKilometersPerHour(double speed) {
        // Converts metres per second to km/h, so 10 m/s becomes 36 km/h.
        return speed * 3.6;
    }

    /**
     * this method is use to convert meters into km
     *
     * @param meters : meter value
     * @return : double
     */
    public static double metersToKilometers(double meters) {
        // Example: 2500 metres becomes 2.5 km.
        return meters / 1000.0;
    }

}
