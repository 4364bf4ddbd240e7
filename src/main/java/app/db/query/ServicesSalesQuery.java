/*
 * Supplies SQL selecting every services_sales row, with no filter or ordering.
 */
package app.db.query;

public class ServicesSalesQuery implements SqlQuery {
    @Override
    public String sql() {
        return String.format("SELECT * FROM %1$s", "services_sales");
    }
}
