package app.firestore.mapper

import android.content.Context
import app.analytics.DateFormatter
import app.catalog.CatalogItem
import app.data.db.DatabaseHelper
import app.db.repository.SaleRepository
import app.model.sale.ProductSaleFirestore
import app.model.sale.SaleFirestore
import app.model.sale.ServiceSaleFirestore
import app.firestore.services.ClientService
import app.firestore.services.DiscountService
import app.firestore.services.SaleService

/**
 * Produces a single document that holds the sale header plus every product and service line.
 */
class SaleMapper(private val context: Context) : EntityMapper<CatalogItem, SaleFirestore>() {
    override fun getSource() = SaleRepository(DatabaseHelper(context))
    override fun getDocumentReference(from: CatalogItem) =
        SaleService.getDocumentReference(from.title)

    override fun toModel(from: CatalogItem) = SaleFirestore(
        clientRef = ClientService.getDocumentReference(from.name),
        client = if (from.section != null) ClientMapper(context).toModel(from.section) else null,
        discountRef = if (from.label != null) DiscountService.getDocumentReference(
            from.label
        ) else null,
        discount = if (from.settings != null) DiscountMapper(context).toModel(from = from.settings) else null,
        productSales = from.items.mapTo(ArrayList<ProductSaleFirestore>()) { productSale ->
            ProductSaleMapper(context).toModel(productSale)
        },
        serviceSales = from.attachments.mapTo(ArrayList<ServiceSaleFirestore>()) { serviceSale ->
            ServiceSaleMapper(context).toModel(serviceSale)
        },
        date = DateFormatter.parse(from.dateText),
        status = from.stock,
        total = from.score,
        gain = from.weight
    )
}
