package app.subscription

import com.android.billingclient.api.Purchase

/**
 * Receives the purchases that came back from the billing service.
 */
interface ProductsListener {
    fun onPurchasesList(purchases: List<Purchase>)
}
