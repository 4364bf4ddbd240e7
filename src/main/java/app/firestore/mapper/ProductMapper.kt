package app.firestore.mapper

import android.content.Context
import app.catalog.Product
import app.data.db.DatabaseHelper
import com.app.firestore.db.repository.ProductRepository as ProductDbRepository
import app.db.repository.Repository
import app.model.sale.ProductFirestore
import com.app.firestore.remote.services.ProductService

class ProductMapper(private val context: Context) : EntityMapper<Product, ProductFirestore>() {
    override fun getSource(): Repository<Product> = ProductDbRepository(DatabaseHelper(context))
    override fun getDocumentReference(from: Product) =
        ProductService.getDocumentReference(from.id)

    override fun toModel(from: Product) = ProductFirestore(
        imageId = from.region,
        price = from.salePrice,
        quantity = from.amount,
        costPrice = from.costPrice,
        categoryId = from.category,
        kind = from.label
    )
}
