/*
 * Records one service line of a sale, linking the service, client, discount and parent sale by id
 * along with its total and gain.
 */
package app.data.db.converter;

import android.content.ContentValues;

import app.data.Converter;
import app.catalog.ServiceSale;

/**
 * Maps a service sale to the row values of a table keyed by column name.
 */
public class ServiceSaleConverter implements Converter<ServiceSale, ContentValues> {

    @Override
    public ContentValues map(final ServiceSale from) {
        final ContentValues to = new ContentValues();
        to.put("id", from.getId());
        to.put("synced", from.isSynced());
        to.put("created_at", from.getCreatedAt());
        to.put("updated_at", from.getUpdatedAt());

        // Unlike the product sale mapping, no amount column is written.
        to.put("services_id", from.getServiceId());
        to.put("total", from.getTotal());
        to.put("gain", from.getGain());
        to.put("client_id", from.getClientId());
        to.put("sales_id", from.getSaleId());
        to.put("discounts_id", from.getDiscountId());
        return to;
    }
}
