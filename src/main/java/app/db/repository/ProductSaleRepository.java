/*
 * Reads sale lines for products and enriches each one with data from other tables. queryList first
 * maps every row with ProductSaleCursorMapper. For each line it then asks SaleRepository for the
 * sale date, ProductRepository for the product and ClientRepository for the client, all built on
 * the same helper. count returns the products_sales row total.
 */
package app.db.repository;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.analytics.DateFormatter;
import app.catalog.Sale;
import app.catalog.Client;
import app.catalog.ProductSale;
import app.catalog.Product;
import app.data.Converter;
import app.db.mapper.ProductSaleCursorMapper;
import app.db.query.ClientByIdQuery;
import app.db.query.ProductByIdQuery;
import app.db.query.SaleByIdQuery;
import app.db.query.ProductSalesQuery;
import app.db.query.SqlQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of {@link Repository} which reads {@link
 * ProductSale} from the database.
 */
public class ProductSaleRepository implements Repository<ProductSale> {

  private final SQLiteOpenHelper dbHelper;
  private final Converter<Cursor, ProductSale> cursorToProductSale;

  public ProductSaleRepository(SQLiteOpenHelper databaseHelper) {
    this.dbHelper = databaseHelper;
    this.cursorToProductSale = new ProductSaleCursorMapper();
  }

  public List<ProductSale> queryList(SqlQuery op) {
    SQLiteDatabase db = dbHelper.getReadableDatabase();
    List<ProductSale> items = new ArrayList<>();
    try {
      Cursor cursor = db.rawQuery(op.sql(), op.getArgs());
      final int itemsCount = cursor.getCount();
      // The lookups below close the shared database, which would end this cursor, so every line
      // is read before the first lookup.
      List<ProductSale> lines = new ArrayList<>();
      for (int i = 0; i < itemsCount; i++) {
        cursor.moveToPosition(i);
        lines.add(cursorToProductSale.map(cursor));
      }
      cursor.close();
      for (ProductSale productSale : lines) {
        try {
          Sale sale
              = new SaleRepository(dbHelper).queryOne(
              new SaleByIdQuery(productSale.getSaleId()));
          // The sale's date text is parsed here; a missing sale (queryOne returns null) or a parse
          // failure throws into the catch below.
          productSale.setDate(DateFormatter.parse(sale.getDateText()));

          Product product
              = new ProductRepository(dbHelper).queryOne(
              new ProductByIdQuery(productSale.getProductId()));
          productSale.setProduct(product);

          // ClientRepository.queryOne throws when no client row matches, so a line without a
          // matching client is dropped as well.
          Client client
              = new ClientRepository(dbHelper).queryOne(
              new ClientByIdQuery(productSale.getClientId()));
          productSale.setClient(client);

          // A line is added only after all three lookups succeed; with three lines and one failed
          // lookup, two lines are returned.
          items.add(productSale);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    } catch (Exception e) {
      // Items are added only inside the per-line loop, whose failures are caught there, so
      // reaching this catch means the caller gets an empty list.
      e.printStackTrace();
    } finally {
      // The nested lookups may already have closed the shared database; this close covers the case
      // where none of them ran.
      db.close();
    }

    return items;
  }

  public long count() {
    long itemCount = 0;
    SQLiteDatabase db = dbHelper.getReadableDatabase();
    try {
      final Cursor countCursor = db.rawQuery(
          "SELECT COUNT (*) FROM products_sales",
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

  @Override public List<ProductSale> findAll() {
    return queryList(new ProductSalesQuery());
  }
}
