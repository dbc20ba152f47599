package com.galrifen.padometer.pedometer;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.os.Looper;

import com.galrifen.padometer.persistence.StepCountPersistenceHelper;

import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Calendar;
import java.util.function.BooleanSupplier;

/** Shared steps of the step-counter tests. */
final class PedometerTestSupport {

    private PedometerTestSupport() {
    }

    /** AsyncTasks started with an executor run at once on the calling thread. */
    static void runAsyncTasksInline() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Runs the main looper until the condition holds (background work may still be running). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not reached");
    }

    /** A stored step count ending at noon of the given day. */
    static void storeSteps(Context context, Calendar day, int steps) {
        Calendar noon = (Calendar) day.clone();
        noon.set(Calendar.HOUR_OF_DAY, 12);
        ContentValues values = new ContentValues();
        values.put("stepcount", steps);
        values.put("start_time", noon.getTimeInMillis() - 60_000);
        values.put("end_time", noon.getTimeInMillis());
        values.put("walking_mode", 1);
        StepCountPersistenceHelper.getDatabase(context).insert("stepcount", null, values);
    }
}
