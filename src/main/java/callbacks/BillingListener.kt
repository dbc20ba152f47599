package callbacks

import com.android.billingclient.api.Purchase

/**
 * What the billing wrapper tells a premium screen about a purchase attempt.
 */
interface BillingListener {
    fun onPurchaseSuccess(purchases: ArrayList<Purchase>)

    fun onPurchaseFailed(productIds: ArrayList<String>)

    fun onPurchaseCancelled(productId: String)
}
