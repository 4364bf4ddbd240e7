package app.firestore.services

import app.data.switchmap.toDocumentRef
import app.model.sale.ProductFirestore
import com.google.firebase.firestore.WriteBatch
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object ProductService : BaseService<ProductFirestore>(ProductFirestore.COLLECTION_NAME, ProductFirestore::class.java) {

    /**
     * A change to a product's stock caused by one sale line of amount units.
     */
    sealed class StockChange(val amount: Int) {
        // A sale line was recorded: the units leave the stock.
        class Add(amount: Int) : StockChange(amount)
        // A sale line was removed: the units return to the stock.
        class Remove(amount: Int) : StockChange(amount)
    }

    override fun add(item: ProductFirestore) {
        super.add(item)
        GlobalScope.launch { refreshProductSales(item) }
    }

    fun updateStock(change: StockChange, product: ProductFirestore) {
        when (change) {
            is StockChange.Add -> product.stock -= change.amount
            is StockChange.Remove -> product.stock += change.amount
        }
        save(product)
    }

    // Re-saves every sale of the product with the updated product data.
    private suspend fun refreshProductSales(product: ProductFirestore) {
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
                ProductSaleService.saveInBatch(it, batch)
            }
        }
        saveInBatch(product, batch)
    }
}
