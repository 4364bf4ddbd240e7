/*
 * Builds a Service from the current Cursor row, reading each column by its name; ServiceRepository
 * applies it either to the first row or to every row of a result.
 */
package app.db.mapper;

import android.database.Cursor;

import app.catalog.Service;
import app.data.Converter;

/**
 * Implementation of {@link Converter} which converts {@link Cursor} to {@link
 * Service}.
 */
public class ServiceCursorMapper implements Converter<Cursor, Service> {

  /**
   * Reads one row without moving the cursor, so positioning it is the caller's job.
   */
  @Override public Service map(final Cursor cursor) {
    Service service = new Service();
    service.setId(cursor.getString(cursor.getColumnIndex(
        "id")));
    // Stored integers map to booleans: a value greater than zero is true.
    service.setActive(cursor.getInt(cursor.getColumnIndex(
        "active")) > 0);
    service.setSynced(cursor.getInt(cursor.getColumnIndex(
        "synced")) > 0);
    service.setCreatedAt(cursor.getString(cursor.getColumnIndex(
        "created_at")));
    service.setUpdatedAt(cursor.getString(cursor.getColumnIndex(
        "updated_at")));
    service.setDescription(cursor.getString(cursor.getColumnIndex(
        "description")));
    service.setImage(cursor.getString(cursor.getColumnIndex(
        "image")));
    service.setName(cursor.getString(cursor.getColumnIndex(
        "name")));
    // Both prices are doubles; unlike products, services have no stock amount column here.
    service.setCostPrice(cursor.getDouble(cursor.getColumnIndex(
        "cost_price")));
    service.setSalePrice(cursor.getDouble(cursor.getColumnIndex(
        "sale_price")));
    service.setDiscountId(cursor.getString(cursor.getColumnIndex(
        "discounts_id")));

    return service;
  }
}
