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
        ServiceSaleService.getDocumentReference(from.fileName)

    override fun toModel(from: Attachment) = ServiceSaleFirestore(
        serviceRef = ServiceService.getDocumentReference(from.url),
        clientRef = ClientService.getDocumentReference(from.alt),
        saleRef = SaleService.getDocumentReference(from.caption),
        discountRef = if (from.credit != null) DiscountService.getDocumentReference(
            from.credit
        ) else null,
        service = ServiceMapper(context).toModel(from = from.feedback),
        client = ClientMapper(context).toModel(from = from.owner),
        total = from.size,
        gain = from.duration,
        saleDate = from.uploadedAt
    )
}
