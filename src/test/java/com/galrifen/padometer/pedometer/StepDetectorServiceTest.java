/*
 * Robolectric tests of HardwareStepDetectorService fed by a shadow step-detector sensor.
 * startService stores a goal of 10000 and 100 steps for today, starts the service, and waits until
 * its notification shows "100 / 10000 steps". step sends one sensor event and waits for the next
 * total. The first test checks how often steps are saved, the notification text and custom view,
 * and that destroy saves the rest and unregisters the listener. The second checks that a
 * unit-change broadcast redraws the notification in miles without adding steps. waitFor polls
 * because the service's work may still be running off the main thread.
 */
package com.galrifen.padometer.pedometer;

import static com.galrifen.padometer.pedometer.PedometerTestSupport.runAsyncTasksInline;
import static com.galrifen.padometer.pedometer.PedometerTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;


import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galrifen.padometer.R;
import com.galrifen.padometer.base.MainApplication;
import com.galrifen.padometer.persistence.StepCountPersistenceHelper;
import com.galrifen.padometer.persistence.WalkingModePersistenceHelper;
import com.galrifen.padometer.services.HardwareStepDetectorService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class StepDetectorServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Looks up the service's notification by its id; "" before it is posted keeps waitFor's
     * startsWith checks false instead of failing on null.
     */
    private String notificationText() {
        Notification n = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(111);
        return n == null ? "" : String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    private final SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    /**
     * A shadow step-detector sensor, which startService registers so the service finds one to
     * listen to.
     */
    private final Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR);

    /** Today already holds 100 stored steps; the goal is 10000. */
    private ServiceController<HardwareStepDetectorService> startService() throws InterruptedException {
        runAsyncTasksInline();
        MainApplication.preferences = null; // a static of the app, still holding an earlier test's
        // commit writes the goal synchronously, so the service reads 10000 when it starts.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(context.getString(R.string.key_steps_recency_goal), "10000").commit();
        // Stores 100 steps for today under the active walking mode, the starting total every later
        // figure builds on.
        StepCountPersistenceHelper.storeStepCount(100, context, WalkingModePersistenceHelper.getActiveMode(context));
        shadowOf(sensors).addSensor(sensor);
        ServiceController<HardwareStepDetectorService> controller =
                Robolectric.buildService(HardwareStepDetectorService.class).create().startCommand(0, 1);
        waitFor(() -> notificationText().startsWith("100 / 10000 steps"));
        return controller;
    }

    private void step(int total) throws InterruptedException {
        // Each event carries one value of 1f; the caller passes the total it expects after that
        // event.
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[]{1f}).build());
        waitFor(() -> notificationText().startsWith(total + " / 10000 steps"));
    }

    @Test
    public void stepEventsKeepTodaysTotalStoreItAndShowTheNotification() throws Exception {
        ServiceController<HardwareStepDetectorService> controller = startService();
        // Seven events take the total from 101 to 107.
        for (int i = 1; i <= 7; i++) {
            step(100 + i);
        }
        // more than 5 unsaved steps were written out; the last one waits for the next save
        assertEquals(106, StepCountPersistenceHelper.getTotalStepsForDay(Calendar.getInstance(), context));

        Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(111);
        // 107 steps give 0.08 km, as 107 × 0.75 m = 80.25 m does, and 4 kcal.
        assertEquals("107 / 10000 steps\n0.08 km", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // apply inflates the RemoteViews into a real view, so its TextViews can be read.
        View card = notification.contentView.apply(context, new FrameLayout(context));
        assertEquals("107 steps", ((TextView) card.findViewById(R.id.tv_notification_steps)).getText().toString());
        assertEquals("0.08 km", ((TextView) card.findViewById(R.id.tv_notification_distance)).getText().toString());
        assertEquals("4 kcal", ((TextView) card.findViewById(R.id.tv_notification_calories)).getText().toString());

        controller.destroy();
        // destroy writes the one unsaved step, so the day's total becomes 107.
        assertEquals(107, StepCountPersistenceHelper.getTotalStepsForDay(Calendar.getInstance(), context));
        assertFalse(shadowOf(sensors).hasListener(controller.get()));
    }

    @Test
    public void unitChangeRedrawsTheNotificationWithoutAddingSteps() throws Exception {
        ServiceController<HardwareStepDetectorService> controller = startService();
        step(101);
        // The unit is written to preferences and also sent in the broadcast below.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(context.getString(R.string.distance_unit_idn), "mi").commit();
        // Delivered only to receivers registered in this process through LocalBroadcastManager,
        // which includes the service's receiver for this action.
        LocalBroadcastManager.getInstance(context).sendBroadcast(
                new Intent("com.galrifen.padometer.PREF_CHANGE_DETECTORSERVICE")
                        .putExtra("SET_SERVICE_BROADCAST_TYPE", "Pref_Unit_Of_Length_Type")
                        .putExtra("Pref_Unit_Of_Length_Type", "mi"));
        waitFor(() -> notificationText().endsWith(" mi"));
        // 101 steps is 75.75 m, about 0.047 mi, shown as 0.05 mi; the count is still 101.
        assertEquals("101 / 10000 steps\n0.05 mi", notificationText());
        controller.destroy();
        // After destroy the stored total is still 101, so the unit change added no step.
        assertEquals(101, StepCountPersistenceHelper.getTotalStepsForDay(Calendar.getInstance(), context));
    }
}
