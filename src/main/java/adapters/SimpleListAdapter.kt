package adapters

import android.view.View
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * The one-view-type list of the sheets: rows made by an [ItemViewFactories.Factory], a tap on a row
 * handing its item to [onClick].
 */
class SimpleListAdapter private constructor(
    sameItem: (Any, Any) -> Boolean,
    sameContent: (Any, Any) -> Boolean,
    private val onClick: (Any?) -> Unit,
    private val createHolder: ((ItemViewFactories.Container) -> Holder)?,
    private val factory: ItemViewFactories.Factory,
) : ListAdapter<Any, SimpleListAdapter.Holder>(object : DiffUtil.ItemCallback<Any>() {
    override fun areItemsTheSame(oldItem: Any, newItem: Any) = sameItem(oldItem, newItem)

    @Suppress("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: Any, newItem: Any) = sameContent(oldItem, newItem)
}) {
    /** Avatar and text lists: item and content comparisons, the tap, the row factory. */
    constructor(
        sameItem: (Any, Any) -> Boolean,
        sameContent: (Any, Any) -> Boolean,
        onClick: (Any?) -> Unit,
        factory: ItemViewFactories.Factory,
    ) : this(sameItem, sameContent, onClick, null, factory)

    /** Lists whose rows are made by [createHolder]; contents compare by equality. */
    constructor(
        sameItem: (Any, Any) -> Boolean,
        onClick: (Any?) -> Unit,
        createHolder: (ItemViewFactories.Container) -> Holder,
        factory: ItemViewFactories.Factory,
    ) : this(sameItem, { old, new -> old == new }, onClick, createHolder, factory)

    class Holder(view: View, val factory: ItemViewFactories.Factory) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int): Holder {
        val container = ItemViewFactories.Container(parent, factory)
        return createHolder?.invoke(container) ?: container.createViewHolder()
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        holder.factory.bind(holder.itemView, item)
        holder.itemView.setOnClickListener { onClick(item) }
    }
}
