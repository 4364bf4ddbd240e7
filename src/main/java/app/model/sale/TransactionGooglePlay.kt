/*
 * Records a Google Play purchase for the transactionsGooglePlay collection; only the user fields
 * are optional.
 */
package app.model.sale

data class TransactionGooglePlay(
    val userId: String? = null,
    val userEmail: String? = null,
    val orderId: String,
    val purchaseTime: Long,
    val purchaseToken: String,
    val sku: String
) : Document() {

    companion object {
        const val COLLECTION_NAME = "transactionsGooglePlay"
    }

}
