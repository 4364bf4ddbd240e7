/*
 * Extension helpers that sort, filter and total lists of sales, flatten them into their product or
 * service lines, and turn a sale into a parcel-ready copy. Period filtering runs on whole sales
 * before their lines are flattened, so each line is kept or dropped by its parent sale's date.
 * Every helper returns a new list and leaves the receiver unchanged.
 */
package app.data.switchmap

import app.model.sale.ProductSaleFirestore
import app.model.sale.SaleFirestore
import app.model.sale.SaleFirestore.SaleSortOrder
import app.model.sale.ServiceSaleFirestore
import com.google.firebase.firestore.DocumentReference
import java.util.ArrayList
import java.util.Date

/**
 * The sort is stable, so sales with equal keys keep their order; a sale with a null date sorts
 * first under Date and last under DateDescending.
 */
fun List<SaleFirestore>.sortSales(sort: SaleSortOrder) = when(sort) {
    SaleSortOrder.Date -> this.sortedBy(SaleFirestore::date)
    SaleSortOrder.DateDescending -> this.sortedByDescending(SaleFirestore::date)
    SaleSortOrder.Total -> this.sortedBy(SaleFirestore::total)
    SaleSortOrder.TotalDescending -> this.sortedByDescending(SaleFirestore::total)
}

/**
 * Starts at 0.0 and adds gain minus discountValue for each sale, e.g. gains 10 and 5 with
 * discounts 2 and 0 give 13.0, which is then converted to Float.
 */
fun List<SaleFirestore>.gain() = this.fold(0.0) { total, sale -> total + sale.gain - sale.discountValue }.toFloat()

fun List<SaleFirestore>.discountTotal() = this.sumOf { sale -> sale.discountValue }.toFloat()

fun List<SaleFirestore>.revenue() = this.sumOf { sale -> sale.total }.toFloat()

fun List<SaleFirestore>.productSalesByPeriodAndProduct(startDate: Date, endDate: Date, productRef: DocumentReference?) =
    this.filterByPeriod(startDate, endDate)
        .flatMap { sale -> sale.productSales }
        .filterByProduct(productRef)

fun List<SaleFirestore>.serviceSalesByPeriodAndService(startDate: Date, endDate: Date, serviceRef: DocumentReference?) =
    this.filterByPeriod(startDate, endDate)
        .flatMap { sale -> sale.serviceSales }
        .filterByService(serviceRef)

/**
 * Copies every product line into a new ArrayList, sale by sale in list order; an empty list or
 * sales without lines give an empty result.
 */
fun List<SaleFirestore>.getProductSales(): ArrayList<ProductSaleFirestore> {
    return arrayListOf<ProductSaleFirestore>().also { resultList ->
        this.forEach { sale ->
            sale.productSales.forEach { productSale ->
                resultList.add(productSale)
            }
        }
    }
}

fun List<SaleFirestore>.getServiceSales(): ArrayList<ServiceSaleFirestore> {
    return arrayListOf<ServiceSaleFirestore>().also { resultList ->
        this.forEach { sale ->
            sale.serviceSales.forEach { serviceSale ->
                resultList.add(serviceSale)
            }
        }
    }
}

/**
 * The period is applied before the client match.
 */
fun List<SaleFirestore>.filterByPeriodAndClient(startDate: Date, endDate: Date, clientRef: DocumentReference?) =
    this.filterByPeriod(startDate, endDate)
        .filterByClient(clientRef)

/**
 * A sale with no date is always dropped; a sale dated exactly at startDate passes through
 * equalToDate even though after() is false for it.
 */
fun List<SaleFirestore>.filterByPeriod(startDate: Date, endDate: Date) : List<SaleFirestore> {
    return this.filter {
        val saleDate = it.date
        if(saleDate != null) {
            // Both bounds of the period are inclusive
            val equalToDate = saleDate == startDate || saleDate == endDate
            val afterStartDate = saleDate.after(startDate)
            val beforeEndDate = saleDate.before(endDate)

            (afterStartDate && beforeEndDate) || equalToDate

        } else false
    }
}

/**
 * A null clientRef keeps only the sales whose clientRef is also null.
 */
fun List<SaleFirestore>.filterByClient(clientRef: DocumentReference?) : List<SaleFirestore> {
    return this.filter { sale -> sale.clientRef == clientRef }
}

/**
 * Replaces the DocumentReferences with their path strings and converts the nested product and
 * service lines the same way, so the result can go into a Parcel.
 */
fun SaleFirestore.withParcelable() : SaleFirestore {
    val clientPath = clientRef?.path
    val discountPath = discountRef?.path
    val productSales = productSales.withParcelable().toMutableList()
    val serviceSales = serviceSales.withParcelable().toMutableList()
    val resultSale = this.copy(
        clientPath = clientPath,
        discountPath = discountPath,
        productSales = productSales,
        serviceSales = serviceSales
    )

    // The linked client and discount get the same paths, so they can find their documents again
    // after unparceling; nothing is written when they are null.
    resultSale.client?.documentPath = resultSale.clientPath
    resultSale.discount?.documentPath = resultSale.discountPath

    return resultSale
}
