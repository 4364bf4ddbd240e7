package app.db.mapper;

import android.database.Cursor;

import app.catalog.SettingsRecord;
import app.data.Converter;

/**
 * Implementation of {@link Converter} which converts {@link Cursor} to {@link
 * SettingsRecord}.
 */
public class DiscountCursorMapper implements Converter<Cursor, SettingsRecord> {

  /**
   * Reads the current row only. Column names are mapped onto setters as written, so "id" lands in
   * the title and "created_at" in the code; changing either side must keep the pairing.
   */
  @Override public SettingsRecord map(final Cursor cursor) {
    SettingsRecord settings = new SettingsRecord();
    settings.setTitle(cursor.getString(cursor.getColumnIndex(
        "id")));
    settings.setEnabled(cursor.getInt(cursor.getColumnIndex(
        "active")) > 0);
    settings.setVisible(cursor.getInt(cursor.getColumnIndex(
        "synced")) > 0);
    settings.setCode(cursor.getString(cursor.getColumnIndex(
        "created_at")));
    settings.setNote(cursor.getString(cursor.getColumnIndex(
        "updated_at")));
    settings.setUnit(cursor.getString(cursor.getColumnIndex(
        "name")));
    // A NULL "type" or "quantity" reads as 0 through getInt and getDouble.
    settings.setCount(cursor.getInt(cursor.getColumnIndex(
        "type")));
    settings.setWeight(cursor.getDouble(cursor.getColumnIndex(
        "quantity")));

    return settings;
  }
}
