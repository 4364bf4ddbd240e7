/*
 * Converts local Product rows into ProductFirestore models keyed by the local product id.
 */
package app.firestore.mapper

import android.content.Context
import app.catalog.Product
import app.data.db.DatabaseHelper
import app.db.repository.ProductRepository
import app.db.repository.Repository
import app.model.sale.ProductFirestore
import app.firestore.services.DiscountService
import app.firestore.services.ProductService

class ProductMapper(private val context: Context) : EntityMapper<Product, ProductFirestore>() {
    override fun getSource(): Repository<Product> = ProductRepository(DatabaseHelper(context))
    override fun getDocumentReference(from: Product) =
        ProductService.getDocumentReference(from.id)

    /**
     * The local amount field is stored as stock. The discount is stored as the path string of its
     * discount document, not as a reference, and is null when discountId is null. For example,
     * discountId 5 gives the path of DiscountService's document for id 5.
     */
    override fun toModel(from: Product) = ProductFirestore(
        name = from.name,
        salePrice = from.salePrice,
        stock = from.amount,
        costPrice = from.costPrice,
        image = from.image,
        description = from.description,
        discountPath = from.discountId?.let { DiscountService.getDocumentReference(it).path }
    )
}
