/*
 * Gives the extensions package's view and context helpers other names, each delegating unchanged;
 * UiHelper exposes the text-field setup as a static method for Java callers.
 */
package helpers

import android.content.Context
import android.view.View
import extensions.hide
import extensions.initInput
import extensions.show
import extensions.showToast as toast

fun View.visible() = show()

fun View.gone() = hide()

fun Context.showToast(message: String) = toast(message)

fun View.attachKeyboardHandler(context: Context) = initInput(context)

object UiHelper {
    @JvmStatic
    fun setupTextField(view: View, context: Context) = view.initInput(context)
}
