/*
 * Converts a service sale line into a Firestore model. The model holds references to the service,
 * client, sale and discount documents plus embedded copies of the service and the client, like
 * ProductSaleMapper but with no amount.
 */
package app.firestore.mapper

import android.content.Context
import app.catalog.ServiceSale
import app.data.db.DatabaseHelper
import app.db.repository.ServiceSaleRepository
import app.model.sale.ServiceSaleFirestore
import app.firestore.services.ClientService
import app.firestore.services.DiscountService
import app.firestore.services.SaleService
import app.firestore.services.ServiceSaleService
import app.firestore.services.ServiceService

class ServiceSaleMapper(private val context: Context) :
    EntityMapper<ServiceSale, ServiceSaleFirestore>() {
    override fun getSource() = ServiceSaleRepository(DatabaseHelper(context))
    override fun getDocumentReference(from: ServiceSale) =
        ServiceSaleService.getDocumentReference(from.id)

    /**
     * discountRef is null when discountId is null. The embedded service keeps its own discount
     * only as a path string, while this line's discount is a reference. The ClientMapper
     * conversion throws if the client name is null.
     */
    override fun toModel(from: ServiceSale) = ServiceSaleFirestore(
        serviceRef = ServiceService.getDocumentReference(from.serviceId),
        clientRef = ClientService.getDocumentReference(from.clientId),
        saleRef = SaleService.getDocumentReference(from.saleId),
        discountRef = if (from.discountId != null) DiscountService.getDocumentReference(
            from.discountId
        ) else null,
        service = ServiceMapper(context).toModel(from = from.service),
        client = ClientMapper(context).toModel(from = from.client),
        total = from.total,
        gain = from.gain,
        saleDate = from.date
    )
}
