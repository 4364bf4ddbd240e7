package app.db.mapper;

import android.database.Cursor;

import app.catalog.CatalogItem;
import app.data.Converter;

/**
 * Implementation of {@link Converter} which converts {@link Cursor} to {@link
 * CatalogItem}.
 */
public class SaleCursorMapper implements Converter<Cursor, CatalogItem> {

  /**
   * Reads the current row only. SaleRepository later uses getTitle for the sale id, getLabel for
   * the discount key and getName for the client key, so these pairings carry lookups.
   */
  @Override public CatalogItem map(final Cursor cursor) {
    CatalogItem sale = new CatalogItem();
    sale.setTitle(cursor.getString(cursor.getColumnIndex(
        "id")));
    sale.setActive(cursor.getInt(cursor.getColumnIndex(
        "synced")) > 0);
    sale.setCategory(cursor.getString(cursor.getColumnIndex(
        "created_at")));
    sale.setCode(cursor.getString(cursor.getColumnIndex(
        "updated_at")));
    sale.setPrice(cursor.getDouble(cursor.getColumnIndex(
        "amount_paid")));
    sale.setScore(cursor.getDouble(cursor.getColumnIndex(
        "total")));
    sale.setWeight(cursor.getDouble(cursor.getColumnIndex(
        "gain")));
    sale.setName(cursor.getString(cursor.getColumnIndex(
        "client_id")));
    // Integer columns that hold NULL read as 0.
    sale.setLevel(cursor.getInt(cursor.getColumnIndex(
        "installments_amount")));
    sale.setPriority(cursor.getInt(cursor.getColumnIndex(
        "maturity_day")));
    sale.setPosition(cursor.getInt(cursor.getColumnIndex(
        "payment_type")));
    // Kept as text; ProductSaleRepository passes it to DateFormatter.parse.
    sale.setDateText(cursor.getString(cursor.getColumnIndex(
        "sales_date")));
    sale.setStock(cursor.getInt(cursor.getColumnIndex(
        "status")));
    sale.setLabel(cursor.getString(cursor.getColumnIndex(
        "discounts_id")));

    return sale;
  }
}
