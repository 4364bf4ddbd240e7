/*
 * Reads discounts from SQLite, opening a readable database from the helper for each call and
 * closing it when done. DiscountCursorMapper turns rows into Discount objects. queryOne yields the
 * first match or null, queryList yields all rows, and count gives the table size. SaleRepository
 * builds one of these per sale to resolve the sale's discount.
 */
package app.db.repository;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.catalog.Discount;
import app.data.Converter;
import app.db.mapper.DiscountCursorMapper;
import app.db.query.ActiveDiscountsQuery;
import app.db.query.SqlQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of {@link Repository} which reads {@link
 * Discount} from the database.
 */
public class DiscountRepository implements Repository<Discount> {

  private final SQLiteOpenHelper dbHelper;
  private final Converter<Cursor, Discount> cursorToDiscount;

  public DiscountRepository(SQLiteOpenHelper databaseHelper) {
    this.dbHelper = databaseHelper;
    this.cursorToDiscount = new DiscountCursorMapper();
  }

  /**
   * Returns null when the query finds no row, unlike the other repositories, which throw.
   */
  public Discount queryOne(SqlQuery op) {
    SQLiteDatabase db = dbHelper.getReadableDatabase();
    Discount discount = null;
    try {
      Cursor cursor = db.rawQuery(op.sql(), op.getArgs());
      // moveToFirst returns false on an empty result, so map runs only when a row exists;
      // otherwise discount stays null.
      if (cursor != null && cursor.moveToFirst()) {
        discount = cursorToDiscount.map(cursor);
      }
      if (cursor != null) {
        cursor.close();
      }
    } finally {
      db.close();
    }

    return discount;
  }

  public List<Discount> queryList(SqlQuery op) {
    SQLiteDatabase db = dbHelper.getReadableDatabase();
    List<Discount> items = new ArrayList<>();
    try {
      Cursor cursor = db.rawQuery(op.sql(), op.getArgs());
      final int itemsCount = cursor.getCount();
      // Each index up to getCount() - 1 is visited once, and zero rows give an empty list.
      for (int i = 0; i < itemsCount; i++) {
        cursor.moveToPosition(i);
        items.add(cursorToDiscount.map(cursor));
      }
      cursor.close();
    } finally {
      db.close();
    }

    return items;
  }

  @Override public List<Discount> findAll() {
    return queryList(new ActiveDiscountsQuery());
  }

  public long count() {
    long itemCount = 0;
    SQLiteDatabase db = dbHelper.getReadableDatabase();
    try {
      final Cursor countCursor = db.rawQuery(
          "SELECT COUNT (*) FROM discounts",
          new String[0]);
      // COUNT yields one row; this check keeps itemCount at 0 if none came back.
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
