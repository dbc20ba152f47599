/*
 * Schedules and cancels the app's alert alarms, reads their enable settings, and starts or stops
 * the step counting service. Each alert is a single exact alarm that wakes the device and
 * broadcasts to its receiver. The set and cancel methods for one receiver build the same
 * PendingIntent, which is how a cancel finds the alarm a set made. The enable checks read the
 * default shared preferences held in MainApplication.preferences, filling that field when it is
 * null. startAllServices schedules only the enabled alerts, while applyAlertSettings and
 * refreshAlerts only cancel the disabled ones, so changing a setting needs the matching call.
 */
package com.galrifen.padometer.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.galrifen.padometer.R;
import com.galrifen.padometer.base.MainApplication;
import com.galrifen.padometer.receivers.DailyAlertReceiver;
import com.galrifen.padometer.receivers.MotivationAlertReceiver;
import com.galrifen.padometer.receivers.OnDayChangeBroadcastReceiver;
import com.galrifen.padometer.receivers.StepCountPersistenceReceiver;
import com.galrifen.padometer.receivers.WeeklyAlertReceiver;
import com.galrifen.padometer.services.HardwareStepDetectorService;

import java.util.Calendar;

public class StepDetectionServiceHelper {

    private final static String TAG = StepDetectionServiceHelper.class.getName();

    /**
     * Cancels daily alert
     */
    public static void cancelDailyAlert(Context context) {
        Log.i(TAG, "Canceling daily alert alarm");

        Intent dailyAlertIntent = new Intent(context, DailyAlertReceiver.class);
        // Every alarm here uses request code 1; they stay distinct because each Intent targets a
        // different receiver class, and AlarmManager matches on the Intent as well as on the code.
        PendingIntent dailyAlertPendingIntent = PendingIntent.getBroadcast(context, 1, dailyAlertIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
        // Removes any pending alarm whose PendingIntent matches the one setDailyAlert built; when
        // none is scheduled, nothing happens.
        alarmManager.cancel(dailyAlertPendingIntent);
    }

    /**
     * Cancels motivation alert.
     */
    public static void cancelMotivationAlert(Context context) {
        Log.i(TAG, "Canceling motivation alert alarm");

        Intent motivationAlertIntent = new Intent(context, MotivationAlertReceiver.class);
        // Matches the PendingIntent built in setMotivationAlert.
        PendingIntent motivationAlertPendingIntent = PendingIntent.getBroadcast(context, 1, motivationAlertIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
        alarmManager.cancel(motivationAlertPendingIntent);
    }

    /**
     * Cancels weekly alert
     */
    public static void cancelWeeklyAlert(Context context) {
        Log.i(TAG, "Canceling weekly alert alarm");

        Intent weeklyAlertIntent = new Intent(context, WeeklyAlertReceiver.class);
        // Matches the PendingIntent built in setWeeklyAlert.
        PendingIntent weeklyAlertPendingIntent = PendingIntent.getBroadcast(context, 1, weeklyAlertIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
        alarmManager.cancel(weeklyAlertPendingIntent);
    }

    /**
     * Checks if daily alerts is enabled.
     *
     * @return true if it is enabled, otherwise return false
     */
    public static boolean isDailyAlertEnabled(Context context) {
        // Fills the shared preferences cache on first use, so the read below has an instance.
        if (MainApplication.preferences == null) {
            MainApplication.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        // Daily alerts stay off until the user turns them on.
        boolean isDailyAlertEnabled = MainApplication.preferences.getBoolean(context.getString(R.string.key_daily_alert_enabled), false);
        return isDailyAlertEnabled;
    }

    /**
     * Checks if motivation alerts is enabled.
     * @return true if it is enabled, otherwise return false
     */
    public static boolean isMotivationAlertEnabled(Context context) {
        if (MainApplication.preferences == null) {
            MainApplication.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        // Motivation alerts also default to off.
        boolean isMotivationAlertEnabled = MainApplication.preferences.getBoolean(context.getString(R.string.key_motivation_alert_enabled), false);
        return isMotivationAlertEnabled;
    }

    /**
     * Checks if weekly alerts is enabled.
     *
     * @return true if it is enabled, otherwise return false
     */
    public static boolean isWeeklyAlertEnabled(Context context) {
        if (MainApplication.preferences == null) {
            MainApplication.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        // Unlike the other two alerts, weekly alerts default to on when the key was never stored.
        boolean isWeeklyAlertEnabled = MainApplication.preferences.getBoolean(context.getString(R.string.key_weekly_alert_enabled), true);
        return isWeeklyAlertEnabled;
    }

    /**
     * Sets the daily alert alarm for 20:00 today, or tomorrow if that time has passed.
     */
    public static void setDailyAlert(Context context) {
        Log.i(TAG, "Setting daily alert alarm");
        Intent dailyAlertIntent = new Intent(context, DailyAlertReceiver.class);

        // FLAG_MUTABLE is given explicitly because newer Android versions require a mutability
        // flag on every PendingIntent.
        PendingIntent dailyAlertPendingIntent = PendingIntent.getBroadcast(context, 1, dailyAlertIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);

        Calendar startCalendar = Calendar.getInstance();
        startCalendar.set(Calendar.HOUR_OF_DAY, 20);
        startCalendar.set(Calendar.MINUTE, 0);
        startCalendar.set(Calendar.SECOND, 0);
        startCalendar.set(Calendar.MILLISECOND, 0);

        System.out.println("StepDetectionServiceHelper.setDailyAlert1 " + startCalendar.getTimeInMillis());
        // If start time is passed schedule the alarm of next day.
        if (Calendar.getInstance().getTimeInMillis() > startCalendar.getTimeInMillis()) {
            // Example: called at 21:15, today's 20:00 has already passed, so the alarm moves to
            // 20:00 tomorrow; called at 19:00, it stays today.
            startCalendar.add(Calendar.DAY_OF_MONTH, 1);
            System.out.println("StepDetectionServiceHelper.setDailyAlert2 " + startCalendar.getTimeInMillis());
        }
        // The alarm fires once, exactly, even in idle mode; nothing here repeats it, so the next
        // day's alarm needs another call.
        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, startCalendar.getTimeInMillis(), dailyAlertPendingIntent);
    }

    public static void setOnDayChangeAlarm(Context context){
        Intent dayChangeIntent = new Intent(context,OnDayChangeBroadcastReceiver.class);
        // Shares request code 1 with the alert alarms but targets a different receiver class, so
        // it does not replace them.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1, dayChangeIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);

        Calendar startCalendar = Calendar.getInstance();
        startCalendar.set(Calendar.HOUR_OF_DAY,0);
        startCalendar.set(Calendar.MINUTE,0);
        startCalendar.set(Calendar.SECOND,0);
        startCalendar.set(Calendar.MILLISECOND,0);
        // Midnight today has passed at any moment after 00:00:00.000, so in practice the alarm is
        // set for the coming midnight.
        if (Calendar.getInstance().getTimeInMillis() > startCalendar.getTimeInMillis()) {
            startCalendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, startCalendar.getTimeInMillis(),pendingIntent);
        // Unlike the other methods, this one does not initialise
        // MainApplication.preferences, so it must already be set. The flag is written only
        // after the alarm is scheduled.
        MainApplication.preferences.edit().putBoolean("Notification_Goal_Archive",true).apply();
    }

    /**
     * Sets the motivation alert alarm for the stored start time today, or tomorrow if that time has passed.
     */
    public static void setMotivationAlert(Context context) {
        Log.i(TAG, "Setting motivation alert alarm..");
        Intent morningAlertIntent = new Intent(context, MotivationAlertReceiver.class);
        PendingIntent morningAlertPendingIntent = PendingIntent.getBroadcast(context, 1, morningAlertIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);

        if (MainApplication.preferences == null) {
            MainApplication.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        // Only the clock time of the stored value is used, since its date is replaced with today's
        // below and its seconds are cleared. With nothing stored, 0 is read, which gives the
        // epoch's clock time in the device's time zone.
        long timeInMillis = MainApplication.preferences.getLong(context.getString(R.string.key_motivation_alert_time), 0);
        if (MainApplication.preferences == null) {
            MainApplication.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        Calendar startCalendar = Calendar.getInstance();
        // Starts from the stored instant; the fields set next override its date.
        startCalendar.setTimeInMillis(timeInMillis);
        Log.i(TAG, "Setting motivation alert alarm.." + timeInMillis +
                "  " + Calendar.getInstance().get(Calendar.YEAR) +
                "   " + Calendar.getInstance().get(Calendar.MONTH) +
                "   " + Calendar.getInstance().get(Calendar.DATE));

        // Moves the stored time of day onto today's date, so the check below compares against
        // today's occurrence.
        startCalendar.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR));
        startCalendar.set(Calendar.MONTH, Calendar.getInstance().get(Calendar.MONTH));
        startCalendar.set(Calendar.DATE, Calendar.getInstance().get(Calendar.DATE));
        startCalendar.set(Calendar.SECOND, 0);
        startCalendar.set(Calendar.MILLISECOND, 0);
        //If start time is passed schedule the alarm of next day.
        if (startCalendar.before(Calendar.getInstance())) {
            // Example: with 07:30 stored and a call at 09:00, the alarm is set for 07:30 tomorrow;
            // a call at 06:00 sets it for today.
            startCalendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        // Like the daily alert, this is a one-shot exact alarm, so after it fires another call
        // must set the next one.
        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, startCalendar.getTimeInMillis(), morningAlertPendingIntent);
        Log.i(TAG, "Scheduled motivation alert at start time " + startCalendar.toString());
    }

    /**
     * Sets the weekly alert alarm for Saturday 10:00, or the next week's Saturday if that time has passed.
     */
    public static void setWeeklyAlert(Context context) {
        Log.i(TAG, "Setting weekly alert alarm");
        Intent weeklyAlertIntent = new Intent(context, WeeklyAlertReceiver.class);
        PendingIntent weeklyAlertPendingIntent = PendingIntent.getBroadcast(context, 1, weeklyAlertIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);

        Calendar startCalendar = Calendar.getInstance();
        // Picks the Saturday of the current calendar week, whose first day follows the locale;
        // where weeks start on Monday, a Sunday call picks the day before, which the check below
        // then pushes forward.
        startCalendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
        startCalendar.set(Calendar.HOUR_OF_DAY, 10);
        startCalendar.set(Calendar.MINUTE, 0);
        startCalendar.set(Calendar.SECOND, 0);
        startCalendar.set(Calendar.MILLISECOND, 0);
        // If start time is passed schedule the alarm of next week.
        System.out.println("StepDetectionServiceHelper.setWeeklyAlert1 " + startCalendar.getTimeInMillis());
        if (Calendar.getInstance().getTimeInMillis() > startCalendar.getTimeInMillis()) {
            // The calendar is lenient, so raising WEEK_OF_MONTH past the month's last week rolls
            // into the next month. Saturday is set again so the date stays on that weekday in the
            // new week.
            startCalendar.set(Calendar.WEEK_OF_MONTH, startCalendar.get(Calendar.WEEK_OF_MONTH) + 1);
            startCalendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
            System.out.println("StepDetectionServiceHelper.setWeeklyAlert2 " + startCalendar.getTimeInMillis());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, startCalendar.getTimeInMillis(), weeklyAlertPendingIntent);
        } else {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, startCalendar.getTimeInMillis(), weeklyAlertPendingIntent);
        }
        Log.i(TAG, "Scheduled weekly alert at start time " + startCalendar.toString());
    }

    /**
     * Start alarm signal for all alerts like daily alert, weekly alert, motivation alert.
     */
    public static void startAllServices(Context context) {
        Log.i(TAG, "Started all services");
        // Each alert is scheduled only when it is enabled; disabled ones are left as they are
        // here, not cancelled.
        if (isMotivationAlertEnabled(context)) {
            setMotivationAlert(context);
        }
        if (isDailyAlertEnabled(context)) {
            setDailyAlert(context);
        }
        if (isWeeklyAlertEnabled(context)) {
            setWeeklyAlert(context);
        }

    }

    /**
     * Starts the step counting service.
     */
    public static void startServices(Context context) {
        Log.i(TAG, "Starting step detector service");
        // On Android 8 and later, a service started this way must call startForeground shortly
        // after starting, or the system raises an error.
        ContextCompat.startForegroundService(context, new Intent(context, HardwareStepDetectorService.class));
    }

    /**
     * Stops the step counting service; it saves its unsaved steps on the way out.
     */
    public static void stopServices(Context context) {
        Log.i(TAG, "Stopping step detector service");
        context.stopService(new Intent(context, HardwareStepDetectorService.class));
    }

    public static void startPersistenceService(Context context) {
        Log.i(TAG, "Started persistence service.");
        Intent intent = new Intent(context, StepCountPersistenceReceiver.class);
        // Sends an explicit broadcast to StepCountPersistenceReceiver; what gets saved is decided
        // by that receiver.
        context.sendBroadcast(intent);
    }

    /**
     * Cancels the alerts that are disabled in the settings.
     */
    public static void applyAlertSettings(boolean serviceStarted, Context context) {
        // Only cancels alarms; enabled alerts are not rescheduled here, which is left to
        // startAllServices.
        if (!isMotivationAlertEnabled(context)) {
            cancelMotivationAlert(context);
        }
        if (!isDailyAlertEnabled(context)) {
            cancelDailyAlert(context);
        }
        if (!isWeeklyAlertEnabled(context)) {
            cancelWeeklyAlert(context);
        }
    }

    /**
     * Cancels the alerts that are disabled in the settings.
     */
    public static void refreshAlerts(Context context) {
        applyAlertSettings(true, context);
    }
}
