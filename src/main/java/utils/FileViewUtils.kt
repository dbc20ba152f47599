package utils

import android.content.Context
import android.net.Uri
import android.view.View

/** What the file preview needs: whether a file is a PDF, and the view helpers it calls by name. */
object FileViewUtils {
    /** By the type the content resolver gives, else by the name's extension. */
    fun isPdfUri(context: Context, uri: Uri): Boolean =
        context.contentResolver.getType(uri) == "application/pdf" || isPdfPath(uri.path.orEmpty())

    fun isPdfPath(path: String): Boolean = path.endsWith(".pdf", ignoreCase = true)

    fun show(view: View) = view.show()

    fun hide(view: View) = view.hide()

    fun showToast(context: Context, message: String) = utils.showToast(context, message)
}
