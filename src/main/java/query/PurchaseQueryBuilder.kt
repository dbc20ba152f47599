package query

import com.android.billingclient.api.QueryProductDetailsParams

/**
 * Builds the store query for one product of a premium plan.
 */
class PurchaseQueryBuilder(@Suppress("UNUSED_PARAMETER") variant: Int) {
    var productId: String? = null
    var productType: String? = null

    fun build(): QueryProductDetailsParams.Product =
        QueryProductDetailsParams.Product.newBuilder()
            .setProductId(productId ?: "")
            .setProductType(productType ?: "")
            .build()
}
