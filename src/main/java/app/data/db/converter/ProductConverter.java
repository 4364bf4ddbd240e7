/*
 * Turns a product into ContentValues keyed by its table's column names, with the stock amount,
 * both prices and the linked discount id.
 */
package app.data.db.converter;

import android.content.ContentValues;

import app.data.Converter;
import app.catalog.Product;

public class ProductConverter implements Converter<Product, ContentValues> {

    @Override
    public ContentValues map(final Product from) {
        final ContentValues to = new ContentValues();
        // Keys are used as column names, so renaming a column needs the matching key changed here.
        to.put("id", from.getId());
        to.put("active", from.isActive());
        to.put("synced", from.isSynced());
        to.put("created_at", from.getCreatedAt());
        to.put("updated_at", from.getUpdatedAt());

        to.put("name", from.getName());
        to.put("amount", from.getAmount());
        to.put("cost_price", from.getCostPrice());
        to.put("description", from.getDescription());
        to.put("image", from.getImage());
        to.put("sale_price", from.getSalePrice());
        to.put("discounts_id", from.getDiscountId());
        return to;
    }
}
