/*
 * Wraps Play Billing for three donation products. connect builds the client with this object as
 * the purchase listener. When setup reports OK, connect queries the product details and hands them
 * to the BillingListener. The caller passes a chosen SkuDetails to launchBillingFlow, and Play
 * reports the purchase later through onPurchasesUpdated, which forwards a matching purchase.
 * connect must run first, because billingClient is lateinit.
 */
package app.billing

import android.app.Activity
import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams

class BillingManager(private val activity: Activity): PurchasesUpdatedListener {
    private lateinit var billingClient: BillingClient
    /**
     * Set by connect; while null, details and purchases are dropped after logging.
     */
    private var listener: BillingListener?=null


    enum class DonateSku(val sku: String) {
        DONATE5("donate5"), DONATE10("donate10"), DONATE30("donate30")
    }

    /**
     * Product ids in enum order, giving ["donate5", "donate10", "donate30"]; used both for the
     * details query and to filter purchases.
     */
    val skus = run {
        val list = ArrayList<String>()
        DonateSku.values().forEach { list.add(it.sku) }
        list
    }


    interface BillingListener {
        fun onSkuDetails(skuDetails: List<SkuDetails>)
        fun onPurchase(purchase: Purchase)
    }

    fun connect(listener: BillingListener?) {
        this.listener = listener
        val connectionBuilder = BillingClient.newBuilder(activity)
        connectionBuilder.enablePendingPurchases()
        // Routes purchase results to onPurchasesUpdated on this object.
        connectionBuilder.setListener(this)
        billingClient = connectionBuilder.build()
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingServiceDisconnected() {

            }

            override fun onBillingSetupFinished(billingResult: BillingResult?) {
                Log.d("billingClient", "onBillingSetupFinished ")
                when (billingResult?.responseCode) {
                    // 0 is the library's OK code; any other code, or a null result, skips the
                    // query, so the listener never gets details.
                    0 -> {
                        Log.d("billingClient", "BillingClient.BillingResponse.OK ")
                        val params = SkuDetailsParams.newBuilder().apply {
                            setSkusList(skus)
                            // "inapp" requests one-time products, not subscriptions.
                            setType("inapp")
                        }
                        // The query's own result code is ignored; the list goes to the listener as
                        // received.
                        billingClient.querySkuDetailsAsync(params.build()) { _, skuDetailsList ->
                            listener?.onSkuDetails(skuDetailsList)
                        }
                    }
                }

            }

        })

    }

    override fun onPurchasesUpdated(result: BillingResult?, list: MutableList<Purchase>?) {
        handlePurchases(result?.responseCode, list)
    }

    private fun handlePurchases(billingResponse: Int?, purchases: List<Purchase>?) {
        when {
            // Only the first purchase whose sku is a donation id is forwarded; [other, donate10,
            // donate5] sends just donate10. A null list with code 0 reaches the else log.
            billingResponse == 0 && purchases != null -> {
                Log.d("billingClient", "handlePurchasesResult BillingClient.BillingResponse.OK")
                purchases.firstOrNull { skus.contains(it.sku) }?.let {purchase->
                    listener?.onPurchase(purchase)
                }
            }
            // 1 is the library's user-canceled code, and it is only logged.
            billingResponse == 1 -> Log.d("billingClient", "handlePurchasesResult USER_CANCELED")
            else -> {
                Log.d("billingClient", "handlePurchasesResult $billingResponse")
            }
        }
    }

    /**
     * Uses the SkuDetails delivered to onSkuDetails; the outcome arrives through
     * onPurchasesUpdated, not from this call.
     */
    fun launchBillingFlow(skuDetails: SkuDetails) {
        BillingFlowParams.newBuilder().apply {
            setSkuDetails(skuDetails)
        }.build().also {
            billingClient.launchBillingFlow(activity, it)
        }
    }
}
