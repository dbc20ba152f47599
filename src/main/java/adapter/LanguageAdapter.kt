/*
 * Shows each LanguageItem as a row with its flag, its native name, its English name and a radio
 * button that mirrors its isSelected flag. A tap rewrites isSelected on every item so that only
 * the tapped one is true and redraws all rows. It then reports the chosen item through callback
 * and its position through selectionListener, in that order. The selection lives in the items
 * themselves, so the list's owner sees the change.
 */
package adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.application.appsrc.R
import model.LanguageItem

/** The language list: a tap marks that row as the only selected one and reports its position. */
class LanguageAdapter : RecyclerView.Adapter<LanguageAdapter.Holder>() {
    var items: List<LanguageItem> = emptyList()
    var callback: ((LanguageItem) -> Unit)? = null
    var selectionListener: ((Int) -> Unit)? = null

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val flag: ImageView = view.findViewById(R.id.language_flag)
        val name: TextView = view.findViewById(R.id.language_name)
        val englishName: TextView = view.findViewById(R.id.language_english_name)
        val radio: RadioButton = view.findViewById(R.id.language_radio)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_language, parent, false))

    override fun getItemCount() = items.size

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.flag.setImageDrawable(item.icon)
        holder.name.text = item.name
        holder.englishName.text = item.englishName
        holder.radio.isChecked = item.isSelected
        holder.itemView.setOnClickListener {
            val picked = holder.bindingAdapterPosition
            // A row that is being removed or is not yet laid out has no adapter position, so the
            // tap is ignored instead of indexing items with -1.
            if (picked == RecyclerView.NO_POSITION) return@setOnClickListener
            // For example, tapping row 2 of 4 leaves the flags false, false, true, false.
            items.forEachIndexed { index, language -> language.isSelected = index == picked }
            // Any row's radio button can change, so every row is redrawn rather than a single
            // item.
            notifyDataSetChanged()
            callback?.invoke(items[picked])
            selectionListener?.invoke(picked)
        }
    }
}
