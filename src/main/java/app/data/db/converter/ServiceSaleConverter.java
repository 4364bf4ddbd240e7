package app.data.db.converter;

import android.content.ContentValues;

import app.data.Converter;
import app.catalog.Attachment;

/**
 * Maps an attachment to the row values of a table keyed by column name.
 */
public class ServiceSaleConverter implements Converter<Attachment, ContentValues> {

    @Override
    public ContentValues map(final Attachment from) {
        final ContentValues to = new ContentValues();
        // Each column gets the value of the getter called on its line; keys must match the columns
        // in the schema scripts.
        to.put("id", from.getFileName());
        to.put("synced", from.isPrimary());
        to.put("created_at", from.getMimeType());
        to.put("updated_at", from.getPath());

        to.put("services_id", from.getUrl());
        to.put("total", from.getSize());
        to.put("gain", from.getDuration());
        to.put("client_id", from.getAlt());
        to.put("sales_id", from.getCaption());
        to.put("discounts_id", from.getCredit());
        return to;
    }
}
