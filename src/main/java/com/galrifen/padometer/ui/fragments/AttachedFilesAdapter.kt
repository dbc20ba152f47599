/*
 * Shows each attached file string as a tile. The string becomes a Uri, the Uri's type chooses
 * between a Glide thumbnail and a PDF marker, and a tap hands the original string to the matching
 * callback. Items are plain strings, so the list diffs them by equality alone.
 */
package com.galrifen.padometer.ui.fragments

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.net.toUri
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.galrifen.padometer.R
import java.io.File

/**
 * The attached-files strip of the report form: one tile
 * per file, a content Uri or a saved path. A tap on a picture goes to [onImageClick], on a PDF to
 * [onPdfClick].
 */
class AttachedFilesAdapter(
    private val onImageClick: (String) -> Unit,
    private val onPdfClick: (String) -> Unit,
) : ListAdapter<String, AttachedFilesAdapter.FileHolder>(DIFF) {

    class FileHolder(view: View) : RecyclerView.ViewHolder(view) {
        val thumb: ImageView = view.findViewById(R.id.fileThumb)
        val pdf: View = view.findViewById(R.id.filePdf)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        FileHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_selected_file, parent, false))

    override fun onBindViewHolder(holder: FileHolder, position: Int) {
        val file = getItem(position)
        // A leading slash marks a saved file path, which becomes a file Uri; anything else, such
        // as a content Uri string, is parsed as it stands.
        val uri = if (file.startsWith("/")) File(file).toUri() else file.toUri()
        val isPdf = uri.isPdf(holder.itemView.context)
        holder.pdf.visibility = if (isPdf) View.VISIBLE else View.GONE
        // Clearing the image keeps a recycled tile from showing the previous file's picture behind
        // the PDF marker.
        if (isPdf) holder.thumb.setImageDrawable(null) else Glide.with(holder.thumb).load(uri).into(holder.thumb)
        // The callbacks get the string from the list, not the Uri derived from it.
        holder.itemView.setOnClickListener { if (isPdf) onPdfClick(file) else onImageClick(file) }
    }

    private companion object {
        /**
         * Equal strings count as one item, so a path listed twice is matched as the same entry in
         * both checks.
         */
        val DIFF = object : DiffUtil.ItemCallback<String>() {
            override fun areItemsTheSame(oldItem: String, newItem: String) = oldItem == newItem
            override fun areContentsTheSame(oldItem: String, newItem: String) = oldItem == newItem
        }
    }
}
