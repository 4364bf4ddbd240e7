/*
 * Reads clients from SQLite through a shared helper: every method opens a readable database, runs
 * one raw query and closes the database before returning. ClientCursorMapper turns rows into
 * Client objects. queryOne maps the first row, queryList maps every row, and count returns the
 * table's row count. Other repositories create this class on demand to resolve a client by id.
 */
package app.db.repository;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.catalog.Client;
import app.data.Converter;
import app.db.mapper.ClientCursorMapper;
import app.db.query.ActiveClientsQuery;
import app.db.query.SqlQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of {@link Repository} which reads {@link
 * Client} from the database.
 */
public class ClientRepository implements Repository<Client> {

  /**
   * Shared with the other repositories built from the same helper, so a close here also ends the
   * database they hold open.
   */
  private final SQLiteOpenHelper dbHelper;
  private final Converter<Cursor, Client> cursorToClient;

  public ClientRepository(SQLiteOpenHelper databaseHelper) {
    this.dbHelper = databaseHelper;
    this.cursorToClient = new ClientCursorMapper();
  }

  /**
   * Expects at least one row. With an empty result moveToFirst returns false and mapping the
   * unpositioned cursor throws. The cursor and the database are closed either way.
   */
  public Client queryOne(SqlQuery op) {
    SQLiteDatabase db = dbHelper.getReadableDatabase();
    try {
      Cursor cursor = db.rawQuery(op.sql(), op.getArgs());
      try {
        cursor.moveToFirst();
        return cursorToClient.map(cursor);
      } finally {
        cursor.close();
      }
    } finally {
      db.close();
    }
  }

  public List<Client> queryList(SqlQuery op) {
    SQLiteDatabase db = dbHelper.getReadableDatabase();
    List<Client> items = new ArrayList<>();
    try {
      Cursor cursor = db.rawQuery(op.sql(), op.getArgs());
      final int itemsCount = cursor.getCount();
      // Visits rows by index from 0 to getCount() - 1; an empty result yields an empty list, not
      // null.
      for (int i = 0; i < itemsCount; i++) {
        cursor.moveToPosition(i);
        items.add(cursorToClient.map(cursor));
      }
      cursor.close();
    } finally {
      db.close();
    }

    return items;
  }

  @Override public List<Client> findAll() {
    return queryList(new ActiveClientsQuery());
  }

  /**
   * Counts every row in clients, whatever the active flag holds.
   */
  public long count() {
    long itemCount = 0;
    SQLiteDatabase db = dbHelper.getReadableDatabase();
    try {
      final Cursor countCursor = db.rawQuery(
          "SELECT COUNT (*) FROM clients",
          new String[0]);
      if (countCursor.getCount() > 0) {
        countCursor.moveToFirst();
        itemCount = countCursor.getInt(0);
      }
      countCursor.close();
    } finally {
      db.close();
    }

    return itemCount;
  }
}
