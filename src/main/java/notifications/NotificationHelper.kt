package notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.galrifen.padometer.R
import com.galrifen.padometer.reminders.CustomNotificationActionReceiver
import com.galrifen.padometer.ui.activities.SplashActivity
import engine.app.analytics.logGAEvents

/**
 * Posts the app's notifications. A tap opens SplashActivity with the deep link in `click_value`,
 * which forwards it to the main screen; action notifications also carry a negative button handled
 * by [CustomNotificationActionReceiver].
 */
class NotificationHelper {

    lateinit var context: Context

    /** Reminder (alarm) notification: title only, a tap opens [deepLink] for [userId]. */
    fun showReminderNotification(title: String, deepLink: String, userId: String?, gaEvent: String) {
        post(title, null, deepLink, userId, gaEvent, R.drawable.float_medicine_ic, false) { _, _ -> }
    }

    /** Same as [showReminderNotification], used for appointments. */
    fun showNotification(title: String, deepLink: String, userId: String?, gaEvent: String) {
        showReminderNotification(title, deepLink, userId, gaEvent)
    }

    /**
     * Prompt with two buttons: [negativeButtonTitle] sends [channelId] (the negative action) to
     * [CustomNotificationActionReceiver], [activeButtonTitle] opens [buttonActionTitle] (the deep
     * link) like a tap. [channelIdString] is the event logged when the prompt is posted.
     */
    fun showActionNotification(
        title: String,
        message: String,
        negativeButtonTitle: String,
        activeButtonTitle: String,
        channelId: String,
        smallIcon: Int,
        buttonActionTitle: String,
        channelIdString: String
    ) {
        post(title, message, buttonActionTitle, null, channelIdString, smallIcon, true) { builder, id ->
            val negative = Intent(context, CustomNotificationActionReceiver::class.java)
                .setAction(channelId)
                .putExtra("negative_id", id)
            builder.addAction(0, negativeButtonTitle,
                PendingIntent.getBroadcast(context, id, negative, FLAGS))
            builder.addAction(0, activeButtonTitle, builder.build().contentIntent)
        }
    }

    private fun post(
        title: String, message: String?, deepLink: String, userId: String?, gaEvent: String,
        smallIcon: Int, fromFeature: Boolean, extra: (NotificationCompat.Builder, Int) -> Unit
    ) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH)
            )
        }
        val id = (System.currentTimeMillis() % Int.MAX_VALUE).toInt()
        val open = Intent(context, SplashActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .putExtra("click_type", "deeplink")
            .putExtra("click_value", deepLink)
            .putExtra("key_user_id", userId)
            .putExtra("click_value_feature_notification", fromFeature)
        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(smallIcon)
            .setContentTitle(title)
            .setContentText(message)
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(PendingIntent.getActivity(context, id, open, FLAGS))
        extra(builder, id)
        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            manager.notify(id, builder.build())
            context.logGAEvents(gaEvent)
        }
    }

    private companion object {
        const val CHANNEL_ID = "health_diary_reminders"
        const val CHANNEL_NAME = "Reminders"
        const val FLAGS = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    }
}
