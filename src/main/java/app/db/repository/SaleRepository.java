/*
 * Reads sales and assembles each one into a full record. queryOne maps a single row and returns
 * null on any failure. queryList maps every sale row, then attaches its product lines, service
 * lines, discount and client by building further repositories on the same helper.
 * ProductSaleRepository in turn calls queryOne here for each line's date, so the two classes call
 * into each other.
 */
package app.db.repository;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.catalog.ServiceSale;
import app.catalog.Sale;
import app.data.Converter;
import app.db.mapper.SaleCursorMapper;
import app.db.query.ClientByIdQuery;
import app.db.query.DiscountByIdQuery;
import app.db.query.ProductSaleBySaleQuery;
import app.db.query.SalesQuery;
import app.db.query.ServiceSaleBySaleQuery;
import app.db.query.SqlQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of {@link Repository} which reads {@link
 * Sale} from the database.
 */
public class SaleRepository implements Repository<Sale> {

  private final SQLiteOpenHelper dbHelper;
  private final Converter<Cursor, Sale> cursorToSale;

  public SaleRepository(SQLiteOpenHelper databaseHelper) {
    this.dbHelper = databaseHelper;
    this.cursorToSale = new SaleCursorMapper();
  }

  public Sale queryOne(SqlQuery op) {
    SQLiteDatabase db = dbHelper.getReadableDatabase();
    try {
      Cursor cursor = db.rawQuery(op.sql(), op.getArgs());
      try {
        cursor.moveToFirst();
        // Returning from inside the try still runs both finally blocks, so the cursor and then the
        // database are closed.
        return cursorToSale.map(cursor);
      } finally {
        cursor.close();
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      db.close();
    }

    // Reached when the query or the mapping threw, for example on an empty result, so a missing
    // sale comes back as null instead of an exception.
    return null;
  }

  public List<Sale> queryList(SqlQuery op) {
    SQLiteDatabase db = dbHelper.getReadableDatabase();
    List<Sale> items = new ArrayList<>();
    try {
      Cursor cursor = db.rawQuery(op.sql(), op.getArgs());
      final int itemsCount = cursor.getCount();
      // The nested repositories below close the shared database, which would end this cursor, so
      // every sale is read before the first lookup.
      List<Sale> sales = new ArrayList<>();
      for (int i = 0; i < itemsCount; i++) {
        cursor.moveToPosition(i);
        sales.add(cursorToSale.map(cursor));
      }
      cursor.close();
      for (Sale sale : sales) {
        try {
          ProductSaleRepository productSaleRepository
              = new ProductSaleRepository(dbHelper);
          // Product lines whose own lookups fail are left out of this list rather than failing the
          // sale.
          sale.setProductSales(productSaleRepository.queryList(
              new ProductSaleBySaleQuery(sale.getId())));

          ServiceSaleRepository serviceSaleRepository
              = new ServiceSaleRepository(dbHelper);
          final List<ServiceSale> serviceSales
              = serviceSaleRepository.queryList(
              new ServiceSaleBySaleQuery(sale.getId()));

          sale.setServiceSales(serviceSales);

          DiscountRepository discountRepository
              = new DiscountRepository(dbHelper);
          // Without a discount key the discount stays unset; a key with no matching row sets null,
          // since DiscountRepository returns null.
          if (sale.getDiscountId() != null) {
            sale.setDiscount(discountRepository.queryOne(
                new DiscountByIdQuery(sale.getDiscountId())));
          }

          ClientRepository clientRepository = new ClientRepository(dbHelper);
          // A non-null client key with no matching row makes ClientRepository throw, which drops
          // the whole sale from the result.
          if (sale.getClientId() != null) {
            sale.setClient(clientRepository.queryOne(
                new ClientByIdQuery(sale.getClientId())));
          }

          // Only sales whose nested lookups all finished are added; a failing sale is logged and
          // skipped.
          items.add(sale);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    } catch (Exception e) {
      // If the main query fails, nothing has been added yet, so an empty list is returned.
      e.printStackTrace();
    } finally {
      db.close();
    }

    return items;
  }

  @Override public List<Sale> findAll() {
    return queryList(new SalesQuery());
  }

  /**
   * Counts every row in sales directly, with no filter and no nested lookups.
   */
  public long count() {
    long itemCount = 0;
    SQLiteDatabase db = dbHelper.getReadableDatabase();
    try {
      final Cursor countCursor = db.rawQuery(
          "SELECT COUNT (*) FROM sales",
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
