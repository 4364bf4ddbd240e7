/*
 * Loads service sale lines from SQLite, fills in each line's date, service and client from their
 * own tables, and counts service sales. queryList maps the rows with ServiceSaleCursorMapper, then
 * queries the sale, service and client repositories for each line; all of them are built on the
 * same open helper. Each method opens the database itself and closes it in a finally block.
 */
package app.db.repository;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.analytics.DateFormatter;
import app.catalog.ServiceSale;
import app.data.Converter;
import app.db.mapper.ServiceSaleCursorMapper;
import app.db.query.ClientByIdQuery;
import app.db.query.ServiceByIdQuery;
import app.db.query.SaleByIdQuery;
import app.db.query.ServicesSalesQuery;
import app.db.query.SqlQuery;

import java.util.ArrayList;
import java.util.List;

public class ServiceSaleRepository implements Repository<ServiceSale>{

    /**
     * The same helper is passed to every lookup repository created in queryList.
     */
    private final SQLiteOpenHelper database;
    private final Converter<Cursor,ServiceSale> mapper;

    public ServiceSaleRepository(SQLiteOpenHelper openHelper) {
        this.database = openHelper;

        this.mapper = new ServiceSaleCursorMapper();
    }

    /**
     * Rows that fail to enrich are skipped, so the list can be shorter than the cursor count; any
     * other failure, a mapping one included, returns what was built so far. The database is
     * closed when done.
     */
    public List<ServiceSale> queryList(SqlQuery query) {
        SQLiteDatabase db = database.getReadableDatabase();
        List<ServiceSale> list = new ArrayList<>();
        try {
            Cursor cursor = db.rawQuery(query.sql(), query.getArgs());
            int size = cursor.getCount();
            // The lookups below close the shared database, which would end this cursor, so every
            // line is read before the first lookup.
            List<ServiceSale> lines = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                cursor.moveToPosition(i);
                lines.add(mapper.map(cursor));
            }
            cursor.close();
            for (ServiceSale serviceSale : lines) {
                try {
                    // The date comes from the parent sale row's date text, parsed by
                    // DateFormatter.
                    serviceSale.setDate(DateFormatter.parse(new SaleRepository(database).queryOne(new SaleByIdQuery(serviceSale.getSaleId())).getDateText()));
                    serviceSale.setService(new ServiceRepository(database).queryOne(new ServiceByIdQuery(serviceSale.getServiceId())));
                    serviceSale.setClient(new ClientRepository(database).queryOne(new ClientByIdQuery(serviceSale.getClientId())));
                    list.add(serviceSale);
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return list;
    }

    /**
     * Returns the number of services_sales rows, or 0 if the query returns no row. Unlike
     * queryList, it does not catch failures, so they reach the caller, although the database is
     * still closed.
     */
    public long countServiceSales() {
        SQLiteDatabase db = database.getReadableDatabase();
        // Read as an int and widened to long on return.
        int registers = 0;
        try {
            Cursor cursor = db.rawQuery("SELECT COUNT (*) FROM services_sales", new String[0]);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                registers = cursor.getInt(0);
            }
            cursor.close();
        } finally {
            db.close();
        }
        return registers;
    }

    @Override
    public List<ServiceSale> findAll() {
        return queryList(new ServicesSalesQuery());
    }
}
