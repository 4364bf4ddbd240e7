/*
 * Base activity that owns a SubscriptionPurchaseService and registers itself as all five of that
 * service's callbacks in onCreate. It asks the service for purchases on every onResume. Purchase
 * lists that come back are turned into TransactionGooglePlay records and saved through
 * GooglePlayTransactionCollection. The premium flag is then set from whether any purchase exists,
 * and service errors appear as short toasts.
 */
package com.selnovio.controllers.activities

import android.os.Bundle
import android.widget.Toast
import app.model.sale.TransactionGooglePlay
import app.firestore.services.GooglePlayTransactionCollection
import app.subscription.ConnectionCallback
import app.subscription.ErrorCallback
import app.subscription.ProductsListener
import app.subscription.PurchasesCallback
import app.subscription.PurchasesListener
import app.subscription.SubscriptionPurchaseService
import app.util.userEmail
import app.util.setPremium
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails

abstract class BillingActivity : BaseActivity(), PurchasesListener, ProductsListener,
    ErrorCallback, PurchasesCallback, ConnectionCallback {

    /**
     * Null until onCreate runs setupBillingClient, so onResume uses a safe call.
     */
    private var billingClient: SubscriptionPurchaseService? = null

    private fun setupBillingClient() {
        billingClient = SubscriptionPurchaseService(this)
        billingClient?.apply {
            purchaseCallback = this@BillingActivity
            skuDetailsCallback = this@BillingActivity
            connectionCallback = this@BillingActivity
            errorListener = this@BillingActivity
            purchasesCallback = this@BillingActivity
        }
    }

    override fun onError(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    override fun onPurchaseHistory(purchases: List<Purchase>) {
        // An empty history clears premium, and any non-empty one, even a single purchase, sets it.
        setPremium(purchases.isNotEmpty())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupBillingClient()
    }

    override fun onResume() {
        super.onResume()
        billingClient?.queryPurchases()
    }

    override fun onPurchasesList(purchases: List<Purchase>) {
        // The capacity matches the purchase count, so each purchase adds one record without the
        // list growing.
        val list = ArrayList<TransactionGooglePlay>(purchases.size)
        purchases.forEach {
            list.add(TransactionGooglePlay(
                userEmail,
                app.util.userId,
                it.orderId,
                it.purchaseTime,
                it.purchaseToken,
                it.sku
            ))
        }
        GooglePlayTransactionCollection.saveAll(list)
        // Premium is set after saving and follows the same rule as the purchase history: two
        // purchases set it, and none clears it.
        setPremium(purchases.isNotEmpty())
    }

    /**
     * Overriding members stay open, so subclasses can react to a cancel or an empty SKU list.
     */
    override fun onUserCanceled() {
    }

    override fun onSkuDetailsResponse(list: MutableList<SkuDetails>) {
    }
}
