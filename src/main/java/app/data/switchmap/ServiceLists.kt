/*
 * Service-line counterparts of the sale helpers: summing totals, matching by service, and
 * converting lines for parceling. withParcelable stores the service, client and sale references as
 * path strings and copies the first two onto the linked objects.
 */
package app.data.switchmap

import app.model.sale.ServiceSaleFirestore
import com.google.firebase.firestore.DocumentReference

inline fun List<ServiceSaleFirestore>.revenue() = this.sumOf { it.total }.toFloat()

/**
 * A null serviceRef keeps only the lines that have no service.
 */
fun List<ServiceSaleFirestore>.filterByService(serviceRef: DocumentReference?) =
    this.filter { it.serviceRef == serviceRef }

fun ServiceSaleFirestore.withParcelable() : ServiceSaleFirestore {
    val servicePath = serviceRef?.path
    val clientPath = clientRef?.path
    val salePath = saleRef?.path

    val resultSale = this.copy(
        servicePath = servicePath,
        clientPath = clientPath,
        salePath = salePath
    )
    // The sale path is stored only on the copy; there is no linked sale object to update.
    resultSale.service?.documentPath = resultSale.servicePath
    resultSale.client?.documentPath = resultSale.clientPath

    return resultSale
}

fun List<ServiceSaleFirestore>.withParcelable() : List<ServiceSaleFirestore> {
    return this.map(ServiceSaleFirestore::withParcelable)
}
