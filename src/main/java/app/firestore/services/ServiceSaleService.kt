/*
 * Queries the service-sale collection by one reference field, suspending until the matching
 * service sales are loaded. ServiceService uses the by-service lookup to rewrite these records
 * when a service is saved.
 */
package app.firestore.services

import app.model.sale.ServiceSaleFirestore
import com.google.firebase.firestore.DocumentReference

object ServiceSaleService : BaseService<ServiceSaleFirestore>(ServiceSaleFirestore.COLLECTION_NAME, ServiceSaleFirestore::class.java) {

    suspend fun getServiceSalesByClient(clientRef: DocumentReference): List<ServiceSaleFirestore>{
        val collection = collectionReference()
        val query = collection.whereEqualTo("clientRef", clientRef)
        return queryItems(query)
    }

    suspend fun getServiceSalesByService(serviceRef: DocumentReference): List<ServiceSaleFirestore>{
        val collection = collectionReference()
        val query = collection.whereEqualTo("serviceRef", serviceRef)
        return queryItems(query)
    }
}
