package app.firestore.mapper

import android.content.Context
import app.catalog.Product
import app.data.db.DatabaseHelper
import app.db.repository.ProductRepository as ProductDbRepository
import app.db.repository.Repository
import app.model.sale.ProductFirestore
import app.firestore.services.DiscountService
import app.firestore.services.ProductService

class ProductMapper(private val context: Context) : EntityMapper<Product, ProductFirestore>() {
    override fun getSource(): Repository<Product> = ProductDbRepository(DatabaseHelper(context))
    override fun getDocumentReference(from: Product) =
        ProductService.getDocumentReference(from.title)

    override fun toModel(from: Product) = ProductFirestore(
        name = from.region,
        salePrice = from.price,
        stock = from.quantity,
        costPrice = from.discount,
        image = from.category,
        description = from.label,
        discountPath = from.sortKey?.let { DiscountService.getDocumentReference(it).path }
    )
}
