/*
 * Shows one action notification inviting the user to scan and keep medical reports, with "Remind
 * Me Later" and "Scan Now" buttons. It then reports success. It reads no data and schedules no
 * further work, so how often the prompt appears depends entirely on how this worker is enqueued.
 */
package com.galrifen.padometer.reminders

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.galrifen.padometer.R
import notifications.NotificationHelper

class ReportWorker(context: Context, workParams: WorkerParameters) : Worker(context, workParams) {

    override fun doWork(): Result {

        NotificationHelper().apply {
            // The helper's context is assigned before the show call.
            this.context = applicationContext
            this.showActionNotification(
                title = "Want to keep a record of your reports?",
                message = "Simply Scan and Maintain your Medical Reports.",
                negativeButtonTitle = "Remind Me Later",
                activeButtonTitle = "Scan Now",
                channelId = "ACTION_NEGATIVE_REPORT",
                smallIcon = R.drawable.report_ic_small,
                buttonActionTitle = "DL_REPORTS",
                channelIdString = "noti_report_trigger"
            )
        }

        // Always returns success, so the prompt is never retried by WorkManager.
        return Result.success()
    }
}
