/*
 * Shows each Billing offer as a row with its offer text and its price rendered from HTML. Rows
 * have no click handling or selection. The adapter sends no change notice when items is replaced.
 */
package adapters

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import engine.app.R
import engine.app.server.v2.Billing

/**
 * The premium offers listed on the second premium screen (read only).
 */
class PremiumPlanAdapter : RecyclerView.Adapter<PremiumPlanAdapter.Holder>() {
    var items: ArrayList<Billing> = ArrayList()

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val offer: TextView = view.findViewById(R.id.plan_offer_text)
        val price: TextView = view.findViewById(R.id.plan_price_text)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_billing_plan, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.offer.text = items[position].product_offer_text
        // A null price shows as empty text.
        holder.price.text = Html.fromHtml(items[position].product_price ?: "")
    }
}
