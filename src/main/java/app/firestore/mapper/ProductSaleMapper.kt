/*
 * Converts a product sale line into a Firestore model. The model holds references to the related
 * product, client, sale and discount documents, and also embedded copies of the product and the
 * client.
 */
package app.firestore.mapper

import android.content.Context
import app.catalog.ProductSale
import app.data.db.DatabaseHelper
import app.db.repository.ProductSaleRepository
import app.model.sale.ProductSaleFirestore
import app.firestore.services.ClientService
import app.firestore.services.DiscountService
import app.firestore.services.ProductSaleService
import app.firestore.services.ProductService
import app.firestore.services.SaleService

class ProductSaleMapper(private val context: Context) :
    EntityMapper<ProductSale, ProductSaleFirestore>() {
    override fun getSource() = ProductSaleRepository(DatabaseHelper(context))
    override fun getDocumentReference(from: ProductSale) = ProductSaleService.getDocumentReference(
        from.id
    )

    /**
     * The references are built from the line's ids, and discountRef is built only when discountId
     * is set. The embedded copies come from new ProductMapper and ClientMapper instances that use
     * the same context. ClientMapper force-unwraps the client name, so a client with a null name
     * makes this call throw.
     */
    override fun toModel(from: ProductSale) = ProductSaleFirestore(
        productRef = ProductService.getDocumentReference(from.productId),
        clientRef = ClientService.getDocumentReference(from.clientId),
        saleRef = SaleService.getDocumentReference(from.saleId),
        discountRef = if (from.discountId != null) DiscountService.getDocumentReference(
            from.discountId
        ) else null,
        product = ProductMapper(context).toModel(from = from.product),
        client = ClientMapper(context).toModel(from = from.client),
        amount = from.amount,
        total = from.total,
        gain = from.gain,
        saleDate = from.date
    )
}
