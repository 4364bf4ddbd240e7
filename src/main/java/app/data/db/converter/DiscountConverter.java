package app.data.db.converter;

import android.content.ContentValues;

import app.data.Converter;
import app.catalog.Discount;

/**
 * Maps a discount to column values; each key below is the column name, and its value comes from the
 * getter called beside it.
 */
public class DiscountConverter implements Converter<Discount, ContentValues> {

    @Override
    public ContentValues map(final Discount from) {
        final ContentValues to = new ContentValues();
        // Keys must match the table's column names in the schema scripts.
        to.put("id", from.getId());
        to.put("active", from.isActive());
        to.put("synced", from.isSynced());
        to.put("created_at", from.getCreatedAt());
        to.put("updated_at", from.getUpdatedAt());

        to.put("name", from.getName());
        to.put("type", from.getType());
        to.put("quantity", from.getQuantity());
        return to;
    }
}
