package request

import android.content.Context
import engine.app.rest.request.DataRequest
import engine.app.server.v2.DataHubConstant
import engine.app.serviceprovider.ResponseListener
import engine.app.serviceprovider.Utils

/**
 * A purchase report for the engine server: 9 = the price experiment's report, 8 = the purchase
 * report. It is sent only online and only to a known server address.
 */
class RequestDispatcher(private val context: Context, listener: ResponseListener, val requestCode: Int) {
    val params = Params(listener)
    val experimentUrl: String? get() = DataHubConstant.EXPERIMENT_URL
    val serviceUrl: String? get() = DataHubConstant.PURCHASE_URL

    fun isReady(): Boolean =
        Utils.isNetworkConnected(context) && !(if (requestCode == 9) experimentUrl else serviceUrl).isNullOrEmpty()

    class Params(private val listener: ResponseListener) {
        var productId: String? = null
        var status: String? = null
        var purchaseStatus: String? = null
        var experimentId: String? = null
        var experimentType: String? = null
        var bannerId: String? = null
        var videoURL: String? = null
        var pageID: String? = null

        fun send(url: String?, request: DataRequest, requestCode: Int) {
            listOf(
                "product_id" to productId, "status" to (status ?: purchaseStatus), "experiment_id" to experimentId,
                "experiment_type" to experimentType, "banner_id" to bannerId, "video_url" to videoURL, "page_id" to pageID
            ).forEach { (key, value) -> if (value != null) request.params[key] = value }
            // The engine server is not part of this build: the report cannot be delivered.
            listener.onError("no engine server for $url", requestCode)
        }
    }
}
