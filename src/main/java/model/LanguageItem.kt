package model

import android.graphics.drawable.Drawable

/** One row of the language list: its own name, its English name, a flag and the language code. */
data class LanguageItem(
    val name: String,
    val englishName: String,
    val icon: Drawable?,
    val code: String,
) {
    var isSelected: Boolean = false
}
