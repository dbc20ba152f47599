/*
 * Writes and reads step rows in a local SQLite database through one shared open helper.
 * storeStepCount appends a row whose span runs from the latest stored end time to now, then
 * broadcasts STEPS_SAVED; storeStepCounts feeds it from a bound step service. The day queries pick
 * rows by end time within the midnight-to-midnight span from daySpan, so a row belongs wholly to
 * the day it ended in.
 */
package com.galrifen.padometer.persistence;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galrifen.padometer.models.StepCount;
import com.galrifen.padometer.models.WalkingMode;
import com.galrifen.padometer.services.HardwareStepDetectorService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Stored step counts: one row of table stepcount in StepCountV3.db for each saved increment, with
 * the time span it was counted in and its walking mode.
 */
public class StepCountPersistenceHelper {

    private static final String DATABASE_NAME = "StepCountV3.db";
    private static final String TABLE = "stepcount";

    /**
     * Shared by all callers and replaced only when a different application context comes in;
     * getDatabase's class lock guards it.
     */
    private static DbHelper dbHelper;

    private static class DbHelper extends SQLiteOpenHelper {
        final Context context;

        DbHelper(Context context) {
            super(context, DATABASE_NAME, null, 1);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "stepcount INTEGER NOT NULL, start_time INTEGER NOT NULL, "
                    + "end_time INTEGER NOT NULL, walking_mode INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public static synchronized SQLiteDatabase getDatabase(Context context) {
        Context app = context.getApplicationContext();
        // Comparing application contexts, not the callers' own, lets activities, services and
        // receivers share one helper; the old helper is closed before a new one replaces it.
        if (dbHelper == null || dbHelper.context != app) {
            if (dbHelper != null) {
                dbHelper.close();
            }
            dbHelper = new DbHelper(app);
        }
        return dbHelper.getWritableDatabase();
    }

    /**
     * Stores steps counted since the last saved row, ending now, and tells the app's screens.
     */
    public static void storeStepCount(int stepCount, Context context, WalkingMode walkingMode) {
        // Zero or negative counts write no row and send no broadcast.
        if (stepCount <= 0) {
            return;
        }
        SQLiteDatabase db = getDatabase(context);
        long now = Calendar.getInstance().getTimeInMillis();
        long start = now;
        // The new row starts where the latest row ended, so rows follow one another without gaps.
        // If the last row ended at 10:00 and 30 steps are stored at 10:05, the new row spans 10:00
        // to 10:05. With an empty table the start equals now.
        try (Cursor cursor = db.rawQuery("SELECT MAX(end_time) FROM " + TABLE, null)) {
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                start = cursor.getLong(0);
            }
        }
        ContentValues values = new ContentValues();
        values.put("stepcount", stepCount);
        values.put("start_time", start);
        values.put("end_time", now);
        // A missing mode is stored as SQL NULL, which the walking_mode column allows.
        values.put("walking_mode", walkingMode == null ? null : walkingMode.getId());
        db.insert(TABLE, null, values);
        // Sent after the insert, so listeners that query when they receive it see the new row.
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(new Intent("com.galrifen.padometer.STEPS_SAVED"));
    }

    /**
     * Stores the steps a bound step service has not saved yet.
     */
    public static void storeStepCounts(IBinder binder, Context context, WalkingMode walkingMode) {
        // A null binder, or one from another service, fails the instanceof test and nothing is
        // stored.
        if (binder instanceof HardwareStepDetectorService.StepCountBinder) {
            storeStepCount(((HardwareStepDetectorService.StepCountBinder) binder).takeUnsavedSteps(), context, walkingMode);
        }
    }

    /** The step counts stored for the given day, oldest first. */
    public static List<StepCount> getStepCountsForDay(Calendar day, Context context) {
        List<StepCount> stepCounts = new ArrayList<>();
        long[] span = daySpan(day);
        try (Cursor cursor = getDatabase(context).rawQuery(
                "SELECT stepcount, start_time, end_time FROM " + TABLE
                        + " WHERE end_time >= ? AND end_time < ? ORDER BY end_time",
                new String[]{String.valueOf(span[0]), String.valueOf(span[1])})) {
            while (cursor.moveToNext()) {
                StepCount stepCount = new StepCount();
                stepCount.setStepCount(cursor.getInt(0));
                stepCount.setStartTime(cursor.getLong(1));
                stepCount.setEndTime(cursor.getLong(2));
                // Each row gets the active walking mode from WalkingModePersistenceHelper, whose
                // step length getDistance multiplies by.
                stepCount.setWalkingMode(WalkingModePersistenceHelper.getActiveMode(context));
                stepCounts.add(stepCount);
            }
        }
        return stepCounts;
    }

    /** The total of the steps stored for the given day. */
    public static int getTotalStepsForDay(Calendar day, Context context) {
        long[] span = daySpan(day);
        try (Cursor cursor = getDatabase(context).rawQuery(
                "SELECT SUM(stepcount) FROM " + TABLE + " WHERE end_time >= ? AND end_time < ?",
                new String[]{String.valueOf(span[0]), String.valueOf(span[1])})) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    private static long[] daySpan(Calendar day) {
        // Cloned so that the caller's Calendar is left unchanged.
        Calendar start = (Calendar) day.clone();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        Calendar end = (Calendar) start.clone();
        // Adding one calendar day rolls over month and year ends and keeps local midnight across
        // daylight-saving changes, so a span may be 23 or 25 hours; 31 January gives 31 January
        // 00:00 up to, but not including, 1 February 00:00.
        end.add(Calendar.DAY_OF_MONTH, 1);
        return new long[]{start.getTimeInMillis(), end.getTimeInMillis()};
    }
}
