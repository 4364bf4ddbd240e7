package app.firestore.services

import app.data.switchmap.toDocumentRef
import app.model.sale.ProductFirestore
import com.google.firebase.firestore.WriteBatch

object ProductService {
    // Re-saves every sale of the product with the updated product data.
    private suspend fun addProductSales(product: ProductFirestore) {
        // A product with no documentPath has no sales to update.
        val ref = product.documentPath?.toDocumentRef() ?: return
        ProductSaleService.getByProductRef(ref).forEach {
            it.product = product
            ProductSaleService.add(it)
        }
    }

    /**
     * Sale rewrites and the product save go into one batch, so they are applied together when the
     * batch commits; a product with no documentPath is still saved.
     */
    private suspend fun addProduct(product: ProductFirestore, batch: WriteBatch) {
        product.documentPath?.toDocumentRef()?.let { ref ->
            ProductSaleService.getByProductRef(ref).forEach {
                it.product = product
                ProductSaleService.add(it, batch)
            }
        }
        save(product, batch)
    }
}
