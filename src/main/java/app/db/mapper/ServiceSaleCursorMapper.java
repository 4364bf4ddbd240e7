/*
 * Builds a ServiceSale line from the current Cursor row, reading columns by name; SaleRepository
 * gathers these lines for each sale through ServiceSaleRepository.
 */
package app.db.mapper;

import android.database.Cursor;

import app.catalog.ServiceSale;
import app.data.Converter;

/**
 * Implementation of {@link Converter} which converts {@link Cursor} to {@link
 * ServiceSale}.
 */
public class ServiceSaleCursorMapper implements Converter<Cursor, ServiceSale> {

  /**
   * Reads only the current row, so the caller must have moved the cursor onto a row first.
   */
  @Override public ServiceSale map(final Cursor cursor) {
    ServiceSale serviceSale = new ServiceSale();
    serviceSale.setId(cursor.getString(cursor.getColumnIndex(
        "id")));
    serviceSale.setSynced(cursor.getInt(cursor.getColumnIndex(
        "synced")) > 0);
    serviceSale.setCreatedAt(cursor.getString(cursor.getColumnIndex(
        "created_at")));
    serviceSale.setUpdatedAt(cursor.getString(cursor.getColumnIndex(
        "updated_at")));
    // ServiceSaleRepository looks up the service and the sale by these keys.
    serviceSale.setServiceId(cursor.getString(cursor.getColumnIndex(
        "services_id")));
    // Total and gain are read as doubles exactly as stored; nothing here recomputes them from
    // prices.
    serviceSale.setTotal(cursor.getDouble(cursor.getColumnIndex(
        "total")));
    serviceSale.setGain(cursor.getDouble(cursor.getColumnIndex(
        "gain")));
    serviceSale.setSaleId(cursor.getString(cursor.getColumnIndex(
        "sales_id")));
    // Client and discount keys stay as plain ids; this mapper resolves no related rows.
    serviceSale.setClientId(cursor.getString(cursor.getColumnIndex(
        "client_id")));
    serviceSale.setDiscountId(cursor.getString(cursor.getColumnIndex(
        "discounts_id")));

    return serviceSale;
  }
}
