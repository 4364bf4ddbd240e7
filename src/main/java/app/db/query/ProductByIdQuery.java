package app.db.query;

/**
 * Query for the product with the given id.
 */
public class ProductByIdQuery implements SqlQuery {

    private final String id;

    public ProductByIdQuery(String id) {
        this.id = id;
    }

    @Override
    public String sql() {
        return String.format("SELECT * FROM %1$s WHERE `id` = ?", "products");
    }

    @Override
    public String[] getArgs() {
        return new String[]{id};
    }
}
