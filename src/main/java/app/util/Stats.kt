/*
 * Sums the row counts of seven repositories built on this helper into one total; for example, 3
 * clients plus 2 sales give 5.
 */
package app.util

import app.data.db.DatabaseHelper
import app.db.repository.ClientRepository
import app.db.repository.DiscountRepository
import app.db.repository.ProductRepository
import app.db.repository.ProductSaleRepository
import app.db.repository.SaleRepository
import app.db.repository.ServiceRepository
import app.db.repository.ServiceSaleRepository

fun DatabaseHelper.count(): Long {
    // Service sales are counted with countServiceSales instead of count.
    return ClientRepository(this).count() +
            DiscountRepository(this).count() +
            ProductRepository(this).count() +
            ProductSaleRepository(this).count() +
            SaleRepository(this).count() +
            ServiceRepository(this).count() +
            ServiceSaleRepository(this).countServiceSales()
}
