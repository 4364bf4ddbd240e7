/*
 * Flattens a sale into column values, including payment details such as amount paid, installment
 * count, maturity day and payment type, plus status and the linked client and discount ids.
 */
package app.data.db.converter;

import android.content.ContentValues;

import app.data.Converter;
import app.catalog.Sale;

/**
 * Maps a sale to the row values of its table, keyed by column name.
 */
public class SaleConverter implements Converter<Sale, ContentValues> {

    @Override
    public ContentValues map(final Sale from) {
        final ContentValues to = new ContentValues();
        // Like the sale line mappings, no active column is written.
        to.put("id", from.getId());
        to.put("synced", from.isSynced());
        to.put("created_at", from.getCreatedAt());
        to.put("updated_at", from.getUpdatedAt());

        to.put("description", from.getDescription());
        to.put("amount_paid", from.getAmountPaid());
        to.put("total", from.getTotal());
        to.put("gain", from.getGain());
        to.put("client_id", from.getClientId());
        to.put("installments_amount", from.getInstallmentsAmount());
        to.put("maturity_day", from.getMaturityDay());
        to.put("payment_type", from.getPaymentType());
        to.put("sales_date", from.getDateText());
        to.put("status", from.getStatus());
        to.put("discounts_id", from.getDiscountId());
        return to;
    }
}
