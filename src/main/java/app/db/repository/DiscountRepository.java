package app.db.repository;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.catalog.SettingsRecord;
import app.data.Converter;
import app.data.db.converter.ServiceConverter;
import app.db.mapper.DiscountCursorMapper;
import app.db.query.ActiveDiscountsQuery;
import app.db.query.SqlQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of {@link Repository} which reads {@link
 * SettingsRecord} from the database.
 */
public class DiscountRepository implements Repository<SettingsRecord> {

  private final SQLiteOpenHelper dbHelper;
  private final Converter<Cursor, SettingsRecord> cursorToService;

  public DiscountRepository(SQLiteOpenHelper databaseHelper) {
    this.dbHelper = databaseHelper;
    new ServiceConverter();
    this.cursorToService = new DiscountCursorMapper();
  }

  /**
   * Returns null when the query finds no row, unlike the other repositories, which throw; the
   * cursor is closed only on the matched path.
   */
  public SettingsRecord queryOne(SqlQuery op) {
    SQLiteDatabase db = dbHelper.getReadableDatabase();
    SettingsRecord settings = null;
    try {
      Cursor cursor = db.rawQuery(op.sql(), op.getArgs());
      // moveToFirst returns false on an empty result, which is what keeps map from reading an
      // unpositioned cursor.
      if (cursor != null && cursor.moveToFirst()) {
        settings = cursorToService.map(cursor);
      }
      if (cursor != null) {
        cursor.close();
      }
    } finally {
      db.close();
    }

    return settings;
  }

  /**
   * Any mapping failure escapes after the database is closed; no partial list is returned.
   */
  public List<SettingsRecord> queryList(SqlQuery op) {
    SQLiteDatabase db = dbHelper.getReadableDatabase();
    List<SettingsRecord> items = new ArrayList<>();
    try {
      Cursor cursor = db.rawQuery(op.sql(), op.getArgs());
      final int itemsCount = cursor.getCount();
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

  @Override public List<SettingsRecord> findAll() {
    return queryList(new ActiveDiscountsQuery());
  }

  /**
   * Counts every discount row, whatever findAll filters on.
   */
  public long count() {
    long itemCount = 0;
    SQLiteDatabase db = dbHelper.getReadableDatabase();
    try {
      final Cursor countCursor = db.rawQuery(
          "SELECT COUNT (*) FROM discounts",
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
