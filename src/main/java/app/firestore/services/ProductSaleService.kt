/*
 * Records and deletes product sales and keeps the linked product's stock in step. It also looks
 * sales up by client or product reference. Each write first stores or deletes the sale, then on
 * the IO dispatcher loads the product behind productRef and passes it to
 * ProductService.updateStock, which saves the new stock.
 */
package app.firestore.services

import app.model.sale.ProductSaleFirestore
import com.google.firebase.firestore.DocumentReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ProductSaleService : BaseService<ProductSaleFirestore>(
    collectionName = ProductSaleFirestore.COLLECTION_NAME,
    type = ProductSaleFirestore::class.java,
) {
    suspend fun addAsync(sale: ProductSaleFirestore) {
        super.add(sale)
        withContext(Dispatchers.IO) {
            // A sale with no productRef, or whose product can't be loaded, is stored without
            // touching any stock.
            val ref = sale.productRef ?: return@withContext
            val product = ProductService.getByRef(ref) ?: return@withContext

            // For a product with stock 10 and a sale of amount 3, the stock becomes 7.
            ProductService.updateStock(
                change = ProductService.StockChange.Add(sale.amount),
                product
            )
        }
    }

    suspend fun removeAsync(sale: ProductSaleFirestore) {
        super.remove(sale)
        withContext(Dispatchers.IO) {
            val ref = sale.productRef ?: return@withContext
            val product = ProductService.getByRef(ref) ?: return@withContext

            // This reverses addAsync by returning the same amount, so 7 goes back to 10.
            ProductService.updateStock(
                change = ProductService.StockChange.Remove(sale.amount),
                product
            )
        }
    }

    suspend fun getByClientRef(clientRef: DocumentReference): List<ProductSaleFirestore> {
        // The queried field name comes from the Kotlin property name, so renaming clientRef
        // changes which stored field is matched.
        val query = collectionReference().whereEqualTo(
            ProductSaleFirestore::clientRef.name,
            clientRef,
        )
        return super.queryItems(query)
    }

    suspend fun getByProductRef(productRef: DocumentReference): List<ProductSaleFirestore> {
        // ProductService calls this to find each sale of a product so it can re-save the sale with
        // the updated product data.
        val query = collectionReference().whereEqualTo(
            ProductSaleFirestore::productRef.name,
            productRef,
        )
        return super.queryItems(query)
    }
}
