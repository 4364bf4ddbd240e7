/*
 * Converts local Discount rows into Firestore discount models keyed by the local discount id, so
 * the shared EntityMapper batch writes can copy the discount table.
 */
package app.firestore.mapper

import android.content.Context
import app.catalog.Discount
import app.data.db.DatabaseHelper
import app.db.repository.DiscountRepository
import app.model.sale.Discount as DiscountFirestore
import app.firestore.services.DiscountService

class DiscountMapper(private val context: Context) : EntityMapper<Discount, DiscountFirestore>() {
    override fun getSource() = DiscountRepository(DatabaseHelper(context))
    override fun getDocumentReference(from: Discount) =
        DiscountService.getDocumentReference(from.id)

    /**
     * Only name, type and quantity go into the model; the id appears only in the document
     * reference.
     */
    override fun toModel(from: Discount) = DiscountFirestore(
        name = from.name,
        type = from.type,
        quantity = from.quantity
    )
}
