/*
 * Turns a client into ContentValues keyed by column name for a database row.
 */
package app.data.db.converter;

import android.content.ContentValues;

import app.data.Converter;
import app.catalog.Client;

public class ClientConverter implements Converter<Client, ContentValues> {

    @Override
    public ContentValues map(final Client from) {
        final ContentValues to = new ContentValues();
        // The bookkeeping columns id, active, synced and the two timestamps come first, followed
        // by the client's own fields.
        to.put("id", from.getId());
        to.put("active", from.isActive());
        to.put("synced", from.isSynced());
        to.put("created_at", from.getCreatedAt());
        to.put("updated_at", from.getUpdatedAt());

        to.put("name", from.getName());
        to.put("email", from.getEmail());
        to.put("image", from.getImage());
        to.put("description", from.getDescription());
        to.put("phone", from.getPhone());
        return to;
    }
}
