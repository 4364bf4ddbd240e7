/*
 * Holds one donation product's display title, description, formatted price and SKU.
 */
package app.donate.model

data class Donate(val title: String, val description: String, val price: String, val sku: String)
