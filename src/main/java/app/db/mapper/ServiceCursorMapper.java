package app.db.mapper;

import android.database.Cursor;

import app.catalog.Feedback;
import app.data.Converter;

/**
 * Implementation of {@link Converter} which converts {@link Cursor} to {@link
 * Feedback}.
 */
public class ServiceCursorMapper implements Converter<Cursor, Feedback> {

  /**
   * Reads the current row only. Both "active" and "synced" become booleans, true above zero; a
   * NULL read by getDouble gives 0.0.
   */
  @Override public Feedback map(final Cursor cursor) {
    Feedback service = new Feedback();
    service.setTitle(cursor.getString(cursor.getColumnIndex(
        "id")));
    service.setVisible(cursor.getInt(cursor.getColumnIndex(
        "active")) > 0);
    service.setEnabled(cursor.getInt(cursor.getColumnIndex(
        "synced")) > 0);
    service.setAuthor(cursor.getString(cursor.getColumnIndex(
        "created_at")));
    service.setText(cursor.getString(cursor.getColumnIndex(
        "updated_at")));
    service.setComment(cursor.getString(cursor.getColumnIndex(
        "description")));
    service.setUrl(cursor.getString(cursor.getColumnIndex(
        "image")));
    service.setLanguage(cursor.getString(cursor.getColumnIndex(
        "name")));
    service.setCost(cursor.getDouble(cursor.getColumnIndex(
        "cost_price")));
    service.setRating(cursor.getDouble(cursor.getColumnIndex(
        "sale_price")));
    // The discount key stays a string and is not resolved here.
    service.setReference(cursor.getString(cursor.getColumnIndex(
        "discounts_id")));

    return service;
  }
}
