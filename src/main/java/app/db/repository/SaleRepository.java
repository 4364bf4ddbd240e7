package app.db.repository;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.catalog.Attachment;
import app.catalog.CatalogItem;
import app.data.Converter;
import app.data.db.converter.SaleConverter;
import app.data.db.converter.SaleItemConverter;
import app.data.db.converter.ServiceSaleConverter;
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
 * CatalogItem} from the database.
 */
public class SaleRepository implements Repository<CatalogItem> {

  private final SQLiteOpenHelper dbHelper;
  private final Converter<Cursor, CatalogItem> cursorToCatalogItem;

  public SaleRepository(SQLiteOpenHelper databaseHelper) {
    this.dbHelper = databaseHelper;
    new SaleConverter();
    this.cursorToCatalogItem = new SaleCursorMapper();
    new SaleItemConverter();
    new ServiceSaleConverter();
  }

  /**
   * Returns null when there is no row or mapping fails, because the exception is logged rather
   * than rethrown.
   */
  public CatalogItem queryOne(SqlQuery op) {
    SQLiteDatabase db = dbHelper.getReadableDatabase();
    try {
      Cursor cursor = db.rawQuery(op.sql(), op.getArgs());
      try {
        cursor.moveToFirst();
        return cursorToCatalogItem.map(cursor);
      } finally {
        cursor.close();
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      db.close();
    }

    return null;
  }

  /**
   * Each sale triggers nested queries for product lines, service lines, the discount and the
   * client, so cost grows with the row count times those lookups. Rows whose lookups throw are
   * logged and left out.
   */
  public List<CatalogItem> queryList(SqlQuery op) {
    SQLiteDatabase db = dbHelper.getReadableDatabase();
    List<CatalogItem> items = new ArrayList<>();
    try {
      Cursor cursor = db.rawQuery(op.sql(), op.getArgs());
      final int itemsCount = cursor.getCount();
      // The nested repositories below close the shared database, which would end this cursor, so
      // every sale is read before the first lookup.
      List<CatalogItem> sales = new ArrayList<>();
      for (int i = 0; i < itemsCount; i++) {
        cursor.moveToPosition(i);
        sales.add(cursorToCatalogItem.map(cursor));
      }
      cursor.close();
      for (CatalogItem catalogItem : sales) {
        try {
          // ProductSaleRepository calls back into SaleRepository.queryOne for each line, so the
          // sale is queried again from inside its own listing.
          ProductSaleRepository productSaleRepository
              = new ProductSaleRepository(dbHelper);
          catalogItem.setItems(productSaleRepository.queryList(
              new ProductSaleBySaleQuery(catalogItem.getTitle())));

          ServiceSaleRepository serviceSaleRepository
              = new ServiceSaleRepository(dbHelper);
          final List<Attachment> serviceSales
              = serviceSaleRepository.queryList(
              new ServiceSaleBySaleQuery(catalogItem.getTitle()));

          catalogItem.setAttachments(serviceSales);

          DiscountRepository discountRepository
              = new DiscountRepository(dbHelper);
          // Without a discount key the settings stay unset; a key with no matching row sets null,
          // since DiscountRepository returns null.
          if (catalogItem.getLabel() != null) {
            catalogItem.setSettings(discountRepository.queryOne(
                new DiscountByIdQuery(catalogItem.getLabel())));
          }

          ClientRepository clientRepository = new ClientRepository(dbHelper);
          // ClientRepository.queryOne throws on an unknown key, which drops the whole sale from
          // the result.
          if (catalogItem.getName() != null) {
            catalogItem.setSection(clientRepository.queryOne(
                new ClientByIdQuery(catalogItem.getName())));
          }

          items.add(catalogItem);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      db.close();
    }

    return items;
  }

  @Override public List<CatalogItem> findAll() {
    return queryList(new SalesQuery());
  }

  /**
   * Counts all sales, including any that queryList drops.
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
