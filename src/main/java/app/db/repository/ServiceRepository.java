/*
 * Reads services from SQLite, opening a readable database from the shared helper on each call and
 * closing it afterwards. ServiceCursorMapper maps the rows. queryOne returns the first row,
 * queryList every row, findAll the rows of ActiveServicesQuery, and count the table total.
 */
package app.db.repository;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.catalog.Service;
import app.data.Converter;
import app.db.mapper.ServiceCursorMapper;
import app.db.query.ActiveServicesQuery;
import app.db.query.SqlQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of {@link Repository} which reads {@link
 * Service} from the database.
 */
public class ServiceRepository implements Repository<Service> {

  private final SQLiteOpenHelper dbHelper;
  private final Converter<Cursor, Service> cursorToService;

  public ServiceRepository(SQLiteOpenHelper databaseHelper) {
    this.dbHelper = databaseHelper;
    this.cursorToService = new ServiceCursorMapper();
  }

  public Service queryOne(SqlQuery op) {
    SQLiteDatabase db = dbHelper.getReadableDatabase();
    try {
      Cursor cursor = db.rawQuery(op.sql(), op.getArgs());
      try {
        cursor.moveToFirst();
        // Requires a matching row: on an empty result moveToFirst leaves the cursor unpositioned
        // and map throws, after which the cursor and the database are still closed.
        return cursorToService.map(cursor);
      } finally {
        cursor.close();
      }
    } finally {
      db.close();
    }
  }

  public List<Service> queryList(SqlQuery op) {
    SQLiteDatabase db = dbHelper.getReadableDatabase();
    List<Service> items = new ArrayList<>();
    try {
      Cursor cursor = db.rawQuery(op.sql(), op.getArgs());
      final int itemsCount = cursor.getCount();
      // An index-based loop over getCount() rows, so zero rows return an empty list.
      for (int i = 0; i < itemsCount; i++) {
        cursor.moveToPosition(i);
        items.add(cursorToService.map(cursor));
      }
      cursor.close();
    } finally {
      db.close();
    }

    return items;
  }

  @Override public List<Service> findAll() {
    return queryList(new ActiveServicesQuery());
  }

  /**
   * Counts all rows in services, active or not, and returns 0 if no row comes back.
   */
  public long count() {
    long itemCount = 0;
    SQLiteDatabase db = dbHelper.getReadableDatabase();
    try {
      final Cursor countCursor = db.rawQuery(
          "SELECT COUNT (*) FROM services",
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
