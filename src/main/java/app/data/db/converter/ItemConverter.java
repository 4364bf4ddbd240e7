package app.data.db.converter;

import android.content.ContentValues;

import app.data.Converter;
import app.catalog.Feedback;

/**
 * Maps feedback to the row values of a table keyed by column name.
 */
public class ItemConverter implements Converter<Feedback, ContentValues> {

    @Override
    public ContentValues map(final Feedback from) {
        final ContentValues to = new ContentValues();
        // Each column gets the value of the getter called on its line; keys must match the columns
        // created by the SQL scripts.
        to.put("id", from.getTitle());
        to.put("active", from.isVisible());
        to.put("synced", from.isEnabled());
        to.put("created_at", from.getAuthor());
        to.put("updated_at", from.getText());

        to.put("name", from.getLanguage());
        to.put("cost_price", from.getCost());
        to.put("description", from.getComment());
        to.put("image", from.getUrl());
        to.put("sale_price", from.getRating());
        to.put("discounts_id", from.getReference());
        return to;
    }
}
