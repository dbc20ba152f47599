/*
 * Handles the negative button of the app's action notifications. It logs an analytics event picked
 * by the intent action (medicine, BMI or report), then cancels the notification whose id arrives
 * in "negative_id". An unrecognised or null action logs nothing but still cancels. A null context
 * does nothing at all.
 */
package com.galrifen.padometer.reminders

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import engine.app.analytics.logGAEvents

class CustomNotificationActionReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (context != null) {
            // Without a "negative_id" extra, the id falls back to DEFAULT_NOTIFICATION_ID (0), so
            // notification 0 is the one cancelled. A null intent fails here on the non-null
            // assertion.
            val negativeId = intent!!.getIntExtra("negative_id", DEFAULT_NOTIFICATION_ID)
            val action = intent.getAction()
            if (action != null) {
                when (action) {
                    "ACTION_NEGATIVE_MEDICINE" ->
                        context.logGAEvents("deny_noti_medicine_click")


                    "ACTION_NEGATIVE_BMI" ->
                        context.logGAEvents("deny_noti_bmi_click")
                    "ACTION_NEGATIVE_REPORT" ->
                        context.logGAEvents("deny_noti_report_click")
                }
            }
            // Get the NotificationManager service to cancel the notification
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            // Cancel the notification using the notification ID
             notificationManager.cancel(negativeId)
        }
    }

    companion object {
        const val DEFAULT_NOTIFICATION_ID = 0
    }

}
