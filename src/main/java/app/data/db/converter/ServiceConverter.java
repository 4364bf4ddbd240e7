/*
 * Builds the column values for a service row, matching the product mapping except that there is no
 * stock amount.
 */
package app.data.db.converter;

import android.content.ContentValues;

import app.data.Converter;
import app.catalog.Service;

/**
 * Maps a service to the row values of its table, keyed by column name.
 */
public class ServiceConverter implements Converter<Service, ContentValues> {

    @Override
    public ContentValues map(final Service from) {
        final ContentValues to = new ContentValues();
        to.put("id", from.getId());
        // The active flag is written for services, as for clients and products, while sale records
        // leave it out.
        to.put("active", from.isActive());
        to.put("synced", from.isSynced());
        to.put("created_at", from.getCreatedAt());
        to.put("updated_at", from.getUpdatedAt());

        to.put("name", from.getName());
        to.put("cost_price", from.getCostPrice());
        to.put("description", from.getDescription());
        to.put("image", from.getImage());
        to.put("sale_price", from.getSalePrice());
        to.put("discounts_id", from.getDiscountId());
        return to;
    }
}
