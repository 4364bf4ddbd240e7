/*
 * Builds a Discount from the current Cursor row by column name; DiscountRepository calls it once
 * per row after positioning the cursor.
 */
package app.db.mapper;

import android.database.Cursor;

import app.catalog.Discount;
import app.data.Converter;

/**
 * Implementation of {@link Converter} which converts {@link Cursor} to {@link
 * Discount}.
 */
public class DiscountCursorMapper implements Converter<Cursor, Discount> {

  /**
   * Reads the current row only.
   */
  @Override public Discount map(final Cursor cursor) {
    Discount discount = new Discount();
    discount.setId(cursor.getString(cursor.getColumnIndex(
        "id")));
    // Integer flag columns turn into booleans: a positive value means true, zero means false.
    discount.setActive(cursor.getInt(cursor.getColumnIndex(
        "active")) > 0);
    discount.setSynced(cursor.getInt(cursor.getColumnIndex(
        "synced")) > 0);
    discount.setCreatedAt(cursor.getString(cursor.getColumnIndex(
        "created_at")));
    discount.setUpdatedAt(cursor.getString(cursor.getColumnIndex(
        "updated_at")));
    discount.setName(cursor.getString(cursor.getColumnIndex(
        "name")));
    discount.setType(cursor.getInt(cursor.getColumnIndex(
        "type")));
    // The quantity comes back as a double and the type as an int, both read unchanged with no
    // range check.
    discount.setQuantity(cursor.getDouble(cursor.getColumnIndex(
        "quantity")));

    return discount;
  }
}
