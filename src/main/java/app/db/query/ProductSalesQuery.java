/*
 * Supplies SQL selecting every products_sales row, with no filter or ordering.
 */
package app.db.query;

public class ProductSalesQuery implements SqlQuery {
    @Override
    public String sql() {
        return String.format("SELECT * FROM %1$s", "products_sales");
    }
}
