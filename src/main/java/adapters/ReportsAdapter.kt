/*
 * Shows the MedicalReport rows given to setData, which swaps in the whole list and redraws
 * everything. An empty list still produces one row, using the same item layout with the detail and
 * type hidden and a fixed empty message as the title. A report row shows the title, the report
 * date with the doctor's name when there is one, and the report type. A tap on the type passes
 * that type to onLabel.
 */
package adapters

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galrifen.padometer.R
import com.galrifen.padometer.data.room.entity.MedicalReport
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The report list of AddReportsFragment: one row per report (title, date and doctor, type), or one
 * empty-state row when there is none. A tap on a row's type passes that type to [onLabel].
 */
class ReportsAdapter(private val activity: Activity, private val onLabel: (String?) -> Unit) :
    RecyclerView.Adapter<ReportsAdapter.Holder>() {

    private var reports: List<MedicalReport> = emptyList()

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.reportTitle)
        val detail: TextView = view.findViewById(R.id.reportDetail)
        val type: TextView = view.findViewById(R.id.reportType)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: List<MedicalReport>) {
        reports = list
        notifyDataSetChanged()
    }

    /**
     * There is always at least one row: 0 reports give 1 placeholder row, and 4 give 4.
     */
    override fun getItemCount() = maxOf(reports.size, 1)

    override fun getItemViewType(position: Int) = if (reports.isEmpty()) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(activity.layoutInflater.inflate(R.layout.item_report, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val empty = reports.isEmpty()
        holder.detail.visibility = if (empty) View.GONE else View.VISIBLE
        // The type follows the detail, so a recycled report view reused as the placeholder loses
        // both, and the reverse brings both back.
        holder.type.visibility = holder.detail.visibility
        if (empty) {
            holder.title.setText(R.string.reports_empty)
            return
        }
        val report = reports[position]
        holder.title.text = report.reportTitle
        val date = SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(Date(report.reportDate))
        // A null or blank doctor is dropped and the text is just the date; otherwise it is the
        // date, a middle dot, then the doctor.
        holder.detail.text = listOfNotNull(date, report.doctor?.takeIf { it.isNotBlank() }).joinToString(" · ")
        holder.type.text = report.reportType
        holder.type.setOnClickListener { onLabel(report.reportType) }
    }
}
