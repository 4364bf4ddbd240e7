/*
 * Builds a Product from the current Cursor row, looking each column up by name; ProductRepository
 * calls it per row for both single and list queries.
 */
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
   * Reads only the row the cursor is on and leaves its position unchanged, so the caller must move
   * it first.
   */
  @Override public Product map(final Cursor cursor) {
    Product product = new Product();
    product.setId(cursor.getString(cursor.getColumnIndex(
        "id")));
    product.setActive(cursor.getInt(cursor.getColumnIndex(
        "active")) > 0);
    product.setSynced(cursor.getInt(cursor.getColumnIndex(
        "synced")) > 0);
    product.setCreatedAt(cursor.getString(cursor.getColumnIndex(
        "created_at")));
    product.setUpdatedAt(cursor.getString(cursor.getColumnIndex(
        "updated_at")));
    product.setDescription(cursor.getString(cursor.getColumnIndex(
        "description")));
    product.setImage(cursor.getString(cursor.getColumnIndex(
        "image")));
    product.setName(cursor.getString(cursor.getColumnIndex(
        "name")));
    // The stock amount is read as an int, while both prices are read as doubles.
    product.setAmount(cursor.getInt(cursor.getColumnIndex(
        "amount")));
    product.setCostPrice(cursor.getDouble(cursor.getColumnIndex(
        "cost_price")));
    product.setSalePrice(cursor.getDouble(cursor.getColumnIndex(
        "sale_price")));
    // The column is discounts_id while the setter is setDiscountId; keep both names in step if the
    // schema changes.
    product.setDiscountId(cursor.getString(cursor.getColumnIndex(
        "discounts_id")));

    return product;
  }
}
