/*
 * Helpers over product-sale records: copy each sale with its document references stored as path
 * strings and pass those paths into its nested product and client, then sum totals or amounts, or
 * filter by product.
 */
package app.data.switchmap

import app.model.sale.ProductSaleFirestore
import com.google.firebase.firestore.DocumentReference

/** Returns a copy with the string path fields filled in from the document refs. */
fun ProductSaleFirestore.withParcelable(): ProductSaleFirestore {
    // A null reference yields a null path.
    val sale = copy(
        productPath = productRef?.path,
        clientPath = clientRef?.path,
        salePath = saleRef?.path
    )
    sale.product?.apply { documentPath = sale.productPath }
    sale.client?.apply { documentPath = sale.clientPath }
    return sale
}

/**
 * Sums in Double before narrowing to Float; an empty list gives 0.
 */
fun List<ProductSaleFirestore>.revenue(): Float = sumOf { it.total.toDouble() }.toFloat()

fun List<ProductSaleFirestore>.withParcelable(): List<ProductSaleFirestore> = map { it.withParcelable() }

/**
 * Uses DocumentReference equality; a null argument keeps only sales with no product reference.
 */
fun List<ProductSaleFirestore>.filterByProduct(productRef: DocumentReference?): List<ProductSaleFirestore> =
    filter { it.productRef == productRef }

/**
 * Integer sum of amounts; an empty list gives 0.
 */
val List<ProductSaleFirestore>.amountTotal get() = sumBy { it.amount }
