package engine.app.inapp

import com.android.billingclient.api.Purchase

/** The premium screens' name for [Purchase.getProducts]. */
internal fun Purchase.a(): List<String> = products
