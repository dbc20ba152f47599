/*
 * Each run posts a BMI prompt with "Later" and "Check Now" actions, then reports success. It
 * passes "ACTION_NEGATIVE_BMI", the action string that CustomNotificationActionReceiver maps to
 * the BMI deny analytics event.
 */
package com.galrifen.padometer.reminders

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.galrifen.padometer.R
import notifications.NotificationHelper

class BMIWorker(context: Context, workParams: WorkerParameters) :
    Worker(context, workParams) {

    override fun doWork(): Result {
        val builders = NotificationHelper()
        // The helper needs its context set before any show call.
        builders.context = applicationContext
        builders.showActionNotification(
            "Want to know your BMI?",
            "Tap to know your Body Mass Index",
            "Later",
            "Check Now",
            "ACTION_NEGATIVE_BMI",
            R.drawable.ic_bmi_notification_icon,
            "DL_BMI",
            "noti_bmi_trigger"
        )
        return Result.success()
    }


}
