package app.subscription

import com.android.billingclient.api.Purchase

/**
 * Receives the purchases the user already owns (ITEM_ALREADY_OWNED).
 */
interface PurchasesCallback {
    fun onPurchaseHistory(purchases: List<Purchase>)
}
