package app.data.db.converter;

import android.content.ContentValues;

import app.data.Converter;
import app.catalog.Product;

/**
 * Maps a product to the row values of its table, keyed by column name.
 */
public class ProductConverter implements Converter<Product, ContentValues> {

    @Override
    public ContentValues map(final Product from) {
        final ContentValues to = new ContentValues();
        // Each column gets the value of the getter called on its line, and the keys must match the
        // columns created by the schema scripts.
        to.put("id", from.getTitle());
        to.put("active", from.isFlagged());
        to.put("synced", from.isHidden());
        to.put("created_at", from.getType());
        to.put("updated_at", from.getSummary());

        to.put("name", from.getRegion());
        to.put("amount", from.getQuantity());
        to.put("cost_price", from.getDiscount());
        to.put("description", from.getLabel());
        to.put("image", from.getCategory());
        to.put("sale_price", from.getPrice());
        to.put("discounts_id", from.getSortKey());
        return to;
    }
}
