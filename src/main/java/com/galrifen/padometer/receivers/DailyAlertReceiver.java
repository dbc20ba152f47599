/*
 * Posts the daily step alert and sets it again. It also supplies the goal lookup and alert posting
 * that the motivation and weekly receivers reuse. Today's total comes only from stored rows, so
 * steps not yet saved are not counted.
 */
package com.galrifen.padometer.receivers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

import com.galrifen.padometer.R;
import com.galrifen.padometer.base.MainApplication;
import com.galrifen.padometer.persistence.StepCountPersistenceHelper;
import com.galrifen.padometer.ui.activities.MainActivity;
import com.galrifen.padometer.utils.StepDetectionServiceHelper;

import java.util.Calendar;

/**
 * The 20:00 alert: today's steps against the goal. The alarm is one-shot, so it is set again for
 * the next day.
 */
public class DailyAlertReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Id 112 belongs to this alert, while the motivation and weekly alerts use 113 and 114, so
        // none of them replaces another.
        showAlert(context, 112, context.getString(R.string.daily_alert_text,
                StepCountPersistenceHelper.getTotalStepsForDay(Calendar.getInstance(), context), getGoal(context)));
        StepDetectionServiceHelper.setDailyAlert(context);
    }

    /**
     * The goal is kept as a string preference whose default comes from a string resource; a value
     * that is not a whole number makes parseInt throw NumberFormatException.
     */
    static int getGoal(Context context) {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString(
                context.getString(R.string.key_steps_recency_goal), context.getString(R.string.steps_goal_default)));
    }

    /** Posts an alert on the step counter's channel; a tap opens the main screen. */
    static void showAlert(Context context, int id, String text) {
        String channelId = context.getString(R.string.step_notification_channel_id);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O. Creating a channel that already exists does not
        // change its importance, so repeating this on each alert keeps the user's settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(channelId, MainApplication.stepChannelName,
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The alert id doubles as the request code, so each alert keeps its own PendingIntent;
        // FLAG_IMMUTABLE is required from Android 12 on.
        PendingIntent open = PendingIntent.getActivity(context, id, new Intent(context, MainActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Auto-cancel removes the alert once it is tapped.
        manager.notify(id, new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_step_notification)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(text)
                .setContentIntent(open)
                .setAutoCancel(true)
                .build());
    }
}
