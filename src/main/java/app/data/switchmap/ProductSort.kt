/*
 * Orders a product list by name, stock or sale price, ascending or descending, as the chosen sort
 * order asks.
 */
package app.data.switchmap

import app.model.sale.ProductFirestore

/**
 * Returns a new list and leaves the receiver unchanged; the sorts are stable, so products with
 * equal keys keep their input order.
 */
fun List<ProductFirestore>.sortProducts(sort: ProductFirestore.ProductSortOrder) = when (sort) {
    ProductFirestore.ProductSortOrder.Name -> sortedBy { it.name }
    ProductFirestore.ProductSortOrder.NameDescending -> sortedByDescending { it.name }
    ProductFirestore.ProductSortOrder.Stock -> sortedBy { it.stock }
    ProductFirestore.ProductSortOrder.StockDescending -> sortedByDescending { it.stock }
    ProductFirestore.ProductSortOrder.Price -> sortedBy { it.salePrice }
    ProductFirestore.ProductSortOrder.PriceDescending -> sortedByDescending { it.salePrice }
}
