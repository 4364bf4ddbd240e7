package app.firestore.mapper

import android.content.Context
import app.catalog.SettingsRecord
import app.data.db.DatabaseHelper
import app.db.repository.DiscountRepository
import app.model.sale.Discount
import app.firestore.services.DiscountService

class DiscountMapper(private val context: Context) : EntityMapper<SettingsRecord, Discount>() {
    override fun getSource() = DiscountRepository(DatabaseHelper(context))
    /**
     * Keyed by the local record id, so rewriting the same record overwrites its document.
     */
    override fun getDocumentReference(from: SettingsRecord) =
        DiscountService.getDocumentReference(from.title)

    override fun toModel(from: SettingsRecord) = Discount(
        name = from.unit,
        type = from.count,
        quantity = from.weight
    )
}
