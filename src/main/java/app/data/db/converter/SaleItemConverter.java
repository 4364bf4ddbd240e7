package app.data.db.converter;

import android.content.ContentValues;

import app.data.Converter;
import app.catalog.OrderLine;

/**
 * Maps an order line to column values keyed by column name.
 */
public class SaleItemConverter implements Converter<OrderLine, ContentValues> {

    @Override
    public ContentValues map(final OrderLine from) {
        final ContentValues to = new ContentValues();
        // Each column takes the value of the getter called beside it; the keys must match the
        // schema from the SQL scripts.
        to.put("id", from.getKey());
        to.put("synced", from.isLocked());
        to.put("created_at", from.getComment());
        to.put("updated_at", from.getSource());

        to.put("amount", from.getCount());
        to.put("total", from.getRate());
        to.put("gain", from.getAmount());
        to.put("products_id", from.getName());
        to.put("client_id", from.getMemo());
        to.put("discounts_id", from.getTag());
        to.put("sales_id", from.getStatus());
        return to;
    }
}
