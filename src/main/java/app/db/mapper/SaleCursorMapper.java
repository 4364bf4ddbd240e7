package app.db.mapper;

import android.database.Cursor;

import app.catalog.Sale;
import app.data.Converter;

/**
 * Implementation of {@link Converter} which converts {@link Cursor} to {@link
 * Sale}.
 */
public class SaleCursorMapper implements Converter<Cursor, Sale> {

  /**
   * Reads the current row only. SaleRepository later looks up the sale's lines, discount and
   * client by the id and keys read here.
   */
  @Override public Sale map(final Cursor cursor) {
    Sale sale = new Sale();
    sale.setId(cursor.getString(cursor.getColumnIndex(
        "id")));
    sale.setSynced(cursor.getInt(cursor.getColumnIndex(
        "synced")) > 0);
    sale.setCreatedAt(cursor.getString(cursor.getColumnIndex(
        "created_at")));
    sale.setUpdatedAt(cursor.getString(cursor.getColumnIndex(
        "updated_at")));
    sale.setAmountPaid(cursor.getDouble(cursor.getColumnIndex(
        "amount_paid")));
    sale.setTotal(cursor.getDouble(cursor.getColumnIndex(
        "total")));
    sale.setGain(cursor.getDouble(cursor.getColumnIndex(
        "gain")));
    sale.setClientId(cursor.getString(cursor.getColumnIndex(
        "client_id")));
    // Integer columns that hold NULL read as 0.
    sale.setInstallmentsAmount(cursor.getInt(cursor.getColumnIndex(
        "installments_amount")));
    sale.setMaturityDay(cursor.getInt(cursor.getColumnIndex(
        "maturity_day")));
    sale.setPaymentType(cursor.getInt(cursor.getColumnIndex(
        "payment_type")));
    // Kept as text; ProductSaleRepository passes it to DateFormatter.parse.
    sale.setDateText(cursor.getString(cursor.getColumnIndex(
        "sales_date")));
    sale.setStatus(cursor.getInt(cursor.getColumnIndex(
        "status")));
    sale.setDiscountId(cursor.getString(cursor.getColumnIndex(
        "discounts_id")));

    return sale;
  }
}
