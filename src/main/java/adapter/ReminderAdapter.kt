/*
 * Binds each ReminderItem to a row with the reminder's name, its alarm time on a 12-hour clock
 * with AM/PM in the device locale, and the label of the ReminderStatus parsed from the stored dose
 * status. The status tap works out the opposite mark and hands it to statusListener with the
 * DoseStatus row and the reminder id. The adapter never changes items or notifies itself, so a new
 * mark shows only once items is replaced from outside.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galrifen.padometer.R
import com.galrifen.padometer.data.room.entity.DoseStatus
import com.galrifen.padometer.enums.ReminderStatus
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The doses of one day. A tap on a row goes to [itemListener]; a tap on its status asks
 * [statusListener] to store the other mark (due <-> taken) for that dose.
 */
class ReminderAdapter(
    private val itemListener: (ReminderItem) -> Unit,
    private val statusListener: (DoseStatus, ReminderStatus, Long) -> Unit,
) : RecyclerView.Adapter<ReminderAdapter.Holder>() {
    val tag = "ReminderAdapter"
    var items: List<ReminderItem> = emptyList()

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.reminderName)
        val time: TextView = view.findViewById(R.id.reminderTime)
        val status: TextView = view.findViewById(R.id.reminderStatus)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_reminder, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        val status = ReminderStatus.fromLabel(item.doseStatus.status)
        holder.name.text = item.reminder.name
        // For example, an alarm at 14:05 local time shows as 02:05 PM, and hh shows 12 for both
        // noon and midnight.
        holder.time.text = SimpleDateFormat("hh:mm a", Locale.getDefault()).format(Date(item.alarmTime))
        holder.status.text = status.label
        holder.itemView.setOnClickListener { itemListener(item) }
        holder.status.setOnClickListener {
            // Only TAKEN flips back to DUE; every other status that fromLabel returns goes to
            // TAKEN.
            val next = if (status == ReminderStatus.TAKEN) ReminderStatus.DUE else ReminderStatus.TAKEN
            statusListener(item.doseStatus, next, item.reminder.reminderId)
        }
    }
}
