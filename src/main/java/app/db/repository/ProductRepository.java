/*
 * Reads products from SQLite, opening a readable database for each call and closing it in a
 * finally block. ProductCursorMapper maps each row. queryOne returns the first row, queryList all
 * rows, findAll the list for ActiveProductsQuery, and count the total rows. ProductSaleRepository
 * calls queryOne to attach a product to each sale line.
 */
package app.db.repository;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.catalog.Product;
import app.data.Converter;
import app.db.mapper.ProductCursorMapper;
import app.db.query.ActiveProductsQuery;
import app.db.query.SqlQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of {@link Repository} which reads {@link
 * Product} from the database.
 */
public class ProductRepository implements Repository<Product> {

  private final SQLiteOpenHelper dbHelper;
  private final Converter<Cursor, Product> cursorToProduct;

  public ProductRepository(SQLiteOpenHelper databaseHelper) {
    this.dbHelper = databaseHelper;
    this.cursorToProduct = new ProductCursorMapper();
  }

  public Product queryOne(SqlQuery op) {
    SQLiteDatabase db = dbHelper.getReadableDatabase();
    try {
      Cursor cursor = db.rawQuery(op.sql(), op.getArgs());
      try {
        // With no matching row the cursor stays unpositioned and map throws; the inner finally
        // still closes the cursor before the outer one closes the database.
        cursor.moveToFirst();
        return cursorToProduct.map(cursor);
      } finally {
        cursor.close();
      }
    } finally {
      db.close();
    }
  }

  public List<Product> queryList(SqlQuery op) {
    SQLiteDatabase db = dbHelper.getReadableDatabase();
    List<Product> items = new ArrayList<>();
    try {
      Cursor cursor = db.rawQuery(op.sql(), op.getArgs());
      final int itemsCount = cursor.getCount();
      // Rows are read by index, so an empty result gives an empty list.
      for (int i = 0; i < itemsCount; i++) {
        cursor.moveToPosition(i);
        items.add(cursorToProduct.map(cursor));
      }
      cursor.close();
    } finally {
      db.close();
    }

    return items;
  }

  @Override public List<Product> findAll() {
    return queryList(new ActiveProductsQuery());
  }

  public long count() {
    long itemCount = 0;
    SQLiteDatabase db = dbHelper.getReadableDatabase();
    try {
      final Cursor countCursor = db.rawQuery(
          "SELECT COUNT (*) FROM products",
          new String[0]);
      // Counts all product rows with no filter, so inactive products are included.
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
