/*
 * Binds each Billing plan to a row with its offer text and its price rendered from HTML, and marks
 * the row at selectedPosition as selected. A tap records that row's adapter position, redraws all
 * rows to move the selection mark, and asks the screen's showPlanDetails to show that plan.
 */
package adapters

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import engine.app.R
import engine.app.inapp.BillingListActivitytheme2
import engine.app.server.v2.Billing

/**
 * The plans of the second premium screen; tapping one selects it and shows its details.
 */
class BillingPlanAdapter : RecyclerView.Adapter<BillingPlanAdapter.Holder>() {
    var items: ArrayList<Billing> = ArrayList()
    var listener: BillingListActivitytheme2? = null
    /** The screen's click handler; a plan row reports through [listener]. */
    var clickListener: View.OnClickListener? = null
    /**
     * Starts at 0, so the first plan is marked before any tap.
     */
    var selectedPosition = 0

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val offer: TextView = view.findViewById(R.id.plan_offer_text)
        val price: TextView = view.findViewById(R.id.plan_price_text)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_billing_plan, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val billing = items[position]
        holder.offer.text = billing.product_offer_text
        // A null price becomes an empty string, so fromHtml gets valid input and the text is
        // cleared.
        holder.price.text = Html.fromHtml(billing.product_price ?: "")
        holder.itemView.isSelected = position == selectedPosition
        holder.itemView.setOnClickListener {
            selectedPosition = holder.bindingAdapterPosition
            notifyDataSetChanged()
            listener?.showPlanDetails(selectedPosition)
        }
    }
}
