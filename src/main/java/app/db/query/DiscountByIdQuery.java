/*
 * Builds a parameterized lookup of one row in the discounts table by id; getArgs supplies the id
 * bound to the single placeholder.
 */
package app.db.query;

/**
 * Query for the discount with the given id.
 */
public class DiscountByIdQuery implements SqlQuery {

    private final String id;

    public DiscountByIdQuery(String id) {
        this.id = id;
    }

    @Override
    public String sql() {
        return String.format("SELECT * FROM %1$s WHERE `id` = ?", "discounts");
    }

    @Override
    public String[] getArgs() {
        return new String[]{id};
    }
}
