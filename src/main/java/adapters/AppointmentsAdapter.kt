/*
 * Lists AppointmentData through ListAdapter, which diffs each submitted list by appointmentId and
 * by full equality so that only changed rows rebind. When the list is empty the adapter reports
 * one row of view type 0. That row is inflated from the empty-state layout and left unbound.
 * Otherwise every row is type 1 and shows the doctor, reason, slot and place, and both the row and
 * its delete view call back with that appointment.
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
import com.galrifen.padometer.data.room.entity.AppointmentData
import com.galrifen.padometer.ui.fragments.slot

/**
 * The appointment list: a tap opens the appointment, its Delete removes it. With no appointment it
 * shows one empty-state row.
 */
class AppointmentsAdapter(
    @Suppress("UNUSED_PARAMETER") activity: Activity,
    private val onAppointmentItem: (AppointmentData) -> Unit,
    private val onDeleteClicked: (AppointmentData) -> Unit,
) : ListAdapter<AppointmentData, RecyclerView.ViewHolder>(Diff) {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val doctor: TextView = view.findViewById(R.id.appointmentDoctor)
        val reason: TextView = view.findViewById(R.id.appointmentReason)
        val dateTime: TextView = view.findViewById(R.id.appointmentDateTime)
        val place: TextView = view.findViewById(R.id.appointmentPlace)
        val delete: View = view.findViewById(R.id.appointmentDelete)
    }

    class EmptyHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * An empty list still counts as one row, the placeholder: 0 appointments give 1 row, and 3
     * give 3.
     */
    override fun getItemCount() = if (currentList.isEmpty()) 1 else currentList.size

    /**
     * Type 0 is the placeholder and type 1 a real appointment; onCreateViewHolder picks the layout
     * by this number.
     */
    override fun getItemViewType(position: Int) = if (currentList.isEmpty()) 0 else 1

    override fun onCurrentListChanged(previousList: List<AppointmentData>, currentList: List<AppointmentData>) {
        // The empty-state row comes or goes: the diff's moves do not cover it.
        if (previousList.isEmpty() != currentList.isEmpty()) notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == 0) EmptyHolder(inflater.inflate(R.layout.item_appointment_empty, parent, false))
        else Holder(inflater.inflate(R.layout.item_appointment, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The placeholder has nothing to bind, and getItem would fail on an empty list.
        if (holder !is Holder) return
        val item = getItem(position)
        holder.doctor.text = item.doctorName
        holder.reason.text = item.appointmentReason
        holder.dateTime.text = item.slot
        // An empty or null hospital name falls back to the appointment type.
        holder.place.text = if (item.hospitalName.isNullOrEmpty()) item.appointmentType else item.hospitalName
        holder.itemView.setOnClickListener { onAppointmentItem(item) }
        holder.delete.setOnClickListener { onDeleteClicked(item) }
    }

    object Diff : DiffUtil.ItemCallback<AppointmentData>() {
        /**
         * Identity is the id alone, so an edited appointment counts as changed rather than removed
         * and added again.
         */
        override fun areItemsTheSame(oldItem: AppointmentData, newItem: AppointmentData) =
            oldItem.appointmentId == newItem.appointmentId

        override fun areContentsTheSame(oldItem: AppointmentData, newItem: AppointmentData) = oldItem == newItem
    }
}
