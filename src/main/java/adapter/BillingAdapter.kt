/*
 * Binds each Billing plan to a row with its offer text and its price rendered from HTML, and marks
 * the row at selectedPosition as selected. A tap stores that row's adapter position as
 * selectedPosition, redraws every row so the old and new marks update, then passes the position to
 * the screen's bindBillingItem. While items is null the list shows no rows.
 */
package adapter

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import engine.app.R
import engine.app.inapp.BillingListActivitytheme1
import engine.app.server.v2.Billing

/**
 * The plans of the first premium screen; tapping one selects it and shows its details.
 */
class BillingAdapter : RecyclerView.Adapter<BillingAdapter.Holder>() {
    var context: Context? = null
    var items: ArrayList<Billing>? = null
    var listener: BillingListActivitytheme1? = null
    /**
     * Starts at 0, so the first plan shows as selected before any tap.
     */
    var selectedPosition = 0

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val offer: TextView = view.findViewById(R.id.plan_offer_text)
        val price: TextView = view.findViewById(R.id.plan_price_text)
    }

    /**
     * Falls back to the parent's context while context is unset.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context ?: parent.context).inflate(R.layout.item_billing_plan, parent, false))

    override fun getItemCount() = items?.size ?: 0

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val billing = items!![position]
        holder.offer.text = billing.product_offer_text
        // A null price becomes an empty string, so fromHtml gets valid input and the text is
        // cleared.
        holder.price.text = Html.fromHtml(billing.product_price ?: "")
        holder.itemView.isSelected = position == selectedPosition
        holder.itemView.setOnClickListener {
            selectedPosition = holder.bindingAdapterPosition
            notifyDataSetChanged()
            listener?.bindBillingItem(selectedPosition)
        }
    }
}
