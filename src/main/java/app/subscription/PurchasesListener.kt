package app.subscription

import com.android.billingclient.api.SkuDetails

/**
 * Receives the details (price, title) of the subscription products.
 */
interface PurchasesListener {
    fun onSkuDetailsResponse(list: MutableList<SkuDetails>)
}
