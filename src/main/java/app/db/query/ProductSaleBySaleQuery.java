package app.db.query;

/**
 * Query for the product lines of the given sale.
 */
public class ProductSaleBySaleQuery implements SqlQuery {

    private final String saleId;

    public ProductSaleBySaleQuery(String saleId) {
        this.saleId = saleId;
    }

    @Override
    public String sql() {
        return String.format("SELECT * FROM %1$s WHERE `sales_id` = ?", "products_sales");
    }

    @Override
    public String[] getArgs() {
        return new String[]{saleId};
    }
}
