package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.galrifen.padometer.R
import com.galrifen.padometer.data.room.entity.User

/** How the sheets' list rows look: an avatar picture, a line of text, or a profile (avatar and name). */
object ItemViewFactories {
    class Factory(private val layout: Int, private val fill: (View, Any) -> Unit) {
        fun create(parent: ViewGroup): View = LayoutInflater.from(parent.context).inflate(layout, parent, false)

        fun bind(view: View, item: Any) = fill(view, item)
    }

    /** Where a row is made: the list it goes in and its factory. */
    class Container(private val parent: ViewGroup, private val factory: Factory) {
        fun createViewHolder() = SimpleListAdapter.Holder(factory.create(parent), factory)
    }

    @JvmField
    val avatarFactory = Factory(R.layout.item_sheet_avatar) { view, item ->
        view.findViewById<ImageView>(R.id.sheetItemImage).setImageResource(item as Int)
    }

    @JvmField
    val profileFactory = Factory(R.layout.item_sheet_text) { view, item ->
        view.findViewById<TextView>(R.id.sheetItemText).text = item as String
    }

    /** A stored profile: its avatar (or the default one) and its name. */
    @JvmField
    val DEFAULT = Factory(R.layout.item_sheet_profile) { view, item ->
        val user = item as User
        view.findViewById<TextView>(R.id.sheetItemText).text = user.name
        val image = view.findViewById<ImageView>(R.id.sheetItemImage)
        if (user.imageUri.isNullOrEmpty()) image.setImageResource(R.drawable.ic_home_avatar)
        else image.setImageURI(android.net.Uri.parse(user.imageUri))
    }
}
