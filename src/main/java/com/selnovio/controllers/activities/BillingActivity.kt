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
import app.core.util.getUserEmail
import app.core.util.getUserId
import app.core.util.setPremium
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails

abstract class BillingActivity : BaseActivity(), PurchasesListener, ProductsListener,
    ErrorCallback, PurchasesCallback, ConnectionCallback {

    private var billingClient: SubscriptionPurchaseService? = null

    private fun setupBillingClient() {
        billingClient = SubscriptionPurchaseService(this)
        billingClient?.apply {
            setPurchaseCallback(this@BillingActivity)
            setSkuDetailsCallback(this@BillingActivity)
            setConnectionCallback(this@BillingActivity)
            setErrorListener(this@BillingActivity)
            setPurchasesCallback(this@BillingActivity)
        }
    }

    override fun showError(error: String) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show()
    }

    override fun onPurchasesChanged(purchases: MutableList<Purchase>) {
        setPremium(this, purchases.isNotEmpty())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupBillingClient()
    }

    override fun onResume() {
        super.onResume()
        billingClient?.queryPurchases()
    }

    override fun saveOrders(purchases: MutableList<Purchase>) {
        val list = ArrayList<TransactionGooglePlay>(purchases.size)
        purchases.forEach {
            list.add(TransactionGooglePlay(
                getUserEmail(),
                getUserId(),
                it.orderId,
                it.purchaseTime,
                it.purchaseToken,
                it.sku
            ))
        }
        GooglePlayTransactionCollection.save(list)
        setPremium(this, purchases.isNotEmpty())
    }

    override fun onBillingSetupFinished() {
    }

    override fun onSkuDetailsReceived(list: MutableList<SkuDetails>) {
    }
}
