/*
 * Links one product line of a sale to its product, client, discount and parent sale through id
 * columns, alongside quantity, total and gain.
 */
package app.data.db.converter;

import android.content.ContentValues;

import app.data.Converter;
import app.catalog.ProductSale;

/**
 * Maps a product sale to column values keyed by column name.
 */
public class ProductSaleConverter implements Converter<ProductSale, ContentValues> {

    @Override
    public ContentValues map(final ProductSale from) {
        final ContentValues to = new ContentValues();
        // No active column is written, unlike the catalog mappings for clients, products and
        // services.
        to.put("id", from.getId());
        to.put("synced", from.isSynced());
        to.put("created_at", from.getCreatedAt());
        to.put("updated_at", from.getUpdatedAt());

        to.put("amount", from.getAmount());
        to.put("total", from.getTotal());
        to.put("gain", from.getGain());
        to.put("products_id", from.getProductId());
        to.put("client_id", from.getClientId());
        to.put("discounts_id", from.getDiscountId());
        to.put("sales_id", from.getSaleId());
        return to;
    }
}
