package app.db.query;

/**
 * Query for the sale with the given id (the sales_id of a product or service line).
 */
public class SaleByIdQuery implements SqlQuery {

    private final String saleId;

    public SaleByIdQuery(String saleId) {
        this.saleId = saleId;
    }

    @Override
    public String sql() {
        return String.format("SELECT * FROM %1$s WHERE `id` = ?", "sales");
    }

    @Override
    public String[] getArgs() {
        return new String[]{saleId};
    }
}
