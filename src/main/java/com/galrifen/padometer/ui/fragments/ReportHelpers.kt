package com.galrifen.padometer.ui.fragments

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.widget.EditText
import androidx.core.net.toUri
import com.galrifen.padometer.ui.FormHelpers
import engine.app.RewardedUtils
import java.io.File
import utils.FileViewUtils

/* Names the report screens use without an import. */

internal const val TAG = "CreateReportsFragment"

/** The upload sheet's choice: "Camera", "Gallery" or "PDF". */
typealias UploadListener = (String) -> Unit

/**
 * The rewarded prompt's answer as the report form takes it. RewardedUtils calls it as a
 * [RewardedUtils.RewardedContinueCallback]: feature access is the reward earned, closing the
 * prompt ends it with nothing done.
 */
interface IRewardResult : RewardedUtils.RewardedContinueCallback {
    fun onPremiumUser()
    fun onRewardEarned()
    fun onAdLoadFail()

    override fun onFeatureAccess() = onRewardEarned()

    override fun onCrossAccess() {}
}

/** Limits [editText] to [maxLength] characters (the app's input helper FormHelpers.setMaxLength). */
fun Context.setMaxInputField(editText: EditText, maxLength: Int) = FormHelpers.setMaxLength(this, editText, maxLength)

/** True when the Uri is a PDF (by its type, or by its name). */
fun Uri.isPdf(context: Context): Boolean = FileViewUtils.isPdfUri(context, this)

/** Writes the picture as a PNG into the cache folder and returns its file Uri. */
fun Bitmap.saveToCache(context: Context): Uri {
    val file = File(context.cacheDir, "camera_${System.currentTimeMillis()}.png")
    file.outputStream().use { compress(Bitmap.CompressFormat.PNG, 100, it) }
    return file.toUri()
}
