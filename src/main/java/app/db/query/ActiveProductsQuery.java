/*
 * Supplies SQL selecting all columns of products rows whose active flag is 1.
 */
package app.db.query;

public class ActiveProductsQuery implements SqlQuery {

    @Override
    public String sql() {
        return String.format("SELECT * FROM %1$s WHERE `active` = 1", "products");
    }
}
