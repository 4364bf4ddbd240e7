package app.db.mapper;

import android.database.Cursor;

import app.catalog.Attachment;
import app.data.Converter;

/**
 * Implementation of {@link Converter} which converts {@link Cursor} to {@link
 * Attachment}.
 */
public class ServiceSaleCursorMapper implements Converter<Cursor, Attachment> {

  /**
   * Reads the current row only; every column below must be present in the query, because
   * getColumnIndex returns -1 for a missing one.
   */
  @Override public Attachment map(final Cursor cursor) {
    Attachment serviceSale = new Attachment();
    serviceSale.setFileName(cursor.getString(cursor.getColumnIndex(
        "id")));
    serviceSale.setPrimary(cursor.getInt(cursor.getColumnIndex(
        "synced")) > 0);
    serviceSale.setMimeType(cursor.getString(cursor.getColumnIndex(
        "created_at")));
    serviceSale.setPath(cursor.getString(cursor.getColumnIndex(
        "updated_at")));
    // The service key is stored through setUrl and the sale key through setCaption; code reading
    // those fields depends on this mapping.
    serviceSale.setUrl(cursor.getString(cursor.getColumnIndex(
        "services_id")));
    serviceSale.setSize(cursor.getDouble(cursor.getColumnIndex(
        "total")));
    serviceSale.setDuration(cursor.getDouble(cursor.getColumnIndex(
        "gain")));
    serviceSale.setCaption(cursor.getString(cursor.getColumnIndex(
        "sales_id")));
    serviceSale.setAlt(cursor.getString(cursor.getColumnIndex(
        "client_id")));
    serviceSale.setCredit(cursor.getString(cursor.getColumnIndex(
        "discounts_id")));

    return serviceSale;
  }
}
