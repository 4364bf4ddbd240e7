/*
 * Saves a service and then, in a GlobalScope coroutine, rewrites each service sale that references
 * it with the saved service object.
 */
package app.firestore.services

import app.data.switchmap.toDocumentRef
import app.model.sale.ServiceFirestore
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object ServiceService : BaseService<ServiceFirestore>(ServiceFirestore.COLLECTION_NAME, ServiceFirestore::class.java) {

    override fun add(item: ServiceFirestore) {
        super.add(item)
        // Refreshes the stored service in every service sale that references it.
        GlobalScope.launch {
            // Without a document path there is no reference to match, so no service sales are
            // updated.
            item.documentPath?.toDocumentRef()?.let { serviceRef ->
                val serviceSales = ServiceSaleService.getServiceSalesByService(serviceRef)
                serviceSales.forEach {
                    it.service = item
                    ServiceSaleService.add(it)
                }
            }
        }
    }
}
