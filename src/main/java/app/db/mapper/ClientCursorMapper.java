/*
 * Builds a Client from the row a Cursor currently points at, reading each column by name, so any
 * query feeding it must return columns with these exact names.
 */
package app.db.mapper;

import android.database.Cursor;

import app.catalog.Client;
import app.data.Converter;

/**
 * Implementation of {@link Converter} which converts {@link Cursor} to {@link
 * app.catalog.Client}.
 */
public class ClientCursorMapper implements Converter<Cursor, Client> {

  /**
   * Does not move the cursor, so the caller positions it first. getColumnIndex returns -1 for a
   * column the query did not select.
   */
  @Override public Client map(final Cursor cursor) {
    Client client = new Client();
    client.setId(cursor.getString(cursor.getColumnIndex(
        "id")));
    // Flags are stored as integers: any value above zero becomes true, and 0 becomes false.
    client.setActive(cursor.getInt(cursor.getColumnIndex(
        "active")) > 0);
    client.setSynced(cursor.getInt(cursor.getColumnIndex(
        "synced")) > 0);
    client.setCreatedAt(cursor.getString(cursor.getColumnIndex(
        "created_at")));
    client.setUpdatedAt(cursor.getString(cursor.getColumnIndex(
        "updated_at")));
    client.setDescription(cursor.getString(cursor.getColumnIndex(
        "description")));
    client.setPhone(cursor.getString(cursor.getColumnIndex(
        "phone")));
    client.setEmail(cursor.getString(cursor.getColumnIndex(
        "email")));
    client.setImage(cursor.getString(cursor.getColumnIndex(
        "image")));
    client.setName(cursor.getString(cursor.getColumnIndex(
        "name")));

    return client;
  }
}
