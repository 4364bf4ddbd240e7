package app.db.mapper;

import android.database.Cursor;

import app.catalog.OrderLine;
import app.data.Converter;

/**
 * Implementation of {@link Converter} which converts {@link Cursor} to {@link
 * OrderLine}.
 */
public class ProductSaleCursorMapper implements Converter<Cursor, OrderLine> {

  /**
   * Reads the current row only. There is no "active" column here; only "synced" feeds a boolean,
   * true for values above zero.
   */
  @Override public OrderLine map(final Cursor cursor) {
    OrderLine productSale = new OrderLine();
    productSale.setKey(cursor.getString(cursor.getColumnIndex(
        "id")));
    productSale.setLocked(cursor.getInt(cursor.getColumnIndex(
        "synced")) > 0);
    productSale.setComment(cursor.getString(cursor.getColumnIndex(
        "created_at")));
    productSale.setSource(cursor.getString(cursor.getColumnIndex(
        "updated_at")));
    productSale.setCount(cursor.getInt(cursor.getColumnIndex(
        "amount")));
    productSale.setRate(cursor.getDouble(cursor.getColumnIndex(
        "total")));
    productSale.setAmount(cursor.getDouble(cursor.getColumnIndex(
        "gain")));
    // These three keys are later used by ProductSaleRepository to look up the product, client and
    // sale, so their setters must stay paired with these columns.
    productSale.setName(cursor.getString(cursor.getColumnIndex(
        "products_id")));
    productSale.setMemo(cursor.getString(cursor.getColumnIndex(
        "client_id")));
    productSale.setStatus(cursor.getString(cursor.getColumnIndex(
        "sales_id")));
    productSale.setTag(cursor.getString(cursor.getColumnIndex(
        "discounts_id")));

    return productSale;
  }
}
