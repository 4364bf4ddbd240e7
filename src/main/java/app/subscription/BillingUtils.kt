package app.subscription

import com.android.billingclient.api.SkuDetails

/**
 * Helpers over the billing service's answers.
 */
object BillingUtils {

    /**
     * The details of the given product, or null when the list does not have it.
     */
    fun findSku(list: List<SkuDetails>, sku: String): SkuDetails? = list.firstOrNull { it.sku == sku }
}
