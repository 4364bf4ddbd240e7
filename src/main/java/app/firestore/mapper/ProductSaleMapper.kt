package app.firestore.mapper

import android.content.Context
import app.catalog.OrderLine
import app.data.db.DatabaseHelper
import app.db.repository.ProductSaleRepository
import app.model.sale.ProductSaleFirestore
import app.firestore.services.ClientService
import app.firestore.services.DiscountService
import app.firestore.services.ProductSaleService
import com.app.firestore.remote.services.ProductService
import app.firestore.services.SaleService

class ProductSaleMapper(private val context: Context) :
    EntityMapper<OrderLine, ProductSaleFirestore>() {
    override fun getSource() = ProductSaleRepository(DatabaseHelper(context))
    override fun getDocumentReference(from: OrderLine) = ProductSaleService.getDocumentReference(
        from.id
    )

    /**
     * Each call builds new ProductMapper and ClientMapper instances just to convert the embedded
     * objects.
     */
    override fun toModel(from: OrderLine) = ProductSaleFirestore(
        productId = ProductService.getDocumentReference(from.productId),
        clientId = ClientService.getDocumentReference(from.clientId),
        saleId = SaleService.getDocumentReference(from.saleId),
        discountId = if (from.discountId != null) DiscountService.getDocumentReference(
            from.discountId
        ) else null,
        product = ProductMapper(context).toModel(from = from.product),
        client = ClientMapper(context).toModel(from = from.client),
        amount = from.amount,
        total = from.total,
        gain = from.gain,
        date = from.date
    )
}
