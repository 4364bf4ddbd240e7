/*
 * Writes, deletes and queries sales together with the product sales and service sales that belong
 * to them. A sale is saved in one batch with its children's references filled in. Its children are
 * then written through ServiceSaleService and ProductSaleService, partly in GlobalScope coroutines
 * that may still be running after the call returns. Children are found again by their saleRef
 * field, so a sale's documentPath must not change between edits.
 */
package app.firestore.services

import app.catalog.DateWindow
import app.data.switchmap.toDocumentRef
import app.model.sale.SaleFirestore
import app.util.endDayDate
import app.util.startDayDate
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.Query
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object SaleService : BaseService<SaleFirestore>(SaleFirestore.COLLECTION_NAME, SaleFirestore::class.java) {

    override fun add(item: SaleFirestore) {
        saveWithBatch(item)
        addServiceSales(item)
        // Product sales go through the suspending addProductSales, so they are written in a
        // coroutine after the synchronous service-sale adds and may still be pending when add
        // returns.
        GlobalScope.launch { addProductSales(item) }
    }

    override fun remove(item: SaleFirestore) {
        super.remove(item)
        GlobalScope.launch {
            removeProductSales(item)
            removeServiceSales(item)
        }
    }

    fun edit(item: SaleFirestore) {
        super.remove(item)
        saveWithBatch(item)
        // In the coroutine each removal finishes before the matching add, because removal takes
        // every child with this saleRef; adding first would let the query delete the new children
        // too.
        GlobalScope.launch {
            removeProductSales(item)
            addProductSales(item)
            removeServiceSales(item)
            addServiceSales(item)
        }
    }

    // Links the sale's client, discount, product sales and service sales to it before saving in one batch.
    private fun saveWithBatch(item: SaleFirestore) {
        val batch = firestore.batch()
        // A path is assigned only when none exists, so an edited sale keeps its path and the
        // saleRef that its children are matched by.
        if (item.documentPath == null) item.documentPath = newDocumentReference.path
        item.clientRef = item.client?.documentRef
        item.discountRef = item.discount?.documentRef
        item.productSales.forEach {
            it.client = item.client
            it.clientRef = item.client?.documentRef
            it.saleDate = item.date
            it.saleRef = item.documentRef
            it.productRef = it.product?.documentRef
        }
        item.serviceSales.forEach {
            it.client = item.client
            it.clientRef = item.client?.documentRef
            it.saleDate = item.date
            it.saleRef = item.documentRef
            it.serviceRef = it.service?.documentRef
        }
        saveInBatch(item, batch)
        batch.commit()
    }

    private fun addServiceSales(item: SaleFirestore){
        item.serviceSales.forEach { ServiceSaleService.add(it) }
    }

    suspend fun removeServiceSales(item: SaleFirestore){
        val collection = ServiceSaleService.collectionReference()
        // Every service sale whose saleRef equals this sale's reference is handed to removeAsync
        // as a single query.
        val query = collection.whereEqualTo("saleRef", item.documentPath?.toDocumentRef())
        ServiceSaleService.removeAsync(query)
    }

    suspend fun removeProductSales(item: SaleFirestore){
        val collection = ProductSaleService.collectionReference()
        val query = collection.whereEqualTo("saleRef", item.documentPath?.toDocumentRef())
        // Product sales are loaded first and removed one at a time, unlike service sales, which
        // are removed by query.
        val productSales = ProductSaleService.queryItems(query)
        productSales.forEach { ProductSaleService.removeAsync(it) }
    }

    suspend fun addProductSales(item: SaleFirestore){
        item.productSales.forEach { ProductSaleService.addAsync(it) }
    }

    suspend fun getSalesByDiscount(discountRef: DocumentReference): List<SaleFirestore>{
        val collection = collectionReference()
        val query = collection.whereEqualTo("discountRef", discountRef)
        return queryItems(query)
    }

    fun getLastSale(callback: ResultCallback<SaleFirestore?>){
        val collection = collectionReference()
        // Descending order with limit 1 gives the newest sale; firstOrNull turns an empty or null
        // list into a null result.
        val query = collection.orderBy("date", Query.Direction.DESCENDING)
            .limit(1)
        observeQueryList(query, object: ResultCallback<List<SaleFirestore>?>{
            override fun onResult(result: List<SaleFirestore>?) {
                callback.onResult(result?.firstOrNull())
            }
        })
    }

    fun getTodaySales(callback: ResultCallback<List<SaleFirestore>?>){
        getSalesBetween(Calendar.getInstance().startDayDate(), Calendar.getInstance().endDayDate(), callback)
    }

    fun getSalesBetween(startDate: Date, endDate: Date, callback: ResultCallback<List<SaleFirestore>?>){
        val collection = collectionReference()
        // Both bounds are inclusive, so a sale dated exactly at startDate or endDate is returned;
        // getTodaySales relies on this.
        val query = collection.whereGreaterThanOrEqualTo("date", startDate).whereLessThanOrEqualTo("date", endDate)
        observeQueryList(query, callback)
    }

    suspend fun getSalesByClient(clientRef: DocumentReference): List<SaleFirestore>{
        val collection = collectionReference()
        val query = collection.whereEqualTo("clientRef", clientRef)
        return queryItems(query)
    }

    fun getFirstSale(callback: ResultCallback<SaleFirestore?>){
        val collection = collectionReference()
        // Ascending order, which is the default, with limit 1 gives the earliest sale.
        val query = collection.orderBy("date").limit(1)
        observeQueryList(query, object: ResultCallback<List<SaleFirestore>?>{
            override fun onResult(result: List<SaleFirestore>?) {
                callback.onResult(result?.firstOrNull())
            }
        })
    }

    // Reports a range from the first sale's date to the last sale's date.
    fun getSaleDateRange(callback: ResultCallback<DateWindow?>){
        val range = DateWindow()
        val dateCallback = object: ResultCallback<SaleFirestore?>{
            override fun onResult(result: SaleFirestore?) {
                range.setStartDate(result?.date)
                callback.onResult(range)
            }
        }
        // The end date is set first, and only then is the first sale fetched and the shared range
        // reported; with no sales, both setters receive null.
        getLastSale(object: ResultCallback<SaleFirestore?>{
            override fun onResult(result: SaleFirestore?) {
                range.setEndDate(result?.date)
                getFirstSale(dateCallback)
            }
        })
    }
}
