/*
 * Converts a local Sale into one SaleFirestore document keyed by the sale id. The sale's client,
 * discount, product lines and service lines are embedded in that document, and ProductSaleMapper
 * and ServiceSaleMapper convert each line.
 */
package app.firestore.mapper

import android.content.Context
import app.analytics.DateFormatter
import app.catalog.Sale
import app.data.db.DatabaseHelper
import app.db.repository.SaleRepository
import app.model.sale.ProductSaleFirestore
import app.model.sale.SaleFirestore
import app.model.sale.ServiceSaleFirestore
import app.firestore.services.ClientService
import app.firestore.services.DiscountService
import app.firestore.services.SaleService

class SaleMapper(private val context: Context) : EntityMapper<Sale, SaleFirestore>() {
    override fun getSource() = SaleRepository(DatabaseHelper(context))
    override fun getDocumentReference(from: Sale) =
        SaleService.getDocumentReference(from.id)

    /**
     * clientRef is always built from clientId. The client and the discount are embedded only when
     * those objects are loaded, that is, non-null, and discountRef is built only when discountId
     * is set. Each line creates a fresh mapper instance. The date is parsed from the text in
     * dateText by DateFormatter instead of being copied.
     */
    override fun toModel(from: Sale) = SaleFirestore(
        clientRef = ClientService.getDocumentReference(from.clientId),
        client = if (from.client != null) ClientMapper(context).toModel(from.client) else null,
        discountRef = if (from.discountId != null) DiscountService.getDocumentReference(
            from.discountId
        ) else null,
        discount = if (from.discount != null) DiscountMapper(context).toModel(from = from.discount) else null,
        productSales = from.productSales.mapTo(ArrayList<ProductSaleFirestore>()) { productSale ->
            ProductSaleMapper(context).toModel(productSale)
        },
        serviceSales = from.serviceSales.mapTo(ArrayList<ServiceSaleFirestore>()) { serviceSale ->
            ServiceSaleMapper(context).toModel(serviceSale)
        },
        date = DateFormatter.parse(from.dateText),
        status = from.status,
        total = from.total,
        gain = from.gain
    )
}
