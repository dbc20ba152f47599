/*
 * Shows one action notification asking the user to add a medicine reminder, with "Later" and "Set
 * Reminder" buttons. It then reports success. It reads no stored data and schedules nothing
 * itself, so any repetition comes from however the work is enqueued.
 */
package com.galrifen.padometer.reminders

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.galrifen.padometer.R
import notifications.NotificationHelper

class MedicineWorker(context: Context, workParams: WorkerParameters) : Worker(context, workParams) {

    override fun doWork(): Result {

        NotificationHelper().apply {
            // The helper's context is set from the worker's application context before the
            // notification is built.
            this.context = applicationContext
            this.showActionNotification(
                title = "Want to get pills reminder?",
                message = "Tap here to add your medicine reminder.",
                negativeButtonTitle = "Later",
                activeButtonTitle = "Set Reminder",
                channelId = "ACTION_NEGATIVE_MEDICINE",
                smallIcon = R.drawable.float_medicine_ic,
                buttonActionTitle = "DL_MEDICINE",
                channelIdString = "noti_medicine_trigger"
            )
        }

        // Always returns success, so WorkManager never retries this prompt.
        return Result.success()
    }
}
