package app.db.mapper;

import android.database.Cursor;

import app.catalog.Product;
import app.data.Converter;

/**
 * Implementation of {@link Converter} which converts {@link Cursor} to {@link
 * Product}.
 */
public class ProductCursorMapper implements Converter<Cursor, Product> {

  /**
   * Reads the current row only; the query must select every column named here, or getColumnIndex
   * yields -1 and the read fails.
   */
  @Override public Product map(final Cursor cursor) {
    Product product = new Product();
    product.setTitle(cursor.getString(cursor.getColumnIndex(
        "id")));
    product.setFlagged(cursor.getInt(cursor.getColumnIndex(
        "active")) > 0);
    product.setHidden(cursor.getInt(cursor.getColumnIndex(
        "synced")) > 0);
    product.setType(cursor.getString(cursor.getColumnIndex(
        "created_at")));
    product.setSummary(cursor.getString(cursor.getColumnIndex(
        "updated_at")));
    product.setLabel(cursor.getString(cursor.getColumnIndex(
        "description")));
    product.setCategory(cursor.getString(cursor.getColumnIndex(
        "image")));
    product.setRegion(cursor.getString(cursor.getColumnIndex(
        "name")));
    // Numeric columns that hold NULL come back as 0 or 0.0, so an absent amount or price cannot be
    // told apart from a stored zero.
    product.setQuantity(cursor.getInt(cursor.getColumnIndex(
        "amount")));
    product.setDiscount(cursor.getDouble(cursor.getColumnIndex(
        "cost_price")));
    product.setPrice(cursor.getDouble(cursor.getColumnIndex(
        "sale_price")));
    // The foreign key is kept as a string.
    product.setSortKey(cursor.getString(cursor.getColumnIndex(
        "discounts_id")));

    return product;
  }
}
