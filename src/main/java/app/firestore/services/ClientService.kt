/*
 * Saves a client, then copies the saved object into each sale, product sale and service sale that
 * the lookups find by the client's reference. This keeps those embedded copies matching the stored
 * client.
 */
package app.firestore.services

import app.data.switchmap.toDocumentRef
import app.model.sale.Client
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object ClientService : BaseService<Client>(Client.COLLECTION_NAME, Client::class.java) {
    override fun save(item: Client) {
        super.save(item)
        val documentPath = item.documentPath
        // The base save does not set documentPath, so a client saved without a path is stored but
        // not copied anywhere.
        if (documentPath != null) {
            val clientRef = documentPath.toDocumentRef()
            if (clientRef != null) {
                // Store the updated client in every sale that refers to it
                GlobalScope.launch {
                    SaleService.getSalesByClient(clientRef).forEach {
                        it.client = item
                        SaleService.save(it)
                    }
                    ProductSaleService.getByClientRef(clientRef).forEach {
                        it.client = item
                        ProductSaleService.add(it)
                    }
                    ServiceSaleService.getServiceSalesByClient(clientRef)
                        .forEach {
                            it.client = item
                            ServiceSaleService.add(it)
                        }
                }
            }
        }
    }
}
