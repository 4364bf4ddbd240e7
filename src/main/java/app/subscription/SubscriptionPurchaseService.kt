/*
 * Wraps the Play Billing client for subscriptions: construction connects at once, and a successful
 * setup queries details for the subscription SKUs, which go to the registered callback. Purchase
 * results, whether from a billing flow launched with those details or from a later query, pass
 * through one handler that logs the response code and routes it to the matching callback.
 * Purchased items are reported and, if not yet acknowledged, acknowledged in a background
 * coroutine. Callbacks are nullable fields, so results that arrive before they are assigned are
 * dropped.
 */
package app.subscription

import android.app.Activity
import android.util.Log
import app.util.logBundleEvent
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.acknowledgePurchase
import com.selnovio.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Acts as its own purchase, connection and acknowledgement listener; the activity hosts the
 * billing flow and supplies the support email for error messages.
 */
class SubscriptionPurchaseService(
    internal val activity: Activity
) : PurchasesUpdatedListener, BillingClientStateListener, AcknowledgePurchaseResponseListener {

    private val billingClient: BillingClient
    var connectionCallback: ConnectionCallback? = null
    var purchasesCallback: PurchasesCallback? = null
    var purchaseCallback: ProductsListener? = null
    var errorListener: ErrorCallback? = null
    var skuDetailsCallback: PurchasesListener? = null

    private val skuIds: List<String>
    private val skuDetailsParams: SkuDetailsParams

    /**
     * The listener must be set before build, and startConnection runs before skuDetailsParams is
     * assigned, so querySkuDetails depends on the setup callback arriving after the constructor
     * finishes.
     */
    init {
        val builder = BillingClient.newBuilder(activity)
        builder.enablePendingPurchases()
        builder.setListener(this)
        billingClient = builder.build()
        // Every SubscriptionSku constant contributes its id, so adding a constant adds it to the
        // queried list.
        skuIds = SubscriptionSku.values().map { it.sku }.toList()
        billingClient.startConnection(this)
        skuDetailsParams = SkuDetailsParams.newBuilder()
            .setSkusList(skuIds)
            .setType(BillingClient.SkuType.SUBS).build()
    }

    /**
     * Called only from a successful setup; on success the details list, which may be null, goes to
     * skuDetailsCallback, otherwise a generic error with the support address goes to
     * errorListener.
     */
    private fun querySkuDetails() {
        billingClient.querySkuDetailsAsync(skuDetailsParams) { billingResult, skuDetailsList ->
            logBundleEvent("EVENT_AVAILABLE_PRODUCTS") {
                putInt("response_code", billingResult.responseCode)
            }
            if (billingResult.isResponseOk) {
                skuDetailsCallback?.onSkuDetailsResponse(skuDetailsList)
            } else {
                errorListener?.onError("Ocorreu um erro inesperado, Tente mais tarde ou envie um e-mail para ${activity.resources.getString(R.string.support_email)}")
            }
        }
    }

    /**
     * Returns silently while the client is not connected; otherwise it reads subscription
     * purchases synchronously and feeds them into the same handler as purchase updates.
     */
    fun queryPurchases() {
        if (!billingClient.isReady) return
        val queryPurchases = billingClient.queryPurchases(BillingClient.SkuType.SUBS)
        val purchasesList = queryPurchases.purchasesList
        val response = queryPurchases.responseCode
        handlePurchasesResult(response, purchasesList)
    }

    private val BillingResult?.isResponseOk: Boolean
        get() = if (this == null) false else this.responseCode.isSuccessCode

    /**
     * Only BillingResponseCode.OK counts as success; null and every other code, ITEM_ALREADY_OWNED
     * included, are failures.
     */
    private val Int?.isSuccessCode
        get() = when {
            this == null -> false
            this == BillingClient.BillingResponseCode.OK -> true
            else -> false
        }

    /**
     * Readiness is checked before the result code, and both failures give the same message; only a
     * ready client with an OK result goes on to query SKU details.
     */
    override fun onBillingSetupFinished(billingResult: BillingResult?) {
        when {
            !billingClient.isReady ->
                errorListener?.onError("Ocorreu um erro inesperado, Tente mais tarde ou envie um e-mail para ${activity.resources.getString(R.string.support_email)}")
            !billingResult.isResponseOk ->
                errorListener?.onError("Ocorreu um erro inesperado, Tente mais tarde ou envie um e-mail para ${activity.resources.getString(R.string.support_email)}")
            else -> querySkuDetails()
        }
    }

    /**
     * A null result is ignored; a null purchases list is passed on and handled per response code.
     */
    override fun onPurchasesUpdated(result: BillingResult?, purchases: MutableList<Purchase>?) {
        if (result != null) {
            handlePurchasesResult(result.responseCode, purchases)
        }
    }

    /**
     * Only logs; after a disconnect queryPurchases returns early while the client is not ready.
     */
    override fun onBillingServiceDisconnected() {
        Log.d("billingClient", "onBillingServiceDisconnected")
    }

    override fun onAcknowledgePurchaseResponse(result: BillingResult?) {
        println(
            "purchaseService - onAcknowledgePurchaseResponse -> ${result?.responseCode} "
        )
        result.isResponseOk
    }

    /**
     * Only PURCHASED purchases are handled; pending and other states do nothing.
     */
    fun handlePurchase(purchase: Purchase) {
        when (purchase.purchaseState) {
            Purchase.PurchaseState.PURCHASED -> {
                // On an OK result handlePurchasesResult has already sent the whole list to this
                // callback, so each purchased item reaches purchaseCallback twice.
                purchaseCallback?.onPurchasesList(listOf(purchase))
                if (!purchase.isAcknowledged) {

                    val acknowledgePurchaseParams = AcknowledgePurchaseParams
                        .newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)

                    // acknowledgePurchase is the suspending extension and needs a coroutine; its
                    // returned result is not used.
                    GlobalScope.launch {
                        withContext(Dispatchers.IO) {
                            billingClient.acknowledgePurchase(
                                acknowledgePurchaseParams.build()
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Logs every response code, then dispatches; codes without a branch, such as other errors, are
     * only logged.
     */
    private fun handlePurchasesResult(responseCode: Int, purchases: List<Purchase>?) {
        logBundleEvent("EVENT_QUERY_PURCHASE") {
            putInt("response_code", responseCode)
        }
        when (responseCode) {

            // USER_CANCELED
            // Transaction was canceled by the user.
            BillingClient.BillingResponseCode.USER_CANCELED -> connectionCallback?.onUserCanceled()

            // SERVICE_UNAVAILABLE
            // The service is currently unavailable.
            BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> Log.d("billingClient", "handlePurchasesResult SERVICE_UNAVAILABLE")

            // SERVICE_DISCONNECTED
            // The app is not connected to the Play Store service via the Google Play Billing Library.
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED ->
                Log.d("billingClient", "handlePurchasesResult SERVICE_DISCONNECTED")

            // OK
            // Success
            BillingClient.BillingResponseCode.OK -> {
                // The whole list goes to purchaseCallback first, then each purchase is checked for
                // acknowledgement.
                purchases?.let {
                    purchaseCallback?.onPurchasesList(it)
                    for (purchase in it) {
                        handlePurchase(purchase)

                    }
                }
            }

            // ITEM_ALREADY_OWNED
            // Purchase failed since the item is already owned by the user.
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                // This code routes the list to purchasesCallback rather than purchaseCallback.
                if (purchases != null) {
                    purchasesCallback?.onPurchaseHistory(purchases)
                }
            }
        }
    }

    /**
     * Use details received through skuDetailsCallback; the outcome arrives later in
     * onPurchasesUpdated, not as a return value.
     */
    fun launchBillingFlow(skuDetails: SkuDetails) {
        val billingFlowParams =
            BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build()
        billingClient.launchBillingFlow(activity, billingFlowParams)
    }

    enum class SubscriptionPeriod {
        Yearly,
        Monthly
    }

    /**
     * Each sku string is an id sent in the SKU details query at construction.
     */
    enum class SubscriptionSku(
        val sku: String,
        period: SubscriptionPeriod
    ) {
        Monthly01("subscription_monthly_01", SubscriptionPeriod.Monthly),
        Yearly01("subscription_yearly_01", SubscriptionPeriod.Yearly);

        companion object
    }
}
