/*
 * Lists NotificationData through ListAdapter, diffed by reminderId and by full equality. Each row
 * shows the name, then the reminder type followed by a date taken from the actual visit time or,
 * failing that, the start date. The two public constructors choose the mode. One supplies a remove
 * callback, which shows the remove button and reports the item with its position. The other
 * supplies a tap callback and hides the button. Each constructor leaves the other callback null,
 * so the other action does nothing.
 */
package adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.galrifen.padometer.R
import com.galrifen.padometer.data.room.entity.NotificationData
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The reminder list of Home and of the notifications tab: one row per NotificationData (what,
 * which kind, when). Home's rows carry a remove action; the tab's rows report a tap.
 */
class NotificationAdapter private constructor(
    private val activity: Activity,
    private val onRemove: ((NotificationData, Int) -> Unit)?,
    private val onClick: ((NotificationData) -> Unit)?,
) : ListAdapter<NotificationData, NotificationAdapter.Holder>(DIFF) {

    /**
     * Removal mode: rows show the remove button, and a tap on the row itself has no effect.
     */
    constructor(activity: Activity, onRemove: (NotificationData, Int) -> Unit) : this(activity, onRemove, null)

    /**
     * Tap mode: the remove button is hidden, and a tap on the row reports its item.
     */
    constructor(activity: Activity, onClick: (NotificationData) -> Unit) : this(activity, null, onClick)

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.notificationTitle)
        val detail: TextView = view.findViewById(R.id.notificationDetail)
        val remove: TextView = view.findViewById(R.id.notificationRemove)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(activity).inflate(R.layout.item_notification, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        holder.title.text = item.nameForDoctorOrMedicine
        val time = item.actualVisitTime ?: item.startDate
        // With neither time set, only the type shows; otherwise, for a type of Doctor, the text is
        // "Doctor · " followed by the day, the short month and the four-digit year.
        holder.detail.text = if (time == null) item.reminderType
        else item.reminderType + " · " + SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(Date(time))
        holder.remove.visibility = if (onRemove == null) View.GONE else View.VISIBLE
        // The position is read when the tap happens, not at bind time, so it follows the row if
        // earlier rows have moved.
        holder.remove.setOnClickListener { onRemove?.invoke(item, holder.bindingAdapterPosition) }
        holder.itemView.setOnClickListener { onClick?.invoke(item) }
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<NotificationData>() {
            override fun areItemsTheSame(oldItem: NotificationData, newItem: NotificationData) =
                oldItem.reminderId == newItem.reminderId

            override fun areContentsTheSame(oldItem: NotificationData, newItem: NotificationData) = oldItem == newItem
        }
    }
}
