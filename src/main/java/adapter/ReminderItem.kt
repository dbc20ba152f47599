package adapter

import com.galrifen.padometer.data.room.entity.DoseStatus
import com.galrifen.padometer.data.room.entity.MedicineReminder

/** One dose of the day list: the reminder, its time of day and that day's mark. */
data class ReminderItem(val reminder: MedicineReminder, val alarmTime: Long, val doseStatus: DoseStatus)
