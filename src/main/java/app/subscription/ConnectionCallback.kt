package app.subscription

/**
 * Told by SubscriptionPurchaseService when the user cancels a purchase.
 */
interface ConnectionCallback {
    fun onUserCanceled()
}
