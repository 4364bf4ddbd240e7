/*
 * Supplies SQL selecting every sales row, with no filter or ordering.
 */
package app.db.query;

public class SalesQuery implements SqlQuery {

    @Override
    public String sql() {
        return String.format("SELECT * FROM %1$s", "sales");
    }
}
