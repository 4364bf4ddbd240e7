package app.firestore.mapper

import android.content.Context
import app.catalog.OrderLine
import app.data.db.DatabaseHelper
import app.db.repository.ProductSaleRepository
import app.model.sale.ProductSaleFirestore
import app.firestore.services.ClientService
import app.firestore.services.DiscountService
import app.firestore.services.ProductSaleService
import app.firestore.services.ProductService
import app.firestore.services.SaleService

class ProductSaleMapper(private val context: Context) :
    EntityMapper<OrderLine, ProductSaleFirestore>() {
    override fun getSource() = ProductSaleRepository(DatabaseHelper(context))
    override fun getDocumentReference(from: OrderLine) = ProductSaleService.getDocumentReference(
        from.key
    )

    /**
     * Each call builds new ProductMapper and ClientMapper instances just to convert the embedded
     * objects.
     */
    override fun toModel(from: OrderLine) = ProductSaleFirestore(
        productRef = ProductService.getDocumentReference(from.name),
        clientRef = ClientService.getDocumentReference(from.memo),
        saleRef = SaleService.getDocumentReference(from.status),
        discountRef = if (from.tag != null) DiscountService.getDocumentReference(
            from.tag
        ) else null,
        product = ProductMapper(context).toModel(from = from.product),
        client = ClientMapper(context).toModel(from = from.group),
        amount = from.count,
        total = from.rate,
        gain = from.amount,
        saleDate = from.date
    )
}
