/*
 * Stores Google Play transactions in the transactionsGooglePlay collection.
 */
package app.firestore.services

import app.model.sale.TransactionGooglePlay

object GooglePlayTransactionCollection : BaseService<TransactionGooglePlay>("transactionsGooglePlay",
    TransactionGooglePlay::class.java) {
    override fun collectionReference() = firestore.collection(firebaseCollection)
    /**
     * Before the base save, each transaction is changed in place so that documentPath is the path
     * for its orderId, which ties each document to its order id.
     */
    override fun saveAll(list: List<TransactionGooglePlay>) =
        super.saveAll(list.map {
            it.documentPath = getDocumentReference(it.orderId).path
            it
        })
}
