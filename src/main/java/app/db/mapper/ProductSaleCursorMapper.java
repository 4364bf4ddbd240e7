/*
 * Builds a ProductSale line from the current Cursor row by column name; ProductSaleRepository
 * reads all lines with it, then fills in the sale date, product and client through further
 * lookups.
 */
package app.db.mapper;

import android.database.Cursor;

import app.catalog.ProductSale;
import app.data.Converter;

/**
 * Implementation of {@link Converter} which converts {@link Cursor} to {@link
 * ProductSale}.
 */
public class ProductSaleCursorMapper implements Converter<Cursor, ProductSale> {

  /**
   * Leaves the cursor where it is, so mapping an unpositioned cursor throws.
   */
  @Override public ProductSale map(final Cursor cursor) {
    ProductSale productSale = new ProductSale();
    productSale.setId(cursor.getString(cursor.getColumnIndex(
        "id")));
    productSale.setSynced(cursor.getInt(cursor.getColumnIndex(
        "synced")) > 0);
    productSale.setCreatedAt(cursor.getString(cursor.getColumnIndex(
        "created_at")));
    productSale.setUpdatedAt(cursor.getString(cursor.getColumnIndex(
        "updated_at")));
    productSale.setAmount(cursor.getInt(cursor.getColumnIndex(
        "amount")));
    productSale.setTotal(cursor.getDouble(cursor.getColumnIndex(
        "total")));
    productSale.setGain(cursor.getDouble(cursor.getColumnIndex(
        "gain")));
    // These foreign keys are stored here only as ids; the linked product, client and sale are
    // resolved later by the repository.
    productSale.setProductId(cursor.getString(cursor.getColumnIndex(
        "products_id")));
    productSale.setClientId(cursor.getString(cursor.getColumnIndex(
        "client_id")));
    productSale.setSaleId(cursor.getString(cursor.getColumnIndex(
        "sales_id")));
    productSale.setDiscountId(cursor.getString(cursor.getColumnIndex(
        "discounts_id")));

    return productSale;
  }
}
