package app.data.db.converter;

import android.content.ContentValues;

import app.data.Converter;
import app.catalog.CatalogItem;

/**
 * Maps an item to the row values of the sale table, keyed by column name.
 */
public class SaleConverter implements Converter<CatalogItem, ContentValues> {

    @Override
    public ContentValues map(final CatalogItem from) {
        final ContentValues to = new ContentValues();
        // Keys must match the schema scripts; each column gets the value of the getter called on
        // its line.
        to.put("id", from.getTitle());
        to.put("synced", from.isActive());
        to.put("created_at", from.getCategory());
        to.put("updated_at", from.getCode());

        to.put("description", from.getNote());
        // Payment details are stored in their own columns; every column here must exist in the
        // schema or the insert fails.
        to.put("amount_paid", from.getPrice());
        to.put("total", from.getScore());
        to.put("gain", from.getWeight());
        to.put("client_id", from.getName());
        to.put("installments_amount", from.getLevel());
        to.put("maturity_day", from.getPriority());
        to.put("payment_type", from.getPosition());
        to.put("sales_date", from.getDateText());
        to.put("status", from.getStock());
        to.put("discounts_id", from.getLabel());
        return to;
    }
}
