/*
 * Saves a discount, then copies it into each sale that SaleService finds by the discount's
 * reference.
 */
package app.firestore.services

import app.data.switchmap.toDocumentRef
import app.model.sale.Discount
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object DiscountService : BaseService<Discount>(Discount.COLLECTION_NAME, Discount::class.java) {
    override fun save(item: Discount) {
        super.save(item)
        val documentPath = item.documentPath
        // A discount saved without a path is stored but not copied into sales.
        if (documentPath != null) {
            val discountRef = documentPath.toDocumentRef()
            if (discountRef != null) {
                // Store the updated discount in every sale that refers to it
                GlobalScope.launch {
                    SaleService.getSalesByDiscount(discountRef)
                        .forEach {
                            it.discount = item
                            SaleService.save(it)
                        }
                }
            }
        }
    }
}
