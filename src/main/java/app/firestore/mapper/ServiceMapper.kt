package app.firestore.mapper

import android.content.Context
import app.catalog.Feedback
import app.data.db.DatabaseHelper
import app.db.repository.ServiceRepository
import app.model.sale.ServiceFirestore
import app.firestore.services.DiscountService
import app.firestore.services.ServiceService

class ServiceMapper(private val context: Context) : EntityMapper<Feedback, ServiceFirestore>() {
    override fun getSource() = ServiceRepository(DatabaseHelper(context))
    override fun getDocumentReference(from: Feedback) =
        ServiceService.getDocumentReference(from.title)

    override fun toModel(from: Feedback) = ServiceFirestore(
        name = from.language,
        salePrice = from.rating,
        costPrice = from.cost,
        image = from.url,
        description = from.comment,
        discountPath = from.reference?.let { DiscountService.getDocumentReference(it).path }
    )
}
