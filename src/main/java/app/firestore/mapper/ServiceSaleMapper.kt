package app.firestore.mapper

import android.content.Context
import app.catalog.Attachment
import app.data.db.DatabaseHelper
import app.db.repository.ServiceSaleRepository
import app.model.sale.ServiceSaleFirestore
import app.firestore.services.ClientService
import app.firestore.services.DiscountService
import app.firestore.services.SaleService
import app.firestore.services.ServiceSaleService
import app.firestore.services.ServiceService

class ServiceSaleMapper(private val context: Context) :
    EntityMapper<Attachment, ServiceSaleFirestore>() {
    override fun getSource() = ServiceSaleRepository(DatabaseHelper(context))
    override fun getDocumentReference(from: Attachment) =
        ServiceSaleService.getDocumentReference(from.id)

    override fun toModel(from: Attachment) = ServiceSaleFirestore(
        serviceId = ServiceService.getDocumentReference(from.serviceId),
        clientId = ClientService.getDocumentReference(from.clientId),
        saleId = SaleService.getDocumentReference(from.saleId),
        discountId = if (from.discountId != null) DiscountService.getDocumentReference(
            from.discountId
        ) else null,
        service = ServiceMapper(context).toModel(from = from.service),
        client = ClientMapper(context).toModel(from = from.client),
        total = from.total,
        gain = from.gain,
        date = from.uploadedAt
    )
}
