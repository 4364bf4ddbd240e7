package app.data.db.converter;

import android.content.ContentValues;

import app.data.Converter;
import app.catalog.SettingsRecord;

/**
 * Maps a record to column values; each key below is the column name, and its value comes from the
 * getter called beside it.
 */
public class ServiceConverter implements Converter<SettingsRecord, ContentValues> {

    @Override
    public ContentValues map(final SettingsRecord from) {
        final ContentValues to = new ContentValues();
        // Keys must match the table's column names in the schema scripts.
        to.put("id", from.getTitle());
        to.put("active", from.isEnabled());
        to.put("synced", from.isVisible());
        to.put("created_at", from.getCode());
        to.put("updated_at", from.getNote());

        to.put("name", from.getUnit());
        to.put("type", from.getCount());
        to.put("quantity", from.getWeight());
        return to;
    }
}
