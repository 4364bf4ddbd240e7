/*
 * Converts local Service rows into ServiceFirestore models keyed by the local service id. It
 * matches ProductMapper but has no stock field.
 */
package app.firestore.mapper

import android.content.Context
import app.catalog.Service
import app.data.db.DatabaseHelper
import app.db.repository.ServiceRepository
import app.model.sale.ServiceFirestore
import app.firestore.services.DiscountService
import app.firestore.services.ServiceService

class ServiceMapper(private val context: Context) : EntityMapper<Service, ServiceFirestore>() {
    override fun getSource() = ServiceRepository(DatabaseHelper(context))
    override fun getDocumentReference(from: Service) =
        ServiceService.getDocumentReference(from.id)

    /**
     * The discount is stored as the path string of its discount document, not as a reference, and
     * is null when the service has no discountId.
     */
    override fun toModel(from: Service) = ServiceFirestore(
        name = from.name,
        salePrice = from.salePrice,
        costPrice = from.costPrice,
        image = from.image,
        description = from.description,
        discountPath = from.discountId?.let { DiscountService.getDocumentReference(it).path }
    )
}
