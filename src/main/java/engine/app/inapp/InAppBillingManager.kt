/*
 * Wraps a Play Billing client tied to one activity and buys one product per call.
 * launchPurchaseFlow connects if needed, fetches product details and opens the store's purchase
 * screen. The store reports back through onPurchasesUpdated. That result, and any connection or
 * lookup failure, ends in a BillingListener call that carries productId.
 */
package engine.app.inapp

import android.app.Activity
import callbacks.BillingListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams

/**
 * The app's billing manager over Play Billing: [launchPurchaseFlow] queries the products and
 * starts the store's purchase flow; the outcome goes to the screen's [BillingListener].
 */
class InAppBillingManager(private val activity: Activity, private val listener: BillingListener) : PurchasesUpdatedListener {
    /** The product being bought. */
    @JvmField
    var productId: String? = null

    /**
     * The manager is its own purchases listener, so every purchase result reaches
     * onPurchasesUpdated; pending purchases are enabled for one-time products.
     */
    private val client: BillingClient = BillingClient.newBuilder(activity)
        .setListener(this)
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .build()

    /**
     * Only the first product in the details result is bought. For a subscription the first offer's
     * token is attached, or none when there are no offers. A non-OK result or an empty list
     * reports failure.
     */
    fun launchPurchaseFlow(productType: String, products: List<QueryProductDetailsParams.Product>, isOfferPersonalized: Boolean) {
        connect {
            val query = QueryProductDetailsParams.newBuilder().setProductList(products).build()
            client.queryProductDetailsAsync(query) { result, details ->
                val product = details.firstOrNull()
                if (result.responseCode != BillingClient.BillingResponseCode.OK || product == null) {
                    failed()
                    return@queryProductDetailsAsync
                }
                val params = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(product)
                if (productType == BillingClient.ProductType.SUBS) {
                    product.subscriptionOfferDetails?.firstOrNull()?.let { params.setOfferToken(it.offerToken) }
                }
                // The query callback's thread is not relied on, so the purchase screen is launched
                // on the UI thread.
                activity.runOnUiThread {
                    client.launchBillingFlow(
                        activity, BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(listOf(params.build()))
                            .setIsOfferPersonalized(isOfferPersonalized)
                            .build()
                    )
                }
            }
        }
    }

    /**
     * A ready client runs onReady at once. Otherwise onReady waits for a successful setup, and any
     * other setup code reports failure. A disconnect triggers nothing here, but the next call
     * finds the client not ready and connects again.
     */
    private fun connect(onReady: () -> Unit) {
        if (client.isReady) {
            onReady()
            return
        }
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                if (result.responseCode == BillingClient.BillingResponseCode.OK) onReady() else failed()
            }

            override fun onBillingServiceDisconnected() {
            }
        })
    }

    private fun failed() {
        // A null productId is reported as an empty string, on the UI thread.
        activity.runOnUiThread { listener.onPurchaseFailed(arrayListOf(productId ?: "")) }
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        // OK with a null purchase list falls through to failure, and only USER_CANCELED counts as
        // a cancellation.
        when {
            result.responseCode == BillingClient.BillingResponseCode.OK && purchases != null ->
                listener.onPurchaseSuccess(ArrayList(purchases))
            result.responseCode == BillingClient.BillingResponseCode.USER_CANCELED ->
                listener.onPurchaseCancelled(productId ?: "")
            else -> listener.onPurchaseFailed(arrayListOf(productId ?: ""))
        }
    }
}
