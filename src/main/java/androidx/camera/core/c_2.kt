package androidx.camera.core

import android.content.Context
import android.net.Uri
import java.io.File

/** The app's file helpers (not CameraX). */
@Suppress("ClassName")
object c_2 {
    /** Copies the content at [uri] into the app's files as [name] and gives the copy's path. */
    @JvmStatic
    fun z(context: Context, uri: Uri, name: String): String {
        val file = File(context.filesDir, name)
        context.contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
        return file.absolutePath
    }
}
